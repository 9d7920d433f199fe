/*
 * Gathers the app's top-level helpers: panel file paths, colour brightness, trailing-icon text,
 * MAC and date formatting, Gson parsing, share and mail intents, and a suspend lookup of product
 * info. The biggest part is device deletion. `deleteDevice` clears a device from the device,
 * group, room-independent scene and DIY caches. It sends mesh group, scene and node-reset commands
 * through `BleManager`, and posts UI events on the main handler. Linkage-group changes flow one
 * way: `getSendAdvertiserData`, `getDeleteAdvertiserData` or `getRemoveGroup` build a JSON
 * request. `LuaManager` turns it into a payload string, `sendBeaconData` drops empty payloads, and
 * `addAdvertiserTask` queues the rest on the caller's `TaskQueue`.
 */
package cn.com.cynoro.iot.light.utils

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.ParcelUuid
import android.provider.MediaStore
import android.text.SpannableString
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.imageloader.core.ImageOptions
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.ble.DiyDataManager
import cn.com.cynoro.iot.light.ble.LinkageGroupManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.ble.StandardBleDiyDataManager
import cn.com.cynoro.iot.light.constants.LuaConstant
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.constants.SceneType
import cn.com.cynoro.iot.light.event.AddSceneOnRefreshEvent
import cn.com.cynoro.iot.light.event.DeleteSceneEvent
import cn.com.cynoro.iot.light.event.DeviceDisConnectedEvent
import cn.com.cynoro.iot.light.manager.LuaManager
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.BleDeviceBean
import cn.com.cynoro.iot.light.task.AdvertiserAsyncTask
import cn.com.cynoro.iot.light.task.base.TaskQueue
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.networkconfig.manager.StandardBleSessionManager

import com.google.gson.Gson
import com.misakanetwork.lib_common.utils.textview.CenterSpaceImageSpan

import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

private const val TAG = "ToolExt.kt"
/**
 * Returns the directory `BLE_OTA_PATH/productId`, creating it and any missing parents first when
 * it does not exist yet.
 */
fun getOrCreatePanelDir(productId: String): File {
    return File(PanelConfig.BLE_OTA_PATH).let {
        File(it, productId).apply {
            if (exists().not()) {
                mkdirs()
            }
        }
    }
}

/**
 * Only builds the path `BLE_OTA_PATH/productId/fileName`; nothing is created or checked on disk,
 * so callers needing the folder should call `getOrCreatePanelDir` first.
 */
fun getOrCreatePanelDirFile(fileName: String, productId: String): File {
    return File(PanelConfig.BLE_OTA_PATH + "/" + productId + "/" + fileName)
}

/**
 * `apply` mutates the existing default options object, and the result is assigned back, so every
 * later image load without its own options shows this placeholder both while loading and on error.
 */
fun initCynoRoImageLoader() {
    //初始化
    ImageOptions.DrawableOptions.DEFAULT = ImageOptions.DrawableOptions.DEFAULT.apply {
        placeHolderResId = R.mipmap.ic_find_device_light
        errorResId = R.mipmap.ic_find_device_light
    }
}

/**
 * 传入颜色int类型数字,返回是否是亮色
 * 加权平均值算法
 * Y = 0.299 * R + 0.587 * G + 0.114 * B
 *
 * @param color int
 * @return Boolean
 */
fun Int.isLightColor(color: Int = this): Boolean {
    //颜色的权重表达式計算拿到Y
    val y = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
    // Example: white gives y = 1.0 and darkness 0, so it is light; pure red gives y = 0.299 and
    // darkness 0.701, so it is dark; pure green gives y = 0.587 and darkness 0.413, so it is
    // light.
    val darkness = 1 - y
    return if (darkness < 0.5) {
        true // 用较深的字体
    } else {
        false // 用浅色的字体
    }
}

/**
 * Image在TextView后作为UI提示
 *
 * @param context Context
 * @param textView TextView
 * @param text String?
 * @param drawableId Int
 * @param marginStart Int
 */
