/*
 * Robolectric tests of the video details screen against ApiServer. Each test opens
 * VideoInfoActivity for a video id, taken from an extra or from a share link. The tests then check
 * the details shown, the collection toggle and the entries it leaves in ApiServer.stores, the
 * hand-off to VideoPlayerActivity, and the share dialog. Shared helpers open the screen and wait
 * for the loaded title, read which mipmap the collection icon was made from, and drain started
 * intents down to the share chooser.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrora.satan.doctoreducation.AppTest;
import com.dorrora.satan.doctoreducation.MainPageActivity;
import com.dorrora.satan.doctoreducation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoInfoActivityTest extends AppTest {

    private static VideoInfoActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, but the details arrive
        // later, so a non-empty tvTitleName is what marks them loaded before any assertion runs.
        final VideoInfoActivity activity = Robolectric.buildActivity(VideoInfoActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tvTitleName)).length() > 0);
        return activity;
    }

    private static VideoInfoActivity open(String id) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), VideoInfoActivity.class).putExtra("id", id));
    }

    private static int icon(VideoInfoActivity activity) {
        // The shadow reports the resource id the drawable was created from, so the icon can be
        // compared with R.mipmap.collected and R.mipmap.notcollected directly.
        return shadowOf(((ImageView) activity.findViewById(R.id.ivCollection)).getDrawable()).getCreatedFromResId();
    }

    /** The share chooser started since last asked, past the permission request. */
    private static Intent chooser(VideoInfoActivity activity) {
        Intent started;
        // Each call pops one started intent, so the loop skips whatever was started before the
        // chooser and leaves the queue empty; a later call therefore sees only what was started
        // since.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void showsDetailsTogglesCollectionAndOpensThePlayer() throws Exception {
        loginAs("1001");
        final VideoInfoActivity activity = open("3");
        assertEquals("社区获得性肺炎的诊断", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("2019-03-16", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("肺炎的临床表现、影像学与病原学检查。", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(R.mipmap.notcollected, icon(activity));

        activity.findViewById(R.id.ivCollection).performClick();
        waitFor(() -> icon(activity) == R.mipmap.collected);
        // The entry ends in the video id: with "1001" logged in, the first click adds "1:3" and
        // the second removes it again.
        assertTrue(ApiServer.stores.contains("1:3"));
        // A second passes before the next click, since a click within a second of the last can be
        // ignored (see secondClickWithinASecondIsIgnored).
        idleFor(1000);
        activity.findViewById(R.id.ivCollection).performClick();
        waitFor(() -> icon(activity) == R.mipmap.notcollected);
        assertFalse(ApiServer.stores.contains("1:3"));

        activity.findViewById(R.id.video_surface).performClick();
        // Tapping the video surface starts the player with the file, thumbnail, title and id of
        // the details loaded for id 3.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("video3.mp4", play.getStringExtra("file"));
        assertEquals("thumb3.png", play.getStringExtra("pic"));
        assertEquals("社区获得性肺炎的诊断", play.getStringExtra("title"));
        assertEquals("3", play.getStringExtra("id"));
    }

    @Test
    public void collectedStateShowsOnlyForALoggedInUser() throws Exception {
        // The entry is seeded before either open, so only the login between them turns the guest's
        // not-collected icon into the collected one.
        ApiServer.stores.add("1:2");
        assertEquals(R.mipmap.notcollected, icon(open("2")));
        loginAs("1001");
        assertEquals(R.mipmap.collected, icon(open("2")));
    }

    @Test
    public void shareLinkOpensItsVideoAndBackGoesToTheMainPage() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://video.example/static/mobileHtml/share.html?from=singlemessage&id=5"));
        // Resolving the link through the package manager shows that the manifest routes such URLs
        // to VideoInfoActivity; the activity then takes id 5 from the link's query, not from an
        // extra.
        assertEquals(VideoInfoActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        loginAs("1001");
        final VideoInfoActivity activity = open(link);
        assertEquals("哮喘患者的长期管理", ((TextView) activity.findViewById(R.id.tvTitleName)).getText().toString());
        activity.findViewById(R.id.ivCollection).performClick();
        waitFor(() -> icon(activity) == R.mipmap.collected);
        assertTrue(ApiServer.stores.contains("1:5"));

        // onNewIntent with only an id extra reloads this same activity for video 3, which the
        // title change confirms.
        activity.onNewIntent(new Intent().putExtra("id", "3"));
        waitFor(() -> "社区获得性肺炎的诊断".equals(((TextView) activity.findViewById(R.id.tvTitleName)).getText().toString()));
        idleFor(1000);
        activity.findViewById(R.id.ivCollection).performClick();
        waitFor(() -> ApiServer.stores.contains("1:3"));
        activity.onBackPressed();
        // Back from here starts MainPageActivity as well as finishing the screen.
        assertEquals(MainPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareButtonsHandTheLinkOnAndCancelCloses() throws Exception {
        // No login here: the share dialog works for a guest.
        VideoInfoActivity activity = open("3");
        activity.findViewById(R.id.ivRight).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tvWeixinCircle).performClick();
        assertFalse(share.isShowing());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; its text is the title, a
        // space, then the share page link carrying only the id parameter.
        Intent send = chooser(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("社区获得性肺炎的诊断 http://video.example/static/mobileHtml/share.html?id=3", send.getStringExtra(Intent.EXTRA_TEXT));

        idleFor(1000);
        activity.findViewById(R.id.ivRight).performClick();
        share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tvCancel).performClick();
        assertFalse(share.isShowing());
        // The queue was drained by the call above, so null here means Cancel started nothing.
        assertNull(chooser(activity));
    }

    @Test
    public void shareBeforeTheDetailsLoadShowsNothing() {
        // With the server's videos cleared the details never load, so the activity is built
        // without waiting for its title.
        ApiServer.data.videos.clear();
        VideoInfoActivity activity = Robolectric.buildActivity(VideoInfoActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        activity.findViewById(R.id.ivRight).performClick();
        // Share needs loaded details: a click before they arrive opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
