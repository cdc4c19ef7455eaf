/*
 * Checks a string for null or zero length, with trim making whitespace-only strings count as
 * empty.
 */
package com.privenix.util.string;

public class StringUtil {
    /**
     * @param trim 为 true 时只含空白的字符串也算空
     */
    public static boolean isEmpty(String s, boolean trim) {
        if (s == null) {
            return true;
        }
        // Example: "  " is empty with trim true but has length 2 with trim false.
        return (trim ? s.trim() : s).length() == 0;
    }
}
