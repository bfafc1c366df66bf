/*
 * Shows the "mine" tab as a fragment: the same header and menu as MineActivity, plus two extra
 * rows and a list of lines from the server when Urls.TargetType is 329. loadUserInfo is the shared
 * refresh path. It runs after view creation, on resume, when the fragment is shown again and after
 * an activity result. When logged in it re-fetches the lines through getLinesFromNet. When logged
 * out it empties the static LuasLineListAdapter.lists. getLinesFromNet posts to Urls.LuasLinesUrl,
 * turns each item in the JSON "data" array into a LuasLineItem and replaces the adapter's list
 * only when the parsed list is not empty.
 */
package com.minonix.iportal.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;
import com.minonix.iportal.LuasDownloadCenterActivity;
import com.minonix.iportal.LuasReimburInfoActivity;
import com.minonix.iportal.R;
import com.minonix.iportal.SudyFragment;
import com.minonix.iportal.http.SudyJsonHttpResponseHandler;
import com.minonix.iportal.util.NoFastClickUtil;
import com.minonix.iportal.util.SeuHttpClient;
import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.iportal.util.SeuMobileUtil;
import com.minonix.iportal.util.ShowHeadUtil;
import com.minonix.iportal.util.Urls;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineFragment extends SudyFragment implements View.OnClickListener{

	private LinearLayout mNotLoggedLinear;
	private ImageView mUserHeadIv;
	private TextView mUserName;
	private RecyclerView luas_lines;
	private LuasLineListAdapter lineListAdapter;
	/**
	 * Handed to the adapter at construction; the network and logout code update
	 * LuasLineListAdapter.lists instead.
	 */
	private List<LuasLineItem> lists = new ArrayList<>();
	/**
	 * Analytics page name, built in onViewCreated and paired between onResume (page start) and
	 * onPause (page end).
	 */
	private String mPageName;

	public static MineFragment newInstance() {
		return new MineFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Map<String, Object> map = new HashMap<>();

		map.put("className", "MineFragment");

		map.put("eventId", "mine");

		map.put("value", "我的模块");

		MobclickAgent.onEventObject(this.activity, "mine", map);

		// Formats to "fragment 1"; the value is fixed, so every instance reports the same page
		// name.
		mPageName = String.format(Locale.getDefault(), "fragment %d",1);

		ImageView settingView = (ImageView) view.findViewById(R.id.setting);

		LinearLayout loginLayout = (LinearLayout) view.findViewById(R.id.login_ll);

		mUserHeadIv = (ImageView) view.findViewById(R.id.userHead_iv);

		mUserName = (TextView) view.findViewById(R.id.userName_tv);

		mNotLoggedLinear = (LinearLayout) view.findViewById(R.id.notLogged_ll);

		RelativeLayout shareAppLayout = (RelativeLayout) view.findViewById(R.id.share_app_rl);

		RelativeLayout feedbackLayout = (RelativeLayout) view.findViewById(R.id.feedback_rl);

		RelativeLayout aboutLayout = (RelativeLayout) view.findViewById(R.id.about_rl);

		RelativeLayout helpLayout = (RelativeLayout) view.findViewById(R.id.help_rl);

		RelativeLayout payAppLayout = (RelativeLayout) view.findViewById(R.id.pay_app_rl);

		RelativeLayout downAppLayout = (RelativeLayout) view.findViewById(R.id.down_app_rl);

		luas_lines = (RecyclerView) view.findViewById(R.id.luas_lines);

		// The adapter and layout manager are set before any request, so a response can call
		// notifyDataSetChanged on an attached adapter.
		lineListAdapter = new LuasLineListAdapter(activity, lists);

		luas_lines.setLayoutManager(new WrapContentLinearLayoutManager(activity));

		luas_lines.setAdapter(lineListAdapter);


		// The list and the pay and download rows appear only when Urls.TargetType is 329; for any
		// other value they are hidden and no lines are requested here.
		if (Urls.TargetType == 329) {
			luas_lines.setVisibility(View.VISIBLE);
			payAppLayout.setVisibility(View.VISIBLE);
			downAppLayout.setVisibility(View.VISIBLE);
			// loadUserInfo, called just below, sends the same request again when a user is logged
			// in, so the first display can post twice.
			getLinesFromNet();
		} else {
			luas_lines.setVisibility(View.GONE);
			payAppLayout.setVisibility(View.GONE);
			downAppLayout.setVisibility(View.GONE);
		}


		loadUserInfo();

		loginLayout.setOnClickListener(this);

		settingView.setOnClickListener(this);

		shareAppLayout.setOnClickListener(this);

		feedbackLayout.setOnClickListener(this);

		aboutLayout.setOnClickListener(this);

		helpLayout.setOnClickListener(this);

		payAppLayout.setOnClickListener(this);

		downAppLayout.setOnClickListener(this);
	}

	/**
	 * Same header logic as MineActivity.loadUserInfo, plus keeping the lines list in step with the
	 * login state when Urls.TargetType is 329: logged in re-requests it, logged out clears it.
	 */
	private void loadUserInfo() {

		if(SeuMobileUtil.getCurrentUser() != null) {
			mNotLoggedLinear.setVisibility(View.GONE);
			mUserName.setVisibility(View.VISIBLE);
			mUserName.setText(SeuMobileUtil.getCurrentUser().getUserName());
			if (Urls.TargetType == 329) {
				getLinesFromNet();
			}
			// Uses getContext(), which is only non-null while the fragment is attached.
			ShowHeadUtil.getInstance(getContext()).showContactHead(SeuMobileUtil.getCurrentUser(),mUserHeadIv);
		} else {
			// Guards against running before onViewCreated has created the adapter.
			if (lineListAdapter != null) {
				if (Urls.TargetType == 329) {

					// Clears the static list the adapter reads, so the lines of a user who logged
					// out vanish at once.
					LuasLineListAdapter.lists.clear();
					lineListAdapter.notifyDataSetChanged();

				}
			}

			mNotLoggedLinear.setVisibility(View.VISIBLE);
			mUserName.setVisibility(View.GONE);
			Glide.with(MineFragment.this).load(R.drawable.default_user_mine).into(mUserHeadIv);
		}

	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			loadUserInfo();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadUserInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		loadUserInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.setting:
				if(!NoFastClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(getContext(), SettingActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.login_ll:
				if(!NoFastClickUtil.isFastDoubleClick()) {
					if(SeuMobileUtil.getCurrentUser() != null) {
						Intent intent = Urls.TargetType == 329 ? new Intent(getContext(), UserDetailActivity.class) : new Intent(getContext(), EditUserDetailActivity.class);
						startActivity(intent);
					} else {
						// Passing the fragment makes the login result come back to this fragment's
						// onActivityResult.
						SeuMobileUtil.startLoginActivityForResult(this);
					}
				}
				break;
			case R.id.share_app_rl:
				if(!NoFastClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(getContext(), ShareAppActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.feedback_rl:
				if(!NoFastClickUtil.isFastDoubleClick()) {
					if(SeuMobileUtil.getCurrentUser() != null) {
						Intent intent = new Intent(getContext(), UserFeedBackActivity.class);
						startActivity(intent);
					} else {
						SeuMobileUtil.startLoginActivity(activity);
					}
				}
				break;
			case R.id.about_rl:
				if(!NoFastClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(getContext(), AboutUsActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.help_rl:
				if(!NoFastClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(getContext(), AppUseHelperActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.pay_app_rl:
				if (!NoFastClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(getContext(), LuasReimburInfoActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.down_app_rl:
				if (!NoFastClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(getContext(), LuasDownloadCenterActivity.class);
					startActivity(intent);
				}
				break;

		}
	}


	/**
	 * Requests the lines only for a logged-in user; with no user it returns without sending
	 * anything.
	 */
	private void getLinesFromNet() {
		// Sent with no parameters, so the post has an empty form body.
		RequestParams requestParams = new RequestParams();
		if (SeuMobileUtil.getCurrentUser() != null) {

			String url = Urls.LuasLinesUrl;
			// The shared client sends the login session with the request.

			SeuHttpClient.getClient().post(url, requestParams, new SudyJsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
					// Leaves the list as it was; failure handling is left to
					// SudyJsonHttpResponseHandler.
					super.onFailure(statusCode, headers, e, errorResponse);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

					// A null body is ignored, and the list stays unchanged.
					if (response != null) {
						try {
							// Only a "result" of "1" counts as success; any other value logs the
							// server's "reason" string.
							if (response.getString("result").equals("1")) {
								JSONArray array = response.getJSONArray("data");
								List<LuasLineItem> list = new ArrayList<>();
								for (int i = 0; i < array.length(); i++) {
									LuasLineItem item = new LuasLineItem();
									JSONObject obj = array.getJSONObject(i);
									item.setTitle(obj.getString("title"));
									// The server sends a relative icon path, which is appended to
									// Urls.URL_APP_STORE to form the image address.
									item.setIcon(Urls.URL_APP_STORE + obj.getString("icon"));
									item.setContent(obj.getString("content"));
									list.add(item);
								}

								// An empty "data" array keeps the lines already shown; for
								// example, three parsed items replace whatever the adapter held
								// with exactly those three.
								if (list.size() > 0) {
									LuasLineListAdapter.lists.clear();
									LuasLineListAdapter.lists.addAll(list);
									lineListAdapter.notifyDataSetChanged();
								}
							} else {
								SeuLogUtil.error("TAG", response.getString("reason"));
							}
							// Reached only when parsing and reading "reason" threw nothing, so the
							// base handler sees only well-formed responses.
							super.onSuccess(statusCode, headers, response);
						} catch (Exception e) {
							e.printStackTrace();
							SeuLogUtil.error(e);
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}


			});
		}
	}
}
