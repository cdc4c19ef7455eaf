/*
 * Stand-in for the share service's image (not served; the service itself is not rebuilt).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    // Android's send intent carries text only, so the picture is not kept
    public UMImage(Context context, int resId) {
    }
}
