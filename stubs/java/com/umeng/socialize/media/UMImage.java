/*
 * Stand-in for the share service's image (not served; the service itself is not rebuilt).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
