/*
 * Checks that the main page opens with VideoFragment in flContent and that the edit-info and
 * settings entries route by session: a guest is sent to LoginActivity by both, while after loginAs
 * they open ChangeInfoActivity and SettingActivity.
 */
package com.dorrora.satan.doctoreducation;

import com.dorrora.satan.doctoreducation.fragment.VideoFragment;
import com.dorrora.satan.doctoreducation.ui.ChangeInfoActivity;
import com.dorrora.satan.doctoreducation.ui.LoginActivity;
import com.dorrora.satan.doctoreducation.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainPageActivityTest extends AppTest {

    /**
     * Takes the next started intent off the shadow's queue, so each call sees only the intent from
     * the click just before it.
     */
    private static String next(MainPageActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheVideoListAndSendsAGuestToLogIn() {
        MainPageActivity activity = Robolectric.setupActivity(MainPageActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof VideoFragment);
        activity.findViewById(R.id.tvChangeInfo).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity));
        activity.findViewById(R.id.tvSetting).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity));
    }

    @Test
    public void opensEditInfoAndSettingsForAUser() {
        // loginAs runs before the activity is built, so the session already holds user 1001's
        // token and id when the clicks are handled.
        loginAs("1001");
        MainPageActivity activity = Robolectric.setupActivity(MainPageActivity.class);
        activity.findViewById(R.id.tvChangeInfo).performClick();
        assertEquals(ChangeInfoActivity.class.getName(), next(activity));
        activity.findViewById(R.id.tvSetting).performClick();
        assertEquals(SettingActivity.class.getName(), next(activity));
    }
}
