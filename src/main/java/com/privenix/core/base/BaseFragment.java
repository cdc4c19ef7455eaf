/*
 * Base fragment whose onCreateView only records the inflater and container. The subclass must
 * inflate through setContentView before returning view.
 */
package com.privenix.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：子类在 onCreateView 中先调 super，再 setContentView，最后返回 view
 */
public class BaseFragment extends Fragment {
    protected View view;
    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        return view;
    }

    public void setContentView(int layoutResID) {
        // Calling this before super.onCreateView fails, since the inflater is still null.
        view = inflater.inflate(layoutResID, container, false);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is assigned.
        return (V) view.findViewById(id);
    }

    public <V extends View> V findViewById(int id) {
        return findView(id);
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }
}
