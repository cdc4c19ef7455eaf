/*
 * User record with id, staff number, name, phone, photo and group. Every field is a string with
 * only a getter, and SaveInfoBean reuses the same fields.
 */
package com.dorrora.satan.doctoreducation.bean;

/**
 * 用户信息（getUser）
 */
public class LoginBean {
    private String id;
    private String no;//工号
    private String name;
    private String phone;
    private String photo;
    private String groupId;
    private String groupName;

    public String getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
