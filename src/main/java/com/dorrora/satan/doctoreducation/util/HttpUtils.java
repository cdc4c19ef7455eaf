/*
 * Issues HTTP requests through OkHttpUtils, one static method per verb and body kind, and reports
 * each result to a caller-supplied HttpCallBack. Each method builds a request, adds the session
 * token as a "token" header unless its name ends in NoToken, and executes it with an anonymous
 * AppCallBack bound to the given activity. That callback calls super first, so the shared toasts
 * and relogin dialog run, then logs the response or error and forwards it to the caller. The
 * methods return once the call is started; results arrive later through the callback.
 */
package com.dorrora.satan.doctoreducation.util;

import android.app.Activity;

import com.privenix.core.base.BaseBean;
import com.privenix.core.manager.BaseSession;
import com.privenix.util.log.Logcat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * http 请求方式工具类
 */
public class HttpUtils {
    /**
     * Caller-facing result hook; it gets whatever response AppCallBack receives, including non-200
     * and "402" ones after they have been toasted, so callers must check the code themselves.
     */
    public interface HttpCallBack {
        void onResponse(BaseBean response, int id);

        void onError(Call call, Exception e);
    }

    /**
     * Sends params as query parameters; a null or empty map adds none. The activity goes to
     * AppCallBack and is what lets a token error show the relogin dialog, while null suppresses
     * it.
     */
    public static void get(String url, Map<String, String> params, Activity activity, final HttpCallBack httpCallBack) {
        // The token is read when the request is built, so a request issued after the relogin
        // dialog blanks it carries the blanked value.
        GetBuilder builder = OkHttpUtils.get().url(url).addHeader("token", BaseSession.getToken());
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.addParams(key, params.get(key));
            }
        }
        RequestCall call = builder.build();
        // super.onResponse runs first, and its early return on "402" only ends AppCallBack's own
        // method, so the log and httpCallBack.onResponse still run for that code.
        call.execute(new AppCallBack(activity) {
            @Override
            public void onResponse(BaseBean response, int id) {
                super.onResponse(response, id);
                Logcat.i("http response：" + response.toString());
                httpCallBack.onResponse(response, id);

            }

            @Override
            public void onError(Call call, Exception e) {
                // super.onError may raise the relogin dialog before the caller's onError runs,
                // when a network is available and BaseSession.getMessageReceive() is false.
                super.onError(call, e);
                Logcat.e("http error：" + e.getMessage());
                httpCallBack.onError(call, e);
            }
        });
    }

    /**
     * Same as get, but the params go into a form body rather than the URL.
     */
    public static void post(String url, Map<String, String> params, Activity activity, final HttpCallBack httpCallBack) {
        PostFormBuilder builder = OkHttpUtils.post().url(url).addHeader("token", BaseSession.getToken());
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.addParams(key, params.get(key));
            }
        }
        RequestCall call = builder.build();
        // Same callback as in get; every copy keeps the super-first order so the shared toasts and
        // dialog precede caller code.
        call.execute(new AppCallBack(activity) {
            @Override
            public void onResponse(BaseBean response, int id) {
                super.onResponse(response, id);
                Logcat.i("http response：" + response.toString());
                httpCallBack.onResponse(response, id);

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                Logcat.e("http error：" + e.getMessage());
                httpCallBack.onError(call, e);
            }
        });
    }

    /**
     * The PUT builder takes only a finished body, so params are copied into a FormBody by hand;
     * with no params an empty form body is still sent.
     */
    public static void put(String url, Map<String, String> params, Activity activity, final HttpCallBack httpCallBack) {
        OtherRequestBuilder builder =OkHttpUtils.put().url(url).addHeader("token", BaseSession.getToken());
        FormBody.Builder  formBody = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                formBody.add(key, params.get(key));
            }
        }
        builder.requestBody(formBody.build());
        RequestCall call = builder.build();
        call.execute(new AppCallBack(activity) {
            @Override
            public void onResponse(BaseBean response, int id) {
                super.onResponse(response, id);
                Logcat.i("http response：" + response.toString());
                httpCallBack.onResponse(response, id);

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                Logcat.e("http error：" + e.getMessage());
                httpCallBack.onError(call, e);
            }
        });
    }
    /**
     * put 请求
     *
     * @param url
     * @param content        json pase 格式字符串
     * @param activity       following {@link AppCallBack#AppCallBack(Activity)}
     * @param httpCallBack
     */
    public static void putString(String url, String content, Activity activity, final HttpCallBack httpCallBack) {
        // Sends content as the body with a JSON media type; the string is passed through
        // unchanged, so the caller must serialize it.
        OtherRequestBuilder builder =OkHttpUtils.put().url(url).addHeader("token", BaseSession.getToken());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content);
        builder.requestBody(requestBody);
        RequestCall call = builder.build();
        call.execute(new AppCallBack(activity) {
            @Override
            public void onResponse(BaseBean response, int id) {
                super.onResponse(response, id);
                Logcat.i("http response：" + response.toString());
                httpCallBack.onResponse(response, id);

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                Logcat.e("http error：" + e.getMessage());
                httpCallBack.onError(call, e);
            }
        });
    }
    /**
     * delete 请求
     *
     * @param url
     * @param activity       following {@link AppCallBack#AppCallBack(Activity)}
     * @param httpCallBack
     */
    public static void delete(String url, Activity activity, final HttpCallBack httpCallBack) {
        // DELETE carries no params or body; anything the server needs has to be in the url.
        OtherRequestBuilder builder =OkHttpUtils.delete().url(url).addHeader("token", BaseSession.getToken());
        RequestCall call = builder.build();
        call.execute(new AppCallBack(activity) {
            @Override
            public void onResponse(BaseBean response, int id) {
                super.onResponse(response, id);
                Logcat.i("http response：" + response.toString());
                httpCallBack.onResponse(response, id);

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                Logcat.e("http error：" + e.getMessage());
                httpCallBack.onError(call, e);
            }
        });
    }

    /**
     * post 请求
     *
     * @param url
     * @param content        json pase 格式字符串
     * @param activity       following {@link AppCallBack#AppCallBack(Activity)}
     * @param httpCallBack
     */
    public static void postString(String url, String content, Activity activity, final HttpCallBack httpCallBack) {
        // JSON counterpart of post: the body is content with a JSON media type instead of form
        // fields.
        RequestCall call = OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("token", BaseSession.getToken()).content(content).build();

        call.execute(new AppCallBack(activity) {
            @Override
            public void onResponse(BaseBean response, int id) {
                super.onResponse(response, id);
                Logcat.i("http response：" + response.toString());
                httpCallBack.onResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                Logcat.e("http error：" + e.getMessage());
                httpCallBack.onError(call, e);

            }
        });
    }

    /**
     * 不带 token 的 get 请求
     */
    public static void getNoToken(String url, Map<String, String> params, Activity activity, final HttpCallBack httpCallBack) {
        // No token header is added; AppCallBack still handles the response, so a "402" here still
        // raises the relogin dialog when an activity is given.
        GetBuilder builder = OkHttpUtils.get().url(url);
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.addParams(key, params.get(key));
            }
        }
        RequestCall call = builder.build();
        call.execute(new AppCallBack(activity) {
            @Override
            public void onResponse(BaseBean response, int id) {
                super.onResponse(response, id);
                Logcat.i("http response：" + response.toString());
                httpCallBack.onResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                Logcat.e("http error：" + e.getMessage());
                httpCallBack.onError(call, e);

            }
        });
    }
    /**
     * 不带 token 的表单 post 请求
     */
    public static void postNoToken(String url, Map<String, String> params, Activity activity, final HttpCallBack httpCallBack) {
        // Form post without the token header; otherwise the same as post.
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.addParams(key, params.get(key));
            }
        }
        RequestCall call = builder.build();
        call.execute(new AppCallBack(activity) {
            @Override
            public void onResponse(BaseBean response, int id) {
                super.onResponse(response, id);
                Logcat.i("http response：" + response.toString());
                httpCallBack.onResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                Logcat.e("http error：" + e.getMessage());
                httpCallBack.onError(call, e);
            }
        });
    }

    /**
     * 文件上传
     *
     * @param url
     * @param fileName       上传文件名
     * @param file
     * @param attachmentType 附件类型
     * @param tableName      表名
     * @param activity       following {@link AppCallBack#AppCallBack(Activity)}
     * @param httpCallBack
     */
    public static void postFile(String url, String fileName, File file, String attachmentType, String tableName, Activity activity, final HttpCallBack httpCallBack) {
        // Sends attachmentType and tableName as form fields and the file under the field name
        // "file" with fileName as its declared name, plus the token header.
        RequestCall call = OkHttpUtils.post().url(url).addHeader("token", BaseSession.getToken())
                .addParams("attachmentType", attachmentType)
                .addParams("tableName", tableName)
                .addFile("file", fileName, file)
                .build();
        call.execute(new AppCallBack(activity) {
            @Override
            public void onResponse(BaseBean response, int id) {
                super.onResponse(response, id);
                Logcat.i("http response：" + response.toString());
                httpCallBack.onResponse(response, id);

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                Logcat.e("http error：" + e.getMessage());
                httpCallBack.onError(call, e);

            }
        });
    }

}
