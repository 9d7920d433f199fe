/*
 * Looks up product details on the backend for scanned Bluetooth devices, activates and
 * authenticates them, and starts provisioning connections, passing results to the attached view.
 * Network calls are built through CynoroNetClient on the IoT base URL and answered in
 * CustomCommonObserver callbacks. oneClickProvisioning fills the shared task, success and failure
 * lists and starts the first few devices. Each device's IOTACallback then records the outcome,
 * advances deviceProvisioningIndex and starts the next queued device one second later. The
 * one-click callbacks read the lateinit lists, so a one-click connectDeviceProvisioning call must
 * come after oneClickProvisioning.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import android.os.ParcelUuid

import cn.com.cynoro.iot.light.base.mvp.BasePresenter
import cn.com.cynoro.iot.light.bean.GetMeshParamsBean
import cn.com.cynoro.iot.light.bean.MeshDeviceBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.contract.FindBleDeviceContract
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.AuthorizationBean
import cn.com.cynoro.iot.light.pages.home.entity.BleDeviceBean
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.networkconfig.manager.StandardBleSessionManager
import cn.com.cynoro.networkconfig.utils.BleConstants

import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.utils.StaticOOBType
import no.nordicsemi.android.support.v18.scanner.ScanResult

class FindBleDevicePresenter :
    BasePresenter<FindBleDeviceContract.View>(),
    FindBleDeviceContract.Presenter {

    /**
     * Counts automatic re-requests in bleQueryProductInfo across its recursive calls. It is reset
     * only when a call is not itself a retry, so one lookup sends at most three requests: the
     * first and two retries.
     */
    var retry = 0

    private val TAG = FindBleDevicePresenter::class.java.name


    /**
     * Fetches product info for one productId and hands it, with the scan result, to
     * view.setBleDeviceInfo. reqestReTry is true only on the method's own recursive calls, which
     * keeps the shared retry counter from being reset.
     */
    override fun bleQueryProductInfo(
        productId: String,
        device: ScanResult,
        reqestReTry: Boolean
    ) {
        val map = mutableMapOf<String, Any>()
        map["productId"] = productId
        // A fresh lookup starts counting from zero. Retries skip this, so the limit below holds
        // for the whole chain.
        if(!reqestReTry){
            retry = 0
        }
        CynoroNetClient.createApi(
            "", ConfigUtil.getBaseIot(), ApiService::class.java
        ).bleQueryProductInfo(map)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<BleDeviceBean>>(false) {

                override fun onSuccess(t: BaseResponse<BleDeviceBean>?) {
                    DebugLog.d(TAG, "onSuccess: $t")
                    // A response counts as empty only when both name and photoUrl are null or
                    // empty; either one alone is accepted. Trace: retry 0 → 1 → 2 on two empty
                    // replies, and the third empty reply goes to the view as it is.
                    if(t?.data?.name.isNullOrEmpty() && t?.data?.photoUrl.isNullOrEmpty()){
                        if(retry < 2){
                            retry++
                            bleQueryProductInfo(productId, device, true)
                        }else{
                            // Once the retries are used up, the view still gets a reply, even if
                            // its data is empty or null.
                            view?.setBleDeviceInfo(t?.data, device)
                        }
                        return
                    }
                    view?.setBleDeviceInfo(t?.data, device)
                }

                override fun onError(errorMsg: String) {
                    DebugLog.d(TAG, "onError: ")
                    // Errors and empty replies share one counter. One empty reply followed by two
                    // errors still stops after the second retry, and the view then gets null data
                    // with the scan result.
                    if(retry < 2){
                        retry++
                        bleQueryProductInfo(productId, device, true)
                    }else{
                        view?.setBleDeviceInfo(null, device)
                    }
                }
            })
    }

    /**
     * Activates a device on the backend by product id and normalized MAC. For example,
     * "AA:BB:CC:DD:EE:FF" is sent as "aabbccddeeff". A missing pid or address is sent as an empty
     * string.
     */
    override fun activeDevice(item: BleItemBean, pid: String?, position: Int) {
        val map = mutableMapOf<String, Any>()
        map["productId"] = pid ?: ""
        val s = item.searchResult?.device?.address?.replace(":", "")?.lowercase() ?: ""
        map["mac"] = s
        CynoroNetClient.createApi(
            "", ConfigUtil.getBaseIot(), ApiService::class.java
        ).activeDevice(map)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<AuthorizationBean>>() {

                override fun onSuccess(t: BaseResponse<AuthorizationBean>?) {
                    // Any successful reply marks the item authenticated, whatever its body. The
                    // label is replaced only by a non-empty server label. The view then refreshes
                    // that list position.
                    item.hasAuthentication = true
                    if(!t?.data?.label.isNullOrEmpty()){
                        item.label = t?.data?.label
                    }
                    view?.refresh(t?.data,item,position)
                }

                override fun onError(errorMsg: String) {

                }
            })
    }

    /**
     * Sends a one-element productIds list to the batch endpoint and passes only the first returned
     * product, with the caller's address, so the view can match it to its row.
     */
    override fun bleQueryBatchProductInfo(productId: String, address: String) {
        val list = mutableListOf<String>()
        val map = mutableMapOf<String, Any>()
        list.add(productId)
        map["productIds"] = list
        CynoroNetClient.createApi(
            "", ConfigUtil.getBaseIot(), ApiService::class.java
        ).bleQueryBatchProductInfo(map)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<List<BleDeviceBean>>>() {

                override fun onSuccess(t: BaseResponse<List<BleDeviceBean>>?) {
                    DebugLog.d("", "onSuccess: ")
                    view?.setProductInfo(t?.data?.firstOrNull(), address)
                }

                override fun onError(errorMsg: String) {
                    DebugLog.d("TAG", "onError: ")
                }
            })
    }

    /**
     * Wraps a single device in a list to build the batch request. Devices with deviceType 1 are
     * skipped, duplicate ids are skipped, and a null productId becomes "". If no id remains, no
     * request is sent.
     */
    override fun bleQueryBatchProductInfo(appBleDevice: AppBleDevice) {
        val list = mutableListOf<AppBleDevice>()
        list.add(appBleDevice)
        val map = mutableMapOf<String, Any>()
        val productIds = mutableListOf<String>()
        for (appBleDevice in list) {
            if (appBleDevice.deviceType != 1) {
                if (!productIds.any { it == appBleDevice.productId }) productIds.add(appBleDevice.productId ?: "")
            }
        }
        if (productIds.isEmpty()) {
            return
        }
        map["productIds"] = productIds
        CynoroNetClient.createApi(
            "", ConfigUtil.getBaseIot(), ApiService::class.java
        ).bleQueryBatchProductInfo(map)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<List<BleDeviceBean>>>() {

                override fun onSuccess(t: BaseResponse<List<BleDeviceBean>>?) {
                    DebugLog.d("", "onSuccess: ")
                    // The reply is handled in the activity's lifecycle scope. A nonzero code or an
                    // empty data list ends the coroutine without changes.
                    activityLifecycleScope.launch {
                        if (t?.code != 0) {
                            return@launch
                        }
                        if (t.data.isNullOrEmpty()) return@launch
                        for (bleDeviceBean in t.data.orEmpty()) {
                            for (appBleDevice in list) {
                                // Changes are made to the record that AppBleDevicesManager holds
                                // for the MAC, not to the passed object, and only where the
                                // product ids match. label, photoUrl and checkMetadata are copied
                                // when they differ. linkageState is always overwritten. metadata
                                // is replaced only by a non-null value, so a null from the server
                                // keeps the old one. updateDevice then stores the changed record.
                                val deviceByMac =
                                    AppBleDevicesManager.getInstance().getDevice(
                                        appBleDevice.macAddress!!
                                    )
                                if (deviceByMac != null && bleDeviceBean.id == deviceByMac.productId) {
                                    if(deviceByMac.label != bleDeviceBean.key){
                                        deviceByMac.label = bleDeviceBean.key
                                    }
                                    deviceByMac.linkageState = bleDeviceBean.linkageState
                                    if(deviceByMac.photoUrl != bleDeviceBean.photoUrl){
                                        deviceByMac.photoUrl = bleDeviceBean.photoUrl
                                    }
                                    if(bleDeviceBean.metadata != null){
                                        deviceByMac.metadata =
                                            bleDeviceBean.metadata
                                    }
                                    if(bleDeviceBean.checkMetadata != deviceByMac.checkMetadata){
                                        deviceByMac.checkMetadata =
                                            bleDeviceBean.checkMetadata
                                    }
                                    AppBleDevicesManager.getInstance().updateDevice(deviceByMac)
                                }
                            }
                        }
                    }
                }

                override fun onError(errorMsg: String) {
                    DebugLog.d("TAG", "onError: ")
                }
            })
    }

    /**
     * Turns the Rx callback into a suspending result. The coroutine resumes with the first
     * MeshDeviceBean from the batch detail lookup, or with null on error. The MAC is sent without
     * colons and lowercased with Locale.ROOT.
     */
    override suspend fun getBatchDetailByMacs(address: String?,productId: String?): MeshDeviceBean? {
        return suspendCoroutine { continuation ->
            if(address != null){
                val list = mutableListOf<GetMeshParamsBean>()
                val element = GetMeshParamsBean(productId!!, address.replace(":","").lowercase(Locale.ROOT))
                list.add(element)
                val map = hashMapOf<String, Any>()
                map["list"] = list
                CynoroNetClient.createApi(
                    "", ConfigUtil.getBaseIot(), ApiService::class.java
                ).batchDetailByMacs(map)
                    .compose(RxTransformer.switchSchedulers())
                    .subscribe(object :
                        CustomCommonObserver<BaseResponse<List<MeshDeviceBean>>>() {

                        override fun onSuccess(t: BaseResponse<List<MeshDeviceBean>>?) {
                            DebugLog.d(TAG, "onSuccess: ")
                            continuation.resume(t?.data?.firstOrNull())
                        }

                        override fun onError(errorMsg: String) {
                            DebugLog.d(TAG, "onError: ")
                            continuation.resume(null)
                        }
                    })
            }
        }
    }

    /**
     * Checks device credentials with the backend, sending deviceId as the username. Only code 0
     * with data exactly equal to Boolean true sends the bind-result command with sessionKey. Any
     * other reply, and any error, disconnects the device by MAC.
     */
    override fun deviceAuth(deviceId: String,productId: String,password: String,mac : String,sessionKey: Int) {
        val map = mutableMapOf<String, Any>()
        map["username"] = deviceId
        map["productId"] = productId
        map["password"] = password
        CynoroNetClient.createApi(
            "", ConfigUtil.getBaseIot(), ApiService::class.java
        ).deviceAuth(map)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<Any>>() {

                override fun onSuccess(t: BaseResponse<Any>?) {
                    if(t?.code == 0 && t.data == true){
                        setDeviceBindResult(mac, productId,sessionKey)
                    } else {
                        BleManager.getInstance.disconnectBleDevice(mac)
                    }
                }

                override fun onError(errorMsg: String) {
                    DebugLog.e(TAG, "onError: $errorMsg")
                    BleManager.getInstance.disconnectBleDevice(mac)
                }
            })
    }

    /**
     * A manual retry (isOneClick false) first removes the item from the failure list. The
     * isInitialized check is needed because that list exists only after a one-click run. The rest
     * runs in a coroutine, which can suspend during the mesh permission lookup.
     */
    override fun connectDeviceProvisioning(itemBean: BleItemBean,isOneClick: Boolean) {
        if(!isOneClick){
            if(::mProvisioningAddFail.isInitialized && mProvisioningAddFail.contains(itemBean)){
                mProvisioningAddFail.remove(itemBean)
            }
        }
        activityLifecycleScope.launch {
            // Callbacks are compared against this MAC so that only events for this item's device
            // are handled.
            val currentTaskMac = itemBean.searchResult?.device?.address!!
            val callBack = object : IOTACallback {
                override fun onConnect(mac: String) {
                    if(currentTaskMac == mac){
                        ULog.d(TAG,"connectDeviceProvisioning onConnect currentTaskMac:$currentTaskMac,mac:$mac")
                        // In one-click mode an item is counted as successful once. The block then
                        // decides whether this connect event should start the next queued device.
                        if(isOneClick){
                            if(!mProvisioningSuccess.contains(itemBean)){
                                mProvisioningSuccess.add(itemBean)
                                val proxyMeshDevice =
                                    AppBleDevicesManager.getInstance().getProxyMeshDevice()
                                // Set to false when a device advertising the mesh provisioning
                                // UUID has a mesh network type, a proxy mesh device exists, and
                                // isMeshGateWay(3, deviceType) is false. In that case the queue
                                // does not advance on connect; it advances in onDisconnected,
                                // where a device already in the success list is not counted as a
                                // failure.
                                var meshProxyDisconnect = true
                                if(itemBean.searchResult?.scanRecord?.serviceUuids?.contains(ParcelUuid(
                                        MeshManagerApi.MESH_PROVISIONING_UUID
                                    )) == true){
                                    if(BleConstants.isMeshDeviceType(itemBean.bleDeviceBean?.networkType) && proxyMeshDevice != null){
                                        if(AppBleDevice.isMeshGateWay(3,itemBean.bleDeviceBean?.deviceType)){
                                            meshProxyDisconnect = true
                                        }else{
                                            meshProxyDisconnect = false
                                        }
                                    }
                                }
                                // deviceProvisioningIndex holds the index of the last device
                                // started. With 5 items it starts at 2, so the first connect moves
                                // it to 3 and starts item 3 after one second. With 3 items it
                                // starts at 3, so 3 < 3 fails and nothing more is queued.
                                if(deviceProvisioningIndex < mProvisioningTaskList.size && meshProxyDisconnect){
                                    val dindex = deviceProvisioningIndex()
                                    if(dindex != null){
                                        val oct = currentTaskMac
                                        activityLifecycleScope.launch {
                                            val itemBean = mProvisioningTaskList[deviceProvisioningIndex]
                                            ULog.d(TAG,"connectDeviceProvisioning onConnect next mac:${itemBean.searchResult?.device?.address},deviceProvisioningIndex:$deviceProvisioningIndex" )
                                            delay(1000)
                                            connectDeviceProvisioning(itemBean,true)
                                        }
                                        // Once the next device is scheduled, this callback is
                                        // removed, so a later disconnect of this device does not
                                        // advance the queue a second time.
                                        BleManager.getInstance.removeIOTACallback(oct,this)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
                    if (currentTaskMac == mac) {
                        ULog.d(
                            TAG,
                            "connectDeviceProvisioning onDisconnected currentTaskMac:$currentTaskMac,mac:$mac"
                        )
                        if (isOneClick) {
                            // An item already in the failure list is ignored, so repeated
                            // disconnect events cannot advance the queue twice. A disconnect
                            // before any success records a failure. Either way the next device, if
                            // any, is started after one second.
                            if (mProvisioningAddFail.contains(itemBean)) return
                            if (!mProvisioningSuccess.contains(itemBean)) mProvisioningAddFail.add(
                                itemBean
                            )
                            if (deviceProvisioningIndex < mProvisioningTaskList.size) {
                                val dindex = deviceProvisioningIndex()
                                if (dindex != null) {
                                    activityLifecycleScope.launch {
                                        val itemBean = mProvisioningTaskList[deviceProvisioningIndex]
                                        ULog.d(
                                            TAG,
                                            "connectDeviceProvisioning onDisconnected next mac:${itemBean.searchResult?.device?.address},deviceProvisioningIndex:$deviceProvisioningIndex"
                                        )
                                        delay(1000)
                                        connectDeviceProvisioning(itemBean, true)
                                    }
                                }
                            }
                        }
                        // Runs for every disconnect of this MAC, one-click or not, so each
                        // callback is removed after the device's first disconnect.
                        BleManager.getInstance.removeIOTACallback(currentTaskMac, this)
                    }
                }
            }
            // Registered before any connect call so that connection events reach it. The
            // early-failure branches below call callBack.onDisconnected directly to run the same
            // steps: failure bookkeeping, queue advance and removal of the callback.
            BleManager.getInstance.addIOTACallback(currentTaskMac,callBack)
            // A device advertising only the mesh provisioning UUID, with no network type from
            // either the server product info or the item, cannot be provisioned. It is failed at
            // once.
            if (itemBean.searchResult?.scanRecord?.serviceUuids?.size == 1 && itemBean.searchResult?.scanRecord?.serviceUuids?.contains(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID)) == true) {
                if(itemBean.bleDeviceBean?.networkType == null && itemBean.networkType == null){
                    DebugLog.d(TAG, "Acme mesh设备，必须请求到服务端产品信息否则直接配网失败 address: "+itemBean.searchResult?.device?.address)
                    view?.onDisconnected(itemBean.searchResult?.device?.address!!, true)
                    callBack.onDisconnected(currentTaskMac, true)
                    return@launch
                }
            }
            //处理mesh逻辑
            if(itemBean.searchResult?.scanRecord?.serviceUuids?.contains(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID)) == true) {
                if(BleConstants.isMeshDeviceType(itemBean.bleDeviceBean?.networkType) || BleConstants.isMeshDeviceType(
                        itemBean.networkType
                    )){
                    val address =  itemBean.searchResult?.device?.address!!
                    val productId = itemBean.productId
                    // Suspends until the backend answers. A null result means the device may not
                    // be added and is failed in the else branch.
                    val checkPermissionToAddDevice = getBatchDetailByMacs(address, productId)
                    DebugLog.d(TAG, "checkPermissionToAddDevice resultData: $checkPermissionToAddDevice")
                    if (checkPermissionToAddDevice != null) {
                        // Fast provisioning needs a nonzero endPoint from the product info. A null
                        // or 0 endPoint fails the device.
                        if(itemBean.isFastProvisioning){
                            if(itemBean.bleDeviceBean?.endPoint == null || itemBean.bleDeviceBean?.endPoint == 0){
                                view?.onDisconnected(address, true)
                                callBack.onDisconnected(currentTaskMac, true)
                                return@launch
                            }
                        }
                        itemBean.extBluetoothDevice?.isFastProvisioning = itemBean.isFastProvisioning
                        val marsGateDeviceSecret = checkPermissionToAddDevice.marsGateDeviceSecret
                        if(!marsGateDeviceSecret.isNullOrEmpty()){
                            itemBean.extBluetoothDevice?.secret = marsGateDeviceSecret
                            itemBean.extBluetoothDevice?.endPoint = itemBean.bleDeviceBean?.endPoint
                            ULog.d(TAG, "connectProvisioningMeshDevice address:${itemBean.extBluetoothDevice?.bluetoothDevice?.address},endPoint:${itemBean.bleDeviceBean?.endPoint}")
                            // Starts mesh provisioning with static OOB. The display name is the
                            // product name, else the device address, else "".
                            BleManager.getInstance.connectProvisioningMeshDevice(context!!,itemBean.extBluetoothDevice!!,StaticOOBType.STATIC_OOB_AVAILABLE,itemBean.bleDeviceBean?.name?:(itemBean.extBluetoothDevice?.bluetoothDevice?.address ?:""))
                        }
                        // Without a device secret, mesh provisioning is not started and the device
                        // is failed.
                        if (checkPermissionToAddDevice.marsGateDeviceSecret.isNullOrEmpty()) {
                            view?.onDisconnected(address, true)
                            callBack.onDisconnected(currentTaskMac, true)
                        }
                        return@launch
                    } else {
                        view?.onDisconnected(address, true)
                        callBack.onDisconnected(currentTaskMac, true)
                    }
                    return@launch
                }
            }
            // Non-mesh path. It is also reached by mesh-advertising devices that have a non-mesh
            // network type.
            ULog.d(TAG, "开始进行设备配网 mac:${itemBean.searchResult?.device?.address!!}")
            // For a standard BLE device that AppBleDevicesManager already knows, its entry in
            // StandardBleSessionManager is removed before the new connection is made.
            if(BleManager.getInstance.isStandardBleDevice(itemBean.searchResult?.device?.address!!)){
                if(AppBleDevicesManager.getInstance().containsDevice(itemBean.searchResult?.device?.address!!)){
                    StandardBleSessionManager.remove(itemBean.searchResult?.device?.address!!)
                }
            }
            BleManager.getInstance.connectByBluetoothDevice(context!!, itemBean.extBluetoothDevice!!)
        }
    }

    /**
     * Stores the caller's list itself as the task queue and resets both result lists. An empty
     * list changes nothing, so earlier lists stay in place. The first min(size, 3) devices are
     * started one second apart. The rest are started one at a time from the connection callbacks.
     */
    override fun oneClickProvisioning(list: ArrayList<BleItemBean>) {
        if(list.isEmpty()) return
        mProvisioningTaskList = list
        mProvisioningAddFail = ArrayList()
        mProvisioningSuccess = ArrayList()
        activityLifecycleScope.launch {
            val maxDevice = mProvisioningTaskList.size
            // Index of the last device started. Trace: 2 items → 2, 3 items → 3, 4 or more items →
            // 2. With 2 or 3 items every device is already started, so the index sits at or past
            // the end and the callbacks queue nothing more.
            deviceProvisioningIndex = if(maxDevice <= DEFAULT_CONFIG_MAX_DEVICE) maxDevice else DEFAULT_CONFIG_MAX_DEVICE - 1
            // Copied into a new list, so the loop iterates over its own fixed snapshot of the
            // first devices.
            val subList = mProvisioningTaskList.subList(0,min(maxDevice,DEFAULT_CONFIG_MAX_DEVICE)).toMutableList()
            subList.forEach {
                connectDeviceProvisioning(it,true)
                delay(1000)
            }
        }
    }
    /**
     * Moves to the next queued item and returns its index, or returns null without changing
     * anything once the last item has been reached. Trace with 5 items: 3 → 4, then 4 → null.
     */
    private fun deviceProvisioningIndex(): Int? {
        if (deviceProvisioningIndex + 1 < mProvisioningTaskList.size) {
            deviceProvisioningIndex += 1
            return deviceProvisioningIndex
        }
        return null
    }

    /**
     * Sends the bind-result command over Bluetooth. It is called only after deviceAuth gets a true
     * reply.
     */
    private fun setDeviceBindResult(mac: String,productId: String,sessionKey: Int) {
        BleManager.getInstance.setDeviceBindResultCmd(mac, productId,sessionKey)
    }

    /**
     * Assigned in oneClickProvisioning. These lists record which one-click items connected or
     * failed, and the callbacks use them to avoid counting an item twice.
     */
    private lateinit var mProvisioningTaskList: ArrayList<BleItemBean>
    private lateinit  var mProvisioningAddFail: ArrayList<BleItemBean>
    private lateinit var mProvisioningSuccess: ArrayList<BleItemBean>

    /**
     * Shared by all provisioning callbacks. It is advanced only through deviceProvisioningIndex().
     */
    private var deviceProvisioningIndex = 0

    companion object {
        /**
         * Number of devices a one-click run starts before waiting on callbacks.
         */
        const val DEFAULT_CONFIG_MAX_DEVICE = 3
    }
}
