package com.minonix.iportal;

import static com.minonix.iportal.TestSupport.login;
import static com.minonix.iportal.TestSupport.pause;
import static com.minonix.iportal.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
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

import com.minonix.iportal.util.SeuHttpClient;
import com.minonix.iportal.util.SeuMobileUtil;

import org.apache.http.impl.client.DefaultHttpClient;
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
        TestSupport.startServer();
    }

    private static SharedPreferences store(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void forgetSession() {
        ((DefaultHttpClient) SeuHttpClient.getClient().getHttpClient()).getCookieStore().clear();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loginFromTheMineTab() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        pause();
        main.findViewById(R.id.login_ll).performClick();
        Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.login_name_et)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SeuMobileUtil.getCurrentUser() == null);

        ((EditText) login.findViewById(R.id.login_password_et)).setText("zs123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertEquals("张三", ((TextView) main.findViewById(R.id.userName_tv)).getText().toString());
        final ImageView head = (ImageView) main.findViewById(R.id.userHead_iv);
        waitFor(() -> head.getDrawable() instanceof TransitionDrawable);
        Drawable photo = ((TransitionDrawable) head.getDrawable()).getDrawable(1);
        Bitmap shown = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        photo.setBounds(0, 0, 48, 48);
        photo.draw(new Canvas(shown));
        assertEquals(0xFFF57C00, shown.getPixel(24, 24));
    }
}
