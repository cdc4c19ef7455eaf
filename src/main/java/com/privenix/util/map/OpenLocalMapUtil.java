package com.privenix.util.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.privenix.overrideui.app.Application;
import com.privenix.overrideui.toast.ToastUtil;

import java.net.URISyntaxException;

/**
 * 调用本地地图app工具
 */
public class OpenLocalMapUtil {

    /**
     * 高德地图导航到指定终点，起点为我的位置
     * @param context
     * @param sourceApplication
     * @param endPoiName 终点名称
     * @param endLat 终点纬度，传入的为高德坐标系统
     * @param endLon 终点经度，传入的为高德坐标系统
     * @param style 路径规划类型，见 GDAppStyle
     *style=0，速度快
     *style=1，费用少
     *style=2，路程短
     *style=3，不走高速
     *style=4，躲避拥堵
     *style=5，不走高速且避免收费
     *style=6，不走高速且躲避拥堵
     *style=7，躲避收费和拥堵
     *style=8，不走高速躲避收费和拥堵
     */
    public static void startGaodeNavi(Context context, String sourceApplication, String endPoiName,
                                   double endLat, double endLon, String style) {
        // Returns early with a toast when the map app is not installed, so no intent is launched.
        if (!isGdMapInstalled()) {
            ToastUtil.showToastBottomShort("您尚未安装高德地图或地图版本过低");
            return;
        }
        try {
            // Parameters are concatenated unencoded into the URI, so names containing & or =
            // change the query.
            Intent intent = Intent.getIntent("androidamap://navi?sourceApplication="+sourceApplication+"&poiname="+endPoiName+"&lat="+
                    endLat+"&lon="+endLon+"&dev=0&style="+style);
            context.startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 起始点必须传入
     * @param context
     * @param sourceApplication
     * @param startLat 起始点纬度，传入的为高德坐标系统
     * @param startLon 起始点经度，传入的为高德坐标系统
     * @param startName 坐标名称
     * @param desLat 终点纬度，传入的为高德坐标系统
     * @param desLon 终点经度，传入的为高德坐标系统
     * @param desName 坐标名称
     */
    public static void startGaodeNavi(Context context, String sourceApplication, double startLat, double startLon, String startName,
                                   double desLat, double desLon, String desName) {
        if (!isGdMapInstalled()) {
            ToastUtil.showToastBottomShort("您尚未安装高德地图或地图版本过低");
            return;
        }
        try {
            // Coordinates pass through String.valueOf, e.g. 39.9 becomes "39.9".
            Intent intent = Intent.getIntent(getGdMapUri(sourceApplication, String.valueOf(startLat),
                    String.valueOf(startLon),
                    startName,
                    String.valueOf(desLat),
                    String.valueOf(desLon),
                    desName));
            context.startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class is non-static, but its constants are still reachable as
     * OpenLocalMapUtil.GDAppStyle.X; values are the style parameter strings.
     */
    public class GDAppStyle {
        //style=0，速度快
        public static final String HIGH_SPEED="0";
        //style=1，费用少
        public static final String LESS_COST="1";
        //style=2，路程短
        public static final String SHORT_DISTANCE="2";
        //style=4，躲避拥堵
        public static final String AVOIDING_CONGESTION="4";
        //style=3，不走高速
        public static final String DO_NOT_TAKE_HIGH_SPEED="3";
        //style=5，不走高速且避免收费
        public static final String DO_NOT_TAKE_HIGH_SPEED_AND_AVOID_CHARGES="5";
        //style=6，不走高速且躲避拥堵
        public static final String DO_NOT_TAKE_HIGH_SPEED_AND_AVOID_CONGESTION="6";
        //style=7，躲避收费和拥堵
        public static final String AVOID_CHARGES_AND_CONGESTION="7";
        //style=8，不走高速躲避收费和拥堵
        public static final String DO_NOT_TAKE_HIGH_SPEED_TO_AVOID_CHARGES_AND_CONGESTION="8";

    }

    /**
     * 查看高德地图是否安装
     * @return
     */
    public  static boolean isGdMapInstalled() {
        return isInstallPackage("com.autonavi.minimap");
    }

    /**
     * Installation is asked of the package manager (the manifest's queries make the map apps
     * visible to it).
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
     * 根据经纬度和应用名称生成高德路线规划的URI。
     * @param sourceApplication
     * @param slat
     * @param slon
     * @param sname
     * @param dlat
     * @param dlon
     * @param dname
     */
    public static String getGdMapUri(String sourceApplication, String slat, String slon, String sname,
                                     String dlat, String dlon, String dname) {
        // Positional format indexes %1$s to %7$s must match the argument order below; values are
        // inserted without URL encoding.
        String uri = "androidamap://route?sourceApplication=%1$s&slat=%2$s&slon=%3$s&sname=%4$s&dlat=%5$s&dlon=%6$s&dname=%7$s&dev=0&m=0&t=2";
        return String.format(uri, sourceApplication, slat, slon, sname, dlat, dlon, dname);
    }

}
