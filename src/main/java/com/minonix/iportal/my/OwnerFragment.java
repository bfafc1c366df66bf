/*
 * Hosts a React Native profile screen and feeds it the current user's data. onAttach collects the
 * native packages. onCreateView builds a ReactInstanceManager from a bundle chosen by
 * Urls.TargetType and starts it in the layout's root view, and onDestroyView unmounts it and
 * destroys the manager. On each resume, and each time the fragment becomes visible, sendLoginState
 * assembles user fields, the theme color and server URLs and emits them to JavaScript as
 * ViewWillAppear. These callbacks dereference mReactInstanceManager, so they rely on onCreateView
 * having run first.
 */
package com.minonix.iportal.my;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.BV.LinearGradient.LinearGradientPackage;
import com.beefe.picker.PickerViewPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.j256.ormlite.dao.Dao;
import com.minonix.iportal.MainActivity;
import com.minonix.iportal.R;
import com.minonix.iportal.SudyFragment;
import com.minonix.iportal.db.DBHelper;
import com.minonix.iportal.db.reactnative.ReactNative;
import com.minonix.iportal.db.user.User;
import com.minonix.iportal.react.ReactNativePackage;
import com.minonix.iportal.util.PreferenceUtil;
import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.iportal.util.SeuMobileUtil;
import com.minonix.iportal.util.Urls;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.utils.SkinPreference;

public class OwnerFragment extends SudyFragment {

    private ReactRootView reactView;
    private LinearLayout root_linear;
    private View view;

    private String bundlePath = "";
    private String moduleName = "userInfo";

    private ReactInstanceManager mReactInstanceManager;
    private ArrayList<ReactPackage> packages;

    private Dao<ReactNative, String> reactNativeDao;

    private ReactNative cacheNative;

    private DBHelper dbHelper;
    private MainActivity activity;
    private ReactRootView mreactView;
    /**
     * Recomputed at the start of every sendLoginState call.
     */
    private String themeColor;

    public OwnerFragment() {
    }

    private DBHelper getHelper() {
        if (dbHelper == null) {
            dbHelper = DBHelper.getInstance(activity);
        }
        return dbHelper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        activity = (MainActivity) context;
        // The list is rebuilt on each attach and must exist before onCreateView hands it to the
        // builder.
        packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        packages.add(new ReactNativePackage());
        packages.add(new LinearGradientPackage());
        packages.add(new PickerViewPackage());
        packages.add(new RNViewShotPackage());
    }

