/*
 * Resets a forgotten password through an SMS code. Tapping tvCodeNum checks the phone number and
 * requests a code; on success the code from the reply is kept in the code field and a 60-second
 * countdown locks the button. Tapping submit checks the three fields, compares the typed code with
 * the stored one, and only then asks the server to initialize the password. A "200" reply opens a
 * dialog whose only visible button closes the screen.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.bean.CodeBean;
import com.dorrora.satan.doctoreducation.util.HttpUtils;
import com.privenix.core.base.BaseActivity;
import com.privenix.core.base.BaseBean;
import com.privenix.overrideui.toast.ToastUtil;
import com.privenix.util.IDInfo.IDCardUtil;
import com.privenix.util.timer.DownTimerUtil;
import com.privenix.widget.listener.OnClickListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ForgetPasswordActivity extends BaseActivity {

    EditText etFGongHao, etFPhone, etFCode;
    TextView tvCodeNum, tvSumbit;
    /**
     * Code returned by the last successful SMS request; submit compares the typed code against it.
     */
    private String code = "";
    /**
     * Countdown from the latest code request, held so onDestroy can cancel it.
     */
    private DownTimerUtil downTimerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
        // Views are looked up after initView, which only sets the title bar and does not touch
        // them.
        etFGongHao = findViewById(R.id.etFGongHao);
        etFPhone = findViewById(R.id.etFPhone);
        etFCode = findViewById(R.id.etFCode);
        tvCodeNum = findViewById(R.id.tvCodeNum);
        tvSumbit = findViewById(R.id.tvSumbit);


        tvCodeNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty phone is reported before the format check, so that case gets its own
                // message.
                if ("".equals(etFPhone.getText().toString())) {
                    ToastUtil.showToastBottomShort("请输入手机号");
                } else if (!IDCardUtil.isMobileNO(etFPhone.getText().toString())) {
                    ToastUtil.showToastBottomShort("手机号码不正确");
                } else {
                    netCode();
                }
            }
        });

        tvSumbit.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks stop at the first failure: job number, phone, code, then code match;
                // since code starts empty and an empty input is rejected first, submission cannot
                // pass before a code request has succeeded.
                if (TextUtils.isEmpty(etFGongHao.getText().toString())) {
                    ToastUtil.showToastBottomShort("工号不能为空");
                } else if (TextUtils.isEmpty(etFPhone.getText().toString())) {
                    ToastUtil.showToastBottomShort("手机号不能为空");
                } else if (TextUtils.isEmpty(etFCode.getText().toString())) {
                    ToastUtil.showToastBottomShort("验证码不能为空");
                } else if (!code.equals(etFCode.getText().toString())) {
                    ToastUtil.showToastBottomShort("验证码不正确");
                } else {
                    netSendVerify();
                }
            }
        });

    }

    private void initView() {
        setTitleText("找回密码");
        setTitleTextColor(R.color.black);
        setLeftIcon(R.mipmap.nav_back);
        setLeftOnClickFinish();
    }

    //请求验证码
    private void netCode() {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("phone", etFPhone.getText().toString());
        loginMap.put("no", etFGongHao.getText().toString());
        // type is "1" for both the SMS request and the reset request in netSendVerify.
        loginMap.put("type", "1");
        HttpUtils.post("https://video-edu.example/mobile/app/sendSMSCode", loginMap, this,
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if ("200".equals(response.getCode())) {
                            CodeBean CodeNum = new Gson().fromJson(response.getObject(),
                                    new TypeToken<CodeBean>() {
                                    }.getType());
                            // Replaces any earlier code, so only the latest SMS code is accepted
                            // at submit.
                            code = CodeNum.getCodeNum();
                            // Starts the countdown only after the server accepted the request; a
                            // failed request leaves the button usable.
                            messageTime();

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    private void netSendVerify() {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("phone", etFPhone.getText().toString());
        loginMap.put("no", etFGongHao.getText().toString());
        loginMap.put("type", "1");
        // Sends the typed code alongside the current phone and job number.
        loginMap.put("code", etFCode.getText().toString());
        HttpUtils.post("https://video-edu.example/mobile/app/initPassword", loginMap, this,
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if ("200".equals(response.getCode())) {
                            // Only a "200" reply shows the confirmation; otherwise the screen
                            // stays open without feedback.
                            Confirmdialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    public void messageTime() {
        // 60000 ms in total, ticking every 1000 ms.
        downTimerUtil = new DownTimerUtil(60000, 1000);
        downTimerUtil.start();
        downTimerUtil.setTimerCallBack(new DownTimerUtil.TimerCallBack() {
            @Override
            public void onFinish() {
                // At the end the label changes to a resend prompt and the button becomes clickable
                // again.
                tvCodeNum.setText("重新发送");
                tvCodeNum.setClickable(true);
            }

            @Override
            public void onTick(long l) {
                // Each tick keeps the button unclickable and shows whole seconds left, e.g. 42000
                // ms remaining shows "42s".
                tvCodeNum.setClickable(false);
                tvCodeNum.setText(l / 1000 + "s");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from updating views of a destroyed activity; the field is null when
        // no code was ever requested.
        if (downTimerUtil != null) {
            downTimerUtil.cancel();
        }
    }

    private void Confirmdialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.clear_search_history_dialog, null);
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this, R.style.dialog);
        mDialogBuilder.setView(v);

        AlertDialog alert = mDialogBuilder.create();
        alert.show();

        // Neither an outside touch nor the back key closes it, so the user has to press the button
        // that also finishes the activity.
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);

        Window dialogWindow = alert.getWindow();
        dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = -100;
        dialogWindow.setAttributes(lp);

        TextView dialogTitle = v.findViewById(R.id.dialogTitleTextView);
        TextView dialogContent = v.findViewById(R.id.dialogContentTextView);
        TextView positiveButton = v.findViewById(R.id.submitTextView);
        TextView negativeButton = v.findViewById(R.id.cancelTextView);
        dialogTitle.setText("提示");
        dialogContent.setText("密码初始化成功！初始密码为：111111");
        positiveButton.setText("添加患者");
        // The positive button is hidden, leaving negativeButton, relabelled 确定, as the only
        // action.
        positiveButton.setVisibility(View.GONE);
        negativeButton.setText("确定");
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Dismisses before finishing so the dialog window is gone when the activity
                // closes.
                alert.dismiss();
                finish();
            }
        });
    }
}
