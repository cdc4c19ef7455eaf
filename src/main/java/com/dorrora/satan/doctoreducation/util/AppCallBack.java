/*
 * Wraps the base network callback so every response and failure first passes through shared
 * checks: a code other than "200" is toasted, a "402" ends processing and, when an activity was
 * given, raises a relogin dialog, and some errors raise the same dialog. HttpUtils builds one
 * anonymous subclass per request that calls super first and then forwards to the caller, so these
 * checks run before caller code. Tapping the dialog's confirm button blanks the stored token and
 * user id, opens the login screen and finishes the current activity.
 */
package com.dorrora.satan.doctoreducation.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.ui.LoginActivity;
import com.privenix.core.base.BaseBean;
import com.privenix.core.base.BaseCallBack;
import com.privenix.core.manager.BaseSession;
import com.privenix.overrideui.toast.ToastUtil;
import com.privenix.widget.listener.OnClickListener;

import okhttp3.Call;

/**
 * 各种callback属性操作
 */
public abstract class AppCallBack extends BaseCallBack {
    /**
     * Callbacks built this way have no activity, so the token-error path does nothing for them
     * because dealTokenError needs one.
     */
    public AppCallBack() {
    }

    public AppCallBack(Activity activity) {
        this.activity = activity;
    }

    public AppCallBack(Activity activity,Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * "402" here means the token was rejected: the message is toasted, the relogin dialog is
     * raised where there is an activity, and super is skipped, so subclasses that call super
     * before their own work still run it.
     */
    @Override
    public void onResponse(BaseBean response,int id) {
        if ("402".equals(response.getCode())) {
            ToastUtil.showToastBottomShort(response.getMessage());
            dealTokenError();
            return;
        }
        if(!"200".equals(response.getCode())) {
            ToastUtil.showToastBottomShort(response.getMessage());
        }
        super.onResponse(response, id);
    }

    /**
     * Unlike the two-argument overload, a "402" here is only toasted: no relogin dialog is raised,
     * and super, which receives the two layouts, is not called.
     */
    @Override
    public void onResponse(BaseBean response,int id, View noNetLayout,View noOkLayout) {
        if ("402".equals(response.getCode())) {
            ToastUtil.showToastBottomShort(response.getMessage());
            return;
        }
        if(!"200".equals(response.getCode())) {
            ToastUtil.showToastBottomShort(response.getMessage());
        }
        super.onResponse(response,id, noNetLayout,noOkLayout);
    }

    @Override
    public void onError(Call call, Exception e) {
        // A failure raises the relogin dialog only when a network is reported available and
        // BaseSession.getMessageReceive() is false; with no active network the error goes straight
        // to super, so offline failures never show it.
        if (isNetworkConnected(activity) && !BaseSession.getMessageReceive()) {
            dealTokenError();
        }
        super.onError(call, e);
    }

    /**
     * 处理Token错误
     */
    private void dealTokenError() {
        // getClearCache inflates its layout with activity and starts LoginActivity from it, so
        // this guard is what lets activity-less callbacks skip the dialog.
        if (activity != null) {
            getClearCache();
        }
    }
    /**
     * 检查当前网络
     * @param context
     * @return
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context and when no network is active; otherwise the active
        // network's isAvailable() decides.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    /**
     * Builds and shows the not-logged-in dialog; the stored credentials are changed only when its
     * confirm button is tapped.
     */
    public void getClearCache() {
        final View v = LayoutInflater.from(activity).inflate(R.layout.change_info, null);
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(activity,R.style.dialog);
        mDialogBuilder.setView(v);
        final Dialog alert = mDialogBuilder.create();
        alert.show();
        alert.setCanceledOnTouchOutside(true);
        // Runs after setCanceledOnTouchOutside(true), so the dialog ends up non-cancelable and the
        // back key cannot dismiss it.
        alert.setCancelable(false);
        Window dialogWindow = alert.getWindow();
        // Insets the content 100 px on the left and right, and lp.y = -100 lifts the window 100 px
        // from its default position.
        dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = -100;
        dialogWindow.setAttributes(lp);
        final TextView dialogTitle = v.findViewById(R.id.dialogTitleTextView);
        final TextView positiveButton = v.findViewById(R.id.submitTextView);
        final TextView negativeButton = v.findViewById(R.id.cancelTextView);

        final TextView dialogContentTextView= v.findViewById(R.id.dialogContentTextView);

        dialogTitle.setText("提示");
        dialogContentTextView .setText("您还未登录，请先登录");
        positiveButton.setText("确定");
        positiveButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                // Credentials are blanked before the login screen opens, and finish() removes the
                // current screen so back does not return to it.
                BaseSession.setToken("");
                BaseSession.setUserId("");
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                alert.dismiss();
            }
        });
        // Only the confirm action is offered.
        negativeButton.setVisibility(View.GONE);
        dialogTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void logout(){
    }

}
