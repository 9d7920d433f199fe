/*
 * Converts between byte arrays, strings and hex text. byte2hex and hex2Bytes map each byte to two
 * uppercase digits and back. The strToAsciiHex overloads turn each character's code into a padded
 * hex pair, and reverseHex swaps byte order in a hex string. encode and decode convert a string to
 * lowercase hex of its bytes and back. All methods are static and share only the lookup string
 * hexString.
 */
package cn.com.cynoro.tool.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.cynoro.log.ULog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description : 进制转换工具类
 * <p>
 * <p>
 */
public class HexUtils {


    /**
     * 字节包转 16进制字符串
     *
     * @param b
     * @return
     */
    public static String byte2hex(byte[] b, boolean blank) {
        // Null input gives an empty string rather than an exception.
        if (null == b) {
            return "";
        }
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF reads the byte as unsigned, so -1 becomes 255 and prints as "ff"
            // instead of "ffffffff".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (blank && i != 0) {
                ret += " ";
            }
            // Single digits are zero-padded so each byte takes two characters: 0x0A gives "0a",
            // upper-cased to "0A" at the end. With blank true, {0x0A, 0xFF} yields "0A FF".
            if (hex.length() == 1) {
                ret = ret + "0" + hex;
            } else {
                ret = ret + hex;
            }
        }
        return ret.toUpperCase();
    }


    /**
     * 字节包转 16进制字符串
     *
     * @param bts
     * @return
     */
    public static String byte2hex(byte[] bts) {
        return byte2hex(bts, false);
    }

    /**
     * 16进制字符串转字节包
     *
     * @param str
     * @return
     */
    public static byte[] hex2Bytes(String str) {
        // All spaces are removed first, so "0A FF" and "0AFF" both give {0x0A, (byte) 0xFF}. An
        // odd count of remaining digits returns null.
        str = str.replaceAll(" ", "");
        if (str.length() % 2 != 0) return null;
        byte[] bytes = new byte[0];
        try {
            bytes = new byte[str.length() / 2];
            char[] chars = str.toCharArray();
            for (int i = 0, j = 0; i < chars.length; i += 2, j++) {
                String s = new String(chars, i, 2);
                int i1 = Integer.parseInt(s, 16);
                // The cast keeps the low 8 bits, so "FF" parses to 255 and is stored as -1.
                byte b = (byte) i1;
                bytes[j] = b;
            }
        } catch (Exception e) {
            // On a non-hex pair, null is returned, as for odd length.
            e.printStackTrace();
            return null;
        }
        return bytes;
    }

    /**
     * 10 to 16
     *
     * @return
     */
    @NonNull
    public static String strToAsciiHex(String str, Boolean blank, Boolean reverse) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Reversal happens before conversion, so with reverse true "AB" is encoded as "4241".
        if (reverse) {
            str = new StringBuffer(str).reverse().toString();
        }

        char[] chars = str.toCharArray(); //拆成字符数组
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            if (i != 0 && blank) {
                hex.append(" ");
            }
            // Each char is converted from its UTF-16 code, so 'A' gives "41"; patchHexString then
            // forces the result to two digits.
            String hexStr = Integer.toHexString(ch);
            hex.append(patchHexString(hexStr, 2));
        }
        return hex.toString().trim().toUpperCase();
    }

    /**
     * 10 to 16
     *
     * @return
     */
    @NonNull
    public static String strToAsciiHex(String str) {
        return strToAsciiHex(str, false, false);
    }

    /**
     * Left-pads str with zeros up to maxLength and then keeps its rightmost maxLength characters.
     * "a" becomes "0a", "4e2d" becomes "2d", and a string already of that length comes back
     * unchanged.
     */
    public static String patchHexString(String str, int maxLength) {
        String temp = "";
        for (int i = 0; i < maxLength - str.length(); i++) {
            temp = "0" + temp;
        }
        str = (temp + str).substring((temp + str).length() - maxLength);
        return str;
    }


    /**
     * 翻转HEX
     *
     * @param hex
     * @return
     */
    public static String reverseHex(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return hex;
        }
        // Every "0x" is removed, not only a leading one. For example, "0x1234" becomes "1234",
        // which later reverses to "3412".
        hex = hex.replace("0x", "");

        if (TextUtils.isEmpty(hex)) {
            return hex;
        }

        // An odd digit count is logged and returned unreversed, with "0x" already stripped.
        if (hex.length() % 2 != 0) {
            ULog.e("reverseHex的长度不为2的倍数！ " + hex);
            return hex;
        }

        List<String> data = new ArrayList<>();
        // Splits the string into two-character pairs so that byte order, not character order, is
        // reversed: "A1B2C3" gives "C3B2A1".
        for (int i = 0; i < hex.length(); i = i + 2) {
            data.add(hex.substring(i, i + 2));
        }
        Collections.reverse(data);
        String s = TextUtils.join("", data);
        return s;
    }

    /**
     * hex转int
     *
     * @param hex
     * @return
     */
    public static int hexToInt(String hex) {
        // Parse failures are caught and give 0, so "0" and a non-hex string return the same value.
        // Values above 7FFFFFFF also fail to parse as int and give 0.
        hex = hex.replace("0x", "");
        int data = 0;
        try {
            data = Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * decode finds each digit with indexOf in this string, so it reads lowercase digits, the same
     * ones encode writes.
     */
    private static String hexString = "0123456789abcdef";

    public static String decode(String hexStr) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hexStr.length() / 2);
        //将每2位16进制整数组装成一个字节
        for (int i = 0; i < hexStr.length(); i = i + 2)
            baos.write((hexString.indexOf(hexStr.charAt(i)) << 4 | hexString.indexOf(hexStr.charAt(i + 1))));
        // The collected bytes are read as UTF-8.
        return new String(baos.toByteArray(), StandardCharsets.UTF_8);
    }


    public static String encode(String str) {
        //根据默认编码获取字节数组
        byte[] bytes = str.getBytes();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        //将字节数组中每个字节拆解成2位16进制整数
        for (int i = 0; i < bytes.length; i++) {
            // Masking and shifting split each byte into its high and low nibble, so 0xC3 appends
            // 'c' then '3'.
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        }
        return sb.toString();
    }
}
