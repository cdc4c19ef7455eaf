/*
 * Dialog in the R.style.dialog theme that, once setView is called, sits at the bottom of the
 * screen, spans its full width and is as tall as its content.
 */
package com.privenix.widget.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privenix.util.R;

/**
 * 从底部弹出、宽度铺满的对话框
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context, R.style.dialog);
    }

    public void setView(View view) {
        setContentView(view);
        // Gravity and size are set on the window rather than on the view, so the whole dialog
        // frame is placed at the bottom and stretched.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
