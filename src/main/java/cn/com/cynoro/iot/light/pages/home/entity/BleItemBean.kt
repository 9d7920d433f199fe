/*
 * Holds the state of one Bluetooth device found during scanning and being added, and passes that
 * state between Android components as a Parcel. writeToParcel and Creator.createFromParcel must
 * keep the same field order, because values are written one after another with no tags and read
 * back by position. The reader passes the first eighteen values to the main constructor and sets
 * the last five in an apply block. Nullable Boolean and Int fields are written as a presence flag
 * followed by the value, and the scan record travels inside a wrapping ScanResult.
 */
package cn.com.cynoro.iot.light.pages.home.entity

import android.os.Parcel
import android.os.Parcelable
import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice
import java.io.Serializable
import no.nordicsemi.android.support.v18.scanner.ScanRecord
import no.nordicsemi.android.support.v18.scanner.ScanResult

class BleItemBean : Serializable, Parcelable {
    companion object {
        const val ADD_STATE_0 = 0   //未发送加网指令
        const val ADD_STATE_1 = 1   //加网指令已发送
        const val ADD_STATE_2 = 2   //加网成功(未连接到云端)
        const val ADD_STATE_3 = 3   //已连接到云端

        @JvmField
        val CREATOR: Parcelable.Creator<BleItemBean> = Creator()
    }

    class Creator : Parcelable.Creator<BleItemBean> {
        /**
         * Reads in exactly the writer's order. Each "if (parcel.readInt() == 0) null else ..."
         * first consumes the presence flag and reads a second int only when that flag is nonzero,
         * so a null takes one int and a value takes two.
         */
        override fun createFromParcel(parcel: Parcel): BleItemBean {
            return BleItemBean(
                    parcel.readParcelable(BleItemBean::class.java.classLoader),
                    parcel.readParcelable(BleItemBean::class.java.classLoader),
                    parcel.readSerializable() as BleDeviceBean?,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readSerializable() as AppBleDevice?,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString()
            ).apply {
                // These five values follow networkType in the stream and are set after
                // construction, matching the tail of writeToParcel.
                meshName = parcel.readString()
                meshPid = parcel.readString()
                searchResultRssi = parcel.readInt()
                // Only the record is kept. The wrapping ScanResult, written with zero RSSI and
                // timestamp, is thrown away, and a null parcelable leaves scanRecord null.
                scanRecord = parcel.readParcelable<ScanResult>(ScanResult::class.java.classLoader)?.scanRecord
                // The same flag-then-value pattern as the nullable constructor arguments; dual is
                // the last value in the stream.
                dual = if (parcel.readInt() == 0) null else parcel.readInt()
            }
        }

        /**
         * Returns an all-null array of the requested size for Parcelable array creation.
         */
        override fun newArray(size: Int): Array<BleItemBean?> {
            return arrayOfNulls(size)
        }
    }

