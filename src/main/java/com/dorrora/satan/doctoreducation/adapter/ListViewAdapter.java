/*
 * Adapter for the video group tab strip, with one text item per name. The item at selectPosition
 * is colored with the theme color and all others are black. In HorizontalView, the change notice
 * from setSelectPosition rebuilds every tab, which recolors them.
 */
package com.dorrora.satan.doctoreducation.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrora.satan.doctoreducation.R;

import java.util.List;

/**
 * 视频分组标签，选中的标签高亮
 */
public class ListViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Defaults to 0, so the first tab is highlighted before any selection is made.
     */
    private int selectPosition;

    public ListViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_list, viewGroup, false);
        }
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(list.get(i));
        // The color is set on every bind because a reused view may still carry the highlight of
        // another position.
        tvName.setTextColor(ContextCompat.getColor(context, i == selectPosition ? R.color.theme : R.color.black));
        return view;
    }
}