fun endImage(
    context: Context,
    textView: TextView,
    text: String?,
    drawableId: Int,
    marginStart: Int,
    tintColor: Int? = 0
) {
    // Plain text is set at once so the view shows something before the posted block swaps in the
    // spanned version with the icon.
    textView.text = text
    val drawable = ContextCompat.getDrawable(context, drawableId)
    textView.post {
        // A null text yields an empty builder, so the result is just the single space that carries
        // the icon.
        val content = StringBuilder(text ?: "")

        // The trailing space is the character the image span covers, so the icon appears after the
        // text instead of replacing its last letter.
        val spannableString = SpannableString("$content ")
        drawable!!.setBounds(
            0, 0,
            drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
        // `tintColor` is passed to `ContextCompat.getColor`, so it must be a colour resource id,
        // not a colour value; null and 0 both leave the drawable untinted.
        if (tintColor != null && tintColor != 0) {
            drawable.setTint(ContextCompat.getColor(context, tintColor))
        }
        spannableString.setSpan(
            CenterSpaceImageSpan(drawable, marginStart, 0), spannableString.length - 1,
            spannableString.length, 1
        )
        textView.text = spannableString
    }
}

/**
 * 格式化mac地址格式为 xx:xx:xx:xx:xx:xx
 * 传入的参数必须为12位的16进制符
 * @return String
 */
fun formatMac(mac: String, split: String): String {
    // The input must be exactly 12 hex digits with no separators, so "AA:BB:.." fails; a mismatch
    // throws IllegalArgumentException with the given message.
    require(Pattern.compile("[0-9a-fA-F]{12}").matcher(mac).matches()) {
        "mac format is error"
    }
    val builder = StringBuilder()
    //12 位由两个字符一个分隔符组成 所以每两个字符后添加分隔符
    for (i in 0..11) {
        builder.append(mac[i])
        // A separator is appended after odd indices 1, 3, 5, 7 and 9 but not 11. For example,
        // "AABBCCDDEEFF" with ":" becomes "AA:BB:CC:DD:EE:FF", with five separators and none
        // trailing.
        if (i and 0x1 == 1 && i <= 9) {
            builder.append(split)
        }
    }
    return builder.toString()
}

fun formatDate(time: Long, pattern: String): String {
    // A new formatter is made per call, in the device's default locale and default time zone, so
    // the same `time` prints differently across zones.
    val sdf = SimpleDateFormat(pattern, Locale.getDefault())
    val date = Date(time)
    return sdf.format(date)
}

/**
 * Any Gson failure, including malformed JSON, is printed and turned into null, so callers cannot
 * tell a parse error from a JSON "null"; `key` is not read.
 */
fun <T> readObject(key: String, jsonStr: String, clazz: Class<T>): T? {
    var object1: T?
    object1 = try {
        Gson().fromJson(jsonStr, clazz) as T
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    return object1
}

/**
 * Same as the Class overload but takes a reflective `Type`, which lets generic targets such as
 * lists keep their element type.
 */
fun <T> readObject(key: String, jsonStr: String, type: Type): T? {
    var object1: T?
    object1 = try {
        Gson().fromJson(jsonStr, type) as T
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    return object1
}


fun isGoogleMapsInstalled(context: Context): Boolean {
    return try {
        // `getApplicationInfo` throws NameNotFoundException when the package is absent, so
        // reaching the next line means it is installed.
        context.packageManager.getApplicationInfo("com.google.android.apps.maps", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

fun Context.hasPermission(permission: String, context: Context = this): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

/**
 * 分享文字
 *
 * @param context 上下文
 * @param data 分享内容
 */
fun Context.shareText(data: String, context: Context = this) {
    // The chooser wrapper makes the system list every app that accepts plain-text ACTION_SEND,
    // titled with the share string.
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.putExtra(Intent.EXTRA_TEXT, data)
    shareIntent.type = "text/plain"
    context.startActivity(
        Intent.createChooser(
            shareIntent,
            context.getString(R.string.str_share)
        )
    )

}

/**
 * The image is saved under one fixed display name, so repeated shares reuse the first stored copy.
 * A later bitmap is not written while an image with that name still exists in MediaStore.
 */
fun Context.shareImage(bitmap: Bitmap, context: Context = this) {
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    val fileName = "app_ulamp_qr_share.jpg"
    // 查询是否已经有该文件
    val contentUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    var resultUri: Uri? = null
    val cursor = context.contentResolver.query(
        contentUri,
        null,
        MediaStore.Images.Media.DISPLAY_NAME + "=?",
        arrayOf(fileName), null
    )
    //文件已经存在，不再重复存储
    if (cursor != null && cursor.moveToFirst()) {
        val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
        // The existing row's `_ID` is appended to the external images URI to form a content URI
        // other apps can read.
        resultUri = ContentUris.withAppendedId(contentUri, id)
    }
    cursor?.close()
    //文件不存在时将bitmap存储到图库
    if (resultUri == null) {
        // 获取存储图片的uri
        val uri = MediaStore.Images.Media.insertImage(
            context.contentResolver,
            bitmap,
            fileName.substring(0, fileName.lastIndexOf(".")),
            null
        )
        // `insertImage` returns the new row's URI as a string, stored with the title
        // "app_ulamp_qr_share" (the file name minus its extension).
        resultUri = Uri.parse(uri)
    }
    shareIntent.type = "image/*"
    // 把二维码uri地址添加给分享出去
    shareIntent.putExtra(Intent.EXTRA_STREAM, resultUri)
    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.str_share)))

}

/**
 * Matching compares each UUID's string form ignoring case, so an upper-case argument still matches
 * the lower-case form `UUID.toString` produces.
 */
fun hasFindUUID(uuids: List<ParcelUuid>, uuid: String): Boolean {
    return uuids.find {
        it.uuid.toString().equals(uuid, true)
    } != null
}

/**
 * 添加广播
 * @param linkageMac String
 * @param subMacAddress String
 * @param groupId Long
 * @return String
 */
fun getSendAdvertiserData(
    productId: String, linkageMac: String, subMacAddress: String,
    groupId: Long, isBatchAdd: Boolean = false
): String {
    // Colons are stripped from both addresses, so "AA:BB:CC:DD:EE:FF" is sent as "AABBCCDDEEFF".
    // In batch mode `subMacAddress` is left out of the JSON entirely.
    val jsonObject = JSONObject()
    jsonObject.put("macAddress", linkageMac.replace(":", ""))
    if (!isBatchAdd) {
        jsonObject.put("subMacAddress", subMacAddress.replace(":", ""))
    }
    jsonObject.put("groupId", groupId)
    // The returned string is the broadcast payload; `sendBeaconData` treats an empty result as
    // nothing to send.
    return LuaManager.instance.controlDevice(
        LuaConstant.addsubdevicetogroup,
        jsonObject.toString(), productId
    )
}

/**
 * 删除广播
 * @param mac String
 * @param groupId Long
 * @return String
 */
fun getDeleteAdvertiserData(
    mac: String,
    subMacAddress: String,
    groupId: Long,
    productId: String
): String {
    // Same request shape as the add payload, but `subMacAddress` is always included and the Lua
    // command is the removal one.
    val jsonObject = JSONObject()
    jsonObject.put("macAddress", mac.replace(":", ""))
    jsonObject.put("subMacAddress", subMacAddress.replace(":", ""))
    jsonObject.put("groupId", groupId)
    return LuaManager.instance.controlDevice(
        LuaConstant.removeSubDeviceToGroup,
        jsonObject.toString(), productId
    )
}

/**
 * 将设备从组内清除
 * @param mac String
 * @return String
 */
fun getRemoveGroup(
    mac: String,
    productId: String,
    groupId: Long? = 0
): String {
    val jsonObject = JSONObject()
    jsonObject.put("macAddress", mac.replace(":", ""))
    // `groupId` is nullable. Android's `JSONObject.put` removes the key for a null value, so an
    // explicit null omits "groupId", while the default 0 sends 0.
    jsonObject.put("groupId", groupId)
    return LuaManager.instance.controlDevice(
        LuaConstant.removeGroup,
        jsonObject.toString(), productId
    )
}

/**
 *
 * @param source 源数据
 * @param chunkSize 设置分割大小。比如以MTU为单位进行分割，则 chunkSize 分别设置为 MTU - 3
 */
fun divideDataIntoChunks(source: ByteArray, chunkSize: Int): ArrayList<ByteArray> {
    // 新建一个ArrayList来存储子数组
    val chunks = ArrayList<ByteArray>()

    // A non-positive size returns a one-element list holding the source array itself, not a copy.
    if (chunkSize <= 0) {
        chunks.add(source)
        return chunks
    }

    var start = 0
    // Example: 10 bytes with chunkSize 4 gives pieces of 4, 4 and 2 bytes, the last clipped by
    // `minOf`; an empty source returns an empty list.
    while (start < source.size) {
        val end = start + chunkSize
        val chunk = source.copyOfRange(start, minOf(end, source.size))
        chunks.add(chunk)
        start += chunkSize
    }

    return chunks
}

/**
 * Reads the running Application through reflection on `ActivityThread`, so it needs no stored
 * reference. Any of the four caught reflection errors is printed and falls through to the final
 * NullPointerException.
 */
private fun getApplicationByReflect(): Application {
    try {
        val clazz: Class<Any> = Class.forName("android.app.ActivityThread") as Class<Any>
        val context = clazz.getMethod("currentActivityThread").invoke(null)
        val app = clazz.getMethod("getApplication").invoke(context)
        if (app == null) throw NullPointerException("u should init first")
        return app as Application
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    }
    throw NullPointerException("u should init first")
}

/**
 * The getter would otherwise compile to `getCommonContext()` and clash with the function below on
 * the JVM, so it is renamed. Each access repeats the reflective lookup.
 */
@get:JvmName("commonContextProperty")
val commonContext: Context get() = getCommonContext()

fun getCommonContext(): Context {
    return getApplicationByReflect().applicationContext
}

fun deleteRoom(item: RoomBean) {
    RoomManager.removeById(item.id)
}

/**
 * Two paths depending on whether the item is a group entry or a single device. Both end by
 * clearing DIY data and, for physical devices, the IOT callback. `mTaskQueue` is only needed for
 * linkage-group broadcasts; when null, those broadcasts are skipped but the cache removals still
 * run.
 */
fun AppBleDevice.deleteDevice(mTaskQueue: TaskQueue? = null, deleteDeviceItem: AppBleDevice = this) {
    var macAddress = deleteDeviceItem.macAddress ?: ""
    if (AppBleDevice.isGroupDevice(deleteDeviceItem.deviceType)) {
//        删除Mesh组设备缓存数据
        val groupDeviceList =
            AppGroupDeviceManager.getGroupDeviceListByGroupId(deleteDeviceItem.groupId)
        // The group's mesh type is judged from its first member; an empty member list skips the
        // mesh command but still clears the caches below.
        if (AppBleDevice.isMeshDevice(groupDeviceList.firstOrNull()?.deviceType)) {
            val unicastList = groupDeviceList.map { it.unicastAddress }
            val proxyMeshDevice = AppBleDevicesManager.instance.getProxyMeshDevice()
            // Prefers the connected proxy node and otherwise routes through the first group
            // member. The command passes the group's unicast address plus every member's unicast
            // address.
            val proxyMac = if (proxyMeshDevice != null) proxyMeshDevice.macAddress
            else groupDeviceList.firstOrNull()?.macAddress
            BleManager.getInstance.deleteGroup(
                proxyMac!!,
                deleteDeviceItem.unicastAddress!!,
                unicastList, true
            )
        }
        // Clears the group's membership list first, then removes the group entry itself from the
        // device list.
        AppGroupDeviceManager.removeGroupDevice(deleteDeviceItem.groupId)
        //删除网关里面的组缓存
        AppBleDevicesManager.instance.removeDeviceByGroupId(deleteDeviceItem.groupId)
    } else {
        // A standard BLE device gets an unbind command and loses its session before the mesh and
        // cache steps run.
        if (BleManager.getInstance.isStandardBleDevice(macAddress)) {
            //用户取消绑定
            BleManager.getInstance.unbindDeviceCmd(macAddress)
            StandardBleSessionManager.remove(macAddress)
        }
        if (AppBleDevice.isMeshDevice(deleteDeviceItem.deviceType)) {
            val proxyMeshDevice: AppBleDevice? =
                AppBleDevicesManager.instance.getProxyMeshDevice()
            val groupIdByMac =
                AppGroupDeviceManager.getGroupIdByMac(deleteDeviceItem.macAddress)

            // Each group containing this device is matched to its group-device entry, so the proxy
            // can remove just this unicast address from that group; nothing is sent when there is
            // no proxy.
            groupIdByMac.forEach { groupId ->
                val firstOrNull = AppBleDevicesManager.instance.getDeviceList().firstOrNull {
                    AppBleDevice.isGroupDevice(it.deviceType) && (groupId.toLong() == it.groupId)
                }
                firstOrNull?.let {
                    proxyMeshDevice?.apply {
                        //从组里面移除
                        BleManager.getInstance.deleteGroup(
                            this.macAddress!!, it.unicastAddress!!,
                            arrayListOf(deleteDeviceItem.unicastAddress), false
                        )
                    }
                }
            }
            DebugLog.e(
                TAG,
                "deleteDevice address: ${deleteDeviceItem.macAddress},deleteDevice proxyMeshDevice: $proxyMeshDevice"
            )

            DebugLog.e(
                TAG,
                "deleteDevice address: ${deleteDeviceItem.macAddress},unicastAddress:${deleteDeviceItem.unicastAddress},proxyMeshDevice address:${proxyMeshDevice?.macAddress},proxyMeshDevice connect:${
                    BleManager.getInstance.isConnected(proxyMeshDevice?.macAddress ?: "")
                }"
            )
            // With no proxy the reset goes through the device itself. The last argument is true
            // when the device being deleted is the proxy, matched by MAC.
            BleManager.getInstance.onMeshNodeReset(
                proxyMeshDevice?.macAddress ?: (deleteDeviceItem.macAddress)!!,
                deleteDeviceItem.unicastAddress,
                proxyMeshDevice?.macAddress == (deleteDeviceItem.macAddress)
            )

            //处理场景
            val list = DeviceSceneManager.getScenesByMac(macAddress).also { list ->
                list.forEach { scene ->
                    //从场景中移除该设备
                    DeviceSceneManager.removeDeviceScene(
                        scene.sceneNumber, macAddress
                    )
                    //删除mesh场景
                    proxyMeshDevice?.macAddress?.let { proxyMacAddress ->
                        MyApplication.getInstance().mainHandler.postDelayed({
                            // Each scene removal goes through the proxy 100 ms later on the main
                            // handler rather than inside the loop, so these commands run after the
                            // loop and the cache updates finish.
                            BleManager.getInstance.deleteScene(
                                proxyMacAddress,
                                1,
                                scene.sceneNumber,
                                deleteDeviceItem.unicastAddress!!
                            ) { tid ->
                                ULog.d(TAG, "deleteScene get local macAddress:" + deleteDeviceItem.macAddress + ",tid: $tid")
                            }
                        }, 100)
                    }

                    //更新UI
                    MyApplication.getInstance().mainHandler.post {
                        // A refresh event is posted once per scene the device belonged to, always
                        // on the main thread.
                        EventBus.getDefault().post(
                            AddSceneOnRefreshEvent()
                        )
                    }

                    //删除模式缓存
                    DeviceSceneManager.removeDeviceScene(
                        scene.sceneNumber, macAddress
                    )
                    //将为空的场景删除
                    DeviceSceneManager.getScene(scene.sceneNumber)?.let { mode ->
                        if (mode.sceneDevice != null && mode.sceneDevice!!.isEmpty()) {
                            // A scene left with an empty device list is removed from the cache,
                            // and a delete event for a TYPE_1 scene is posted; a null device list
                            // keeps the scene.
                            ULog.d(TAG, "删除Mesh场景:$list,mac:$macAddress")
                            DeviceSceneManager.removeScene(scene.sceneNumber)
                            MyApplication.getInstance().mainHandler.post {
                                EventBus.getDefault().post(
                                    DeleteSceneEvent(
                                        SceneType.TYPE_1.type, scene.sceneNumber
                                    )
                                )
                            }
                        }
                    }

                }
            }

        }

        // Devices with `deviceBleType` 1 are unbound and lose their session and standard DIY data,
        // whether or not the standard-BLE check above already ran.
        if (deleteDeviceItem.deviceBleType != null && deleteDeviceItem.deviceBleType == 1) {
            BleManager.getInstance.unbindDeviceCmd(macAddress)
            StandardBleSessionManager.remove(macAddress)
            StandardBleDiyDataManager.removeDataByMac(macAddress)
        }
        if (AppBleDevice.isMeshDevice(deleteDeviceItem.deviceType)) {
            // Mesh devices are removed with `false`, and the disconnect event is posted only when
            // the proxy looked up after removal still has this MAC. Other devices are removed with
            // `true`, and the event is always posted.
            AppBleDevicesManager.instance.removeDevice(macAddress, false)
            val proxyMeshDevice = AppBleDevicesManager.instance.getProxyMeshDevice()
            if (proxyMeshDevice?.macAddress.equals(macAddress)) {
                MyApplication.getInstance().mainHandler.post {
                    EventBus.getDefault().post(DeviceDisConnectedEvent(deleteDeviceItem))
                }
            }
        } else {
            AppBleDevicesManager.instance.removeDevice(macAddress, true)
            MyApplication.getInstance().mainHandler.post {
                EventBus.getDefault().post(DeviceDisConnectedEvent(deleteDeviceItem))
            }
        }
        //移除组内设备
        AppGroupDeviceManager.removeGroupDeviceByMac(macAddress)
        // A parent of a linkage group gets a removeGroup broadcast with the default groupId 0, and
        // its group record is dropped.
        if (LinkageGroupManager.notGroupMac(macAddress).not()) {
            //如果设备是父设备
            val productId = deleteDeviceItem.productId ?: ""
            sendBeaconData(getRemoveGroup(macAddress, productId), mTaskQueue)
            LinkageGroupManager.removeGroupByMac(macAddress)
        } else if (deleteDeviceItem.linkageGroupId != 0L && !LinkageGroupManager.notGroupSubMac(
                deleteDeviceItem.linkageGroupId, macAddress, deleteDeviceItem.linkageMac
            )
        ) {
            //        获得删除组设备的地址，并向该地址发送该设备的mac地址
            val groupData = LinkageGroupManager.getGroupData(
                deleteDeviceItem.linkageGroupId,
                deleteDeviceItem.linkageMac!!
            )
            val device =
                AppBleDevicesManager.instance.getDevice(groupData?.macAddress ?: "")
            if (device != null) {
                sendBeaconData(
                    getDeleteAdvertiserData(
                        groupData?.macAddress ?: "",
                        macAddress.replace(":", ""),
                        deleteDeviceItem.linkageGroupId,
                        device.productId ?: ""
                    ),
                    mTaskQueue
                )
                LinkageGroupManager.removeSubDeviceToGroup(
                    deleteDeviceItem.linkageGroupId,
                    macAddress, deleteDeviceItem.linkageMac!!
                )
            } else {
                ULog.e(TAG, "联动组设备删除子设备，无法找到组，无法发送广播")
            }
        }
    }


    DiyDataManager.removeDataByMac(macAddress)
    //物理设备移除 IOT 回调
    if (AppBleDevice.isPhysicalDevice(deleteDeviceItem.deviceType)) {
        // Unregisters the IOT callback keyed by this MAC; the `!!` needs a non-null `macAddress`
        // for physical devices.
        BleManager.getInstance.removeIOTCallback(deleteDeviceItem.macAddress!!)
    }
}

/**
 * 发送添加或者删除广播信号
 * @param data String
 * @param mTaskQueue TaskQueue?
 */
private fun sendBeaconData(data: String, mTaskQueue: TaskQueue?) {
    //先发广播
    mTaskQueue?.apply {
        // This `return` leaves `sendBeaconData` itself, since `apply` is inline; a null queue
        // skips the whole block silently.
        if (data.isEmpty()) {
            ULog.e(TAG, "sendBeaconData is Empty")
            return
        }
        addAdvertiserTask(data, mTaskQueue)
    }
}

/**
 * 添加广播发送异步任务
 * @param cmdData String
 * @param mTaskQueue TaskQueue
 */
private fun addAdvertiserTask(
    cmdData: String,
    mTaskQueue: TaskQueue,
) {
    // The listener is empty, so the queued task's result is not observed here.
    val advertiserAsyncTask = AdvertiserAsyncTask(cmdData).apply {
        setListener {

        }
    }
    mTaskQueue.addTask(advertiserAsyncTask)
}

suspend fun getProductInfo(productId: String): Pair<Boolean, BleDeviceBean?> {
    // Suspends until one observer callback fires. A network or API error and an empty list both
    // resume with (false, null).
    return suspendCoroutine { continuation ->
        val hashMap: HashMap<String, Any> = HashMap()
        hashMap["productIds"] = arrayListOf(productId)
        CynoroNetClient.createApi("", ConfigUtil.getBaseIot(), ApiService::class.java)
            .bleQueryBatchProductInfo(hashMap)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object :
                CustomCommonObserver<BaseResponse<List<BleDeviceBean>>>() {
                override fun onError(errorMsg: String?) {
                    continuation.resume(Pair(false, null))
                    DebugLog.d("TAG", "onError: ")
                }

                override fun onSuccess(t: BaseResponse<List<BleDeviceBean>>?) {
                    if (t?.data?.isNotEmpty() == true) {
                        val item = t.data?.firstOrNull()
                        // Only the first product is taken. The flag is true exactly when that item
                        // is non-null, so a null first element still resumes with false.
                        continuation.resume(Pair(item != null, item))
                    } else {
                        continuation.resume(Pair(false, null))
                    }
                }
            })
    }
}

fun removeRoomDevice(
    proxyDeviceMac: String,
    devices: List<AppBleDevice>,
    roomBean: RoomBean
) {
    if (devices.isEmpty()) return
    // Mesh devices are removed from the room's group address through the given proxy. Every
    // device, mesh or not, gets roomId 0, and the change is written back to the device cache.
    devices.forEach { device ->
        if (AppBleDevice.isMeshDevice(device.deviceType)) {
            BleManager.getInstance.deleteGroup(
                proxyDeviceMac,
                roomBean.roomUnicastAddress,
                arrayListOf(device.unicastAddress), false
            )
        }
//        设备解绑
        device.roomId = 0
        //更改删除设备的缓存
        AppBleDevicesManager.instance.updateDevice(device)
    }
}

/**
 * 格式化字符串中的\"字符
 */
fun formatJson(json: String): String {
    // Escaped quotes are swapped for a marker, bare quotes are dropped, then the marker becomes a
    // plain quote. For example, {"k":"a\"b"} turns into {k:a"b}.
    return json.replace("\\\"", "#$%@#")
        .replace("\"", "")
        .replace("#$%@#", "\"")
}

fun getTimeZone(): Int {
    val date = Date()
    val calendar = Calendar.getInstance()
    // The zone and DST offsets are each cut to whole hours before summing, so +5:30 counts as 5.
    // `x` is the negated hour offset, -8 for UTC+8 without DST.
    val x =
        -(calendar[Calendar.ZONE_OFFSET] / (3600 * 1000) + calendar[Calendar.DST_OFFSET] / (3600 * 1000));
    // Adding `x` milliseconds and `x` hours moves the calendar back by about 8 h 8 ms for UTC+8.
    // Subtracting that from `date` and dividing by an hour gives 8, since integer division drops
    // the few milliseconds.
    calendar.add(Calendar.MILLISECOND, x);
    calendar.add(Calendar.HOUR, x);
    return ((date.time - calendar.time.time) / (60 * 60 * 1000)).toInt()
}

//重置默认场景
fun resetDefaultSceneFlow() {
    // Setting all four flags true makes each default scene look unused again to code that reads
    // these keys.
    TPUtils.put(getCommonContext(), "is_first_use_mode_leave_home", true)
    TPUtils.put(getCommonContext(), "is_first_mode_goodnight", true)
    TPUtils.put(getCommonContext(), "is_first_use_mode_home", true)
    TPUtils.put(getCommonContext(), "is_first_mode_reading", true)
}


/**
 * 打开邮箱系统
 *
 * @param context
 */
fun openEmail(context: Context,emails: Array<String>) {
    // ACTION_SENDTO with a bare "mailto:" limits handlers to mail apps. Recipients come from
    // EXTRA_EMAIL, and the subject and body start empty.
    val intent = Intent(Intent.ACTION_SENDTO)
    intent.data = Uri.parse("mailto:")
    intent.putExtra(Intent.EXTRA_SUBJECT, "")
    intent.putExtra(Intent.EXTRA_EMAIL, emails)
    intent.putExtra(Intent.EXTRA_TEXT, "")
    // A missing mail app throws ActivityNotFoundException, which is caught and ignored, so the
    // call then does nothing visible.
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
}
