/*
 * Turns numbers into display strings for money, distances and like counts with DecimalFormat and
 * BigDecimal. Methods taking a String parse it with Double.valueOf, which throws on non-numeric
 * text; formatDistance and addLikeUnit first return "" for null or empty input. addMoneyUnit and
 * addLikeUnit divide values of 10000 or more into 万 units, and formatDistance divides 1000 or more
 * into km, each truncating with ROUND_DOWN.
 */
package com.privenix.util.number;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatUtil {

    /**
     * Function:数字格式化，金额前添加人民币符号￥
     */
    public static String formatAddSymbol(String number) {
        // Throws on null or non-numeric text; "12.5" becomes "¥ 12.50".
        String RMB = format(Double.valueOf(number));
        return "¥ " + RMB;
    }

    /**
     * Function:格式化数字,保留两位小数
     *
     * @Param sorce ：数字
     * @Return String ：返回字符串
     */
    public static String format(double sorce){
        String formatType;
        // Both patterns print the whole integer part without grouping and round half-even, so
        // 0.125 gives "0.12" and 12345.678 gives "12345.68".
        if(sorce<10000){
            formatType = "0.00";
            DecimalFormat decimalFormat = new DecimalFormat(formatType);
            return decimalFormat.format(sorce);
        }
        formatType = "#####0.00";
        DecimalFormat decimalFormat = new DecimalFormat(formatType);
        return decimalFormat.format(sorce);
    }

    /**
     * Function:格式化数字，最多两位小数，不显示末尾的0
     *
     * @Param sorce ：数字
     * @Return String ：返回字符串
     */
    public static String formatNotZero(double sorce){
        String formatType;
        // Optional digits drop trailing zeros: 3.10 gives "3.1" and 5.0 gives "5".
        if(sorce<10000){
            formatType = "0.##";

            DecimalFormat decimalFormat = new DecimalFormat(formatType);
            return decimalFormat.format(sorce);
        }
        formatType = "#####0.##";
        DecimalFormat decimalFormat = new DecimalFormat(formatType);
        return decimalFormat.format(sorce);
    }

    /**
     * Function:格式化数字和添加数字的单位,数字单位是1万，在数字尾部添加"万元"或者"元"
     *
     * @Param sorce ：数字
     * @Return String ：返回字符串
     */
    public static String addMoneyUnit(double sorce){
        DecimalFormat decimalFormat;
        if(sorce>=10000){
            BigDecimal bigDecimal = new BigDecimal(sorce);
            BigDecimal wan = new BigDecimal(10000);
            // new BigDecimal(double) keeps the exact binary value, and dividing by 10000 always
            // terminates, so divide needs no scale; 123456 gives 12.3456, cut to 12.34 and printed
            // "12.34万元".
            sorce = bigDecimal.divide(wan).setScale(2,BigDecimal.ROUND_DOWN).doubleValue();
            decimalFormat = new DecimalFormat("#####0.##万元");
        } else {
            // Below 10000 the value is printed unscaled, 9999.5 giving "9999.50元".
            decimalFormat = new DecimalFormat("0.00元");
        }

        return decimalFormat.format(sorce);
    }

    /**
     * Function:格式化数字以人民币的形式，在尾部添加人民币的单位，保留两位小数点
     *
     * @Param sorce ：数字
     * @Return String ：返回字符串
     */
    public static String formatYuan(double sorce) {
        String formatType;
        if (sorce < 10000) {
            formatType = "0.00元";
            DecimalFormat decimalFormat = new DecimalFormat(formatType);
            return decimalFormat.format(sorce);
        }
        formatType = "#####0.00元";
        DecimalFormat decimalFormat = new DecimalFormat(formatType);
        return decimalFormat.format(sorce);
    }

    /**
     * Function:格式化距离，数字尾部添加距离单位：m 或者 km
     *
     * @Param distance:距离数字
     * @isList:是否是列表界面：true：距离值超过100km后的显示统一为>100km
     * @Return String ：返回字符串
     */
    public static String formatDistance(String distance,boolean isList) {
        String result;
        if(TextUtils.isEmpty(distance)){
            result = "";
        } else {
            double getDistance = Double.valueOf(distance);
            // 1234 gives 1.234, cut to "1.2km"; 150000 gives "150.0km", or ">100km" when isList;
            // exactly 100000 stays "100.0km" because the test is strict.
            if (getDistance >= 1000) {
                BigDecimal bigDecimal = BigDecimal.valueOf(getDistance/1000);
                bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
                if(bigDecimal.doubleValue()>100 && isList) {
                    result = ">100km";
                } else {
                    result = bigDecimal+"km";
                }
            } else {
                // The original text is appended unchanged, so "850.0" gives "850.0m".
                result = distance + "m";
            }
        }
        return result;
    }


    /**
     * Function:添加赞的单位，单位是1万，数字尾部添加单位“万”
     *
     * @Param like ：数字
     * @Return String ：返回字符串
     */
    public static String addLikeUnit(String like) {
        String likeStr;
        if(TextUtils.isEmpty(like)){
            likeStr = "";
        } else {
            double likeGet = Double.valueOf(like);
            // 12345 gives 1.2345, cut to "1.2万"; smaller counts return the input string unchanged.
            if (likeGet >= 10000) {
                BigDecimal bigDecimal = BigDecimal.valueOf(likeGet/10000);
                bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
                likeStr = bigDecimal.toString()+"万";
            } else {
                likeStr = like;
            }
        }
        return likeStr;
    }
}
