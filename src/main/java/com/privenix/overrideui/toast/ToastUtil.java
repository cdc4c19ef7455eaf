/*
 * Shows short toasts near the bottom of the screen.
 */
package com.privenix.overrideui.toast;

import android.view.Gravity;

import com.privenix.overrideui.app.Application;

public class ToastUtil {
    /**
     * 底部显示的短 Toast
     */
    public static void showToastBottomShort(String text) {
        android.widget.Toast toast = Toast.makeText(Application.getInstance(), text, android.widget.Toast.LENGTH_SHORT);
        // The y offset of 100 is in pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.show();
    }
}
