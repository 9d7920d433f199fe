/*
 * Runs a device control panel whose page lives in a web view, and reacts to Bluetooth
 * notifications from a lighting device and its gateway as IOTACallback. Notifications come in
 * through onNotify and pass to addBleCheckSum, which picks a path by payload size; only
 * protocol-32 payloads that pass the isAllowCheckSum and isHandleBleData gates reach
 * NetworkConfig.onResultBleDeviceData with a session key. addScanOrCheckSum reads a status byte
 * and a scan id from an advertisement and picks the next step: verify, assign an address, send the
 * Wi-Fi SSID, send a serial number or join a network. The steps share state with the rest of the
 * class, chiefly wifiBlePassword, productId, oldWifiScanId and oldValue. Before scanning for a
 * Wi-Fi list, showGpsBlePermission and showPermissionDialog check location, GPS and Bluetooth. A
 * broadcast receiver drops GATT links when the adapter or an ACL link changes, and events from the
 * event bus go into the page's JavaScript.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.bluetooth.ble.beacon.Advertiser
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.pages.home.dialog.BlePermissionDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.tracker.LoggerTracker
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The Wi-Fi/gateway variant of LightControlPanelActivity: the members that only this variant has. They name a gateway
 * SDK found nowhere in the project (NetworkConfig, GatewayHandle, CommonSDK, ECDevice, GattController, SettingsActivity,
 * PermissionDialog, LoadingDialogUtil, DigestUtils, Event, ErrorCode), so this file stays out of the build
 * (left-out.txt). What the class shares with it (the two permission launchers, hasBlePermission, mBlePermissionDialog,
 * mGpsOpenDialog, registerBluetoothReceiver and setEventBus) stands in LightControlPanelActivity.kt.
 */
@BindEventBus
class LightControlPanelActivity : BaseWebViewActivity(), IOTACallback {
    /**
     * Set before use: reading it while unassigned throws UninitializedPropertyAccessException.
     */
    private lateinit var mac: String
    private lateinit var mDevice: AppBleDevice
    /**
     * Stays null until the 0xf5/0x02 path of addScanOrCheckSum sets it to GATEWAY_PRODUCT_ID; it
     * is then passed on to NetworkConfig.sendAssignAddress and used to choose modId.
     */
    private var productId: String? = null

    private var meshCtrlTipsTask: Runnable? = null
    private var hasShowGroupDeviceOffline: Boolean = false
    private var mGroupDeviceList: List<AppBleDevice> = emptyList()

    private var mCurrentDeviceStateData = mutableMapOf<String, String>()

    private var mLocationManager: LocationManager? = null

    /**
     * Built once, on first access, as a blank AppBleDevice.
     */
    private val meshProxyDevice: AppBleDevice by lazy { AppBleDevice() }

