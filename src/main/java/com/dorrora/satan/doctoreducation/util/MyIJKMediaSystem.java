/*
 * Playback engine on the system MediaPlayer that adds speed changes through PlaybackParams.
 */
package com.dorrora.satan.doctoreducation.util;

import android.media.PlaybackParams;
import android.os.Build;

import cn.jzvd.JZMediaSystem;

/**
 * 系统 MediaPlayer 播放，支持倍速（Android 6.0 以上）
 */
public class MyIJKMediaSystem extends JZMediaSystem {

    public void setSpeeding(float speed) {
        // Skipped silently below API 23, where setPlaybackParams does not exist, and while the
        // inherited player is null.
        if (Build.VERSION.SDK_INT >= 23 && mediaPlayer != null) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }
}
