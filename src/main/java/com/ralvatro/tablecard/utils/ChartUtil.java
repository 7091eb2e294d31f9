/*
 * Maps Chinese characters to the first letter of their pinyin. It encodes each character in GB2312
 * and looks up the resulting section-position code in a table of range boundaries. convert returns
 * a lowercase letter for a name's first character, getFirstLetter returns uppercase for one
 * character, and getAllFirstLetter applies getFirstLetter to each character in turn.
 */
package com.ralvatro.tablecard.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class ChartUtil {
    /**
     * Range i covers codes from entry i up to, but not including, entry i+1, and maps to
     * lc_FirstLetter[i]. The 24 boundaries give 23 ranges, one per letter.
     */
    private static final int[] secPosValueList = {1601,1637,1833,2078,2274,2302,2433,2594,2787,3106,3212,3472,3635,3722,3730,3858,4027,4086,4390,4558,4684,4925,5249,5600};
    private static final String[] lc_FirstLetter = {"a", "b", "c", "d", "e", "f", "g", "h", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "w", "x", "y", "z"};
    /**
     * Subtracted from each of the two GB2312 bytes before the code is formed as first*100 +
     * second.
     */
    private static final int GB_SP_DIFF = 160;
    /**
     * Reads the name's GB2312 bytes and needs at least two, otherwise array[1] throws. Returns
     * "-" outside the table.
     */
    public static String convert(String name) {
        String firstLetter="-";
        byte[] array = name.getBytes(Charset.forName("GB2312"));
        for ( int i = 0; i < array.length; i++) {
            // Byte arithmetic wraps, so a byte of 0xB0 (176) becomes 16 and 0xA1 becomes 1. That
            // gives code 1601, the start of the first range, so the result is "a".
            array[i] -= GB_SP_DIFF;
        }
        int secPosValue = (int)array[0] * 100 + (int)array[1];
        for ( int i = 0; i < secPosValueList.length-1; i++) {
            if (secPosValue >= secPosValueList[i] && secPosValue < secPosValueList[i+1]) {
                firstLetter=lc_FirstLetter[i];
                break;
            }
        }
        return firstLetter;
    }

    public static String getAllFirstLetter(String chinese) {
        // Null or blank input gives "". Blank characters inside the string also add nothing,
        // because getFirstLetter returns "" for them.
        if (chinese == null || chinese.trim().length() == 0) {
            return "";
        }
        String pinyinName = "";
        char[] nameChar = chinese.toCharArray();
        for (int i = 0; i < nameChar.length; i++) {
            pinyinName += getFirstLetter(chinese.substring(i, i + 1));
        }
        return pinyinName;
    }

    /**
     * 取得给定字符的拼音首字母。
     */
    public static String getFirstLetter(String str) {
        if (str == null || str.trim().length() == 0) {
            return "";
        }
        // Reinterprets the GB2312 bytes as ISO8859-1 so each byte becomes one char. A two-byte
        // character gives length 2; a single-byte character gives length 1 and falls through to
        // "#".
        str = conversionStr(str, "GB2312", "ISO8859-1");
        String pinyin="#";
        if (str.length() > 1) {
            // 计算GB2312区位码
            int secPosValue = (str.charAt(0) - GB_SP_DIFF) * 100 + (str.charAt(1) - GB_SP_DIFF);
            // Codes outside this window count as non-Chinese, and the original character is
            // converted back and returned instead.
            if (secPosValue > 1600 && secPosValue < 5590) {
                for (int i = 0; i < (secPosValueList.length - 1); i++) {
                    if (secPosValue >= secPosValueList[i] && secPosValue < secPosValueList[i + 1]) {
                        pinyin = lc_FirstLetter[i];
                        char[] s = pinyin.toCharArray();
                        //判断首字母是否为小写
                        if  (Character.isLowerCase(s[0]))  {
                            pinyin= pinyin.toUpperCase();
                        }
                        return pinyin;
                    }
                }
                return pinyin;
            }
            //不是汉字，转换回原始编码后返回第一个字符
            String s = conversionStr(str, "ISO8859-1", "GB2312");
            pinyin=s.substring(0,1);
        }
        return pinyin;
    }


    private static String conversionStr(String str, String charsetName, String toCharsetName) {
        try {
            // For an unknown charset name, the message is printed and the input is returned
            // unchanged.
            str = new String(str.getBytes(charsetName), toCharsetName);
        } catch (UnsupportedEncodingException ex) {
            System.out.println("字符串编码转换异常：" + ex.getMessage());
        }
        return str;
    }
}
