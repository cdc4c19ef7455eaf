/*
 * Lets a user sign in or enter the main page without signing in. onCreate binds the views,
 * prefills the fields from values BaseSession kept after the last successful login, and wires four
 * click handlers. Signing in is two chained POST requests: onLogin sends the credentials, and only
 * a "200" code triggers isLogin. isLogin fetches the user record, copies its fields into
 * BaseSession and then opens MainPageActivity. Any other code, or a failed request, leaves the
 * user on this screen.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrora.satan.doctoreducation.MainPageActivity;
import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.bean.LoginBean;
import com.dorrora.satan.doctoreducation.util.HttpUtils;
import com.privenix.core.base.BaseActivity;
import com.privenix.core.base.BaseBean;
import com.privenix.core.manager.BaseSession;
import com.privenix.widget.listener.OnClickListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The fields hold views found in onCreate; the click handlers and both request callbacks read the
 * two EditText fields, so they must be bound before any listener fires.
 */
public class LoginActivity extends BaseActivity {
    TextView tvGo;
    TextView tvLogin;
    EditText etGoneNum;
    EditText etPassWord;
    TextView tvAgreeMent;
    TextView tvForgetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tvGo = findViewById(R.id.tvGo);
        tvLogin = findViewById(R.id.tvLogin);
        etGoneNum = findViewById(R.id.etGoneNum);
        etPassWord = findViewById(R.id.etPassWord);
        tvAgreeMent = findViewById(R.id.tvAgreeMent);
        tvForgetPassword = findViewById(R.id.tvForgetPassword);


        // isLogin stores the typed username under the MessageRemind session value, so it is read
        // back here to prefill the account field; an empty value leaves the field blank.
        if (!TextUtils.isEmpty(BaseSession.getMessageRemind())) {
            etGoneNum.setText(BaseSession.getMessageRemind());
        }
        if (!TextUtils.isEmpty(BaseSession.getPassword())) {
            etPassWord.setText(BaseSession.getPassword());
        }

        tvGo.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Clearing the token before opening MainPageActivity enters the main page with no
                // signed-in session.
                BaseSession.setToken("");
                toActivity(new Intent(LoginActivity.this, MainPageActivity.class));
                finish();
            }
        });

        tvLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Any stored token is cleared before the login request is sent, so a failed login
                // does not leave an earlier token in place.
                BaseSession.setToken("");
                onLogin();
            }
        });

        tvAgreeMent.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                toActivity(new Intent(LoginActivity.this, RegistrationAgreementActivity.class));
            }
        });
        tvForgetPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                toActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });


    }

    /**
     * 登录
     */
    private void onLogin() {
        // The raw field text is sent with no local check, including empty strings; userType is a
        // fixed value sent with every login.
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("username", etGoneNum.getText().toString());
        loginMap.put("password", etPassWord.getText().toString());
        loginMap.put("userType", "3");
        HttpUtils.post("https://api.example/mobile/app/login", loginMap, LoginActivity.this, new HttpUtils.HttpCallBack() {
            @Override
            public void onResponse(BaseBean response, int id) {
                // Only the string code "200" goes on to fetch the user; any other code is dropped
                // without feedback.
                if ("200".equals(response.getCode())) {
                    isLogin();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 登录成功后获取用户信息
     */
    private void isLogin() {

        // The map is empty, so this request sends no parameters.
        Map<String, String> loginMap = new HashMap<>();
        HttpUtils.post("https://api.example/mobile/app/getUser", loginMap, LoginActivity.this, new HttpUtils.HttpCallBack() {
            @Override
            public void onResponse(BaseBean response, int id) {
                if ("200".equals(response.getCode())) {
                    // The response object is parsed into a LoginBean with Gson.
                    LoginBean userInfoBean = new Gson().fromJson(response.getObject(), new TypeToken<LoginBean>() {
                    }.getType());
                    BaseSession.setNickName(userInfoBean.getName());
                    BaseSession.setUserId(userInfoBean.getId());
                    // The user's group name and id are stored as the chosen city name and code.
                    BaseSession.setChooseCityName(userInfoBean.getGroupName());
                    BaseSession.setChooseCityAdCode(userInfoBean.getGroupId());

                    if (!TextUtils.isEmpty(userInfoBean.getPhoto())) {
                        if (userInfoBean.getPhoto().contains("http")) {
                            BaseSession.setHeadUrl(userInfoBean.getPhoto());
                        } else {
                            BaseSession.setHeadUrl("https://api.example/videoFiles/" + userInfoBean.getPhoto());
                        }
                    } else {
                        BaseSession.setHeadUrl("");
                    }
                    BaseSession.setGestureWord(userInfoBean.getNo());
                    BaseSession.setPhone(userInfoBean.getPhone());


                        // The field text is saved only after the user data is stored, and onCreate
                        // prefills from it on the next visit.
                        BaseSession.setMessageRemind(etGoneNum.getText().toString());
                        BaseSession.setPassword(etPassWord.getText().toString());
                    // finish removes the login screen, so Back from the main page does not return
                    // here.
                    toActivity(new Intent(LoginActivity.this, MainPageActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }
}
