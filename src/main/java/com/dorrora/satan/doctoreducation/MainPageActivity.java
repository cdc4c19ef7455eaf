/*
 * Main screen that hosts the video list fragment in flContent and offers two buttons, one for the
 * edit-info page and one for the settings page. Both buttons go through toLoginActivity, which
 * sends a guest to login instead of the requested page.
 */
package com.dorrora.satan.doctoreducation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorrora.satan.doctoreducation.fragment.VideoFragment;
import com.dorrora.satan.doctoreducation.ui.ChangeInfoActivity;
import com.dorrora.satan.doctoreducation.ui.SettingActivity;
import com.dorrora.satan.doctoreducation.util.CheckUserUtil;
import com.privenix.core.base.BaseActivity;
import com.privenix.widget.listener.OnClickListener;

/**
 * 首页：视频列表，编辑信息和设置入口（游客先去登录）
 */
public class MainPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        // This runs only on first creation. After a rotation or restore, the FragmentManager
        // brings back the existing fragment, so adding again would stack a second VideoFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContent, VideoFragment.newInstance("", "")).commit();
        }

        findViewById(R.id.tvChangeInfo).setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toLoginActivity(ChangeInfoActivity.class);
            }
        });
        findViewById(R.id.tvSetting).setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toLoginActivity(SettingActivity.class);
            }
        });
    }

    /**
     * 已登录时打开页面，游客打开登录页
     */
    private void toLoginActivity(Class<?> cls) {
        // The target class is started only when logged in; otherwise the class passed in is
        // dropped and login opens instead.
        if (CheckUserUtil.isNotLogin()) {
            CheckUserUtil.notLoginStartLogin(this);
        } else {
            toActivity(new Intent(this, cls));
        }
    }
}
