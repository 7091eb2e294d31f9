/*
 * Checks whether text is a mainland mobile number.
 */
package com.ralvatro.tablecard.utils;

import java.util.regex.Pattern;

public class NumberUtils {

    /**
     * 手机号：1 开头，第二位 3-9，共 11 位
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNO(String mobile) {
        // matches() needs the whole string to fit, so a leading +86 fails. Null throws a
        // NullPointerException.
        return MOBILE.matcher(mobile).matches();
    }
}
