/*
 * Tests the login screen: its visible texts, the work number and password prefilled from
 * BaseSession, the guest entry that clears the token and opens MainPageActivity, the agreement
 * screen, and logging in against ApiServer. A successful login stores the token, user id, name,
 * group, work number, phone and remembered credentials in BaseSession and finishes the activity. A
 * wrong password shows the server's message and leaves the session with no token.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.content.Intent;
import android.widget.EditText;

import com.dorrora.satan.doctoreducation.AppTest;
import com.dorrora.satan.doctoreducation.MainPageActivity;
import com.dorrora.satan.doctoreducation.R;
import com.privenix.core.manager.BaseSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void startShowsLoginScreen() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // screen() lists visible TextView texts and shows the hint in brackets for an empty field,
        // so [请输入工号] proves the work-number field is empty and shows its hint; the printout helps
        // when a text changes.
        String screen = screen(activity.getWindow().getDecorView());
        System.out.println("== LoginActivity ==\n" + screen);
        assertTrue(screen.contains("[请输入工号]"));
        assertTrue(screen.contains("登录"));
        assertTrue(screen.contains("游客浏览"));
    }

    @Test
    public void startFillsRememberedNameAndPassword() {
        // MessageRemind holds the remembered work number and Password the remembered password;
        // both are filled into the fields when the screen is created.
        BaseSession.setMessageRemind("1002");
        BaseSession.setPassword("654321");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("1002", ((EditText) activity.findViewById(R.id.etGoneNum)).getText().toString());
        assertEquals("654321", ((EditText) activity.findViewById(R.id.etPassWord)).getText().toString());
    }

    @Test
    public void guestClearsTokenAndOpensMainPage() {
        // A token left from an earlier session must be reset to the empty string by the guest
        // entry.
        BaseSession.setToken("old");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.tvGo).performClick();
        assertEquals(MainPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", BaseSession.getToken());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementOpensAndShowsItsText() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.tvAgreeMent).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The captured intent itself starts RegistrationAgreementActivity, so any extras the login
        // screen puts in it reach the agreement screen.
        RegistrationAgreementActivity agreement = Robolectric.buildActivity(RegistrationAgreementActivity.class, next).setup().get();
        String screen = screen(agreement.getWindow().getDecorView());
        assertTrue(screen.contains("注册协议"));
        assertTrue(screen.contains("医护人员使用工号和密码登录"));
    }

    @Test
    public void logInKeepsUserAndOpensMainPage() throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.etGoneNum)).setText("1001");
        ((EditText) activity.findViewById(R.id.etPassWord)).setText("123456");
        activity.findViewById(R.id.tvLogin).performClick();
        // Login finishes only after the server answer, so waitFor drives the main looper until
        // then.
        waitFor(() -> activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        // The token must be one that ApiServer issued; the checks after it show which session key
        // holds each value, e.g. Gestureword holds the work number and ChooseCityName the group
        // name.
        assertTrue(stubserver.ApiServer.tokens.containsKey(BaseSession.getToken()));
        assertEquals("张医生", BaseSession.getNickName());
        assertEquals("1", BaseSession.getUserId());
        assertEquals("医师", BaseSession.getChooseCityName());
        assertEquals("1001", BaseSession.getGestureword());
        assertEquals("13800000001", BaseSession.getPhone());
        assertEquals("1001", BaseSession.getMessageRemind());
        assertEquals("123456", BaseSession.getPassword());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.etGoneNum)).setText("1001");
        ((EditText) activity.findViewById(R.id.etPassWord)).setText("wrong");
        activity.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("工号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The token is still the empty string after a refused login.
        assertEquals("", BaseSession.getToken());
    }
}
