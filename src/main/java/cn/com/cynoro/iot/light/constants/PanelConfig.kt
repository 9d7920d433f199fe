/*
 * Builds on-device file paths for downloaded panels, Lua scripts, BLE OTA files and images, all
 * under a lowercased subfolder of the app's files directory. The path vals read
 * BaseApplication.getInstance().filesDir once, when the companion is first initialised, so the
 * application must exist by then. getH5Url also records the last productId in shared mutable
 * state.
 */
package cn.com.cynoro.iot.light.constants

import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.manager.LuaManager
import java.io.File
import java.util.Locale

class PanelConfig {
    companion object {

        /** 面板所在文件夹名 */
        const val PANEL_DIR = "app_panel"
        /** 版本文件名 */
        const val VERSION_NAME = "version.txt"
        /** 首页地址 */
        const val H5_HOME = "index.html"
        /** 临时下载面板文件名 */
        const val TEMP_NAME = "temp.zip"
        /** 面板包中资源包文件夹 */
        const val BUNDLE_DIR = "bundle"

        const val Lua_DIR = "lua"

        const val ble_ota = "ble_ota"

        /** app_panel文件路径 */
        val PANEL_PATH = "${BaseApplication.getInstance().filesDir.absolutePath}${File.separator}${"AWS".lowercase(
            Locale.ROOT)}${File.separator}$PANEL_DIR"

        val BLE_OTA_PATH = "${BaseApplication.getInstance().filesDir.absolutePath}${File.separator}${"AWS".lowercase(
            Locale.ROOT)}${File.separator}$ble_ota"

        val LUA_PATH= "${BaseApplication.getInstance().filesDir.absolutePath}${File.separator}${"AWS".lowercase(
            Locale.ROOT)}${File.separator}$Lua_DIR"

        val IMAGE_PATH= "${BaseApplication.getInstance().filesDir.absolutePath}${File.separator}${"AWS".lowercase(
            Locale.ROOT)}${File.separator}images"

        const val IMAGE_DIR = "images"

        var productId = ""

        fun getH5Url(productId:String):String{
            this.productId = productId
            return "file://$PANEL_PATH${File.separator}$productId${File.separator}$BUNDLE_DIR${File.separator}dist${File.separator}$H5_HOME"

        }

        fun getLuaPath(productId: String):String{
            return "$LUA_PATH${File.separator}$productId${File.separator}${LuaManager.fileName}"
        }

        /**
         * For example, p1 and 1.2 give p1_1.2.
         */
        fun getOTAFileName(productId: String, version:String):String{
            return "${productId}_${version}"
        }

    }
}
