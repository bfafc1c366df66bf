/*
 * Drives several screens under Robolectric. The guide pager and its advert fetch are driven over
 * the otto bus, the privacy tips hand back the choice, and the reimbursement titles align with
 * wrapped values. The password pages are chosen by fromType, and the Mine entries are checked
 * logged out and logged in for both MineActivity and MineFragment on two sites. The persist_sys
 * preferences are read and written directly to see saved adverts and to log a user in.
 * Urls.TargetType is changed inside some tests and set back to 329 before they end.
 */
package com.minonix.iportal;

import static com.minonix.iportal.TestSupport.drag;
import static com.minonix.iportal.TestSupport.pause;
import static com.minonix.iportal.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.iportal.event.BusProvider;
import com.minonix.iportal.mine.AboutUsActivity;
import com.minonix.iportal.mine.AppUseHelperActivity;
import com.minonix.iportal.mine.EditUserDetailActivity;
import com.minonix.iportal.mine.MineActivity;
import com.minonix.iportal.mine.SettingActivity;
import com.minonix.iportal.mine.ShareAppActivity;
import com.minonix.iportal.mine.UserDetailActivity;
import com.minonix.iportal.mine.UserFeedBackActivity;
import com.minonix.iportal.util.Urls;
import com.minonix.iportal.event.InitClientConfigEvent;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final SharedPreferences sys = RuntimeEnvironment.getApplication()
            .getSharedPreferences("persist_sys", Context.MODE_PRIVATE);

    @Test
    public void guidePagesAndTheAdvertAfterTheLast() throws Exception {
        TestSupport.startServer();
        // hasScroll is static, so it is reset before the activity starts.
        GuideActivity.hasScroll = false;
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.guide_view_pager_index);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2130837796, shadowOf(((ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Each drag from x 300 to 20 swipes one page forward; three drags reach the last page,
        // index 3.
        for (int page = 1; page < 4; page++) {
            drag(pager, 300, 100, 20, 100);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(2130837799, shadowOf(((ImageView) pager.getChildAt(pager.getChildCount() - 1)).getDrawable()).getCreatedFromResId());
        // Arriving on the last page does not set hasScroll; only a further swipe past it does, and
        // that swipe is followed by the advert fetch.
        assertFalse(GuideActivity.hasScroll);
        drag(pager, 300, 100, 20, 100);
        assertTrue(GuideActivity.hasScroll);
        waitFor(() -> sys.contains("adverts"));

        // The adverts are removed and then posted for again, which shows the resumed activity is
        // subscribed to InitClientConfigEvent.
        sys.edit().remove("adverts").commit();
        BusProvider.getInstance().post(new InitClientConfigEvent());
        waitFor(() -> sys.contains("adverts"));

        // Otto posts a DeadEvent when no subscriber takes an event. After pause, the single
        // DeadEvent shows nothing is subscribed any more.
        controller.pause();
        final List<Object> dead = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onDead(DeadEvent event) {
                dead.add(event.event);
            }
        };
        BusProvider.getInstance().register(listener);
        BusProvider.getInstance().post(new InitClientConfigEvent());
        // The bus is shared, so the listener is removed before the test ends.
        BusProvider.getInstance().unregister(listener);
        assertEquals(1, dead.size());
    }

    @Test
    public void privacyTipsHandBackTheChoice() {
        int[] buttons = {R.id.agree_privacy_btn, R.id.disagree_privacy_btn};
        for (int i = 0; i < 2; i++) {
            JluzhPrivacyTipsActivity tips = Robolectric.setupActivity(JluzhPrivacyTipsActivity.class);
            tips.findViewById(buttons[i]).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(tips).getResultCode());
            // The default is the opposite of the expected value, so a missing extra fails the
            // check.
            assertEquals(i == 0, shadowOf(tips).getResultIntent().getBooleanExtra("isAgree", i != 0));
            assertTrue(tips.isFinishing());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reimbursementTitlesFollowTheirValues() {
        LuasReimburInfoActivity info = Robolectric.setupActivity(LuasReimburInfoActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        int[] titles = {R.id.title_bank, R.id.title_code, R.id.title_address, R.id.title_account};
        int[] values = {R.id.bank, R.id.code, R.id.address, R.id.account};
        for (int i = 0; i < 4; i++) {
            assertTrue(((TextView) info.findViewById(values[i])).getText().length() > 0);
            // A title aligns to the top when its value wraps and is centred vertically otherwise;
            // only the address, index 2, is expected to wrap.
            int wrapped = ((TextView) info.findViewById(values[i])).getLineCount() > 1 ? Gravity.TOP : Gravity.CENTER_VERTICAL;
            assertEquals(i == 2 ? Gravity.TOP : Gravity.CENTER_VERTICAL, wrapped);
            // The mask keeps only the vertical bits, because the title's horizontal gravity is set
            // as well.
            assertEquals(wrapped, ((TextView) info.findViewById(titles[i])).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        }
    }

    @Test
    public void passwordPagesFollowFromType() {
        String[] titles = {"密码修改", "邮箱验证", "找回密码"};
        String[] urls = {"passUpdate", "emailUpdate", "retrievePassword"};
        // fromType 1 to 3 choose the title and the page loaded; 0 and 4 keep the title "iPortal"
        // and load nothing.
        for (int type = 0; type < 5; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuasFindPassWordActivity.class).putExtra("fromType", type);
            LuasFindPassWordActivity page = Robolectric.buildActivity(LuasFindPassWordActivity.class, intent).setup().get();
            String loaded = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_findpw)).getLastLoadedUrl();
            if (type >= 1 && type <= 3) {
                assertEquals(titles[type - 1], page.getTitle().toString());
                assertEquals("https://ids.school.example/_ids_mobile/" + urls[type - 1], loaded);
            } else {
                assertEquals("iPortal", page.getTitle().toString());
                assertNull(loaded);
            }
        }
    }

    private static void opens(Activity host, int entry, Class<?> screen) throws Exception {
        pause();
        host.findViewById(entry).performClick();
        // Only the next started activity is checked, so each entry is expected to start exactly
        // one screen.
        assertEquals(screen.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The entries of the Mine screen, logged out and then logged in, as MineActivity and MineFragment share them. */
    private void mineEntries(Activity host, boolean luas) throws Exception {
        // The logged-out header shows, and the head image arrives later through Glide, hence the
        // wait.
        assertEquals(View.VISIBLE, host.findViewById(R.id.notLogged_ll).getVisibility());
        final ImageView head = (ImageView) host.findViewById(R.id.userHead_iv);
        waitFor(() -> head.getDrawable() != null);
        pause();
        host.findViewById(R.id.login_ll).performClick();
        // Logged out, the login row starts LoginActivity for a result; clearing afterwards leaves
        // only the feedback row's start to be checked next.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(host).clearNextStartedActivities();
        opens(host, R.id.feedback_rl, LoginActivity.class);

        // A user with only id, sex and name is enough to count as logged in.
        sys.edit().putString("login_user", "{\"id\":7,\"sex\":\"1\",\"userName\":\"测试\"}").commit();
        Class<?>[] screens = {UserDetailActivity.class, UserFeedBackActivity.class, SettingActivity.class, ShareAppActivity.class,
                AboutUsActivity.class, AppUseHelperActivity.class, LuasReimburInfoActivity.class, LuasDownloadCenterActivity.class};
        int[] entries = {R.id.login_ll, R.id.feedback_rl, R.id.setting, R.id.share_app_rl, R.id.about_rl, R.id.help_rl,
                R.id.pay_app_rl, R.id.down_app_rl};
        // Luas sites have eight entries, the last two being reimbursement info and the download
        // center; MineActivity is checked on its first six only.
        for (int i = 0; i < (luas ? 8 : 6); i++) {
            opens(host, entries[i], screens[i]);
        }
        host.findViewById(R.id.about_rl).performClick();
        // A click right after the last one, with no pause() in between, starts nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
        Urls.TargetType = 100;
        // On site 100 the logged-in login row opens EditUserDetailActivity instead of
        // UserDetailActivity.
        opens(host, R.id.login_ll, EditUserDetailActivity.class);
        Urls.TargetType = 329;
    }

    @Test
    public void mineActivityEntries() throws Exception {
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = controller.get();
        // The first log under the "MobclickAgent" tag names MineActivity.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(0).msg.contains("className=MineActivity"));
        mineEntries(mine, false);
        // A successful login result refreshes the header with the stored user's name.
        shadowOf(mine).receiveResult(new Intent(mine, LoginActivity.class), Activity.RESULT_OK, null);
        assertEquals("测试", ((TextView) mine.findViewById(R.id.userName_tv)).getText().toString());
        mine.findViewById(R.id.title_back).performClick();
        assertTrue(mine.isFinishing());
    }

    @Test
    public void mineFragmentEntriesFollowTheSite() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (int id : new int[] {R.id.pay_app_rl, R.id.down_app_rl, R.id.luas_lines}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        mineEntries(main, true);
        // The site is read while the activity is set up, so it is set before setupActivity and
        // restored right after.
        Urls.TargetType = 100;
        main = Robolectric.setupActivity(MainActivity.class);
        Urls.TargetType = 329;
        // On site 100 the reimbursement, download and lines entries are hidden.
        for (int id : new int[] {R.id.pay_app_rl, R.id.down_app_rl, R.id.luas_lines}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
    }
}
