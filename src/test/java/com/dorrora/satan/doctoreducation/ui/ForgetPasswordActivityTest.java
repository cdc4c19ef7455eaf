/*
 * Tests the forgotten-password screen. The code button checks the phone number locally before
 * asking ApiServer for an SMS code, then counts down from 60s while unclickable and ends as a
 * resend button. Submit checks the work number and the code, and a correct code makes the server
 * reset the password to 111111, which a dialog reports; closing that dialog also closes the
 * screen.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrora.satan.doctoreducation.AppTest;
import com.dorrora.satan.doctoreducation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgetPasswordActivityTest extends AppTest {

    private static void type(ForgetPasswordActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void phoneIsCheckedBeforeTheCodeIsSent() {
        ForgetPasswordActivity activity = Robolectric.setupActivity(ForgetPasswordActivity.class);
        activity.findViewById(R.id.tvCodeNum).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A ten-digit number is refused by the format check, and no code is recorded in
        // ApiServer.smsCodes.
        type(activity, R.id.etFPhone, "1380000000");
        // Lets a full second pass so the second tap falls outside the 1000 ms repeat-click window.
        idleFor(1000);
        activity.findViewById(R.id.tvCodeNum).performClick();
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiServer.smsCodes.isEmpty());
    }

    @Test
    public void codeCountsDownAndSubmitResetsThePassword() throws Exception {
        final ForgetPasswordActivity activity = Robolectric.setupActivity(ForgetPasswordActivity.class);
        final TextView tvCodeNum = activity.findViewById(R.id.tvCodeNum);
        type(activity, R.id.etFGongHao, "1001");
        type(activity, R.id.etFPhone, "13800000001");
        tvCodeNum.performClick();
        // The label counts seconds left, starting at 60s once the code request succeeds; the
        // button stays unclickable until the countdown ends.
        waitFor(() -> "60s".equals(tvCodeNum.getText().toString()));
        assertFalse(tvCodeNum.isClickable());
        idleFor(1000);
        assertEquals("59s", tvCodeNum.getText().toString());
        // Another 60 s of looper time run the countdown to its end, which sets the resend text and
        // makes the button clickable again.
        idleFor(60000);
        assertEquals("重新发送", tvCodeNum.getText().toString());
        assertTrue(tvCodeNum.isClickable());

        type(activity, R.id.etFCode, "x");
        activity.findViewById(R.id.tvSumbit).performClick();
        // A wrong code is refused at once: the toast is checked right after the click, with no
        // wait.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        // The correct code is the one the server recorded for work number 1001.
        type(activity, R.id.etFCode, ApiServer.smsCodes.get("1001"));
        idleFor(1000);
        activity.findViewById(R.id.tvSumbit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码初始化成功！初始密码为：111111",
                ((TextView) dialog.findViewById(R.id.dialogContentTextView)).getText().toString());
        assertEquals("111111", ApiServer.user("1001").password);
        dialog.findViewById(R.id.cancelTextView).performClick();
        assertFalse(dialog.isShowing());
        // The cancel button both dismisses the dialog and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyWorkNumberIsRefused() {
        ForgetPasswordActivity activity = Robolectric.setupActivity(ForgetPasswordActivity.class);
        // With every field empty, the work number is the first check to fail.
        activity.findViewById(R.id.tvSumbit).performClick();
        assertEquals("工号不能为空", ShadowToast.getTextOfLatestToast());
    }
}
