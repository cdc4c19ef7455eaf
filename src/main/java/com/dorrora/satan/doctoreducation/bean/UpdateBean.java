/*
 * Describes an available app version: code, name, download URL, update log and size. All are kept
 * as strings, so a numeric versionCode must be parsed before any comparison.
 */
package com.dorrora.satan.doctoreducation.bean;

/**
 * 新版本信息（updateApp）
 */
public class UpdateBean {
    private String versionCode;
    private String versionName;
    private String downurl;
    private String updateLog;
    private String size;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getSize() {
        return size;
    }
}
