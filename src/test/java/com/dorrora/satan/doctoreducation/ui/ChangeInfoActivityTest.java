/*
 * Tests the edit-info screen against ApiServer's user 1002. The form loads that user's name, work
 * number, phone and group, and the group picker offers the three groups from the server.
 * Submitting writes the changes to the server user and to BaseSession and then finishes the
 * activity. groupNameList and groupId are read straight from the activity, so these tests depend
 * on those fields staying reachable from this package.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrora.satan.doctoreducation.AppTest;
import com.dorrora.satan.doctoreducation.R;
import com.privenix.core.manager.BaseSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChangeInfoActivityTest extends AppTest {

    @Test
    public void editsTheServersUser() throws Exception {
        loginAs("1002");
        final ChangeInfoActivity activity = Robolectric.setupActivity(ChangeInfoActivity.class);
        final EditText etName = activity.findViewById(R.id.etName);
        // Waits for both the name and all three group names, because the picker is built from
        // groupNameList.
        waitFor(() -> etName.getText().length() > 0 && activity.groupNameList.size() == 3);
        assertEquals("李护士", etName.getText().toString());
        assertEquals("1002", ((EditText) activity.findViewById(R.id.etGoneHao)).getText().toString());
        assertEquals("13900000002", ((EditText) activity.findViewById(R.id.etPhone)).getText().toString());
        TextView tvYouKe = activity.findViewById(R.id.tvYouKe);
        assertEquals("护士", tvYouKe.getText().toString());

        tvYouKe.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, picker.getListView().getAdapter().getCount());
        assertEquals("医学生", picker.getListView().getAdapter().getItem(2));
        // Picking item 2 sets the label to that group's name and groupId to "3", the id later sent
        // on submit.
        shadowOf(picker).clickOnItem(2);
        assertEquals("医学生", tvYouKe.getText().toString());
        assertEquals("3", activity.groupId);

        etName.setText("李护师");
        activity.findViewById(R.id.tvFeekSub).performClick();
        // The activity finishes once the save answer is handled, so after this wait the server
        // user and BaseSession can be checked.
        waitFor(() -> activity.isFinishing());
        ApiServer.User user = ApiServer.user("1002");
        assertEquals("李护师", user.name);
        assertEquals("3", user.groupId);
        assertEquals("李护师", BaseSession.getNickName());
        // The group name is kept in BaseSession under the ChooseCityName key.
        assertEquals("医学生", BaseSession.getChooseCityName());
    }

    @Test
    public void submitWithoutThePickerKeepsTheLoadedGroup() throws Exception {
        loginAs("1002");
        final ChangeInfoActivity activity = Robolectric.setupActivity(ChangeInfoActivity.class);
        waitFor(() -> ((EditText) activity.findViewById(R.id.etName)).length() > 0);
        // Without touching the picker, the group loaded from the server, "2", is sent back
        // unchanged and its name still reaches BaseSession.
        activity.findViewById(R.id.tvFeekSub).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("2", ApiServer.user("1002").groupId);
        assertEquals("护士", BaseSession.getChooseCityName());
    }
}
