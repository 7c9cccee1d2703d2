/*
 * Tests, with one precompiled pattern, whether a whole string consists of the digits 0 to 9.
 */
package app.util;

import java.util.regex.Pattern;

public class NumberUtils {

    private static Pattern digitsPattern = Pattern.compile("[0-9]*");

    public static boolean isDigits(String str) {
        return digitsPattern.matcher(str).matches();//判断字符串是否全部由数字组成（空字符串也匹配）
    }
}
