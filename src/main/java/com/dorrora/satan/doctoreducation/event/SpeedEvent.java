/*
 * Immutable message carrying a playback speed factor; MyJZVideoPlayerStandard posts it on the
 * default EventBus when its speed button is tapped.
 */
package com.dorrora.satan.doctoreducation.event;

/**
 * 切换播放倍速
 */
public class SpeedEvent {
    private final float speed;

    public SpeedEvent(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
