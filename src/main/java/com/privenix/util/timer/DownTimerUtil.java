/*
 * Countdown timer that passes every tick and the finish on to a TimerCallBack set through
 * setTimerCallBack. With no callback set, ticks and the finish pass silently. Each tick reads the
 * field afresh, so the callback can be set or replaced after start().
 */
package com.privenix.util.timer;

import android.os.CountDownTimer;

/**
 * 倒计时，每个间隔和结束时回调 TimerCallBack
 */
public class DownTimerUtil extends CountDownTimer {
    private TimerCallBack timerCallBack;

    public DownTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setTimerCallBack(TimerCallBack timerCallBack) {
        this.timerCallBack = timerCallBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (timerCallBack != null) {
            timerCallBack.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (timerCallBack != null) {
            timerCallBack.onFinish();
        }
    }

    public interface TimerCallBack {
        void onFinish();

        void onTick(long l);
    }
}
