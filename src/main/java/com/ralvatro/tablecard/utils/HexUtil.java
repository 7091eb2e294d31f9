/*
 * Builds and reads Bluetooth frame fields. byte2hex and hex2byte undo each other on even-length
 * strings, and the GBK helpers are built on top of them. integerToHexString gives fixed-width
 * numeric fields, and div divides in decimal, not binary.
 */
package com.ralvatro.tablecard.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;

/**
 * 十六进制转换，用于蓝牙帧的拼装与解析。文字按 GBK 编码（兼容 GB2312）发给桌牌。
 */
public class HexUtil {

    /**
     * Looked up once, when the class loads.
     */
    private static final Charset CHARSET = Charset.forName("GBK");
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转十六进制字符串，大写，无分隔。例如 {0xFF, 0xAC} 得 "FFAC"。
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask removes sign extension. For example, byte 0xAC (-84) >> 4 is -6, and -6 &
            // 0x0F is 10, which gives 'A'.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转字节数组，每两位一个字节。例如 "FFAB11" 得 {0xFF, 0xAB, 0x11}。
     */
    public static byte[] hex2byte(String hex) {
        // An odd-length string loses its last character, so "ABC" gives one byte.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Lowercase digits parse too, and any other character throws NumberFormatException.
            // The cast keeps the low 8 bits, so "FF" becomes 255 and then -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * 十六进制字符串按 GBK 解码为文字
     */
    public static String hexString2String(String hex) {
        return new String(hex2byte(hex), CHARSET);
    }

    /**
     * 文字按 GBK 编码后转十六进制字符串。例如 "A" 得 "41"。
     */
    public static String strToHexString(String str) {
        return byte2hex(str.getBytes(CHARSET));
    }

    /**
     * 一个字节，两位十六进制，不足补 0。例如 5 得 "05"，172 得 "AC"。
     */
    public static String integerToHexString(int value) {
        return integerToHexString(value, 2);
    }

    /**
     * digits 位十六进制，大端，不足补 0。例如 (48, 4) 得 "0030"。
     */
    public static String integerToHexString(int value, int digits) {
        // The result is never cut to digits. (300, 2) gives "12C", and a negative value gives
        // eight digits, so -1 gives "FFFFFFFF".
        StringBuilder sb = new StringBuilder(Integer.toHexString(value).toUpperCase());
        while (sb.length() < digits) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * a / b，四舍五入保留 scale 位小数。例如 (48, 480.0, 8) 得 0.1。
     */
    public static double div(double a, double b, int scale) {
        // Going through Double.toString keeps decimal values such as 0.1 exact. (1, 3, 2) gives
        // 0.33, and b of 0 throws ArithmeticException.
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
