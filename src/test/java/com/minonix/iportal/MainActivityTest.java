/*
 * Checks MainActivity's tabs and its owner page. Switching tabs hides one fragment and shows the
 * other, and the owner page logs one event under "RCTDeviceEventEmitter" and its React module
 * under "ReactRootView", both read back through ShadowLog. The module depends on Urls.TargetType,
 * and the event carries the logged-in user's fields, which the test sets by writing "login_user"
 * into the persist_sys preferences.
 */
package com.minonix.iportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.minonix.iportal.mine.MineFragment;
import com.minonix.iportal.my.OwnerFragment;
import com.minonix.iportal.util.Urls;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The stored user: orgId, isActivated and userName are expected to show up as departmentId,
     * isActivated=1 and username in the event.
     */
    private static final String USER = "{\"id\":7,\"loginName\":\"u7\",\"userName\":\"测试\",\"sex\":\"2\",\"identity\":3,"
            + "\"orgId\":12,\"isActivated\":true,\"receiveConfig\":\"1\"}";

    /**
     * Tests change the static Urls.TargetType, which outlives a test, so it is set back to 329
     * afterwards.
     */
    @After
    public void site() {
        Urls.TargetType = 329;
    }

    /**
     * Gives the first fragment of the type, or fails naming that type.
     */
    private static Fragment tab(MainActivity main, Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type);
    }

    private static List<ShadowLog.LogItem> events() {
        return ShadowLog.getLogsForTag("RCTDeviceEventEmitter");
    }

    @Test
    public void tabsSwitchWithHideAndShow() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // On start the Mine tab shows and the Owner tab is hidden.
        assertTrue(tab(main, OwnerFragment.class).isHidden() && !tab(main, MineFragment.class).isHidden());
        // Clearing the log keeps earlier events out of the count, so exactly one event comes from
        // the tab switch.
        ShadowLog.clear();
        main.findViewById(R.id.tab_owner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main, MineFragment.class).isHidden() && !tab(main, OwnerFragment.class).isHidden());
        assertEquals(1, events().size());

        // commit writes at once, so the Mine tab sees the user when it shows again.
        RuntimeEnvironment.getApplication().getSharedPreferences("persist_sys", Context.MODE_PRIVATE)
                .edit().putString("login_user", USER).commit();
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("测试", ((TextView) main.findViewById(R.id.userName_tv)).getText().toString());
    }

    @Test
    public void ownerPageGetsTheUserOnResume() {
        Robolectric.setupActivity(MainActivity.class);
        // With nobody logged in, the event holds only the theme colour and the app store address.
        assertEquals("ViewWillAppear {themeColor=#3a7bd5, app_store_url=" + Urls.URL_APP_STORE + "}", events().get(0).msg);
        assertEquals("startReactApplication userInfo_luas", ShadowLog.getLogsForTag("ReactRootView").get(0).msg);

        RuntimeEnvironment.getApplication().getSharedPreferences("persist_sys", Context.MODE_PRIVATE)
                .edit().putString("login_user", USER).commit();
        // Site 327 loads "userInfo_njucm" and site 100 loads "userInfo"; the default 329 loads
        // "userInfo_luas", as checked above.
        int[] sites = {327, 100};
        String[] modules = {"userInfo_njucm", "userInfo"};
        for (int i = 0; i < 2; i++) {
            ShadowLog.clear();
            Urls.TargetType = sites[i];
            Robolectric.setupActivity(MainActivity.class);
            assertEquals("startReactApplication " + modules[i], ShadowLog.getLogsForTag("ReactRootView").get(0).msg);
        }
        // The log was cleared before the last activity, so this is the event sent for site 100
        // with the user logged in.
        String event = events().get(0).msg;
        for (String field : new String[] {"sex=2", "loginName=u7", "hasPhoto=0", "userId=7", "identity=3", "departmentId=12",
                "receiveConfig=1", "username=测试", "isActivated=1", "themeColor=#3a7bd5", "ab_server_url=" + Urls.URL_AB_SERVER}) {
            assertTrue(field, event.contains(field));
        }

        ShadowLog.clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("persist_sys", Context.MODE_PRIVATE)
                .edit().putString("login_user", USER.replace("\"sex\":\"2\"", "\"sex\":\"\"")).commit();
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertTrue(events().isEmpty());
        // Index 1 is used because the start of the React application is logged first.
        assertEquals("unmountReactApplication", ShadowLog.getLogsForTag("ReactRootView").get(1).msg);
    }
}
