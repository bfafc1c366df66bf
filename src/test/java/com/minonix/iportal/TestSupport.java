package com.minonix.iportal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.minonix.iportal.util.Urls;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Starts the portal server stand-in (stubs/server) and waits for the app's network answers. */
public final class TestSupport {
    private static Process server;

    public static synchronized void startServer() throws Exception {
        if (serverUp()) {
            return;
        }
        server = new ProcessBuilder("python3", "stubs/server/portal_server.py", String.valueOf(port()))
                .redirectErrorStream(true).redirectOutput(new File("target/portal_server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !serverUp(); i++) {
            Thread.sleep(100);
        }
    }

    public static synchronized void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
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

    /** Lets the quick-second-tap guard pass. */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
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
