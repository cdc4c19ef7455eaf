/*
 * Base activity that stores itself as context, tracks whether it is in the foreground, and sets up
 * a shared title bar. The title and icon methods look up views by id, so they work only after
 * setContentView with a layout that includes that title bar.
 */
package com.privenix.core.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenix.util.R;

/**
 * Activity 基类：标题栏（布局中 include 的 title_bar）设置、页面跳转
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Null until onCreate runs.
     */
    protected Context context;
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true here and false in onPause, so it covers the span between the two.
        running = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
    }

    /**
     * 页面是否在前台
     */
    public boolean isRunning() {
        return running;
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through ContextCompat.
     */
    public void setTitleTextColor(int colorRes) {
        ((TextView) findViewById(R.id.tvTitle)).setTextColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * Also makes the view visible, so calling this alone is enough to show the icon.
     */
    public void setLeftIcon(int resId) {
        ImageView ivLeft = findViewById(R.id.ivLeft);
        ivLeft.setImageResource(resId);
        ivLeft.setVisibility(View.VISIBLE);
    }

    public void setLeftOnClickFinish() {
        findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setRightIcon(int resId) {
        ImageView ivRight = findViewById(R.id.ivRight);
        ivRight.setImageResource(resId);
        ivRight.setVisibility(View.VISIBLE);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.ivRight).setOnClickListener(listener);
    }
}
