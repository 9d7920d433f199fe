package cn.com.cynoro.networkconfig.utils

import java.nio.charset.StandardCharsets
import cn.com.cynoro.tool.utils.HexUtils as ToolHexUtils

/**
 * Hex helpers of the networkconfig module: the tool module's conversions plus the text decoding of
 * the device's Wi-Fi TLVs.
 */
object HexUtils {
    @JvmStatic
    fun byte2hex(bytes: ByteArray?): String = ToolHexUtils.byte2hex(bytes)

    @JvmStatic
    fun byte2hex(bytes: ByteArray?, blank: Boolean): String = ToolHexUtils.byte2hex(bytes, blank)

    /** A TLV value as UTF-8 text, e.g. the SSID or password the device reports. */
    @JvmStatic
    fun getDecodeData(bytes: ByteArray): String = String(bytes, StandardCharsets.UTF_8)
}
