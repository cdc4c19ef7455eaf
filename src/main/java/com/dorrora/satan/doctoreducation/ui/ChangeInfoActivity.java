/*
 * Loads the signed-in user's profile and the list of user groups from the server, shows them in
 * editable fields, and posts the edited values back. onCreate sets up the views and starts the
 * profile request and the group request, then wires a group picker and a submit button. The group
 * reply fills two parallel lists, names for the picker and beans for the ids, and a picked index
 * reads from both. groupId is shared: the profile reply seeds it, a picker choice replaces it, and
 * the save request sends whatever it holds at that moment. A successful save writes the reply into
 * BaseSession and closes the screen.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.bean.GroupIdBean;
import com.dorrora.satan.doctoreducation.bean.LoginBean;
import com.dorrora.satan.doctoreducation.bean.SaveInfoBean;
import com.dorrora.satan.doctoreducation.util.HttpUtils;
import com.privenix.core.base.BaseActivity;
import com.privenix.core.base.BaseBean;
import com.privenix.core.manager.BaseSession;
import com.privenix.util.project.dialog.IOSPickerUtil;
import com.privenix.widget.listener.OnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChangeInfoActivity extends BaseActivity {

    TextView tvYouKe, tvFeekSub;
    EditText etName, etGoneHao, etPhone;
    /**
     * Rebuilt on every tap of tvYouKe, so each picker sees the current groupNameList and the
     * currently shown selection.
     */
    private OptionsPickerView optionsPickerView;
    /**
     * Index-aligned with groupIdBeans: position i in both lists is the same group, which is what
     * lets the picker's index yield an id.
     */
    List<String> groupNameList = new ArrayList<>();
    /**
     * Sent as userGroupId on save; starts empty and is set by the profile reply or by a picker
     * choice, whichever comes last.
     */
    String groupId = "";
    List<GroupIdBean> groupIdBeans = new ArrayList<>();
    /**
     * Set only by the role dialog in getClearCache: true after choosing 医护人员, false after 游客.
     */
    boolean groupName = true;//true为医护人员，false游客

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        initView();

        initListener();
    }

    private void initView() {

        setLeftIcon(R.mipmap.nav_back);
        setTitleText("编辑信息");
        setTitleTextColor(R.color.black);
        setLeftOnClickFinish();

        // Starts the profile request; its reply fills etName, tvYouKe, etPhone and etGoneHao from
        // BaseSession.
        isLogin();

        tvYouKe = findViewById(R.id.tvYouKe);
        tvFeekSub = findViewById(R.id.tvFeekSub);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        etGoneHao = findViewById(R.id.etGoneHao);

        // The picker has nothing to show until this request returns; before that it opens with an
        // empty list.
        getList();

    }

    private void initListener() {
        tvYouKe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsPickerView = IOSPickerUtil
                        .getOptionsPickerBuilder(ChangeInfoActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1,
                                                        int options2,
                                                        int options3,
                                                        View view) {
                                // options1 indexes both lists, e.g. picking the third name reads
                                // groupIdBeans.get(2) for the id, which matches because getList
                                // appends to both in the same order.
                                String groupNameStr = groupNameList.get(options1);

                                groupId = groupIdBeans.get(options1).getId();
                                Log.i("Satan", "groupId选择的项" + groupId);
                                tvYouKe.setText(groupNameStr);
                            }
                        }, "").setSelectOptions(groupNameList.indexOf(tvYouKe.getText().toString()))
                        .build();
                optionsPickerView.setPicker(groupNameList);
                optionsPickerView.show();
            }
        });

        tvFeekSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sends whatever the fields hold; nothing is checked before the request.
                netChangeInfo();
            }
        });


    }

    //获取用户组
    private void getList() {
        // The group request carries no parameters.
        Map<String, String> loginMap = new HashMap<>();
        HttpUtils.post("https://video-edu.example/mobile/app/getUserGroup", loginMap, this,
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        // Only a code of "200" fills the lists; any other reply or an error leaves
                        // them empty and the picker blank.
                        if ("200".equals(response.getCode())) {
                            List<GroupIdBean> groupBeans = new Gson().fromJson(response.getObject(),
                                    new TypeToken<List<GroupIdBean>>() {
                                    }.getType());
                            // groupIdBeans is empty before this call, so index i of groupBeans and
                            // of groupIdBeans refer to the same bean and the names added below
                            // stay aligned.
                            groupIdBeans.addAll(groupBeans);
                            for (int i = 0; i < groupBeans.size(); i++) {
                                groupNameList.add(groupIdBeans.get(i).getName());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    //修改信息
    private void netChangeInfo() {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("no", etGoneHao.getText().toString());
        loginMap.put("name", etName.getText().toString());
        loginMap.put("phone", etPhone.getText().toString());
        // groupName sends the displayed label and userGroupId sends groupId, so both reflect the
        // last picker choice or, without one, the loaded profile.
        loginMap.put("groupName", tvYouKe.getText().toString());
        loginMap.put("userGroupId", groupId);
        HttpUtils.post("https://video-edu.example/mobile/app/saveUser", loginMap, this,
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if ("200".equals(response.getCode())) {
                            SaveInfoBean userInfoBean = new Gson().fromJson(response.getObject(),
                                    new TypeToken<SaveInfoBean>() {
                                    }.getType());
                            // On success the saved record replaces the cached profile; group name
                            // and id go into the setChooseCityName and setChooseCityAdCode slots,
                            // the same ones isLogin fills.
                            BaseSession.setNickName(userInfoBean.getName());
                            BaseSession.setUserId(userInfoBean.getId());
                            BaseSession.setChooseCityName(userInfoBean.getGroupName());
                            BaseSession.setChooseCityAdCode(userInfoBean.getGroupId());
                            BaseSession.setGestureWord(userInfoBean.getNo());
                            BaseSession.setPhone(userInfoBean.getPhone());
                            // The screen closes only after a "200" reply; on any other code or an
                            // error it stays open with the edits intact.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    //获取用户信息
    private void isLogin() {
        Map<String, String> loginMap = new HashMap<>();
        HttpUtils.post("https://video-edu.example/mobile/app/getUser", loginMap, this,
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if ("200".equals(response.getCode())) {
                            LoginBean userInfoBean = new Gson().fromJson(response.getObject(),
                                    new TypeToken<LoginBean>() {
                                    }.getType());
                            BaseSession.setNickName(userInfoBean.getName());
                            BaseSession.setUserId(userInfoBean.getId());
                            BaseSession.setChooseCityName(userInfoBean.getGroupName());
                            BaseSession.setChooseCityAdCode(userInfoBean.getGroupId());
                            // Seeds groupId so a save without a new picker choice still sends the
                            // user's current group.
                            groupId = userInfoBean.getGroupId();
                            // Empty or null photo gives an empty head URL, a value containing
                            // "http" is kept as is, and anything else is treated as a relative
                            // name and prefixed with the server's videoFiles path, so "a.jpg"
                            // becomes that path plus "a.jpg".
                            if (!TextUtils.isEmpty(userInfoBean.getPhoto())) {
                                if (userInfoBean.getPhoto().contains("http")) {
                                    BaseSession.setHeadUrl(userInfoBean.getPhoto());
                                } else {
                                    //相对路径补全为完整地址
                                    BaseSession.setHeadUrl("https://video-edu.example/videoFiles/" + userInfoBean.getPhoto());
                                }

                            } else {
                                BaseSession.setHeadUrl("");
                            }
                            BaseSession.setGestureWord(userInfoBean.getNo());
                            BaseSession.setPhone(userInfoBean.getPhone());
                            // The fields are read back from BaseSession right after it was
                            // written, so they show exactly the values from this reply.
                            etName.setText(BaseSession.getNickName());
                            tvYouKe.setText(BaseSession.getChooseCityName());
                            etPhone.setText(BaseSession.getPhone());
                            etGoneHao.setText(BaseSession.getGestureword());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * 选择角色提示框
     */
    public void getClearCache() {
        View v = LayoutInflater.from(this).inflate(R.layout.change_info, null);
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this, R.style.dialog);
        mDialogBuilder.setView(v);

        AlertDialog alert = mDialogBuilder.create();
        alert.show();

        alert.setCanceledOnTouchOutside(true);
        alert.setCancelable(false);

        // Window tweaks come after show(); they add 100 px of side padding and shift the dialog
        // 100 px up from its default position.
        Window dialogWindow = alert.getWindow();
        dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = -100;
        dialogWindow.setAttributes(lp);

        TextView dialogTitle = v.findViewById(R.id.dialogTitleTextView);
        TextView positiveButton = v.findViewById(R.id.submitTextView);
        TextView negativeButton = v.findViewById(R.id.cancelTextView);
        dialogTitle.setText("选择角色");
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each button writes the chosen role label into tvYouKe and sets groupName to
                // match; groupId is left unchanged.
                tvYouKe.setText("医护人员");
                groupName = true;
                alert.dismiss();
            }
        });
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                tvYouKe.setText("游客");
                groupName = false;
                alert.dismiss();
            }
        });
        // Tapping the title also dismisses the dialog, leaving tvYouKe and groupName unchanged.
        dialogTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }
}
