/*
 * Robolectric tests that drive the app's screens against the local portal server, which
 * TestSupport starts once and shares across test classes. Each test logs in, through
 * TestSupport.login or the login screen itself, then uses waitFor to idle the main looper until a
 * view, toast, log line or preference value shows the server's answer. Two pieces of state decide
 * whether the app counts as logged in: the session cookies in SeuHttpClient's shared client and
 * the login_user entry in the persist_sys preferences. The tests clear these one at a time so that
 * a refusal from the server can be told apart from a local logout.
 */
package com.minonix.iportal;

import static com.minonix.iportal.TestSupport.login;
import static com.minonix.iportal.TestSupport.pause;
import static com.minonix.iportal.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.iportal.event.BusProvider;
import com.minonix.iportal.event.InitClientConfigEvent;
import com.minonix.iportal.my.MsgSettingActivity;
import com.minonix.iportal.ui.SwitchButton;
import com.minonix.iportal.util.InitUtil;
import com.minonix.iportal.util.SeuHttpClient;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import com.minonix.iportal.util.SeuMobileUtil;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    @BeforeClass
    public static void server() throws Exception {
        // startServer returns at once when the port already answers, so this call in every test
        // class reuses one server process.
        TestSupport.startServer();
    }

    /**
     * Opens a preferences file of the test application by name, so the tests read exactly what the
     * app wrote under persist_sys or persist_user.
     */
    private static SharedPreferences store(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Empties the cookie jar of the shared HTTP client but leaves login_user stored, so later
     * requests go out without a session while the app still thinks a user is logged in.
     */
    private static void forgetSession() {
        ((DefaultHttpClient) SeuHttpClient.getClient().getHttpClient()).getCookieStore().clear();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loginFromTheMineTab() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Resets the quick-second-tap guard so the click on the login row is not dropped.
        pause();
        main.findViewById(R.id.login_ll).performClick();
        // Robolectric records the login screen's start-for-result instead of launching it, so the
        // test builds LoginActivity from that intent and later hands the result back by hand.
        Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.login_name_et)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password only produces the error toast and leaves no current user.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SeuMobileUtil.getCurrentUser() == null);

        ((EditText) login.findViewById(R.id.login_password_et)).setText("zs123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Delivering RESULT_OK to the main screen stands in for the system's result dispatch; the
        // user name check below relies on it.
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertEquals("张三", ((TextView) main.findViewById(R.id.userName_tv)).getText().toString());
        final ImageView head = (ImageView) main.findViewById(R.id.userHead_iv);
        // The head image loads asynchronously and ends as a TransitionDrawable; layer 1 is the
        // loaded picture, drawn at 48 by 48 and sampled at its centre pixel (24, 24).
        waitFor(() -> head.getDrawable() instanceof TransitionDrawable);
        Drawable photo = ((TransitionDrawable) head.getDrawable()).getDrawable(1);
        Bitmap shown = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        photo.setBounds(0, 0, 48, 48);
        photo.draw(new Canvas(shown));
        assertEquals(0xFFF57C00, shown.getPixel(24, 24));
    }

    @Test
    public void luasLinesNeedASession() throws Exception {
        login("wangwu", "ww123456");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView lines = (RecyclerView) main.findViewById(R.id.luas_lines);
        // The lines list fills only after the server answers, with three rows for this account.
        waitFor(() -> lines.getChildCount() == 3);
        assertEquals("校园一号线", ((TextView) lines.getChildAt(0).findViewById(R.id.line_title)).getText().toString());
        assertEquals("东门 - 图书馆 - 西门", ((TextView) lines.getChildAt(0).findViewById(R.id.line_content)).getText().toString());
        final ImageView icon = (ImageView) lines.getChildAt(0).findViewById(R.id.line_icon);
        waitFor(() -> icon.getDrawable() != null);

        // With the session cookies gone, leaving the tab and coming back asks the server again;
        // the app logs a login request under tag TAG and keeps the three rows it already shows.
        forgetSession();
        main.findViewById(R.id.tab_owner).performClick();
        main.findViewById(R.id.tab_mine).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("请先登录")));
        assertEquals(3, lines.getAdapter().getItemCount());

        // Only after login_user is removed does the same round trip empty the list.
        store("persist_sys").edit().remove("login_user").commit();
        main.findViewById(R.id.tab_owner).performClick();
        main.findViewById(R.id.tab_mine).performClick();
        waitFor(() -> lines.getAdapter().getItemCount() == 0);
    }

    @Test
    public void messageSettingsFollowTheServer() throws Exception {
        login("lisi", "ls123456");
        MsgSettingActivity settings = Robolectric.setupActivity(MsgSettingActivity.class);
        final SwitchButton friend = (SwitchButton) settings.findViewById(R.id.slipBtn_msg);
        final SwitchButton email = (SwitchButton) settings.findViewById(R.id.slipBtn_email);
        final SwitchButton exit = (SwitchButton) settings.findViewById(R.id.msg_exit_slipBtn);
        final SwitchButton voice = (SwitchButton) settings.findViewById(R.id.msg_voice_slipBtn);
        // The voice switch turning on shows that the server's settings have arrived; at that point
        // the friend switch is on and the email and exit switches are off.
        waitFor(() -> voice.isChecked());
        assertEquals("接收陌生人消息", ((TextView) settings.findViewById(R.id.setting_msg)).getText().toString());
        assertTrue(friend.isChecked());
        assertFalse(email.isChecked() || exit.isChecked());

        SharedPreferences user = store("persist_user");
        // Each row pairs a persist_user key with the value expected after toggling the switch at
        // the same index: email and exit go from off to "1", voice from on to "0".
        String[][] flips = {{"receiveEmailConfig", "1"}, {"exitIsReceiveMsg", "1"}, {"msgVoiceConfig", "0"}};
        SwitchButton[] switches = {email, exit, voice};
        for (int i = 0; i < 3; i++) {
            // Clearing toasts first makes waitFor wait for this toggle's success toast instead of
            // the one left over from the previous round.
            ShadowToast.reset();
            switches[i].toggle();
            waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(flips[i][1], user.getString(flips[i][0], null));
        }
        ShadowToast.reset();
        friend.toggle();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The friend switch is not stored in persist_user; its new value, 1, lands in the
        // receiveConfig field of the login_user JSON.
        assertEquals(1, new JSONObject(store("persist_sys").getString("login_user", null)).getInt("receiveConfig"));

        // With receScope set to "1", a newly created settings screen shows the friends-only label
        // on the same switch; toggling it without a session yields the login request toast.
        store("persist_sys").edit().putString("receScope", "1").commit();
        settings = Robolectric.setupActivity(MsgSettingActivity.class);
        final SwitchButton friendOnly = (SwitchButton) settings.findViewById(R.id.slipBtn_msg);
        assertEquals("仅接收好友消息", ((TextView) settings.findViewById(R.id.setting_msg)).getText().toString());
        waitFor(friendOnly::isChecked);
        forgetSession();
        friendOnly.toggle();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clientConfigAndAdvertAreStored() throws Exception {
        final List<InitClientConfigEvent> events = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void onConfig(InitClientConfigEvent event) {
                events.add(event);
            }
        };
        // The anonymous subscriber collects client-config events from the Otto bus; unregistering
        // in finally stops it from collecting in later tests, even when waitFor times out.
        BusProvider.getInstance().register(subscriber);
        try {
            waitFor(() -> events.size() == 1);
        } finally {
            BusProvider.getInstance().unregister(subscriber);
        }
        // By the time the event arrives, receScope and siteId are already stored in persist_sys.
        assertEquals("0", store("persist_sys").getString("receScope", null));
        assertEquals("329", store("persist_sys").getString("siteId", null));
        // upgradeAdvert runs directly; its result shows up as the adverts JSON array, and the test
        // checks the title of the first entry.
        new InitUtil(RuntimeEnvironment.getApplication()).upgradeAdvert();
        waitFor(() -> store("persist_sys").contains("adverts"));
        assertEquals("迎新周", new JSONArray(store("persist_sys").getString("adverts", null)).getJSONObject(0).getString("title"));
    }
}
