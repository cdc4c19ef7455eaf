/*
 * Tests the settings screen: the cache size it shows and clearing it through a confirmation
 * dialog, the entry to the change-password screen, and logging out, which ends the session both
 * locally and on ApiServer and opens LoginActivity in a cleared task.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorrora.satan.doctoreducation.AppTest;
import com.dorrora.satan.doctoreducation.R;
import com.privenix.core.manager.BaseSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
        new File(cacheDir, "glide_cache").mkdirs();
        // 1024 bytes in glide_cache and 1024 beside it: 1 KB + 1 KB, plus the glide 1 KB once
        // more, gives 3.00KB.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "glide_cache/image"))) {
            out.write(new byte[1024]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "page"))) {
            out.write(new byte[1024]);
        }
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        TextView tvClearCache = activity.findViewById(R.id.tvClearCache);
        // the glide folder lies inside the cache folder and is counted once more on its own
        assertEquals("3.00KB", tvClearCache.getText().toString());

        // The confirmation repeats the same size; after submit the label reads 0.0Byte, a
        // different format from the KB one shown earlier.
        activity.findViewById(R.id.rlClearCache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("清除缓存3.00KB?", ((TextView) dialog.findViewById(R.id.dialogContentTextView)).getText().toString());
        dialog.findViewById(R.id.submitTextView).performClick();
        assertEquals("0.0Byte", tvClearCache.getText().toString());
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changePasswordEntryOpensItsScreen() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.rlChagePassword).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logOutEndsTheSessionAndOpensLoginAsNewTask() throws Exception {
        loginAs("1001");
        final SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.tvQuit).performClick();
        // Logout waits on a server call, so the intent is only peeked at until it exists and then
        // taken.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK leaves login as the only screen in the task, so back cannot
        // return to the logged-in pages.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", BaseSession.getToken());
        assertEquals("", BaseSession.getUserId());
        // An empty token map shows the logout reached the server and removed the single token that
        // loginAs had put there.
        assertTrue(ApiServer.tokens.isEmpty());
    }
}
