/*
 * Robolectric tests of the shared utility library. They cover the button dialogs of DialogUtil,
 * Logcat with its optional log file, number and distance formatting in NumberFormatUtil,
 * navigation and coordinate conversion in the two OpenLocalMapUtil classes, and the Glide module
 * declared in the manifest. Tests call the static helpers from a bare BaseActivity and read back
 * Robolectric's latest dialog, toast, log entries and started intents. The formatting tests pin
 * exact strings, which shows where each helper rounds and where it cuts.
 */
package com.privenix.util;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.dorrora.satan.doctoreducation.AppTest;
import com.privenix.core.base.BaseActivity;
import com.privenix.util.dialog.DialogUtil;
import com.privenix.util.glide.GlideConfiguration;
import com.privenix.util.log.Logcat;
import com.privenix.util.map.OpenLocalMapUtil;
import com.privenix.util.number.NumberFormatUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilLibraryTest extends AppTest {

    @Test
    public void dialogsCallTheListenerOfTheirButton() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        final List<String> clicked = new ArrayList<>();
        // The listeners are set on DialogUtil before any dialog is shown; each records which slot
        // fired and the text of the clicked button.
        DialogUtil.setFirstBtnOnclick(button -> clicked.add("first " + button.getText()));
        DialogUtil.setSecondBtnOnclick(button -> clicked.add("second " + button.getText()));
        DialogUtil.setThirdBtnOnclick(button -> clicked.add("third " + button.getText()));

        DialogUtil.showOneBtnDialog(activity, "提示", "已保存", true, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已保存", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The one-button dialog's positive button shows 确定 though no label was passed, and fires
        // the first listener before the dialog closes.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());

        DialogUtil.showTwoBtnDialog(activity, "提示", "删除？", true, false, "删除", "保留");
        // The two-button dialog's negative button carries the second label, 保留, and fires the
        // second listener.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        DialogUtil.showThreeBtnDialog(activity, "提示", "保存？", true, false, "保存", "取消", "稍后");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ((Button) dialog.findViewById(R.id.middleButton)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[first 确定, second 保留, third 稍后]", clicked.toString());

        DialogUtil.showOneBtnDialog(activity, "提示", "第一个", true, false);
        Dialog older = ShadowDialog.getLatestDialog();
        DialogUtil.showOneBtnDialog(activity, "提示", "第二个", true, false);
        // With two dialogs open, a button closes only its own dialog and the newer one stays
        // showing.
        older.findViewById(R.id.positiveButton).performClick();
        assertFalse(older.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logcatAlwaysAndTheLogFileOnlyWithStoragePermission() throws Exception {
        Logcat.i("to logcat");
        // Logcat.i writes to the system log under the tag "logcat" whether or not file logging is
        // on.
        assertEquals("to logcat", ShadowLog.getLogsForTag("logcat").get(0).msg);
        Logcat.isSaveLog2SD = true;
        try {
            Logcat.initLog4j();
            assertEquals("请开启存储权限后再保存日志", ShadowToast.getTextOfLatestToast());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Once WRITE_EXTERNAL_STORAGE is granted, initialising again lets later lines reach
            // logcat.log in a folder named after the package under external storage.
            Logcat.initLog4j();
            Logcat.e("to the file");
            File file = new File(Environment.getExternalStorageDirectory(),
                    "privenix/com.dorrora.satan.doctoreducation/logcat.log");
            assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("to the file"));
        } finally {
            // The flag is static, so it is set back to false whatever the outcome, leaving later
            // tests with file logging off.
            Logcat.isSaveLog2SD = false;
        }
    }

    @Test
    public void numbersAreRoundedOrCutAsEachFormatSays() {
        assertEquals("5.00", NumberFormatUtil.format(5));
        // format rounds to two decimals, so 12345.678 gives 12345.68.
        assertEquals("12345.68", NumberFormatUtil.format(12345.678));
        // formatNotZero drops the trailing zero of 3.10.
        assertEquals("3.1", NumberFormatUtil.formatNotZero(3.10));
        assertEquals("¥ 8.00", NumberFormatUtil.formatAddSymbol("8"));
        // 123456 is shown in 万元 with the decimals cut rather than rounded: 123456 / 10000 =
        // 12.3456 gives 12.34, while 99.5 stays in 元 as 99.50元.
        assertEquals("12.34万元", NumberFormatUtil.addMoneyUnit(123456));
        assertEquals("99.50元", NumberFormatUtil.addMoneyUnit(99.5));
        assertEquals("12000.00元", NumberFormatUtil.formatYuan(12000));
        assertEquals("1.2万", NumberFormatUtil.addLikeUnit("12000"));
        // Cut to one decimal: 19999 is 1.9999万 and shows as 1.9, not 2.0; 999 comes back
        // unchanged.
        assertEquals("1.9万", NumberFormatUtil.addLikeUnit("19999"));
        assertEquals("999", NumberFormatUtil.addLikeUnit("999"));
    }

    @Test
    public void distancesAreCutToTenthsAndCappedInLists() {
        assertEquals("", NumberFormatUtil.formatDistance("", true));
        // 850.5 stays in metres as given; 1200 becomes 1.2km and 1999 is cut to 1.9km.
        assertEquals("850.5m", NumberFormatUtil.formatDistance("850.5", true));
        assertEquals("1.2km", NumberFormatUtil.formatDistance("1200", false));
        assertEquals("1.9km", NumberFormatUtil.formatDistance("1999", false));
        assertEquals("100.0km", NumberFormatUtil.formatDistance("100050", true));
        // With the second argument true, 100100 shows as >100km while 100050 still shows 100.0km;
        // with it false, 100100 shows 100.1km.
        assertEquals(">100km", NumberFormatUtil.formatDistance("100100", true));
        assertEquals("100.1km", NumberFormatUtil.formatDistance("100100", false));
    }

    @Test
    public void mapNavigationNeedsTheMapAppAndRoutesCarryBothEnds() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        OpenLocalMapUtil.startGaodeNavi(activity, "医学教育", "医院", 39.9, 116.4, OpenLocalMapUtil.GDAppStyle.HIGH_SPEED);
        assertEquals("您尚未安装高德地图或地图版本过低", ShadowToast.getTextOfLatestToast());
        com.privenix.util.openapp.OpenLocalMapUtil.startBaiduNavi(activity, "医院", 39.9, 116.4);
        assertEquals("您尚未安装百度地图或地图版本过低", ShadowToast.getTextOfLatestToast());
        // Neither map app is installed, so both calls only toast and start nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        for (String name : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo map = new PackageInfo();
            map.packageName = name;
            // Once both map packages are registered with the shadow package manager, each
            // navigation call starts an intent whose data uses that app's URI scheme.
            shadowOf(activity.getPackageManager()).installPackage(map);
        }
        OpenLocalMapUtil.startGaodeNavi(activity, "医学教育", "医院", 39.9, 116.4, OpenLocalMapUtil.GDAppStyle.HIGH_SPEED);
        assertEquals("androidamap", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        // This overload takes only the destination name.
        com.privenix.util.openapp.OpenLocalMapUtil.startBaiduNavi(activity, "医院");
        assertEquals("baidumap", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // The start and end points go into the route URI in the order given, followed by the fixed
        // dev=0, m=0 and t=2 parameters.
        assertEquals("androidamap://route?sourceApplication=app&slat=39.1&slon=116.1&sname=家&dlat=39.9&dlon=116.4&dname=医院&dev=0&m=0&t=2",
                OpenLocalMapUtil.getGdMapUri("app", "39.1", "116.1", "家", "39.9", "116.4", "医院"));
    }

    @Test
    public void coordinatesConvertBetweenGaodeAndBaiduAndBack() {
        // gaoDeToBaidu takes longitude then latitude and returns them in that order, moving this
        // point by about 0.006 in each.
        double[] bd = com.privenix.util.openapp.OpenLocalMapUtil.gaoDeToBaidu(116.397428, 39.90923);
        assertEquals(116.4039, bd[0], 0.001);
        assertEquals(39.9153, bd[1], 0.001);
        // bdToGaoDe takes latitude first, hence bd[1], bd[0], but returns longitude first; the
        // round trip lands within 0.00001 of the start.
        double[] gd = com.privenix.util.openapp.OpenLocalMapUtil.bdToGaoDe(bd[1], bd[0]);
        assertArrayEquals(new double[]{116.397428, 39.90923}, gd, 0.00001);
    }

    @Test
    public void glideTakesTheModuleFromTheManifest() {
        boolean found = false;
        // ManifestParser reads the GlideModule entries declared in the app manifest's meta-data.
        for (GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse()) {
            found |= module instanceof GlideConfiguration;
        }
        assertTrue(found);
    }
}
