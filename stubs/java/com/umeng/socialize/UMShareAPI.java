/*
 * Stand-in for the share service's API object (not served; the service itself is not rebuilt):
 * shares go out through Android's send intent, so there is no result to take back.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * This ignores results, unlike the real API.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
