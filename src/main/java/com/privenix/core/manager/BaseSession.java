/*
 * Static store for the login token, user details and saved settings, all kept in one private
 * SharedPreferences file. Each call fetches the preferences through the Application instance, so
 * it works only after Application.onCreate has run. Reading a missing key gives an empty string,
 * or false for the one boolean.
 */
package com.privenix.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.privenix.overrideui.app.Application;

/**
 * 登录信息、用户信息保存在 SharedPreferences 中
 */
public class BaseSession {
    private static final String SESSION = "base_session";

    private static SharedPreferences preferences() {
        return Application.getInstance().getSharedPreferences(SESSION, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return preferences().getString(key, "");
    }

    private static void set(String key, String value) {
        // commit writes to disk before returning, so the value is stored by the time a setter
        // returns, at the cost of blocking the calling thread.
        preferences().edit().putString(key, value).commit();
    }

    public static String getToken() {
        return get("token");
    }

    /**
     * BaseCallBack calls this whenever a response carries a non-empty token header.
     */
    public static void setToken(String token) {
        set("token", token);
    }

    public static String getUserId() {
        return get("userId");
    }

    public static void setUserId(String userId) {
        set("userId", userId);
    }

    public static String getNickName() {
        return get("nickName");
    }

    public static void setNickName(String nickName) {
        set("nickName", nickName);
    }

    public static String getChooseCityName() {
        return get("chooseCityName");
    }

    public static void setChooseCityName(String chooseCityName) {
        set("chooseCityName", chooseCityName);
    }

    public static void setChooseCityAdCode(String chooseCityAdCode) {
        set("chooseCityAdCode", chooseCityAdCode);
    }

    public static String getChooseCityCode() {
        return get("chooseCityCode");
    }

    public static void setChooseCityCode(String chooseCityCode) {
        set("chooseCityCode", chooseCityCode);
    }

    public static void setHeadUrl(String headUrl) {
        set("headUrl", headUrl);
    }

    //工号
    public static String getGestureword() {
        // The method name and key differ in case; both this getter and setGestureWord use the key
        // "gestureWord".
        return get("gestureWord");
    }

    public static void setGestureWord(String gestureWord) {
        set("gestureWord", gestureWord);
    }

    public static String getPhone() {
        return get("phone");
    }

    public static void setPhone(String phone) {
        set("phone", phone);
    }

    //记住的用户名
    public static String getMessageRemind() {
        return get("messageRemind");
    }

    public static void setMessageRemind(String messageRemind) {
        set("messageRemind", messageRemind);
    }

    public static String getPassword() {
        return get("password");
    }

    public static void setPassword(String password) {
        set("password", password);
    }

    public static boolean getMessageReceive() {
        // Returns false when the key has never been stored.
        return preferences().getBoolean("messageReceive", false);
    }
}