    public static OwnerFragment newInstance() {
        return new OwnerFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 初始化ReactNative,先显示界面,在设置数据
        view = inflater.inflate(R.layout.fragment_owner, container, false);
        reactView = (ReactRootView) view.findViewById(R.id.owner_rootview);
        root_linear = (LinearLayout) view.findViewById(R.id.root_linear);

        String bundleName;
        String jsMainPath;
        // TargetType 327 and 329 each select their own bundle. Any other value uses
        // userInfo.bundle. The module path also serves as the component name passed to
        // startReactApplication.
        if (Urls.TargetType == 327) {
            bundleName = "userInfo_njucm.bundle";
            jsMainPath = "userInfo_njucm";
        } else if (Urls.TargetType == 329) {
            bundleName = "userInfo_luas.bundle";
            jsMainPath = "userInfo_luas";
        } else {
            bundleName = "userInfo.bundle";
            jsMainPath = "userInfo";
        }
        // The bundle is loaded from assets with developer support off, and the manager starts in
        // the RESUMED state. A new manager is built each time the view is created.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(activity.getApplication()).setBundleAssetName(bundleName)
                .setJSMainModulePath(jsMainPath).addPackages(packages).setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED).build();
        // Initial props are null; user data reaches JavaScript later through the ViewWillAppear
        // event.
        reactView.startReactApplication(mReactInstanceManager, jsMainPath, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view starts its own instance manager: release it with the view.
        reactView.unmountReactApplication();
        mReactInstanceManager.destroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible sends, so showing the fragment again refreshes the JS
        // view with current user data.
        if (hidden == false) {
            // React 尚未初始化完成时 context 为 null，此时不会发送事件
            sendLoginState(mReactInstanceManager.getCurrentReactContext());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the latest user state to the JS view on every resume.
        sendLoginState(mReactInstanceManager.getCurrentReactContext());
    }

    private void sendLoginState(ReactContext reactContext) {
        // A non-empty skin name is used as the theme color as is. Otherwise the default action-bar
        // color is formatted as #rrggbb: for example, 0xFF3F51B5 gives "ff3f51b5", substring(2)
        // drops the alpha byte, and the result is "#3f51b5".
        if (SkinPreference.getInstance().getSkinName().length() !=0){
            themeColor = SkinPreference.getInstance().getSkinName();
        }else{
            int color = getResources().getColor(R.color.actionbar_default);
            themeColor = '#' + Integer.toHexString(color).substring(2);// substring:去除透明度
        }

        WritableNativeMap launchProps = new WritableNativeMap();
        String receiveConfig = null;
        // receiveConfig stays null when login_user is absent or empty, is not valid JSON, or lacks
        // the key. Parse errors are only logged.
        String config = PreferenceUtil.getInstance(getContext()).queryPersistSysString("login_user");
        if (config != null && config.length() > 0) {
            try {
                JSONObject user = new JSONObject(config);
                receiveConfig = user.getString("receiveConfig");
            } catch (JSONException e) {
                e.printStackTrace();
                SeuLogUtil.error(e);
            }
        }
        if (SeuMobileUtil.getCurrentUser() != null) {
            User currentUser = SeuMobileUtil.getCurrentUser();
            // getSex must hold a numeric string. Null or text sends no event.
            int sex;
            try {
                sex = Integer.parseInt(currentUser.getSex());
            } catch (NumberFormatException e) {
                return;
            }
            // sex and identity go out as ints, hasPhoto and isActivated as 1/0, and departmentId
            // as the org id in string form.
            launchProps.putInt("sex", sex);
            launchProps.putString("loginName", currentUser.getLoginName());
            launchProps.putInt("hasPhoto", currentUser.isHasPhoto() ? 1 : 0);
            // The user id is narrowed to int because putInt takes an int.
            launchProps.putInt("userId", (int) SeuMobileUtil.getCurrentUserId());
            launchProps.putString("groups", currentUser.getGroups());
            launchProps.putString("remark", currentUser.getRemark());
            launchProps.putString("Field4", currentUser.getField4());
            // The dormitory address is sent under both the dormitory and Field21 keys.
            launchProps.putString("dormitory", currentUser.getDormitoryAddr()); // 寝室
            launchProps.putString("Field21", currentUser.getDormitoryAddr());
            launchProps.putString("mobilePhoto", currentUser.getMobilePhone());
            launchProps.putInt("identity", currentUser.getIdentity());
            launchProps.putString("uxid", currentUser.getUxid());
            launchProps.putString("departmentId", String.valueOf(currentUser.getOrgId()));
            launchProps.putString("email", currentUser.getEmail());
            launchProps.putString("receiveConfig", receiveConfig);

            launchProps.putString("username", currentUser.getUserName());
            launchProps.putInt("isActivated",currentUser.isActivated()?1:0);
            launchProps.putString("device",currentUser.getDevice());

            launchProps.putString("themeColor", themeColor);
            launchProps.putString("app_store_url", Urls.URL_APP_STORE);
            launchProps.putString("ab_server_url", Urls.URL_AB_SERVER);
            // The map is built even when the React context is not ready; the event is emitted only
            // once the context exists.
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("ViewWillAppear", launchProps);
            }
        } else {
            if (reactContext != null) {
                // Without a current user, only themeColor and app_store_url are sent; user fields
                // and ab_server_url are omitted.
                launchProps.putString("themeColor", themeColor);
                launchProps.putString("app_store_url", Urls.URL_APP_STORE);
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("ViewWillAppear", launchProps);
            }
        }
    }
}
