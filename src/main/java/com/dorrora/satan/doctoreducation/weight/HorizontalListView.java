/*
 * The same horizontal list as HorizontalView under another name, with only the layout-inflation
 * constructor.
 */
package com.dorrora.satan.doctoreducation.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HorizontalView 的另一个名字
 */
public class HorizontalListView extends HorizontalView {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
