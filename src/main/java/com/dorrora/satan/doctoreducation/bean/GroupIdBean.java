/*
 * User group with id and name, read only through getters; HorizontalListBean reuses these fields
 * for video groups.
 */
package com.dorrora.satan.doctoreducation.bean;

/**
 * 用户组
 */
public class GroupIdBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
