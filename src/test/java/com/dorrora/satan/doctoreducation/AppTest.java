package com.dorrora.satan.doctoreducation;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privenix.core.manager.BaseSession;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the server stand-in, laid anew from its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Runs before every test, so a test may edit ApiServer.data freely, even set parts to null.
     */
    @Before
    public void startServer() throws Exception {
        ApiServer.start();
    }

    /** A live session for this seed user, as a login leaves it. */
    public static void loginAs(String no) {
        // Registers the token on the server directly instead of through the login screen, so
        // client and server hold the same token.
        ApiServer.User user = ApiServer.user(no);
        ApiServer.tokens.put("token-" + no, user.id);
        BaseSession.setToken("token-" + no);
        BaseSession.setUserId(user.id);
    }

    /** Runs the main looper until the condition holds (answers arrive from the network). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Real time limit of 15 s. Each round idles the main looper, so callbacks posted from
        // network threads run.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Real sleep lets the network threads answer between idles.
            Thread.sleep(20);
        }
    }

    /** Lets time pass on the main looper, e.g. past the double-click guard. */
    public static void idleFor(long millis) {
        // Moves the looper clock, and with it SystemClock, without real waiting; work on other
        // threads does not advance.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** What the screen shows: every visible text, one line each. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view hides its whole subtree, so nothing below it is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text shows the hint in brackets instead, e.g. "EditText: [请输入工号]".
            out.append(view.getClass().getSimpleName()).append(": ")
                    .append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