    var searchResult: ScanResult? = null //蓝牙搜索结果实体
    var extBluetoothDevice: ExtBluetoothDevice? = null //网络配置SDK中的蓝牙搜索结果实体
    var bleDeviceBean: BleDeviceBean? = null
    var addState: Int = 0  //添加状态
    var label: String? = null
    var hasAuthentication: Boolean = false //是否认证
    var photoUrl: String? = null
    var isDevicebinding: Boolean? = false//是否是子设备
    var deviceBleType: Int? = 0//设备蓝牙模式
    var isDeviceBind: Boolean? = false //是否已绑定本地(直连模式)
    var isLinkageSubDeviceBind: Boolean? = false//是否绑定mallsmart平台(通过mesh网关添加)
    var isLinkageSubDevice: Boolean? = false//是否通过mesh模式添加
    var productId: String? = null
    var isFastProvisioning: Boolean = false//是否蓝牙快速配网
    @Transient
    var appbleDvice: AppBleDevice? = null //MarsGate实体
    var marsGateDeviceSecret: String? = null //MarsGate子设备deviceSecret
    @Transient
    var isSendAdvertiser: Boolean? = false//是否处于广播探测状态
    @Transient
    var networkType: String? = null//记录WIFI或者ZigBee
    var meshName: String? = null
    var meshPid: String? = null
    /**
     * Of the constructors here, only the five-argument one sets this; otherwise it stays 0 unless
     * assigned or unparceled.
     */
    var searchResultRssi: Int = 0
    var scanRecord: ScanRecord? = null
    var dual: Int? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the contract createFromParcel relies on. A new field needs a write here and a
     * read at the same position there, or every later value is read into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(searchResult, flags)
        parcel.writeParcelable(extBluetoothDevice, flags)
        parcel.writeSerializable(bleDeviceBean)
        parcel.writeInt(addState)
        parcel.writeString(label)
        parcel.writeInt(if (hasAuthentication) 1 else 0)
        parcel.writeString(photoUrl)
        // Example: true writes 1 then 1, false writes 1 then 0, and null writes only 0. The fields
        // below repeat this pattern.
        if (isDevicebinding==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isDevicebinding!!) 1 else 0)
        }
        if (deviceBleType==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deviceBleType!!)
        }
        if (isDeviceBind==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isDeviceBind!!) 1 else 0)
        }
        if (isLinkageSubDeviceBind==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLinkageSubDeviceBind!!) 1 else 0)
        }
        if (isLinkageSubDevice==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLinkageSubDevice!!) 1 else 0)
        }
        parcel.writeString(productId)
        parcel.writeInt(if (isFastProvisioning) 1 else 0)
        parcel.writeSerializable(appbleDvice)
        parcel.writeString(marsGateDeviceSecret)
        if (isSendAdvertiser ==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSendAdvertiser!!) 1 else 0)
        }
        parcel.writeString(networkType)
        parcel.writeString(meshName)
        parcel.writeString(meshPid)
        parcel.writeInt(searchResultRssi)
        // The record is only ever taken from a scan result, and travels inside one.
        parcel.writeParcelable(scanRecord?.let { ScanResult(searchResult!!.device, it, 0, 0) }, flags)
        if (dual == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dual!!)
        }
    }

    /**
     * Takes every field except meshName, meshPid, searchResultRssi and scanRecord, which keep
     * their defaults until set afterwards. photoUrl has no default, so callers relying on defaults
     * must still pass it, as the secondary constructors do with photoUrl = null.
     */
    constructor(
            searchResult: ScanResult?,
            extBluetoothDevice: ExtBluetoothDevice?,
            bleDeviceBean: BleDeviceBean?,
            addState: Int = 0,
            label: String? = null,
            hasAuthentication: Boolean = false,
            photoUrl: String?,
            isDevicebinding: Boolean? = false,
            deviceBleType: Int? = 0,
            isDeviceBind: Boolean? = false,
            isLinkageSubDeviceBind: Boolean? = false,
            isLinkageSubDevice: Boolean? = false,
            productId: String? = null,
            isFastProvisioning: Boolean = false,
            appbleDvice: AppBleDevice? = null,
            marsGateDeviceSecret: String? = null,
            isSendAdvertiser: Boolean? = false,
            networkType: String? = null,
            dual: Int? = null
    ) {
        this.dual = dual
        this.searchResult = searchResult
        this.extBluetoothDevice = extBluetoothDevice
        this.bleDeviceBean = bleDeviceBean
        this.addState = addState
        this.label = label
        this.hasAuthentication = hasAuthentication
        this.photoUrl = photoUrl
        this.isDevicebinding = isDevicebinding
        this.deviceBleType = deviceBleType
        this.isDeviceBind = isDeviceBind
        this.isLinkageSubDeviceBind = isLinkageSubDeviceBind
        this.isLinkageSubDevice = isLinkageSubDevice
        this.productId = productId
        this.isFastProvisioning = isFastProvisioning
        this.appbleDvice = appbleDvice
        this.marsGateDeviceSecret = marsGateDeviceSecret
        this.isSendAdvertiser = isSendAdvertiser
        this.networkType = networkType
    }

    /**
     * With no argument, returns a bean holding the main constructor's defaults and a null scan
     * result.
     */
    constructor(searchResult: ScanResult? = null) : this(searchResult, null, null, photoUrl = null)

    /**
     * Delegates with only hasAuthentication set, then fills meshName, meshPid and
     * searchResultRssi, which the main constructor does not take; scanRecord stays null.
     */
    constructor(
            searchResult: ScanResult?,
            meshName: String?,
            meshPid: String?,
            searchResultRssi: Int,
            hasAuthentication: Boolean
    ) : this(searchResult, null, null, hasAuthentication = hasAuthentication, photoUrl = null) {
        this.meshName = meshName
        this.meshPid = meshPid
        this.searchResultRssi = searchResultRssi
    }
}
