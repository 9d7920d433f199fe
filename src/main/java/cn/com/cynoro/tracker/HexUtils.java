/*
 * Converts between byte arrays, strings and hexadecimal text for log output and parsing. Output is
 * uppercase two-digit pairs, optionally separated by single spaces. The parsers strip spaces or a
 * "0x" marker, and on input they cannot handle they return null, the input itself, or 0.
 */
package cn.com.cynoro.tracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HexUtils {
    /**
     * byte[]转换hex String
     * @param spcae 隔开空格
     */
    public static String byte2hex(byte[] buffer,boolean spcae) {
        if (buffer == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            // & 0xFF reads the byte as unsigned, so -1 becomes "ff" rather than "ffffffff"; single
            // digits get a leading 0, e.g. 5 gives "05".
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if(spcae){
                // The separator goes before every pair but the first, so {0x0A, -1} with spaces
                // gives "0A FF".
                if (i != 0) {
                    sb.append(" ");
                }
            }
            if (temp.length() == 1) {
                sb.append("0");
                sb.append(temp);
            } else {
                sb.append(temp);
            }
        }
        return sb.toString().toUpperCase();
    }

    /**
     * byte[]转换hex String
     */
    public static String byte2hex(byte[] buffer) {
        return byte2hex(buffer,false);
    }

    public static byte[] hex2Bytes(String str){ //字符串转字节数组
        // Spaces are removed first, so "0A FF" becomes "0AFF" and yields {0x0A, -1}; an odd digit
        // count returns null.
        str = str.replaceAll(" ","");
        if (str.length() % 2 != 0) { //判断能否被2整除
            return null;
        }

        byte[] d = new byte[0];
        try {
            d = new byte[str.length() / 2];
            //用于接收转换结果
            char[] chars = str.toCharArray();
            //循环的次数是输入的字符串长度除2
            for (int i = 0, j = 0; i < chars.length; i += 2, j++) {
                // Any non-hex pair makes parseInt throw, and the whole result becomes null rather
                // than a partial array.
                d[j] = (byte) Integer.parseInt(new String(chars,i,2),16);
            }
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return d;
    }


    /**
     * 字符转ASCII码
     * @param value String value字符串
     * @param space 是否需要用空格隔开
     * @param reverseStr 是否需要转换后逆序
     */
    public static String strToAsciiHex(String value,Boolean space,Boolean reverseStr){
        if(TextUtils.isEmpty(value)){
            return "";
        }
        // Reversal happens before conversion, so "AB" becomes "BA" and then "4241".
        if(reverseStr){
            value = new StringBuffer(value).reverse().toString();
        }

        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray(); //拆分字符
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            //将每个字符转换成ASCII码
            if(i!=0&&space){
                sbu.append(" ");
            }
            // Each char's code is padded to two hex digits; codes above 0xFF keep only their last
            // two digits, e.g. U+4E2D gives "2D".
            sbu.append(patchHexString(Integer.toHexString(c),2));  //补齐为两位
        }
        return sbu.toString().trim().toUpperCase();
    }

    public static String strToAsciiHex(String value){
        return strToAsciiHex(value,false,false);
    }

    /**
     * 补全16进制字符串长度
     *
     * @param remidy
     *            目标长度
     */
    public static String patchHexString(String str, int remidy) {
        String tmp = "";
        // Left-pads with zeros up to remidy, then keeps the last remidy characters: ("5", 2) gives
        // "05" and ("1ab", 2) gives "ab".
        for (int i = 0; i < remidy - str.length(); i++) {
            tmp = "0" + tmp;
        }
        tmp += str;
        tmp = tmp.substring(tmp.length() - remidy);
        return tmp;
    }

    /**
     * 十六进制字符串按字节逆序
     */
    public static String reverseHex(String str) {
        if (TextUtils.isEmpty(str)) return str;
        // replace removes every "0x", not just a leading one; empty or odd-length results are
        // returned unreversed.
        String tmpStr = str.replace("0x", "");
        if (TextUtils.isEmpty(tmpStr)) return tmpStr;
        if (tmpStr.length() % 2 != 0) return tmpStr;
        List<String> list = new ArrayList<>();
        // Example: "0x1234" splits into "12" and "34" and joins reversed as "3412".
        for (int i = 0; i < tmpStr.length(); i += 2) {
            list.add(tmpStr.substring(i, i + 2));
        }
        Collections.reverse(list);
        return TextUtils.join("", list);
    }

    /**
     * 16进制转10进制
     */
    public static int hexToInt(String str) {
        str = str.replace("0x","");
        int result = 0;
        try {
            // Values above 7FFFFFFF do not fit an int, so "FFFFFFFF" fails to parse and 0 is
            // returned, as for any non-hex input.
            result = Integer.parseInt(str, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
}
