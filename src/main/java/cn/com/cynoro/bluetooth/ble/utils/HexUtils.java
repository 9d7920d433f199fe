package cn.com.cynoro.bluetooth.ble.utils;

/**
 * Hex helpers of the BLE client module: the tool module's conversions plus a spaced form of a hex
 * string for the log.
 */
public class HexUtils {
    public static String byte2hex(byte[] bytes) {
        return cn.com.cynoro.tool.utils.HexUtils.byte2hex(bytes);
    }

    public static String byte2hex(byte[] bytes, boolean blank) {
        return cn.com.cynoro.tool.utils.HexUtils.byte2hex(bytes, blank);
    }

    public static byte[] hex2Bytes(String hex) {
        return cn.com.cynoro.tool.utils.HexUtils.hex2Bytes(hex);
    }

    /** "0A0DFF" becomes "0A 0D FF". */
    public static String getPrintHex(String hex) {
        return byte2hex(hex2Bytes(hex), true);
    }
}
