/*
 * Shows the combined cache size, opens the change-password screen, clears caches after a
 * confirmation dialog, and logs out. onCreate runs initView, initData and initListener in that
 * order, because initData writes into tvClearCache and initListener attaches to views that
 * initView looks up. The cache label is the shared state: initData computes it, the dialog quotes
 * it, and a confirmed clear calls initData again to refresh it. Logout clears the session only
 * after the server returns "200", then restarts the task at LoginActivity.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.util.HttpUtils;
import com.privenix.core.base.BaseActivity;
import com.privenix.core.base.BaseBean;
import com.privenix.core.manager.BaseSession;
import com.privenix.overrideui.toast.Toast;
import com.privenix.util.cache.DataCleanManager;
import com.privenix.util.glide.GlideCacheUtil;
import com.privenix.widget.listener.OnClickListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SettingActivity extends BaseActivity {
    TextView tvClearCache;
    RelativeLayout rlChagePassword;
    RelativeLayout rlClearCache;
    TextView tvQuit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    /**
     * Sets up the title bar through BaseActivity helpers, with the left icon finishing this
     * screen, then looks up the views the other methods use.
     */
    private void initView() {
        setTitleText("设置");
        setTitleTextColor(R.color.black);
        setLeftIcon(R.mipmap.nav_back);
        setLeftOnClickFinish();

        tvClearCache = findViewById(R.id.tvClearCache);
        rlChagePassword = findViewById(R.id.rlChagePassword);
        rlClearCache = findViewById(R.id.rlClearCache);
        tvQuit = findViewById(R.id.tvQuit);
    }

    private void initData() {
        // The label sums the Glide cache size with the size of the app cache directory, formatted
        // by DataCleanManager; if that throws, the trace is printed and the label keeps its
        // previous text.
        double glideSize = GlideCacheUtil.getInstance().getCacheSizeDouble(context);
        File file = new File(getCacheDir().getPath());
        try {
            tvClearCache.setText(DataCleanManager.getCacheSize(file, glideSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        rlChagePassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent IntentChagePassword = new Intent(SettingActivity.this, ChangePasswordActivity.class);
                // Passes the type extra with the value "isLogin" for ChangePasswordActivity to
                // read.
                IntentChagePassword.putExtra("type", "isLogin");
                toActivity(IntentChagePassword);
            }
        });

        rlClearCache.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                getClearCache();
            }
        });

        tvQuit.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                netQuit();
            }
        });
    }

    /**
     * Sends a logout POST with no parameters; the local session is cleared only on a "200" code,
     * and a failure changes nothing.
     */
    private void netQuit() {
        Map<String, String> loginMap = new HashMap<>();
        HttpUtils.post("https://api.example/mobile/app/logout", loginMap, SettingActivity.this, new HttpUtils.HttpCallBack() {
            @Override
            public void onResponse(BaseBean response, int id) {
                if ("200".equals(response.getCode())) {
                    // Emptying the user id and token ends the local session, while other stored
                    // fields such as the saved username stay, so the login screen can still
                    // prefill them.
                    BaseSession.setUserId("");
                    BaseSession.setToken("");
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    // CLEAR_TASK with NEW_TASK discards every activity in the current task,
                    // including this one, so Back cannot return to signed-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * Builds a confirmation dialog from a custom layout; with cancelling disabled, it closes only
     * through its two buttons.
     */
    public void getClearCache() {
        View v = LayoutInflater.from(this).inflate(R.layout.clear_search_history_dialog, null);//自定义布局应该在这里添加，要在dialog.show()的前面
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this, R.style.dialog);
        mDialogBuilder.setView(v);
        final AlertDialog alert = mDialogBuilder.create();
        alert.show();
        alert.setCanceledOnTouchOutside(false); // 外部点击不取消
        alert.setCancelable(false);

        // The window attributes are changed after show, once the dialog window has been created.
        Window dialogWindow = alert.getWindow();
        dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A y of -100 moves the dialog 100 px up from its default centred position, and the 100 px
        // side padding above narrows it.
        lp.y = -100; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        TextView dialogTitle = v.findViewById(R.id.dialogTitleTextView);
        TextView dialogContent = v.findViewById(R.id.dialogContentTextView);
        TextView positiveButton = v.findViewById(R.id.submitTextView);
        TextView negativeButton = v.findViewById(R.id.cancelTextView);
        dialogTitle.setText("提醒");
        // The message quotes the size currently shown in tvClearCache, so it reflects the last
        // initData run.
        dialogContent.setText("清除缓存" + tvClearCache.getText().toString() + "?");
        positiveButton.setText("清除");
        negativeButton.setText("取消");
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Clears Glide's disk cache and the internal and external cache directories, then
                // reruns initData so the label shows the new size.
                GlideCacheUtil.getInstance().cleanCatchDisk(SettingActivity.this);
                DataCleanManager.cleanInternalCache(getApplicationContext());
                DataCleanManager.cleanExternalCache(getApplicationContext());
                alert.dismiss();
                initData();
                Toast.makeText(SettingActivity.this, "缓存清除成功", android.widget.Toast.LENGTH_SHORT).show();
            }
        });
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Cancel only closes the dialog and leaves the caches untouched.
                alert.dismiss();
            }
        });
    }
}
