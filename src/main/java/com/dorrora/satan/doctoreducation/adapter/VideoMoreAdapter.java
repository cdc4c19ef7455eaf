/*
 * Adapter for the two-column video grid: each cell shows a RowsBean's title and create date and
 * loads its thumbnail through Picasso with rounded corners. It keeps the caller's list itself, so
 * the caller adds rows to that list and then calls notifyDataSetHasChanged to show them.
 */
package com.dorrora.satan.doctoreducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.bean.VideoListBean;
import com.dorrora.satan.doctoreducation.weight.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 视频列表（两列网格）
 */
public class VideoMoreAdapter extends BaseAdapter {
    private Context context;
    private List<VideoListBean.RowsBean> rowsBeans;

    public VideoMoreAdapter(Context context, List<VideoListBean.RowsBean> rowsBeans) {
        this.context = context;
        this.rowsBeans = rowsBeans;
    }

    /**
     * Only forwards to notifyDataSetChanged.
     */
    public void notifyDataSetHasChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rowsBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return rowsBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video_more, viewGroup, false);
        }
        VideoListBean.RowsBean rowsBean = rowsBeans.get(i);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(rowsBean.getTitle());
        ((TextView) view.findViewById(R.id.tvTime)).setText(rowsBean.getCreateDate());
        // The thumbnail path from the bean is appended to a fixed server prefix. RoundImageView
        // rounds the loaded bitmap before Picasso puts it into ivPic.
        Picasso.with(context)
                .load("https://video-edu.example/videoFiles/" + rowsBean.getThumbnailPath())
                .transform(new RoundImageView(context))
                .into((ImageView) view.findViewById(R.id.ivPic));
        return view;
    }
}
