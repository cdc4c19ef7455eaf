/*
 * Changes the user's password: the submit button validates the new and confirmation fields locally
 * and, only when they pass, posts the old password with the new one, closing the screen on a "200"
 * reply.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.util.HttpUtils;
import com.privenix.core.base.BaseActivity;
import com.privenix.core.base.BaseBean;
import com.privenix.overrideui.toast.ToastUtil;
import com.privenix.widget.listener.OnClickListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ChangePasswordActivity extends BaseActivity {

    TextView tvSumbit;
    EditText etGongHao, etOldPassword, etNewPassword, etConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initView();
        tvSumbit.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Hides the soft keyboard before validating, using the clicked view's window
                // token; skipped when the window has no decor view yet.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View vv = getWindow().peekDecorView();
                if (vv != null) {

                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                // Checks run in order and stop at the first failure: new password under 6
                // characters, then confirmation under 6, then a mismatch; e.g. "12345" in the new
                // field shows the first toast whatever the other field holds.
                if (etNewPassword.getText().length() < 6) {
                    ToastUtil.showToastBottomShort("密码最少6位");
                } else if (etConfirmPassword.getText().length() < 6) {
                    ToastUtil.showToastBottomShort("确认密码最少6位");
                } else if (!etConfirmPassword.getText().toString().equals(etNewPassword.getText().toString())) {
                    ToastUtil.showToastBottomShort("密码输入不一致");
                } else {
                    changePassWord();
                }

            }
        });
    }

    private void initView() {
        tvSumbit = findViewById(R.id.tvSumbit);
        etGongHao = findViewById(R.id.etGongHao);
        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);

        setTitleText("修改密码");
        setTitleTextColor(R.color.black);
        setLeftIcon(R.mipmap.nav_back);
        setLeftOnClickFinish();
    }

    private void changePassWord() {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("password", etOldPassword.getText().toString());
        // The confirmation field is sent as newPassword; by now it equals the new-password field,
        // since the click handler calls here only after the equality check.
        loginMap.put("newPassword", etConfirmPassword.getText().toString());

        HttpUtils.post("https://video-edu.example/mobile/app/updatePassword", loginMap, this,
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if ("200".equals(response.getCode())) {
                            // Shows the server's own message text, then closes; on other codes or
                            // errors nothing is shown and the screen stays.
                            ToastUtil.showToastBottomShort(response.getMessage());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }
}
