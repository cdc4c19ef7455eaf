/*
 * Drives the video list of MainPageActivity against ApiServer's seed videos: tabs, search, sort
 * order, paging, refresh, item taps, the scroll-to-top button, and the maintenance and update
 * dialogs shown at startup. Each test builds the activity through open, which waits on the main
 * looper until the grid holds the expected count, because list answers come over the network. The
 * controller, activity and grid fields are set by open and read by the other helpers, so open must
 * come first in every test.
 */
package com.dorrora.satan.doctoreducation.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrora.satan.doctoreducation.AppTest;
import com.dorrora.satan.doctoreducation.MainPageActivity;
import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.bean.VideoListBean;
import com.dorrora.satan.doctoreducation.ui.VideoInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoFragmentTest extends AppTest {
    private ActivityController<MainPageActivity> controller;
    private MainPageActivity activity;
    private GridView grid;

    /**
     * setup() runs create, start and resume, so the first page request is already under way when
     * the wait begins.
     */
    private void open(int count) throws Exception {
        controller = Robolectric.buildActivity(MainPageActivity.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.gvTeachFirst);
        shows(count);
    }

    /**
     * waitFor idles the main looper between checks and fails after 15 seconds, so a count that
     * never arrives fails the test instead of hanging it.
     */
    private void shows(final int count) throws Exception {
        waitFor(() -> grid.getAdapter().getCount() == count);
    }

    /**
     * Reads the bean behind the grid rather than a rendered cell, so rows that are off screen can
     * still be checked.
     */
    private String title(int position) {
        return ((VideoListBean.RowsBean) grid.getAdapter().getItem(position)).getTitle();
    }

    /**
     * Tabs are the children of the first child of R.id.lv, in order; position 0 holds 全部 and
     * position 3 holds 护理, as the first test asserts.
     */
    private View tab(int position) {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.lv)).getChildAt(0)).getChildAt(position);
    }

    @Test
    public void tabsSearchAndOrderChooseTheVideos() throws Exception {
        // The 全部 tab opens with a full first page of 10 seed videos.
        open(10);
        assertEquals("全部", ((TextView) tab(0)).getText().toString());
        assertEquals("护理", ((TextView) tab(3)).getText().toString());
        assertEquals("支气管哮喘的规范化治疗", title(0));

        // Tab 2 narrows the list to its 4 seed videos; ivFlashback then reverses their order, so
        // another title comes first while the count stays 4.
        tab(2).performClick();
        shows(4);
        assertEquals("机械通气基础", title(0));
        activity.findViewById(R.id.ivFlashback).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 4 && "血气分析快速解读".equals(title(0)));
        assertEquals(4, grid.getAdapter().getCount());

        EditText search = activity.findViewById(R.id.etSearch);
        // The keyword 的 matches two seed titles.
        search.setText("的");
        waitFor(() -> grid.getAdapter().getCount() == 2 && "脓毒症的早期识别".equals(title(0)));
        // a second key before the first answer: the grid shows one answer, not both
        search.setText("无");
        search.setText("的");
        // A real sleep lets the network answers for both keys come back; idleFor then delivers the
        // callbacks queued on the main looper.
        Thread.sleep(1000);
        idleFor(10);
        // The check only bounds the count; which of the two answers ends up shown is left open.
        assertTrue(grid.getAdapter().getCount() < 3);
        // A key that matches nothing must turn on the ll_no_contect empty view rather than leave a
        // blank grid.
        search.setText("没有这个视频");
        waitFor(() -> activity.findViewById(R.id.ll_no_contect).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pagesLoadUntilTheLastAndRefreshStartsAgain() throws Exception {
        open(10);
        SmartRefreshLayout refresh = activity.findViewById(R.id.smartRefresh);
        // Requests page 2; the idle second lets the load-more animation run and send the request.
        // 12 rows means page 1 holds 10 and page 2 the remaining 2.
        refresh.autoLoadMore();
        idleFor(1000);
        shows(12);
        assertEquals("吸入装置使用指导", title(11));
        // A further autoLoadMore is refused, so loading stops after the short page.
        assertFalse(refresh.autoLoadMore());

        tab(2).performClick();
        shows(4);
        controller.pause().resume(); // back to the screen: 全部 again, and refresh keeps to it
        shows(10);
        // Removing the first seed video changes what page 1 returns, which lets the final check
        // tell a fresh reload from the rows already on screen.
        ApiServer.data.videos.remove(0);
        // Two seconds of looper time let earlier refresh-layout animations settle; autoRefresh
        // returns true only when the layout accepts a new refresh.
        idleFor(2000);
        assertTrue(refresh.autoRefresh());
        idleFor(1000);
        // Ten rows under a new first title show the refresh reloaded the 全部 list from the server
        // without the removed video.
        waitFor(() -> grid.getAdapter().getCount() == 10 && "慢阻肺急性加重的处理".equals(title(0)));
    }

    @Test
    public void failedRefreshStillEnds() throws Exception {
        open(10);
        final SmartRefreshLayout refresh = activity.findViewById(R.id.smartRefresh);
        // With the video list set to null the refresh request gets no normal answer; the test only
        // requires the layout to get back to RefreshState.None.
        ApiServer.data.videos = null;
        idleFor(2000);
        assertTrue(refresh.autoRefresh());
        // Idling inside the condition advances animation time on every poll, since the refresh
        // layout ends its refresh over time.
        waitFor(() -> {
            idleFor(100);
            return refresh.getState() == RefreshState.None;
        });
    }

    @Test
    public void lastFullPageLoadsNoEmptyPage() throws Exception {
        // Appending 8 copies of seed videos 4 to 11 brings the list from 12 to 20, exactly two
        // full pages, so the second page is full and gives no sign of being the last.
        ApiServer.data.videos.addAll(ApiServer.data.videos.subList(4, 12));
        open(10);
        SmartRefreshLayout refresh = activity.findViewById(R.id.smartRefresh);
        refresh.autoLoadMore();
        idleFor(1000);
        shows(20);
        idleFor(2000);
        // A third page request must add no rows and must not turn on the empty view.
        refresh.autoLoadMore();
        idleFor(1000);
        // Real sleep for the network answer, then idling to deliver it on the main looper.
        Thread.sleep(500);
        idleFor(1000);
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_contect).getVisibility());
    }

    @Test
    public void tapOpensTheVideosDetailsAndTopButtonScrollsUp() throws Exception {
        open(10);
        // Position 3 is the fourth row; the started intent carries that video's id as a string,
        // "4" in the seed data.
        grid.performItemClick(grid, 3, 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("id"));

        // Selecting row 9 scrolls away from the top so the button's effect can be seen; 3 seconds
        // of looper time let the scroll back finish.
        grid.setSelection(9);
        idleFor(100);
        activity.findViewById(R.id.ivToTop).performClick();
        idleFor(3000);
        assertEquals(0, grid.getFirstVisiblePosition());
    }

    @Test
    public void stoppedServiceShowsTheMaintenanceDialog() throws Exception {
        // maintained set to false makes the startup check show the custom dialog whose text starts
        // with the maintenance notice; its submit button dismisses it.
        ApiServer.data.maintained = false;
        open(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialogContentTextView)).getText().toString().startsWith("该APP已经停止维护"));
        dialog.findViewById(R.id.submitTextView).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        // With the seed data, version 1.1 is offered at startup; the alert's title, size and
        // change notes come from ApiServer's app record.
        open(10);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否升级到1.1版本？", shadowOf(update).getTitle().toString());
        assertTrue(shadowOf(update).getMessage().toString().contains("12M"));
        assertTrue(shadowOf(update).getMessage().toString().contains("新增倍速播放"));

        // Accepting downloads the package into the external cache folder and then starts an
        // ACTION_VIEW intent with the APK MIME type; the saved file must be 22 bytes long.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(22, new File(activity.getExternalCacheDir(), "doctoreducation-1.1.apk").length());
    }

    @Test
    public void refusedStorageLeadsToTheSettingsAfterTheUpdateCheck() throws Exception {
        // Marking the storage permission as one whose rationale should be shown leads, after the
        // update check, to the guide dialog whose positive button opens the app's details page in
        // system settings.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(
                "android.permission.WRITE_EXTERNAL_STORAGE", true);
        open(10);
        idleFor(1000);
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要开启存储权限才能更新最新版本（设置-权限-存储权限）", shadowOf(guide).getMessage().toString());
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void sameVersionOffersNoUpdate() throws Exception {
        // A server version code of "1" counts as the installed version, so no alert dialog
        // appears.
        ApiServer.data.app.versionCode = "1";
        open(10);
        idleFor(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