    /**
     * Holds the hex form of the last protocol-32 payload that passed every gate in addBleCheckSum.
     */
    private var oldMeshData = ""

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith(
            "super.onBackPressed()",
            "cn.com.cynoro.iot.light.base.BaseWebViewActivity"
        )
    )
    /**
     * Does not call super, so the default back handling never runs here; a back press does only
     * what exitBackToLightList does.
     */
    override fun onBackPressed() {
        DebugLog.d(TAG, "模拟点击物理返回键。")
        exitBackToLightList()
    }

    override fun onConnect(mac: String) {
    }

    @SuppressLint("MissingPermission")
    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
    }

    /**
     * Hands the device's data-point map to the web page through evaluateJavascriptForMap.
     */
    override fun onResponseBlePointData(mac: String, data: Map<String, String>) {
        DebugLog.d("trace---------------onResponseBlePointData")
        evaluateJavascriptForMap(data)
    }

    /**
     * Every GATT notification, whatever the service or characteristic, goes through
     * addBleCheckSum.
     */
    override fun onNotify(mac: String, service: UUID, character: UUID, value: ByteArray) {
        addBleCheckSum(mac, value)
    }

    /**
     * Reads a status byte (value[9]) and a scan id from the advertisement, then takes the
     * provisioning step that pair calls for, mostly through NetworkConfig; some steps also set
     * wifiBlePassword or productId for later calls.
     */
    @SuppressLint("MissingPermission")
    private fun addScanOrCheckSum(mac: String, value: ByteArray) {
        // true 代表可控路由
        val isCanConnect = true
        // The scan id reads value[12], so any payload shorter than 13 bytes is dropped here.
        if (value.size < 13) {
            return
        }
        // The low part comes from the bytes at 8 until 12 read as hex, and value[12] is shifted
        // into bits 8 to 15. If value[12] is 0 and the low part is 0x02, the id is 0x02. Any
        // nonzero value[12] raises it to 256 or more, past every listed case, so it falls into the
        // else branch.
        val packageScanId = value.substring(8, 12).toInt(16) or ((value[12].toInt() and 0xff) shl 8)
        DebugLog.d(TAG, "trace-------------广播服务id mac：${mac} packageScanId :$packageScanId")
        // Each status group has its own table of scan ids; a status that matches no group is only
        // logged.
        when (value[9].toInt() and 0xff) {
            0xf5 -> {
                when (packageScanId) {
                    0x00 -> {
                        // Scan id 0x00 clears the stored password, so a later step doesn't reuse
                        // an old one.
                        wifiBlePassword = ""
                    }
                    0x02 -> {
                        // productId is set before the length check, so it stays set even when the
                        // payload is too short to send.
                        productId = GATEWAY_PRODUCT_ID
                        if (value.size < 14) {
                            return
                        }
                        // value[13] is read unsigned and turned into decimal, e.g. 0xC8 gives
                        // "200"; 255 has three digits, so take(3) keeps the whole number.
                        wifiBlePassword = (value[13].toInt() and 0xff).toString().take(3)
                        // 这里需要发送广播让sdk去扫描回调到mConnectDevice 这个类中
                        NetworkConfig.sendAssignAddress(mac, wifiBlePassword!!, productId, isCanConnect, 1500, 1)
                    }
                    // These ids only log; no command goes out, and the next advertisement is
                    // awaited.
                    0xF0, 0xF1, 0xF2, 0xf3, 0xf4, 0xf5 -> {
                        DebugLog.w(TAG, "蓝牙校验未完成")
                    }
                    // The device reports it is not yet verified, so the checksum command is sent
                    // to start verification.
                    0xFE -> {
                        DebugLog.w(TAG, "设备未校验过，去校验设备。发送广播7f7f")
                        NetworkConfig.sendCheckSum(mac)
                    }
                    // Failed verification ends the attempt through connectTimeout.
                    0xFD -> {
                        connectTimeout(mac)
                        DebugLog.w(TAG, "设备验证失败")
                    }
                    0xFB -> {
                        if (value.size < 14) {
                            return
                        }
                        wifiBlePassword = (value[13].toInt() and 0xff).toString().take(3)
                        DebugLog.d(TAG, "蓝牙连接switch")
                        NetworkConfig.sendAssignAddress(mac, wifiBlePassword!!, productId, isCanConnect, 1500, 1)
                    }
                    else -> {
                        // Any other id in this group is logged as an error and verification starts
                        // again.
                        DebugLog.e(TAG, "蓝牙设备连接异常：${ErrorCode.ble17}")
                        NetworkConfig.sendCheckSum(mac)
                    }
                }
            }
            0xf4 -> {
                when (packageScanId) {
                    0x00 -> {
                        wifiBlePassword = ""
                    }
                    0x02 -> {
                        // Here a local productId is chosen from PRODUCT_ID_TEST, either
                        // PRODUCT_ID_TEST_1 or NetworkConfig.mProductId; the productId field is
                        // not changed on this path.
                        val productId = if (PRODUCT_ID_TEST) PRODUCT_ID_TEST_1 else NetworkConfig.mProductId
                        // 这里需要发送广播让sdk去扫描回调到mConnectDevice 这个类中
                        if (value.size < 14) {
                            return
                        }
                        wifiBlePassword = (value[13].toInt() and 0xff).toString().take(3)
                        NetworkConfig.sendAssignAddress(mac, wifiBlePassword!!, productId, isCanConnect, 1500, 1)
                    }
                    0xF0, 0xF1, 0xF2 -> {
                        DebugLog.w(TAG, "蓝牙校验未完成")
                    }
                    0xFF -> {
                        connectTimeout(mac)
                        DebugLog.w(TAG, "设备校验失败")
                    }
                    0xFD -> {
                        connectTimeout(mac)
                        DebugLog.w(TAG, "设备校验失败")
                    }
                    0xFE -> {
                        DebugLog.w(TAG, "设备未校验过，去校验设备。发送广播7f7f")
                        NetworkConfig.sendCheckSum(mac)
                    }
                    else -> {
                        DebugLog.e(TAG, "蓝牙设备连接失败")
                        NetworkConfig.sendCheckSum(mac)
                    }
                }
            }
            // This group has more ids than 0xf5 and 0xf4: 0xFB sends the Wi-Fi SSID, 0xF9 sends
            // the serial number and scan ids 3 to 15 are only logged.
            0xf0 -> {
                // 一站式配网
                when (packageScanId) {
                    0x00 -> {
                        DebugLog.d(TAG, "trace    未配网")
                        wifiBlePassword = ""
                        DebugLog.d(TAG, "trace------------wifiBlePassword：$wifiBlePassword")
                    }
                    0x02 -> {
                        // 1.配网相关
                        // 2.接入平台使用。
                        if (value.size < 14) {
                            return
                        }
                        // Unlike the other groups this one keeps up to four characters, which for
                        // an unsigned byte (at most "255") is still the whole number.
                        wifiBlePassword = (value[13].toInt() and 0xff).toString().take(4)
                    }
                    0xFF -> {
                        connectTimeout(mac)
                        DebugLog.w(TAG, "一站式配网--未验证成功")
                    }
                    0xFE -> {
                        DebugLog.w(TAG, "设备未校验过，去校验设备。")
                        NetworkConfig.sendCheckSum(mac)
                    }
                    0xFD -> {
                        // 1.配网相关
                        DebugLog.w(TAG, "设备验证失败---1")
                        // 2.接入平台使用。
                        connectTimeout(mac)
                    }
                    0xFC -> {
                        DebugLog.w(TAG, "设备ID与产品ID绑定失败")
                    }
                    // The device is verified but has no network yet, so the SSID is sent to it
                    // over Bluetooth.
                    0xFB -> {
                        DebugLog.w(TAG, "验证过了。但还未进行配网。去配网")
                        // 一站式配网
                        NetworkConfig.sendWifiSsidToBluetooth(mac)
                    }
                    0xFA -> {
                        // 表示设备已经注册了
                    }
                    0xF9 -> {
                        // 这里表示设备注册了序列号。但是APP还未给一站式消息回复。这个时候需要发送序列号给设备
                        DebugLog.w(TAG, "蓝牙校验完成后截取的广播")
                        // The serial string is taken from byte 13 to the end of the payload. It is
                        // sent signed through sendSerialNumber first, and then sendGetSN asks for
                        // the serial number, in that order.
                        val serialNumberStr = value.substring(13, value.size)
                        sendSerialNumber(mac, serialNumberStr)
                        NetworkConfig.sendGetSN(mac)
                    }
                    else -> {
                        // 3-15 设备重试连接3次还未配网成功。
                        if (packageScanId in 3..15) {
                            // Scan ids 3 to 15 only log; any other id not listed here starts
                            // verification again.
                            DebugLog.d(TAG, "trace    $packageScanId : 连接重试  -    1-15")
                        } else {
                            DebugLog.e(TAG, "trace    $packageScanId : 蓝牙连接状态不对，需要重新验证设备")
                            NetworkConfig.sendCheckSum(mac)
                        }
                    }
                }
            }

            // Works like the 0xf0 group, but the password keeps at most three characters and there
            // is no 3 to 15 window: every id not listed starts verification again.
            0xf3 -> {
                when (packageScanId) {
                    0x00 -> {
                        DebugLog.d("trace    未配网")
                        wifiBlePassword = ""
                    }
                    0x02 -> {
                        // 1.配网相关
                        // 2.接入平台使用。
                        if (value.size < 14) {
                            return
                        }
                        wifiBlePassword = (value[13].toInt() and 0xff).toString().take(3)
                    }
                    0xFF -> {
                        connectTimeout(mac)
                        DebugLog.w(TAG, "一站式配网--未验证成功")
                    }
                    0xFE -> {
                        DebugLog.w(TAG, "设备未校验过，去校验设备。发送广播7f7f")
                        NetworkConfig.sendCheckSum(mac)
                    }

                    0xFD -> {
                        // 1.配网相关
                        DebugLog.w(TAG, "设备验证失败---1")
                        // 2.接入平台使用。
                        connectTimeout(mac)
                        DebugLog.w(TAG, "trace-->未验证认证")
                    }
                    0xFC -> {
                        DebugLog.w(TAG, "设备ID与产品ID绑定失败")
                    }
                    0xFB -> {
                        DebugLog.w(TAG, "验证过了。但还未进行配网。去配网")
                        // 一站式配网
                        NetworkConfig.sendWifiSsidToBluetooth(mac)
                    }
                    0xFA -> {
                        // 表示设备已经注册了
                    }
                    0xF9 -> {
                        // 这里表示设备注册了序列号。但是APP还未给一站式消息回复。这个时候需要发送序列号给设备
                        DebugLog.w(TAG, "蓝牙校验完成后截取的广播")
                        val serialNumberStr = value.substring(13, value.size)
                        sendSerialNumber(mac, serialNumberStr)
                        NetworkConfig.sendGetSN(mac)
                    }
                    else -> {
                        DebugLog.e(TAG, "trace------------蓝牙连接状态不对，需要重新验证设备")
                        NetworkConfig.sendCheckSum(mac)
                    }
                }
            }
            // Status 165 starts a join. Scan id 0 sends the checksum and clears the password; any
            // other id sends a join notification once for each new advertisement.
            165 -> {
                if (value.size < 10) {
                    return
                }
                // deviceType is only used in the log line below.
                val deviceType: Int = value[4].toInt() and 0xff
                when (packageScanId) {
                    0 -> {
                        DebugLog.d(TAG, "trace=====---$deviceType  $packageScanId  未配网")
                        NetworkConfig.sendCheckSum(mac)
                        wifiBlePassword = ""
                    }
                    else -> {
                        // 4 准备添加子设备
                        DebugLog.d(TAG, " 灯 = $packageScanId")
                        // An advertisement with the same scan id and the same hex as the last one
                        // handled is only logged, so repeats don't send the join notification
                        // again.
                        if (oldWifiScanId == packageScanId && (oldValue == value.toHex())) {
                            DebugLog.d(TAG, "trace-------------节点已成功配网")
                        } else {
                            // Stores the id and hex first, so the repeat check above matches the
                            // next copy of this advertisement.
                            oldWifiScanId = packageScanId
                            oldValue = value.toHex()
                            wifiBlePassword = (value[9].toInt() and 0xff).toString()

                            // userHasLost is the inverse of confirmBindAccount, and needState is
                            // always 3 on this path.
                            val userHasLost = !confirmBindAccount
                            val needState = 3
                            DebugLog.d(TAG, "添加校验和")
                            NetworkConfig.sendJoinNewNetworkNotify(mac, userHasLost, needState, CommonSDK.getRegisterId())
                        }
                    }
                }
            }
            // Status 7: scan id 0 sends the adding-device command and sets
            // NetworkConfig.isCidDevice; any other id writes data point "104" through the gateway.
            7 -> {
                when (packageScanId) {
                    0 -> {
                        DebugLog.w(TAG, "mac：$mac 该cid设备没有添加过，去添加")
                        NetworkConfig.sendAddingDevice(mac)
                        // 设置发送了添加子设备的报文
                        NetworkConfig.isCidDevice = true
                    }
                    else -> {
                        DebugLog.d(TAG, "mac：$mac 该cid设备已经添加过 ")
                        // Needs NetworkConfig.assignAddressDid to be set already; if it is null,
                        // !! throws a NullPointerException.
                        GatewayHandle.main.gatewaySetDp(NetworkConfig.assignAddressDid!!, "104", "1", "01", "0")
                    }
                }
            }
            else -> DebugLog.e(TAG, "蓝牙连接状态不对，需要重新验证设备")
        }
    }

    /**
     * Adds a fixed prefix to the serial string, turns the hex into bytes, hashes them with SHA-256
     * and sends the hex joined with the hash to the device over Bluetooth.
     */
    private fun sendSerialNumber(mac: String, value: String) {
        // 将16进制字符串转换为字节数组
        val hex = "ff5566aa" + value
        DigestUtils.appendPadding(hex)
        val data = DigestUtils.hexStr2Bytes(hex)

        // 计算 SHA-256 校验和
        val sha256Bytes = DigestUtils.sha256(data)
        val sendValue = hex + sha256Bytes
        NetworkConfig.sendCmdToBluetooth(mac, sendValue)
    }

    /**
     * Picks a path by payload length. Lengths 12, 7, 76 and 20 are only logged, and length 0 goes
     * to addScanOrCheckSum. Every other length of 9 bytes or more must pass three gates before a
     * session key goes to NetworkConfig.
     */
    private fun addBleCheckSum(mac: String, value: ByteArray) {
        LoggerTracker.log("addBleCheckSum-value.size: ${value.size}")
        when (value.size) {
            0 -> {
                LoggerTracker.log("蓝牙连接时，获取到的返回信息的第一节处理。")
                addScanOrCheckSum(mac, value)
            }
            12 -> LoggerTracker.logE("蓝牙连接时，获取到的返回信息的第二节处理。${value.toHex()}")
            7 -> LoggerTracker.log("一站式连接时，获取到的返回信息的第一节处理。${value.toHex()}")
            76 -> {
                LoggerTracker.log("一站式连接时，获取到的返回信息的第二节处理。${value.toHex()}")
            }
            20 -> LoggerTracker.logE("一站式连接时，获取到的返回信息的第二节处理。${value.toHex()}")
            else -> {
                // The steps below read up to value[8], so anything shorter than 9 bytes is
                // dropped.
                if (value.size < 9) {
                    return
                }
                val protocol = value[3].toProtocolInt()
                DebugLog.d("trace-------------value-0：$protocol")
                // Only payloads whose byte 3 reads as protocol 32 go on.
                if (protocol != 32) {
                    return
                }
                DebugLog.d("isAllowCheckSum = $isAllowCheckSum 软件校验")
                // 是否允许进行软件校验和
                if (!isAllowCheckSum) {
                    return
                }
                // 当前动画页面是否展示
                if (handleBleData?.isHandleBleData != true) {
                    return
                }
                // To get here, isAllowCheckSum must be true and handleBleData must exist with
                // isHandleBleData true; a null handleBleData stops the path.
                DebugLog.d("可以进行下一步。当前的校验标志位是：$isAllowCheckSum")
                oldMeshData = value.toHex()
                DebugLog.d("蓝牙扫描到的广播是1字节: " + value.toHex())
                // Big-endian 16 bits from bytes 7 and 8: 0x12 and 0x34 give 0x1234, which is 4660.
                val sessionKey =
                    ((value[7].toInt() and 0xff) shl 8) or (value[8].toInt() and 0xff)
                DebugLog.d(TAG, "trace-------------sessionKey：$sessionKey")
                // The mac is passed both as given and without colons, e.g. "AA:BB:CC:DD:EE:FF" and
                // "AABBCCDDEEFF".
                NetworkConfig.onResultBleDeviceData(
                    mac,
                    mac.replace(":", ""),
                    sessionKey
                )
            }
        }
    }

    /**
     * Holds the registered receiver so it can be referred to again later; it stays null until
     * something assigns it.
     */
    private var bluetoothMonitorReceiver: BluetoothMonitorReceiver? = null
    private var advertiser: Advertiser? = null

    /**
     * Runs the base setup first and then applies the dark style, so this activity always ends up
     * with a black status bar.
     */
    override fun initStatusBar() {
        super.initStatusBar()
        initStatusBar(true)
    }

    /**
     * isDark true gives a black bar with statusBarDarkFont(false), so white text; false gives a
     * white bar with dark text.
     */
    private fun initStatusBar(isDark: Boolean) {
        DebugLog.d(TAG, "initStatusBar: ")
        ImmersionBar.with(this)
            .statusBarColor(if (isDark) R.color.black else R.color.white)
            .statusBarDarkFont(!isDark)//白色字体与黑色字体切换，true表示黑色字体
            .init()
    }

    /**
     * Inner class, so it can reach the activity's connectDeviceList and mLocationManager.
     */
    inner class BluetoothMonitorReceiver : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // Any change of adapter state disconnects every address in connectDeviceList, not
                // only the device on this panel.
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    DebugLog.d(TAG, "蓝牙状态改变")
                    connectDeviceList.forEach {
                        DebugLog.d(TAG, "trace----------ACTION_STATE_CHANGED-----deviceAddress：$it")
                        GattController.disconnect(it)
                    }
                }
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    DebugLog.d(TAG, "并未连接")
                }
                // Only the device named in the broadcast is disconnected; a broadcast with no
                // device extra does nothing.
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    val device: BluetoothDevice? =
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    DebugLog.d(TAG, "ACTION_ACL_DISCONNECTED-----deviceAddress：${device?.address}")
                    device?.address?.let {
                        GattController.disconnect(it)
                    }
                }
                // Needs mLocationManager to be set before this broadcast comes, or !! throws.
                // SettingsActivity opens only when GPS has been switched off.
                LocationManager.PROVIDERS_CHANGED_ACTION -> {
                    if (!mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        startActivity<SettingsActivity>()
                    }
                }
                else -> {
                }
            }
        }
    }

    companion object {
        /**
         * In milliseconds, so 6 seconds.
         */
        const val MESH_CTRL_TIMEOUT = 6000L
    }

    /**
     * Instance property from javaClass, so in a subclass it holds the subclass's name.
     */
    val TAG: String = javaClass.name

    /**
     * First sets modId from the bonded devices that match, then shows a loading dialog and, in a
     * lifecycle coroutine, checks location, Bluetooth permission and the adapter. If all pass, it
     * starts the device scan and reads the Wi-Fi list 4 seconds later. The try covers only the
     * code that runs before launch returns; errors thrown inside the coroutine are not caught
     * here.
     */
    @SuppressLint("MissingPermission")
    private fun showGpsBlePermission(showTips: Boolean) {
        try {
            handleBleData?.apply {
                // Only bonded devices whose name starts with blePrefix and whose address contains
                // the colonless mac change modId; when several match, the last one wins.
                val devices = bluetoothAdapter.bondedDevices
                if (devices.size > 0) {
                    for (device in devices) {
                        if (device.name?.startsWith(blePrefix, false) == true &&
                            device.address.contains(mac!!.replace(":", ""), false)
                        ) {
                            // For a bound Tuya device the module id parsed from the name is used
                            // if it equals one of the two known ids. Otherwise moduleId is used if
                            // the name contains it. Failing that, a parsed id longer than 10
                            // characters is used, and moduleId in every other case.
                            if (isBindTuYaDevice) {
                                val commDev = ECDevice(ECDevice().commDeviceBeanFromString(device.name))
                                val moduleID = commDev.moduleId
                                modId = if (MUDULE_ID_BELE == moduleID || MUDULE_ID_WIFIBLE == moduleID) {
                                    moduleID
                                } else {
                                    if (device.name.contains(moduleId!!, true)) {
                                        moduleId
                                    } else {
                                        if (moduleID != null && moduleID.length > 10) {
                                            moduleID
                                        } else {
                                            moduleId
                                        }
                                    }
                                }
                            } else {
                                //不是涂鸦设备
                                modId = when (productId) {
                                    // A device that is not Tuya keeps productId only when it is
                                    // one of the two known ids; otherwise moduleId is used.
                                    MUDULE_ID_BELE, MUDULE_ID_WIFIBLE -> {
                                        productId
                                    }
                                    else -> {
                                        moduleId
                                    }
                                }
                            }
                        }
                    }
                }
                // Each check below that fails must dismiss this dialog itself, or hand it to a
                // check that may dismiss it, since it does not close on its own.
                val loadingDialog = LoadingDialogUtil.showNoDismissDialog(
                    supportFragmentManager, "正在获取Wifi列表..."
                )
                lifecycleScope.launch {
                    // If a checksum is already in progress, the dialog closes and nothing else
                    // happens.
                    if (isCheckSum) {
                        loadingDialog.dismiss()
                        return@launch
                    }
                    val hasLocationPermission =
                        checkLocationPermission() && isOpenLocation(loadingDialog)
                    if (!hasLocationPermission) {
                        return@launch
                    }
                    // 检测蓝牙权限是否开启。
                    if (!checkBluetoothPermission(loadingDialog)) {
                        return@launch
                    }
                    // 开启蓝牙，并扫描附近的蓝牙设备
                    if (!checkBluetoothOpen()) {
                        DebugLog.d(TAG, "蓝牙没有打开")
                        loadingDialog.dismiss()
                        return@launch
                    }
                    // The device list is emptied before each new scan, so results from an earlier
                    // scan are not mixed in.
                    bluetoothDevices.clear()
                    // With showTips the scan starts 3 seconds later.
                    if (showTips) {
                        delay(3000)
                    }
                    // 设置当前时间加超时时长为超时时间
                    bleTimeoutMillis = System.currentTimeMillis() + WIFI_CONNECT_TIMEOUT
                    // bleTimeoutMillis was just set to the current time plus WIFI_CONNECT_TIMEOUT,
                    // and the retry budget is reset to BLE_SEND_TIMES for this scan.
                    bleSendRetryTimes = BLE_SEND_TIMES
                    DebugLog.d(TAG, "trace-------------BLE_SEND_TIMES=$BLE_SEND_TIMES")
                    DebugLog.d(TAG, "trace-------------showGpsBlePermission调用特征值写入")
                    // modId must be non-null by now, or !! throws inside the coroutine.
                    asyncCheckAndScanBleDevice(mac!!, mMeshDeviceData, productId, modId!!)
                    // This child coroutine is cancelled with the activity lifecycle. After 4 s it
                    // dismisses the loading dialog.
                    launch {
                        delay(4000)
                        if (NetworkConfig.wifiList != null) {
                            NetworkConfig.wifiList?.let {
                                // exist is true once NetworkConfig.wifiTimeoutMillis has passed,
                                // so isScanWifi stays true only while that deadline is still
                                // ahead.
                                val exist =
                                    (System.currentTimeMillis() - NetworkConfig.wifiTimeoutMillis) > 0
                                DebugLog.d(TAG, "是否大于$exist")
                                isScanWifi = !exist
                                // hasWifiList is true only when the list is not empty and no
                                // Bluetooth refresh is pending.
                                hasWifiList = if (NetworkConfig.wifiList!!.isNotEmpty()) {
                                    !needRefreshBle
                                } else {
                                    false
                                }
                            }
                        }
                        loadingDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            DebugLog.e(TAG, "蓝牙扫描失败的异常：")
            e.printStackTrace()

        }
    }

    /**
     * Shows a bottom dialog asking the user to turn on Bluetooth and grant permissions; if one is
     * already showing, nothing happens. On confirm it requests xxPermissions and, if they are
     * granted, starts the device scan.
     */
    @SuppressLint("CheckResult", "MissingPermission")
    fun showPermissionDialog(showTips: Boolean) {
        handleBleData?.apply {
            if (mBlePermissionDialog != null) {
                return
            }
            mBlePermissionDialog = PermissionDialog.Builder(this@LightControlPanelActivity, "", "", 3).showContentText(
                "检测到您未开启蓝牙或该小程序未被授权，该设备无法正常使用，更多问题请联系客服。\n立即开启",
            ).setConfirmButton("开启") { v, b ->
                mBlePermissionDialog?.dismiss()
                mBlePermissionDialog = null

                // Runs only on confirm. If any permission is denied the subscriber does nothing,
                // so no scan starts.
                rxPermissions.request(*xxPermissions).subscribe {
                    if (it) {
                        when (showTips) {
                            true -> {
                                nodeId = null
                                // The firmware-version deadline is set to 5 seconds from now: at
                                // 1,000,000 ms it becomes 1,005,000 ms.
                                bleGetOTAVersionTimeoutMillis = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5)
                                val loadingDialog = LoadingDialogUtil.showNoDismissDialog(
                                    supportFragmentManager, "正在获取固件版本信息..."
                                )
                                lifecycleScope.launch {
                                    if (!checkLocationPermission() || !isOpenLocation(loadingDialog)) {
                                        return@launch
                                    }
                                    // The scan runs in its own coroutine after the location checks
                                    // and starts after a 1-second delay; the scan below does not
                                    // wait for it.
                                    GattController.scanDeviceMac(listOf(), mac, productId, delayMillis = 1000)
                                }
                            }
                            // With showTips false the scan goes ahead only if
                            // checkBluetoothAdapter passes.
                            false -> if (!checkBluetoothAdapter()) {
                                return@subscribe
                            }
                        }
                        DebugLog.d(TAG, "trace-------------showPermissionDialog调用特征值写入")
                        // Reached after either branch of the when above, as long as the false
                        // branch did not return.
                        asyncCheckAndScanBleDevice(mac!!, mMeshDeviceData, productId, modId!!)
                    }
                }
            }.create().bottomDialog(R.style.DialogStyle)
            mBlePermissionDialog?.show(supportFragmentManager, "blePermission")
        }
    }

    /**
     * Returns true whenever GPS is off, whether it shows a new dialog or one is already up.
     * Returns false when GPS is on or handleBleData is null.
     */
    @SuppressLint("CheckResult", "MissingPermission")
    private fun checkShowTips(): Boolean {
        handleBleData?.apply {
            if (!isOpenGps()) {
                // Keeps a second GPS dialog from stacking on the first; the dismiss listener
                // clears the field, so a later call can show one again.
                if (mGpsOpenDialog != null) return true
                mGpsOpenDialog = CommonCenterDialog.Builder(this@LightControlPanelActivity, "温馨提示", "检测到您未开启GPS，该设备无法正常使用，更多问题请联系客服。\n立即开启", 3)
                    .addOnDismissListener { dialog ->
                        mGpsOpenDialog = null
                    }.setConfirmButton("开启GPS") { v, b ->
                        try {
                            mGpsOpenDialog?.dismiss()
                            mGpsOpenDialog = null
                            // 转到手机设置界面，用户设置GPS
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            // The result comes back under GPS_REQUEST_CODE.
                            startActivityForResult(intent, GPS_REQUEST_CODE);
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace();
                        }
                    }.create().bottomDialog(R.style.DialogStyle)
                mGpsOpenDialog?.show(supportFragmentManager, "gpsOpen")
                return true
            }
        }
        return false
    }

    private fun exitBackToLightList() {
    }

    /**
     * On the main thread the runnable runs at once, before this method returns; from any other
     * thread it is posted to handler and runs later.
     */
    fun runOnMainThread(runnable: Runnable) {
        if (isMainThread()) runnable.run()
        else handler.post(runnable)
    }

    fun isMainThread(): Boolean =
        Looper.getMainLooper().thread == Thread.currentThread()

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun <T : Any> receiveEvent(event: T) {
        // Compares exact classes, so only a plain Event matches; a subclass of Event falls through
        // and is ignored.
        when (event.javaClass) {
            Event<*>::class.java -> {
                event as Event<*>
                // event.data is put straight into the script text by string interpolation, so the
                // page receives its toString form as the argument.
                commonWeb.evaluateJavascript("javascript:onResponseSchedule(${event.data})", null)
            }
            else -> {
            }
        }
    }

}
