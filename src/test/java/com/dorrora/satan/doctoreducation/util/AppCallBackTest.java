/*
 * Robolectric tests of the app's HTTP callback AppCallBack and of small helpers around it: login
 * checks in CheckUserUtil, the repeat-click listener and cache-size text. Network tests run
 * HttpUtils.post or AppCallBack against a live activity and read back Robolectric's latest toast,
 * latest dialog and next started intent. An expired login seen with an activity ends in the
 * relogin dialog, which one shared helper checks, including that its button clears the session.
 * parseNetworkResponse is fed hand-built okhttp responses to show how the body and a token header
 * are taken.
 */
package com.dorrora.satan.doctoreducation.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.dorrora.satan.doctoreducation.AppTest;
import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.ui.ChangeInfoActivity;
import com.dorrora.satan.doctoreducation.ui.LoginActivity;
import com.privenix.core.base.BaseActivity;
import com.privenix.core.base.BaseBean;
import com.privenix.core.manager.BaseSession;
import com.privenix.util.cache.DataCleanManager;
import com.privenix.widget.listener.OnClickListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppCallBackTest extends AppTest {
    /**
     * Set by noted's onError; waitFor polls it, and the second half of the network test resets it.
     */
    private final boolean[] failed = new boolean[1];

    /**
     * Ignores responses and only records that an error arrived.
     */
    private final HttpUtils.HttpCallBack noted = new HttpUtils.HttpCallBack() {
        @Override
        public void onResponse(BaseBean response, int id) {
        }

        @Override
        public void onError(Call call, Exception e) {
            failed[0] = true;
        }
    };

    private static void reloginGoesToLogin(Activity activity) {
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertEquals("您还未登录，请先登录", ((TextView) relogin.findViewById(R.id.dialogContentTextView)).getText().toString());
        // With the cancel button gone, submit is the only way out of the dialog.
        assertEquals(View.GONE, relogin.findViewById(R.id.cancelTextView).getVisibility());
        relogin.findViewById(R.id.submitTextView).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Submitting clears the stored token and user id to "" and finishes the current activity.
        assertEquals("", BaseSession.getToken());
        assertEquals("", BaseSession.getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredLoginToastsAndRaisesTheReloginDialog() throws Exception {
        BaseSession.setToken("expired");
        BaseSession.setUserId("1");
        // With the token "expired" stored, setting up this activity is expected to end in the
        // expired-login toast followed by the relogin dialog.
        ChangeInfoActivity activity = Robolectric.setupActivity(ChangeInfoActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        reloginGoesToLogin(activity);
    }

    @Test
    public void networkErrorRaisesTheDialogOnlyWhileANetworkIsUp() throws Exception {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        // The host cannot be reached, so the call ends in onError; while a network is up, that
        // failure also raises the relogin dialog.
        HttpUtils.post("https://gone.example/mobile/app/getUser", null, activity, noted);
        waitFor(() -> failed[0]);
        reloginGoesToLogin(activity);

        // The shadow keeps the latest dialog across activities, so it is reset before the
        // no-network half.
        ShadowDialog.reset();
        failed[0] = false;
        activity = Robolectric.setupActivity(BaseActivity.class);
        // With no active network the same failure reaches onError without any dialog.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HttpUtils.post("https://gone.example/mobile/app/getUser", null, activity, noted);
        waitFor(() -> failed[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void layoutFormShowsFailureAndOnlyToastsAnExpiredLogin() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        View noNet = new View(activity);
        View noOk = new View(activity);
        // An anonymous subclass with no overrides, so the base handling is what gets tested.
        AppCallBack callBack = new AppCallBack(activity) {
        };
        // With the view pair, a 402 only toasts its message and shows noOk; unlike the
        // activity-only path, no relogin dialog appears.
        callBack.onResponse(new BaseBean("402", "登录已失效", ""), 0, noNet, noOk);
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, noOk.getVisibility());

        callBack.onResponse(new BaseBean("500", "服务器错误", ""), 0, noNet, noOk);
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        // A server error hides noNet, which starts visible as any new View does, and shows noOk.
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(View.VISIBLE, noOk.getVisibility());
        callBack.onResponse(new BaseBean("200", "", ""), 0, noNet, noOk);
        assertEquals(View.GONE, noOk.getVisibility());
    }

    private static Response response(String body, String token) {
        Response.Builder builder = new Response.Builder().request(new Request.Builder().url("https://api.example/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body));
        // The token header is added only when one is given, so a null token builds a response
        // without it.
        return (token == null ? builder : builder.header("token", token)).build();
    }

    @Test
    public void bodyIsParsedAndATokenHeaderIsKept() throws Exception {
        AppCallBack callBack = new AppCallBack() {
        };
        BaseBean bean = callBack.parseNetworkResponse(response("{\"code\":\"200\",\"message\":\"ok\",\"object\":{\"id\":\"1\"}}", "t1"), 0);
        assertEquals("200", bean.getCode());
        // A JSON object under "object" comes back as its JSON text, and the "token" header is
        // saved as the session token.
        assertEquals("{\"id\":\"1\"}", bean.getObject());
        assertEquals("t1", BaseSession.getToken());

        bean = callBack.parseNetworkResponse(response("{\"code\":\"200\",\"object\":\"7\"}", null), 0);
        assertEquals("7", bean.getObject());
        // A bare string object comes back as is and a missing message as ""; a response without
        // the header leaves the saved token unchanged.
        assertEquals("", bean.getMessage());
        assertEquals("t1", BaseSession.getToken());
        // A null object comes back as "" rather than null.
        assertEquals("", callBack.parseNetworkResponse(response("{\"code\":\"500\",\"object\":null}", null), 0).getObject());

        // with no activity to hold it, an expired login is only toasted
        callBack.onResponse(new BaseBean("402", "登录已失效", ""), 0);
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginNeedsTokenAndUserId() {
        assertTrue(CheckUserUtil.isNotLogin());
        BaseSession.setToken("  ");
        BaseSession.setUserId("1");
        // A blank token counts as logged out even with a user id set.
        assertTrue(CheckUserUtil.isNotLogin());
        BaseSession.setToken("t");
        assertFalse(CheckUserUtil.isNotLogin());
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        CheckUserUtil.notLoginStartLogin(activity);
        // While logged in, notLoginStartLogin starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        BaseSession.setUserId("");
        CheckUserUtil.notLoginStartLogin(activity);
        // An empty user id alone counts as logged out, so login is started.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondClickWithinASecondIsIgnored() {
        final int[] clicks = new int[1];
        View view = new View(Robolectric.setupActivity(BaseActivity.class));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks[0]++;
            }
        });
        view.performClick();
        view.performClick();
        // The second click comes at the same clock time and is dropped.
        assertEquals(1, clicks[0]);
        idleFor(1000);
        view.performClick();
        // Once idleFor(1000) has run, the next click counts again.
        assertEquals(2, clicks[0]);
    }

    @Test
    public void cacheSizeIsShownInTheLargestFittingUnit() {
        // Below 1024 the size stays in bytes with one decimal; from there it is divided by 1024
        // per unit and shown with two decimals, e.g. 1536 / 1024 gives 1.50KB.
        assertEquals("1023.0Byte", DataCleanManager.getFormatSize(1023));
        assertEquals("1.50KB", DataCleanManager.getFormatSize(1536));
        assertEquals("5.00MB", DataCleanManager.getFormatSize(5 * 1024 * 1024));
        // The 3.0 makes the product a double: as an int, 3221225472 would overflow past
        // 2147483647.
        assertEquals("3.00GB", DataCleanManager.getFormatSize(3.0 * 1024 * 1024 * 1024));
    }
}
