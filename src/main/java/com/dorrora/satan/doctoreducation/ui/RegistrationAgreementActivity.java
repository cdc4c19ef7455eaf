/*
 * Static screen that shows the registration agreement with a black title and a back icon that
 * closes it.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.os.Bundle;

import com.dorrora.satan.doctoreducation.R;
import com.privenix.core.base.BaseActivity;

/**
 * 注册协议
 */
public class RegistrationAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the title calls, which look up title bar views in this layout.
        setContentView(R.layout.activity_registration_agreement);
        setTitleText("注册协议");
        setTitleTextColor(R.color.black);
        setLeftIcon(R.mipmap.nav_back);
        setLeftOnClickFinish();
    }
}
