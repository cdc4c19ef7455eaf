/*
 * Format check for mobile numbers: null gives false, and matches needs the whole string, so 11
 * digits starting 15 pass and any extra digit fails.
 */
package com.privenix.util.IDInfo;

public class IDCardUtil {
    /**
     * 手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
