package com.dorrora.satan.doctoreducation.bean;

/**
 * 修改信息（saveUser）返回的用户信息，字段同 LoginBean
 */
public class SaveInfoBean extends LoginBean {
}
