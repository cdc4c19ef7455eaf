package com.dorrora.satan.doctoreducation.bean;

/**
 * 视频分组，字段同 GroupIdBean（id、name）
 */
public class HorizontalListBean extends GroupIdBean {
}
