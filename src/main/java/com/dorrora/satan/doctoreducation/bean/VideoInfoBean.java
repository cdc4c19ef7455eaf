/*
 * Details of one video, including its file path, thumbnail path and storeNum. storeNum is a
 * string, so the "0" rule in the class comment means comparing text, not numbers.
 */
package com.dorrora.satan.doctoreducation.bean;

/**
 * 视频详情：storeNum 为当前用户的收藏数，"0" 为未收藏
 */
public class VideoInfoBean {
    private String id;
    private String title;
    private String remarks;
    private String createDate;
    private String thumbnailPath;
    private String filePath;
    private String storeNum;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getStoreNum() {
        return storeNum;
    }
}
