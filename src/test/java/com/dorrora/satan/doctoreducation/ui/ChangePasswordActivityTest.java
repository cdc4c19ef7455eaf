/*
 * Tests the change-password screen for user 1001, whose seed password is 123456. A valid change is
 * saved on ApiServer and confirmed by a toast and a finish. Short or unequal entries are refused
 * by local checks before any request, and a wrong old password shows the server's message while
 * the screen and the stored password stay as they were.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.widget.EditText;

import com.dorrora.satan.doctoreducation.AppTest;
import com.dorrora.satan.doctoreducation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChangePasswordActivityTest extends AppTest {

    /**
     * Builds a fresh activity on each call, fills the three fields and taps submit; the activity
     * is returned so callers can wait on it.
     */
    private static ChangePasswordActivity submit(String old, String password, String confirm) {
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
        ((EditText) activity.findViewById(R.id.etOldPassword)).setText(old);
        ((EditText) activity.findViewById(R.id.etNewPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.etConfirmPassword)).setText(confirm);
        activity.findViewById(R.id.tvSumbit).performClick();
        return activity;
    }

    @Test
    public void newPasswordIsSavedOnTheServer() throws Exception {
        loginAs("1001");
        final ChangePasswordActivity activity = submit("123456", "abcdef", "abcdef");
        waitFor(() -> activity.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", ApiServer.user("1001").password);
    }

    @Test
    public void shortOrUnequalPasswordsAreRefused() {
        loginAs("1001");
        // Each refusal toast is read right after the click without waiting, so these checks run
        // synchronously on the click. The order shows that the new password's length is checked
        // first, then the confirmation's length, then equality.
        submit("123456", "abc", "abc");
        assertEquals("密码最少6位", ShadowToast.getTextOfLatestToast());
        submit("123456", "abcdef", "abc");
        assertEquals("确认密码最少6位", ShadowToast.getTextOfLatestToast());
        submit("123456", "abcdef", "abcdeg");
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        // The server password is still 123456 after all three refusals, so none of them reached
        // the server.
        assertEquals("123456", ApiServer.user("1001").password);
    }

    @Test
    public void wrongOldPasswordShowsTheServerMessage() throws Exception {
        loginAs("1001");
        final ChangePasswordActivity activity = submit("000000", "abcdef", "abcdef");
        // Waits for any toast, since the message only arrives with the network answer.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("123456", ApiServer.user("1001").password);
    }
}
