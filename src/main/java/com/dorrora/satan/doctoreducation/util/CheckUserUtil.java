/*
 * Reports whether the session lacks a token or user id and, given an activity, opens the login
 * screen in that case.
 */
package com.dorrora.satan.doctoreducation.util;

import android.content.Intent;

import com.dorrora.satan.doctoreducation.ui.LoginActivity;
import com.privenix.core.base.BaseActivity;
import com.privenix.core.manager.BaseSession;
import com.privenix.util.string.StringUtil;

public class CheckUserUtil {

    public static void notLoginStartLogin(BaseActivity activity){
        if (isNotLogin()) {
            activity.toActivity(new Intent(activity, LoginActivity.class));
        }
    }

    public static boolean isNotLogin() {
        // Either value failing StringUtil.isEmpty makes the user count as not logged in; both must
        // pass.
        return StringUtil.isEmpty(BaseSession.getToken(), true) || StringUtil.isEmpty(BaseSession.getUserId(), true);
    }
}
