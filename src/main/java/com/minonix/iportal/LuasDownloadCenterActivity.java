/*
 * Lists the articles of one fixed site column as a pull-to-refresh, load-more list and opens an
 * article's detail page on tap. Each fetch posts siteId, columnId, pageSize and a rowId cursor; a
 * rowId of 0 replaces the articles list, while any other value appends the next page. onRefresh
 * resets the cursor to 0 and onLoadMore sets it to the last loaded article's rowId, then both call
 * the same fetch. The success handler parses the JSON into Article objects and notifies the
 * adapter, while failures or a result other than "1" show the empty layout with the no-data image.
 */
package com.minonix.iportal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.minonix.iportal.adapter.LuasDownloadCenterAdapter;
import com.minonix.iportal.db.news.Article;
import com.minonix.iportal.http.SudyJsonHttpResponseHandler;
import com.minonix.iportal.news.ArticleDetailNoExtraActivity;
import com.minonix.iportal.util.SettingManager;
import com.minonix.iportal.util.SeuHttpClient;
import com.minonix.iportal.util.SeuMobileUtil;
import com.minonix.iportal.util.Urls;
import com.minonix.iportal.view.GifMovieView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuasDownloadCenterActivity extends SudyActivity  implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mRefreshLayout;
    private LuasDownloadCenterAdapter luasDownloadCenterAdapter;
    private SwipeMenuRecyclerView mDownloadCenterRv;
    private LinearLayout emptyLayout;
    private GifMovieView emptyView;

    /**
     * Passed to the adapter and changed in place by the fetch; the adapter learns of changes only
     * through notifyDataSetChanged.
     */
    private List<Article> articles=new ArrayList<>();
    private  int siteId = 2;// 站点Id
    private int columnId = 28; // 栏目Id
    /**
     * Any value other than 0 is the rowId of the last article already shown, and 0 also makes the
     * next success clear the list.
     */
    private long rowId = 0; // 分页加载的起始rowId，0表示从头加载


    @Override
    protected void setRootView() {
        super.setRootView();

        // The content view set here is the one initView searches with findViewById.
        setContentView(R.layout.activity_luas_download_center);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        setTitleName("下载中心");
        setTitleBack(true,R.drawable.nav_back_black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        getArticleDataFromNet();
    }

    private void initView() {

        emptyLayout= (LinearLayout) findViewById(R.id.empty_download_center);
        emptyView= (GifMovieView) findViewById(R.id.empty_view);
        // The loading animation is set first; a response later hides the empty layout or swaps in
        // the no-data image.
        emptyView.setMovieResource(R.drawable.iportal_loading);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.download_center_srl);
        mDownloadCenterRv = (SwipeMenuRecyclerView) findViewById(R.id.download_center_rv);

        luasDownloadCenterAdapter=new LuasDownloadCenterAdapter(this,articles,siteId,columnId);
        mDownloadCenterRv.setLayoutManager(new LinearLayoutManager(this));
        mDownloadCenterRv.setAdapter(luasDownloadCenterAdapter);

        luasDownloadCenterAdapter.setOnItemClickListener(new LuasDownloadCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Opens the tapped article in the detail screen, passing its id, URL, title and
                // comment settings along with the fixed siteId.
                if (articles.get(position) instanceof Article) {
                    Article article = articles.get(position);
                    Intent intent = new Intent(activity, ArticleDetailNoExtraActivity.class);
                    intent.putExtra("articleId", article.getId());
                    intent.putExtra("siteId", siteId);
                    intent.putExtra("articleUrl", article.getArticleUrl());
                    intent.putExtra("articleTitle", article.getTitle());
                    intent.putExtra("commentNeedConfirm", article.getCommentNeedConfirm());
                    intent.putExtra("commentState", article.getCommentState());
                    intent.putExtra("fromActivity", "LuasDownloadCenterActivity");
                    startActivity(intent);
                }
            }
        });


        // The activity itself is both listeners, so pull-down calls onRefresh and pull-up calls
        // onLoadMore.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

    }

    /**
     * Fetches one page for the current rowId; callers set rowId first, and the handlers end
     * whichever refresh or load-more animation is running.
     */
    private void getArticleDataFromNet() {
        RequestParams params = new RequestParams();
        params.put("siteId", ""+siteId);
        params.put("columnId", ""+columnId);
        // rowId is sent as a number, the other values as strings.
        params.put("rowId", rowId);
        params.put("pageSize", "" + SettingManager.PageSize);

        SeuHttpClient.getClient().post(Urls.ArticlesByColumnId_URL, params, new SudyJsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure, the empty layout switches from the loading animation to the no-data
                // image, and the refresh or load-more indicator stops.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                emptyLayout.setVisibility(View.VISIBLE);
                emptyView.setMovieResource(R.drawable.no_data);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if(response.getString("result").equals("1")){
                        emptyLayout.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        // Only a first-page response clears the list, so a refresh replaces it
                        // while a load-more appends to it.
                        if (rowId == 0) {
                            articles.clear();
                        }
                        // Each check ends only the animation that is running, so one handler
                        // serves both refresh and load-more.
                        if (mRefreshLayout.isRefreshing()){
                            mRefreshLayout.finishRefresh();
                        }
                        if (mRefreshLayout.isLoading()){
                            mRefreshLayout.finishLoadMore();
                        }

                        // Expects data.articles to be an array; a missing key throws JSONException
                        // and lands in the catch below.
                        JSONArray articleArray = response.getJSONObject("data").getJSONArray("articles");
                        List<Article> list = new ArrayList<>();

                        for (int i = 0; i < articleArray.length(); i++) {
                            Article article = new Article();
                            JSONObject object = articleArray.getJSONObject(i);
                            // The numeric fields arrive as strings and are parsed here.
                            article.setId(Long.parseLong(object.getString("id")));
                            article.setArticleUrl(object.getString("articleUrl"));
                            article.setCommentCount(Integer.parseInt(object.getString("commentCount")));
                            article.setFrom(object.getString("from"));
                            article.setIconUrls(object.getString("iconUrls"));
                            String titleOld = object.getString("title");
                            String title =new SeuMobileUtil().escapeCharacter(titleOld);
                            article.setTitle(title);
                            article.setSpecialTopic(object.getString("isSpecialTopic") != null && object.getString("isSpecialTopic").equals("1"));
                            article.setPublishTimestamp(Long.parseLong(object.getString("publishTimestamp")));
                            article.setColumnId(columnId);
                            article.setSiteId(siteId);
                            // This rowId is the cursor onLoadMore reads from the last article.
                            article.setRowId(Long.parseLong(object.getString("rowId")));
                            // Missing comment flags default to 0.
                            article.setCommentState(object.has("commentState") ? object.getInt("commentState") : 0);
                            article.setCommentNeedConfirm( object.has("isNeedConfirm") ? object.getInt("isNeedConfirm") : 0);


                            if (object.has("dateFormat")) {
                                article.setDateFormat(object.getString("dateFormat"));
                            } else {
                                article.setDateFormat("yyyy-MM-dd HH:mm");
                            }

                            String iconUrlArray = article.getIconUrls();
                            // iconUrls holds the text of a JSON array; each element is added to
                            // the article's icon URL list, so a two-element array adds two URLs.
                            JSONArray array =  new JSONArray(iconUrlArray);
                            for (int j = 0; j < array.length(); j++) {
                                article.getIconUrlList().add(array.get(j).toString());
                            }

                            list.add(article);
                        }
                        // Articles are added in one step after the whole page parses, so a parse
                        // error part way through adds none of that page.
                        articles.addAll(list);

                        Log.e("zjj", "onSuccess: 网络数据长度-->"+articles.size());
                        luasDownloadCenterAdapter.notifyDataSetChanged();
                    }else {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyView.setMovieResource(R.drawable.no_data);
                    }
                } catch (JSONException e) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // The list may have been cleared before the parse failed.
                    luasDownloadCenterAdapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyView.setMovieResource(R.drawable.no_data);
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes the success handler clear the list before adding the new
        // first page.
        rowId = 0;
        getArticleDataFromNet();

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The next page starts after the rowId of the last article already shown; with none
        // shown, it is the first page.
        rowId = articles.isEmpty() ? 0 : articles.get(articles.size() - 1).getRowId();
        // Example: if the last shown article has rowId 57, the request sends rowId 57 and the
        // returned page is appended.
        getArticleDataFromNet();
    }
}
