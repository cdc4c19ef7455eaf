/*
 * Player view that reports its playing, pause, completion and replay states to one listener. It
 * adds a speed button to the bottom bar and stores the shown play time on every progress update.
 * The speed button only posts a SpeedEvent and does not change the playback rate itself.
 */
package com.dorrora.satan.doctoreducation.util.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorrora.satan.doctoreducation.event.SpeedEvent;

import org.greenrobot.eventbus.EventBus;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * 播放器：回调播放完成、重播、暂停、播放；把显示的播放时间保存到 SharedPreferences "test" 的 "time"；
 * 底部的倍速按钮发送 SpeedEvent
 */
public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {
    /**
     * The speed button steps through these in order; speedIndex points into this array.
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};
    private onCompleteListener listener;
    private TextView tvSpeed;
    private int speedIndex = 0;

    public interface onCompleteListener {
        void OnListener();//播放完成

        void OnReplay();

        void OnPause();

        void OnPlaying();
    }

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(onCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        tvSpeed = new TextView(context);
        tvSpeed.setText("倍速");
        tvSpeed.setTextColor(Color.WHITE);
        tvSpeed.setPadding(20, 0, 20, 0);
        tvSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps around after the last entry. Example: from 0, the first tap shows "1.25X"
                // and posts 1.25; the fourth tap gives (3 + 1) % 4 = 0 and shows "1.0X".
                speedIndex = (speedIndex + 1) % SPEEDS.length;
                tvSpeed.setText(SPEEDS[speedIndex] + "X");
                EventBus.getDefault().post(new SpeedEvent(SPEEDS[speedIndex]));
            }
        });
        // Inserted before the last child already in the bottom bar rather than appended at the
        // end.
        bottomContainer.addView(tvSpeed, bottomContainer.getChildCount() - 1);
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        // Runs on every progress update, so the stored value is the formatted time text on screen,
        // not a position in milliseconds. apply writes it without blocking the UI thread.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("test", Context.MODE_PRIVATE).edit();
        editor.putString("time", currentTimeTextView.getText().toString());
        editor.apply();
    }

    @Override
    public void startVideo() {
        // Checked before calling super, so the state is still the one reached at the end of
        // playback.
        if (currentState == CURRENT_STATE_AUTO_COMPLETE && listener != null) {
            listener.OnReplay();
        }
        super.startVideo();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (listener != null) {
            listener.OnPlaying();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (listener != null) {
            listener.OnPause();
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (listener != null) {
            listener.OnListener();
        }
    }
}
