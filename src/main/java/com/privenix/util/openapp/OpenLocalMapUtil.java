package com.privenix.util.openapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.privenix.overrideui.app.Application;
import com.privenix.overrideui.toast.ToastUtil;

import java.net.URISyntaxException;

/**
 * 调用本地高德、百度地图导航工具
 */
public class OpenLocalMapUtil {
    /**
     * Package names also decide installation through the package manager.
     */
    private static final String AMAP_PACKAGE_NAME = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";

    public static boolean isGdMapInstalled() {
        return isInstallPackage(AMAP_PACKAGE_NAME);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(BAIDU_PACKAGE_NAME);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which maps to false; the
     * application context is used, so no Activity is required.
     */
    private static boolean isInstallPackage(String packageName) {
        try {
            Application.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 根据终点经纬度和名称发起高德导航。
     *
     * @param poiname
     * @param desLat
     * @param desLon
     */
    public static void startGaodeNavi(Activity activity, String poiname, double desLat, double desLon) {

        if (!isGdMapInstalled()) {
            ToastUtil.showToastBottomShort("您尚未安装高德地图或地图版本过低");
            return;
        }
        try {
            // A fixed literal is sent as sourceApplication; latitude goes to dlat and longitude to
            // dlon, so the argument order matters.
            Intent intent = Intent.getIntent(getGdMapUri("拼玩", String.valueOf(desLat), String.valueOf(desLon),
                    poiname));
            activity.startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            // A malformed URI is only printed, so the caller gets no error and nothing opens.
            e.printStackTrace();
        }
    }


    public static void startBaiduNavi(Activity activity, String poiname, double desLat, double desLon) {

        if (!isBaiduMapInstalled()) {
            ToastUtil.showToastBottomShort("您尚未安装百度地图或地图版本过低");
            return;
        }
        try {
            // Name comes first here, unlike getGdMapUri; the URI declares coord_type=bd09ll, so
            // desLat and desLon are read in that system, which gaoDeToBaidu produces.
            Intent intent = Intent.getIntent(getBaiduMapUri(poiname, String.valueOf(desLat), String.valueOf(desLon)));
            activity.startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据终点名称发起高德导航
     *
     * @param target            目标地点名
     */
    public static void startGaodeNavi(Activity activity, String target) {
        if (!isGdMapInstalled()) {
            ToastUtil.showToastBottomShort("您尚未安装高德地图或地图版本过低");
            return;
        }
        try {
            Intent intent = Intent.getIntent(getGdMapUri("拼玩", target));
            activity.startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static void startBaiduNavi(Activity activity, String target) {
        if (!isBaiduMapInstalled()) {
            ToastUtil.showToastBottomShort("您尚未安装百度地图或地图版本过低");
            return;
        }
        try {
            Intent intent = Intent.getIntent(getBaiduMapUri(target));
            activity.startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private static String getBaiduMapUri(String desName, String desLat, String desLon) {
        // With "A", "39.9", "116.4" the destination becomes name:A|latlng:39.9,116.4; region and
        // mode stay fixed at beijing and driving.
        String uri = "baidumap://map/direction?region=beijing&destination=name:%1$s|latlng:%2$s,%3$s&coord_type=bd09ll&mode=driving&src=andr.baidu" +
                ".openAPIdemo";
        return String.format(uri, desName, desLat, desLon);
    }

    private static String getGdMapUri(String appName, String desLat, String desLon, String desName) {
        String uri = "androidamap://route?sourceApplication=%1$s&dlat=%2$s&dlon=%3$s&dname=%4$s&dev=0&m=0&t=2";
        return String.format(uri, appName, desLat, desLon, desName);
    }

    private static String getBaiduMapUri(String desName) {
        // Here the destination parameter is only the name, with no latlng part.
        String uri = "baidumap://map/direction?region=beijing&destination=%1$s&coord_type=bd09ll&mode=driving&src=andr.baidu.openAPIdemo";
        return String.format(uri, desName);
    }

    private static String getGdMapUri(String appName, String desName) {
        // Only sourceApplication and dname are set, with no coordinates.
        String uri = "androidamap://route?sourceApplication=%1$s&dname=%2$s&dev=0&m=0&t=2";
        return String.format(uri, appName, desName);
    }


    /**
     * 将百度坐标系转换为高德坐标系（bd->gd），返回值[0]为经度，[1]为纬度
     *
     * @param bd_lat
     * @param bd_lon
     */
    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        double[] gd_lon_lat = new double[2];
        // Removes the 0.0065 and 0.006 offsets, converts to polar form (z, theta), subtracts small
        // sine and cosine terms scaled by x_pi, then converts back; arguments are (lat, lon) but
        // the result is [lon, lat].
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        gd_lon_lat[0] = z * Math.cos(theta);
        gd_lon_lat[1] = z * Math.sin(theta);
        return gd_lon_lat;
    }

    /**
     * 将高德坐标系转换为百度坐标系（gd->bd），返回值[0]为经度，[1]为纬度
     *
     * @param gd_lon
     * @param gd_lat
     */
    public static double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        double[] bd_lon_lat = new double[2];
        double x_pi = Math.PI * 3000.0 / 180.0;
        // Argument order is (lon, lat), the reverse of bdToGaoDe; the sine and cosine terms are
        // added before the 0.0065 and 0.006 offsets, the opposite order to bdToGaoDe.
        double x = gd_lon, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        bd_lon_lat[0] = z * Math.cos(theta) + 0.0065;
        bd_lon_lat[1] = z * Math.sin(theta) + 0.006;
        return bd_lon_lat;
    }

}
