/*
 * Creates a platform Toast from the application context, so the toast holds no reference to an
 * activity.
 */
package com.privenix.overrideui.toast;

import android.content.Context;

/**
 * Toast 的统一入口
 */
public class Toast {
    public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
        return android.widget.Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
