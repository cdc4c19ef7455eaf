/*
 * Holds the verification code as text, with only a getter.
 */
package com.dorrora.satan.doctoreducation.bean;

/**
 * 短信验证码
 */
public class CodeBean {
    private String codeNum;

    public String getCodeNum() {
        return codeNum;
    }
}
