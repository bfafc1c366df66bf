package com.minonix.iportal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.minonix.iportal.util.NoFastClickUtil;
import com.minonix.iportal.util.Urls;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Starts the portal server stand-in (stubs/server) and waits for the app's network answers. */
public final class TestSupport {
    public static synchronized void startServer() throws Exception {
        if (serverUp()) {
            return;
        }
        Process server = new ProcessBuilder("python3", "stubs/server/portal_server.py", String.valueOf(port()))
                .redirectErrorStream(true).redirectOutput(new File("target/portal_server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !serverUp(); i++) {
            Thread.sleep(100);
        }
    }

    /** Stops the stand-in, whichever test class (and Robolectric sandbox) started it. */
    public static synchronized void stopServer() throws Exception {
        ProcessHandle.current().descendants()
                .filter(p -> p.info().commandLine().orElse("").contains("portal_server.py"))
                .forEach(ProcessHandle::destroy);
        for (int i = 0; i < 100 && serverUp(); i++) {
            Thread.sleep(100);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Logs in through the login screen, as the login row opens it. */
    public static void login(String loginName, String password) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_name_et)).setText(loginName);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
    }

    /** A finger drag over the view, then a second of the main looper's time for it to settle. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the quick-second-tap guard pass, as if the user had waited. */
    public static void pause() throws Exception {
        Field lastClick = NoFastClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    private static int port() {
        return URI.create(Urls.SERVER).getPort();
    }

    private static boolean serverUp() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port()), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
