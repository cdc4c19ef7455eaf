/*
 * Immutable result of one request, with code, message and object all kept as text.
 */
package com.privenix.core.base;

/**
 * 接口返回的统一结构：code、message，object 保存为 JSON 文本（字符串、数字直接保存其值）
 */
public class BaseBean {
    private String code;
    private String message;
    private String object;

    public BaseBean(String code, String message, String object) {
        this.code = code;
        this.message = message;
        this.object = object;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getObject() {
        return object;
    }

    @Override
    public String toString() {
        // object is printed without quotes because it may already hold JSON text.
        return "BaseBean{code='" + code + "', message='" + message + "', object=" + object + "}";
    }
}
