/*
 * Click listener that passes a click on to onNoDoubleClick only when at least MIN_CLICK_DELAY_TIME
 * ms of elapsed realtime have passed since the last accepted click; a refused click does not move
 * the window forward.
 */
package com.privenix.widget.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：同一个控件两次点击间隔不足 MIN_CLICK_DELAY_TIME 时忽略后一次
 */
public abstract class OnClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts one interval in the past, so the first click passes even when elapsed realtime is
     * still below 1000: currentTime + 1000 >= 1000.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
