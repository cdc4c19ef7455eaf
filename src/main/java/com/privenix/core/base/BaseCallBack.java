/*
 * Base okhttp callback that turns each response into a BaseBean and passes it to the page's own
 * Callback. Parsing stores any token header first, then reads the body as a JSON object and
 * converts code, message and object to text. Errors go through the two-argument onError, which
 * forwards to the same Callback.
 */
package com.privenix.core.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privenix.core.manager.BaseSession;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求的基础回调：解析返回体为 BaseBean，保存服务器下发的 token
 */
public abstract class BaseCallBack extends com.zhy.http.okhttp.callback.Callback<BaseBean> {
    protected Activity activity;
    protected Callback callback;

    /**
     * 页面自己的回调
     */
    public interface Callback {
        void onResponse(BaseBean response, int id);

        void onError(Call call, Exception e);
    }

    @Override
    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
        String token = response.header("token");
        // The token is saved before the body is read, so a body that fails to parse does not lose
        // it.
        if (!TextUtils.isEmpty(token)) {
            BaseSession.setToken(token);
        }
        // The body must be a JSON object; any other shape makes getAsJsonObject throw.
        JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
        return new BaseBean(text(json.get("code")), text(json.get("message")), text(json.get("object")));
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // A number such as 200 becomes "200" without quotes, a missing or null value becomes "",
        // and an object or array keeps its JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    @Override
    public void onResponse(BaseBean response, int id) {
        if (callback != null) {
            callback.onResponse(response, id);
        }
    }

    /**
     * 带无网络、加载失败布局的回调：成功时两个布局都隐藏，失败时显示 noOkLayout
     */
    public void onResponse(BaseBean response, int id, View noNetLayout, View noOkLayout) {
        noNetLayout.setVisibility(View.GONE);
        // This text comparison also matches a numeric code, because text() turned 200 into "200".
        noOkLayout.setVisibility("200".equals(response.getCode()) ? View.GONE : View.VISIBLE);
        if (callback != null) {
            callback.onResponse(response, id);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(call, e);
    }

    public void onError(Call call, Exception e) {
        if (callback != null) {
            callback.onError(call, e);
        }
    }
}
