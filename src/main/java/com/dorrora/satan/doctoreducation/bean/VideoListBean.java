/*
 * One page of the video list, with total as a string and the rows. Each row carries only the id,
 * title, create date and thumbnail path that VideoMoreAdapter shows.
 */
package com.dorrora.satan.doctoreducation.bean;

import java.util.List;

/**
 * 视频列表：total 为总页数
 */
public class VideoListBean {
    private String total;
    /**
     * Has no initializer, so it stays null unless filled from the data.
     */
    private List<RowsBean> rows;

    public String getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String title;
        private String createDate;
        private String thumbnailPath;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }
    }
}
