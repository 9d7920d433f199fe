/*
 * Builds the on-disk locations for panel bundles, BLE OTA data and Lua scripts, all rooted at the
 * app's files directory under an "aws" folder. The path strings are computed once, when this
 * file's class is first touched, so the application instance must already be available by then.
 * Plain helpers only return path strings, while the getOrCreate helpers also make missing
 * directories or files. The bundle, zip and version helpers all go through getOrCreatePanelDir, so
 * calling any of them creates the per-product folder as a side effect.
 */
package cn.com.cynoro.iot.light.manager.panel

import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.manager.LuaManager
import java.io.File
import java.io.IOException
import java.util.Locale

const val PANEL_DIR = "app_panel"
const val Lua_DIR = "lua"
const val ble_ota = "ble_ota"
const val BUNDLE_DIR = "bundle"
const val TEMP_NAME = "temp.zip"
const val VERSION_NAME = "version.txt"

const val H5_HOME = "index.html"

/**
 * 面板需要解压的目录，这个是总的目录，里面可能有多个面板
 */
val PANEL_PATH = MyApplication.getInstance().filesDir.absolutePath + File.separator +
        "AWS".lowercase(Locale.ROOT) + File.separator + PANEL_DIR

/**
 * BLE OTA升级目录
 */
val BLE_OTA_PATH = MyApplication.getInstance().filesDir.absolutePath + File.separator +
        "AWS".lowercase(Locale.ROOT) + File.separator + ble_ota

/**
 * lua脚本存放位置
 */
val LUA_PATH = MyApplication.getInstance().filesDir.absolutePath + File.separator +
        "AWS".lowercase(Locale.ROOT) + File.separator + Lua_DIR

/**
 * 面板H5 首页url
 */
fun getH5Url(productId: String): String {
    return "file://" + PANEL_PATH + File.separator + productId + File.separator +
            BUNDLE_DIR + File.separator + "dist" + File.separator + H5_HOME
}

fun getLuaPath(productId: String): String {
    // Only composes the path; the lua/<productId> directory is not created here.
    return LUA_PATH + File.separator + productId + File.separator + LuaManager.fileName
}

//获取或者创建面板文件夹目录
fun getOrCreatePanelDir(productId: String): File {
    val panelDir = File(PANEL_PATH)
    val panelProductDir = File(panelDir, productId)
    if (!panelProductDir.exists()) {
        panelProductDir.mkdirs()
    }
    return panelProductDir
}

//获取或者创建解压面板目录
fun getOrCreateBundleDir(productId: String): File {
    val panelProductDir =
        getOrCreatePanelDir(productId)
    val bunderFile = File(panelProductDir, BUNDLE_DIR)
    if (!bunderFile.exists()) {
        bunderFile.mkdirs()
    }
    return bunderFile
}

//获取面板下载压缩包路径
fun getPanelZipPath(productId: String): String {
    val panelProductDir =
        getOrCreatePanelDir(productId)
    // Only the product directory is created; temp.zip itself is left for the caller to write.
    return panelProductDir.absolutePath + File.separator + TEMP_NAME
}

//获取面板版本文件
@Throws(IOException::class)
fun getOrCreateBundleVersionFile(productId: String): File {
    val versionFile = File(getOrCreateBundleDir(productId), VERSION_NAME)
    if (!versionFile.exists()) {
        // Creates an empty file on first use, after getOrCreateBundleDir has made the bundle
        // folder; createNewFile can throw the declared IOException.
        versionFile.createNewFile()
    }
    return versionFile
}
