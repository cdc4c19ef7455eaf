/*
 * Robolectric tests of the player activity and its MyJZVideoPlayerStandard widget, with
 * ShadowMediaPlayer playing the media. Each test builds the activity with a video's extras, hands
 * the player a surface and waits until it reports playing; idleFor then moves the clock and with
 * it the playback position. For a logged-in user, the key read from BaseSession.getChooseCityCode
 * indexes ApiServer.playLogs, whose uploads hold "play:" and "stop:" entries in seconds. The tests
 * check those uploads after pause, completion, replay, going to the background and a repeated
 * playing report, and check that a guest leaves none.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.dorrora.satan.doctoreducation.AppTest;
import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.util.video.MyJZVideoPlayerStandard;
import com.privenix.core.manager.BaseSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VideoPlayerActivityTest extends AppTest {
    /**
     * Kept so leave() can tear down whichever activity a test left running.
     */
    private ActivityController<VideoPlayerActivity> controller;
    private MyJZVideoPlayerStandard player;

    @Before
    public void video() {
        // a fresh process: Robolectric quits the player thread that the last test's manager started
        JZMediaManager.jzMediaManager = null;
        // the device's part: a two-hour video whose first frame is drawn right after it starts
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(2 * 3600 * 1000, 0);
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Registered under the full URL the player builds from "video3.mp4", as the first test
        // checks; ShadowMediaPlayer only gives media info for sources registered like this.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://edu-video.example/videoFiles/video3.mp4"), info);
    }

    @After
    public void leave() {
        // The first test clears controller after pausing, so its background upload is checked
        // without the activity being destroyed here.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void play() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("file", "video3.mp4").putExtra("pic", "thumb3.png").putExtra("title", "社区获得性肺炎的诊断").putExtra("id", "3");
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        player = controller.get().findViewById(R.id.video_surface);
        // Robolectric lays out no real texture, so the surface-available callback is fired by hand
        // with a 320x180 surface, and playback can only then begin.
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitFor(() -> {
            // Each poll idles the main looper 10 ms so the player's posted state changes get to
            // run.
            idleFor(10);
            return player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING;
        });
    }

    /** Lets the video play on to the given second and the player show it. */
    private void playTo(final String clock, long millis) throws Exception {
        // 754000 ms is 754 s, which the player shows as 12:34; the wait covers the label catching
        // up with the clock.
        idleFor(millis);
        waitFor(() -> clock.equals(player.currentTimeTextView.getText().toString()));
    }

    private List<String> uploads(String session) {
        synchronized (ApiServer.class) { // the server appends on its own threads
            // The copy lets a condition read and index the list without racing the server's later
            // appends.
            return new ArrayList<>(ApiServer.playLogs.get(session).uploads);
        }
    }

    @Test
    public void playSessionUploadsPauseCompletionReplayAndBackground() throws Exception {
        loginAs("1001");
        play();
        assertEquals("https://edu-video.example/videoFiles/video3.mp4", player.getCurrentUrl().toString());
        assertEquals("社区获得性肺炎的诊断", player.titleTextView.getText().toString());
        waitFor(() -> !BaseSession.getChooseCityCode().isEmpty());
        final String first = BaseSession.getChooseCityCode();
        // A session opens with a play entry at second 0 and records video id 3.
        assertEquals("play:0", uploads(first).get(0));
        assertEquals("3", ApiServer.playLogs.get(first).videoId);

        playTo("12:34", 754000);
        // With the video at 12:34, pausing uploads stop:754; the next click resumes.
        player.startButton.performClick();
        waitFor(() -> uploads(first).contains("stop:754"));
        player.startButton.performClick();
        waitFor(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING);
        // The clock already stands at 754 s, so only 3723000 - 754000 ms more is needed to reach
        // 1:02:03, which is 3723 s.
        playTo("1:02:03", 3723000 - 754000);
        player.startButton.performClick();
        waitFor(() -> uploads(first).contains("stop:3723"));
        player.startButton.performClick();

        // Two hours of idling runs past the end of the video however far it had got, so the player
        // completes and the session key goes back to empty.
        idleFor(2 * 3600 * 1000);
        waitFor(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE && "".equals(BaseSession.getChooseCityCode()));
        assertTrue(uploads(first).get(uploads(first).size() - 1).startsWith("play:"));
        assertEquals("0", controller.get().getSharedPreferences("test", 0).getString("time", ""));

        // A start click after completion replays under a new key, whose list again opens with
        // play:0.
        player.startButton.performClick();
        waitFor(() -> !BaseSession.getChooseCityCode().isEmpty());
        final String replay = BaseSession.getChooseCityCode();
        assertFalse(first.equals(replay));
        assertEquals("play:0", uploads(replay).get(0));

        controller.pause();
        controller = null;
        // Only entries after the replay's opening play:0 are searched, so the stop found is the
        // one the pause uploaded.
        waitFor(() -> uploads(replay).subList(1, uploads(replay).size()).toString().contains("stop:"));
    }

    @Test
    public void playingReportedTwiceLeavesNoTimerAfterPause() throws Exception {
        loginAs("1001");
        play();
        waitFor(() -> !BaseSession.getChooseCityCode().isEmpty());
        final String session = BaseSession.getChooseCityCode();
        player.startButton.performClick();
        waitFor(() -> uploads(session).toString().contains("stop:") && controller.get().rePlay == 0);
        player.startButton.performClick();
        // A second playing report for the same run, as after buffering, must not leave a second
        // upload timer behind.
        player.onStatePlaying(); // playing again after buffering
        player.startButton.performClick();
        // Splitting on "stop:" gives three parts for exactly two stop entries, one for each pause.
        waitFor(() -> uploads(session).toString().split("stop:").length == 3);
        Thread.sleep(1500); // past a timer's first tick
        idleFor(10);
        Thread.sleep(500);
        // Real sleeps as well as idling give any timer left running the time to tick; the last
        // upload must still be the pause's stop.
        assertTrue(uploads(session).get(uploads(session).size() - 1).startsWith("stop:"));
    }

    @Test
    public void guestPlaysWithoutAPlaySession() throws Exception {
        play();
        idleFor(5000);
        player.startButton.performClick();
        Thread.sleep(300);
        idleFor(100);
        // Without login the player opens no play session, so after 5 s of play and a pause the
        // server holds no logs at all.
        assertTrue(ApiServer.playLogs.isEmpty());
    }

    @Test
    public void speedControlChangesTheSpeedAndBackLeavesFullScreenFirst() throws Exception {
        play();
        ViewGroup bottom = player.bottomContainer;
        // The second-to-last child of the bottom bar is the speed control, and one click sets 1.25
        // and toasts it.
        bottom.getChildAt(bottom.getChildCount() - 2).performClick();
        assertEquals("正在切换倍速:1.25", ShadowToast.getTextOfLatestToast());

        player.fullscreenButton.performClick();
        Thread.sleep(400); // the player takes no back press in its first 300 ms of full screen
        controller.get().onBackPressed();
        // The first back only leaves full screen; the second, also past the 300 ms window,
        // finishes the activity.
        assertFalse(controller.get().isFinishing());
        Thread.sleep(400);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
