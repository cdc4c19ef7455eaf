/*
 * Bridges the update library's HttpManager to OkGo. GET and POST pass the response body as a
 * string to the library's Callback. download saves the file under path and fileName and hands back
 * the File. Failures in both cases are passed on as the exception message text.
 */
package com.dorrora.satan.doctoreducation.util;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

/**
 * 版本更新使用 OkGo 请求与下载
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callBack) {
        OkGo.<String>get(url).params(params).execute(stringCallback(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callBack) {
        OkGo.<String>post(url).params(params).execute(stringCallback(callBack));
    }

    /**
     * Shared by asyncGet and asyncPost, so both map success and failure the same way.
     */
    private StringCallback stringCallback(final Callback callBack) {
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callBack.onResponse(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                // String.valueOf turns a null message into the text "null", so the library always
                // receives a string.
                callBack.onError(String.valueOf(response.getException().getMessage()));
            }
        };
    }

    @Override
    public void download(String url, String path, String fileName, final HttpManager.FileCallback callback) {
        OkGo.<File>get(url).execute(new com.lzy.okgo.callback.FileCallback(path, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                callback.onResponse(response.body());
            }

            @Override
            public void onError(Response<File> response) {
                callback.onError(String.valueOf(response.getException().getMessage()));
            }
        });
    }
}
