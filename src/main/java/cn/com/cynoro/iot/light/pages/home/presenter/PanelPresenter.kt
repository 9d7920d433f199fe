/*
 * Presenter for the home panel that fills local BLE devices and groups with product details from
 * the server, loads and caches weather for a location, and probes mesh devices through a proxy
 * node to find which are offline. Server results are written into the device objects, saved
 * through AppBleDevicesManager or AppGroupDeviceManager, and then reported to the view. The mesh
 * probe runs as coroutines on fragmentLifecycleScope, and the isRunningMeshOffLineTask flag stops
 * a second probe from starting while one is running. That flag is cleared when a probe ends or
 * when detachView runs, so a later view can start a new probe.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import androidx.fragment.app.FragmentActivity
import cn.com.cynoro.iot.light.base.mvp.BasePresenter
import cn.com.cynoro.iot.light.bean.LocationBean
import cn.com.cynoro.iot.light.bean.WeatherInfo
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.manager.WeatherCacheManager
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.contract.PanelContract
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.BleDeviceBean
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.getMeshUnixTime
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.networkconfig.manager.BleManager
import com.trello.rxlifecycle4.android.FragmentEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PanelPresenter : BasePresenter<PanelContract.View>(), PanelContract.Presenter {
    /**
     * The fully qualified class name is used as the tag for the ULog and DebugLog calls in the
     * mesh probe.
     */
    val TAG = PanelPresenter::class.java.name
    override fun getFilterDeviceList(filterDevices: String?) {
    }

    override fun connectBleList(deviceList: MutableList<AppBleDevice>?) {

    }

    /**
     * Collects the distinct product ids of the devices whose deviceType is not 1 and requests them
     * all in one batch call. Each matching product is then merged into every local device with
     * that id, and the view is refreshed afterwards. Nothing is sent when the list is null or
     * empty, or when no device is left after the filter.
     */
    override fun bleQueryBatchProductInfo(localData: MutableList<AppBleDevice>?) {
        if (!localData.isNullOrEmpty()) {
            val params: MutableMap<String, Any> = mutableMapOf()
            val searchProductId = mutableListOf<String>()
            // Runs on the fragment lifecycle scope, so the id collection stops when that scope is
            // cancelled.
            fragmentLifecycleScope.launch {
                for (item in localData) {
                    if (item.deviceType != 1) {
                        var isDis = false
                        // The labelled run lets the scan over the ids already collected stop at
                        // the first match. For example, devices with product ids A, A and B give
                        // the list [A, B]. A null productId is stored as an empty string and is
                        // also kept only once.
                        run breaking@{
                            searchProductId.map {
                                if (it == item.productId) {
                                    isDis = true
                                    return@breaking
                                }
                            }
                        }
                        if (isDis)
                            continue
                        searchProductId.add(item.productId ?: "")
                    }
                }

                // With no ids there is nothing to ask for, so the coroutine ends without a network
                // call.
                if (searchProductId.isEmpty()) {
                    return@launch
                }

                // The request is built and subscribed on the main thread.
                withContext(Dispatchers.Main) {
                    params["productIds"] = searchProductId
                    val call = CynoroNetClient.createApi(
                        "",
                        ConfigUtil.baseIot,
                        ApiService::class.java
                    ).bleQueryBatchProductInfo(params)

                    // The request is tied to the view lifecycle through
                    // FragmentEvent.DESTROY_VIEW, and RxTransformer.switchSchedulers sets the
                    // threads it runs on.
                    call.compose(view?.bindUntilFragmentEvent(FragmentEvent.DESTROY_VIEW)!!)
                        .compose(RxTransformer.switchSchedulers())
                        .subscribe(object : CustomCommonObserver<BaseResponse<List<BleDeviceBean>>>() {

                            override fun onError(errorMsg: String) {
                                DebugLog.d("TAG", "onError: ")
                            }

                            override fun onSuccess(t: BaseResponse<List<BleDeviceBean>>?) {
                                DebugLog.d("", "onSuccess: ");
                                // The response is processed only when context is a
                                // FragmentActivity. Otherwise the devices are left unchanged and
                                // the view is not refreshed.
                                if (context is FragmentActivity) {
                                    fragmentLifecycleScope.launch {
                                        withContext(Dispatchers.Main) {
                                            // Merging happens only for code 0 with a non-empty
                                            // list. Even when that check fails, the refresh at the
                                            // end still runs.
                                            if (t?.code == 0 && !t.data.isNullOrEmpty()) {
                                                // Each returned product is compared with every local
                                                // device. A device can match several entries if the
                                                // server repeats an id.
                                                t.data?.map productMap@{ productBean ->
                                                    localData.map deviceMap@{ bleDevice ->
                                                        if (productBean.id == bleDevice.productId) {
                                                            // deviceType 2 is a group. The group's own photoUrl
                                                            // is changed only in memory, and its members are
                                                            // reconciled and saved one by one.
                                                            if (bleDevice.deviceType == 2) {
                                                                // 组
                                                                bleDevice.photoUrl = productBean.photoUrl
                                                                val deviceList =
                                                                    AppGroupDeviceManager.getGroupDeviceListByGroupId(
                                                                        bleDevice.groupId
                                                                    )
                                                                // A member is saved only when its photo, metadata,
                                                                // checkMetadata or label changed. Its photo is
                                                                // replaced only if the member's own productId
                                                                // matches the product.
                                                                deviceList.forEach { groupDevice ->
                                                                    var serviceInfoChanged =
                                                                        false
                                                                    if (productBean.id == groupDevice.productId && groupDevice.photoUrl != productBean.photoUrl) {
                                                                        groupDevice.photoUrl =
                                                                            productBean.photoUrl
                                                                        serviceInfoChanged = true
                                                                    }
                                                                    // Metadata is replaced only when it differs from
                                                                    // the product's.
                                                                    if (groupDevice.metadata != productBean.metadata) {
                                                                        groupDevice.metadata =
                                                                            productBean.metadata
                                                                        serviceInfoChanged =
                                                                            true
                                                                    }
                                                                    if (groupDevice.checkMetadata != productBean.checkMetadata) {
                                                                        groupDevice.checkMetadata =
                                                                            productBean.checkMetadata
                                                                        serviceInfoChanged =
                                                                            true
                                                                    }
                                                                    if (groupDevice.label != productBean.key) {
                                                                        groupDevice.label =
                                                                            productBean.key
                                                                        serviceInfoChanged = true
                                                                    }

                                                                    // A linkageState difference updates the member in
                                                                    // memory but does not set serviceInfoChanged, so on
                                                                    // its own it never causes a save.
                                                                    if (groupDevice.linkageState != productBean.linkageState) {
                                                                        groupDevice.linkageState =
                                                                            productBean.linkageState
                                                                        //联动 更新不需要更新本地库
                                                                    }
                                                                    if (serviceInfoChanged) {
                                                                        //localDevice属于组
                                                                        AppGroupDeviceManager.updateGroupDevice(
                                                                            bleDevice.groupId,
                                                                            groupDevice
                                                                        )
                                                                    }
                                                                }
                                                            } else {
                                                                // 单灯
                                                                var serviceInfoChanged =
                                                                    false
                                                                // In the single-light branch, the label comes from
                                                                // the product's key.
                                                                if (bleDevice.label != productBean.key) {
                                                                    bleDevice.label =
                                                                        productBean.key
                                                                    serviceInfoChanged = true
                                                                }
                                                                if (bleDevice.linkageState != productBean.linkageState) {
                                                                    bleDevice.linkageState =
                                                                        productBean.linkageState
                                                                    serviceInfoChanged = true
                                                                }

                                                                if (bleDevice.photoUrl != productBean.photoUrl) {
                                                                    bleDevice.photoUrl =
                                                                        productBean.photoUrl
                                                                    serviceInfoChanged = true
                                                                }

                                                                // Any non-null product metadata is copied and
                                                                // counted as a change, even when it is equal to the
                                                                // current value. So a product with metadata always
                                                                // leads to a save.
                                                                if (productBean.metadata != null) {
                                                                    bleDevice.metadata =
                                                                        productBean.metadata
                                                                    serviceInfoChanged = true
                                                                }
                                                                // A checkMetadata difference is copied, and the code
                                                                // falls through to the save without setting the
                                                                // flag. When checkMetadata is equal and nothing else
                                                                // changed, return@deviceMap skips this device. For
                                                                // example, if label, linkageState and photoUrl all
                                                                // match, metadata is null and checkMetadata is
                                                                // equal, no updateDevice call is made.
                                                                if (productBean.checkMetadata != bleDevice.checkMetadata) {
                                                                    bleDevice.checkMetadata =
                                                                        productBean.checkMetadata
                                                                } else if (!serviceInfoChanged) {
                                                                    return@deviceMap
                                                                }

                                                                AppBleDevicesManager.getInstance()
                                                                    .updateDevice(bleDevice)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Runs once after every product has been merged,
                                            // whether or not the response held any data.
                                            withContext(Dispatchers.Main) {
                                                view?.updateListByProductPhoto()
                                            }

                                        }
                                    }
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Requests weather for the bean's city, latitude and longitude. A null city is sent as an
     * empty string, and the coordinates are sent through toString.
     */
    override fun getWeatherInfo(locationBean: LocationBean) {
        val call =
            CynoroNetClient.createApi(
                ConfigUtil.baseIotMicroservices,
                ConfigUtil.baseIotMicroservices,
                ApiService::class.java
            ).getWeatherByLocation(
                locationBean.city ?: "",
                locationBean.latitude.toString(), locationBean.longitude.toString()
            )
        // The call is bound to DESTROY_VIEW, so its callbacks stop once the fragment's view is
        // destroyed.
        call.compose(view?.bindUntilFragmentEvent(FragmentEvent.DESTROY_VIEW)!!)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<WeatherInfo>>() {

                // On failure the view gets false and the bean unchanged, so it can show that no
                // weather is available.
                override fun onError(errorMsg: String) {
                    view?.setWeatherInfo(false, locationBean)
                }

                override fun onSuccess(t: BaseResponse<WeatherInfo>?) {
                    // The weather data is stored on the bean before it goes into
                    // WeatherCacheManager, so the cached entry carries it. A response with a
                    // non-zero code calls neither the cache nor the view.
                    if (null != t && t.code == 0) {
                        locationBean.weatherInfo = t.data
                        WeatherCacheManager.put(locationBean)
                        view?.setWeatherInfo(true, locationBean)
                    }
                }
            })
    }

    /**
     * Starts the offline probe only if the manager holds at least one mesh device, and then only
     * once. The probe works on meshList, not on the manager's list.
     */
    override fun getMeshDeviceOnlineStatus(meshList: List<AppBleDevice>) {
        fragmentLifecycleScope.launch {
            // The manager's list is copied into an ArrayList before it is read, so the loop goes
            // over that copy.
            val appBleDevices =
                ArrayList(AppBleDevicesManager.getInstance().getDeviceList())
            for (appDevice in appBleDevices) {
                if (AppBleDevice.isMeshDevice(appDevice.deviceType)) {
                    meshDeviceOffLineTask(meshList)
                    return@launch
                }
            }
        }
    }

    /**
     * This flag is true while meshDeviceOffLineTask has a probe in progress. Every exit of that
     * coroutine clears it, and detachView clears it too.
     */
    private var isRunningMeshOffLineTask = false
    /**
     * In the code shown, this flag is only ever cleared, in detachView.
     */
    private var isRunningMeshOnLineTask = false
    /**
     * Marks every device in meshList as inactive, asks each one for its on/off state through the
     * current proxy, and reports to the view any device still inactive after the timed checks. A
     * device whose status is still false at a check is treated as not having replied.
     */
    private fun meshDeviceOffLineTask(meshList: List<AppBleDevice>) {
        //START 不管蓝牙是否开启在判断一次离线状态
        if (isRunningMeshOffLineTask) {
            ULog.d(TAG, "meshDeviceOffLineTask isRunningMeshOffLineTask:${isRunningMeshOffLineTask}")

            return
        }
        // The flag is set before the coroutine starts, so a second call made in the meantime
        // returns at the guard.
        isRunningMeshOffLineTask = true

        fragmentLifecycleScope.launch {
            val meshProxy: AppBleDevice? =
                AppBleDevicesManager.getInstance()
                    .getProxyMeshDevice()
            // With no proxy, no device can be reached. Every device is marked inactive and
            // reported offline straight away.
            if (meshProxy == null) {
                ULog.d(
                    TAG,
                    "meshDeviceOffLineTask Not onLine mesh device end task..."
                )
                isRunningMeshOffLineTask = false
                for (appDevice in meshList) {
                    appDevice?.meshDeviceIsActivityStatus = false
                    view?.setDeviceOffLine(appDevice)
                }
                return@launch
            }
            if (meshList.isNullOrEmpty()) {
                ULog.d(
                    TAG,
                    "meshDeviceOffLineTask delay 5s query online->offline"
                )
                isRunningMeshOffLineTask = false
                return@launch
            }

            // All statuses are reset first, so a reply to an earlier query can't leave a device
            // looking online.
            for (appDevice in meshList) {
                appDevice?.meshDeviceIsActivityStatus = false
            }

            // The proxy is fetched again for each device, because it can change while the loop
            // runs.
            for (appDevice in meshList) {
                // the proxy may change while the list is processed
                val currentProxy: AppBleDevice? =
                    AppBleDevicesManager.getInstance().getProxyMeshDevice()
                if (currentProxy != null) {
                    getDeviceOnOffState(appDevice, currentProxy)
                    // When the device is the proxy itself, a mesh time command is also sent to it
                    // after a 250 ms pause.
                    if (currentProxy.macAddress == (appDevice.macAddress)) {
                        delay(250L)
                        ULog.d(
                            TAG,
                            "proxy send meshUnixTime mac:${appDevice.macAddress}"
                        )

                        val meshUnixTime = getMeshUnixTime()
                        BleManager.getInstance.setMeshCommonCmd(
                            currentProxy.macAddress!!,
                            223,
                            meshUnixTime,
                            1,
                            53247
                        )
                    }

                    // This 250 ms pause between devices spaces out the queries. A list of four
                    // devices takes at least about one second to go through.
                    delay(250L)
                    // At 3 s after the device was processed, a device that is still inactive is
                    // queried once more.
                    fragmentLifecycleScope.launch {
                        delay(3000L)
                        ULog.d(
                            TAG,
                            "retry request mesh state meshDeviceIsActivityStatus:${appDevice?.meshDeviceIsActivityStatus},mac:${appDevice.macAddress},unicastAddress:${appDevice?.unicastAddress}"
                        )
                        if (appDevice?.meshDeviceIsActivityStatus == false) {
                            getDeviceOnOffState(appDevice, currentProxy)
                        }
                    }

                    // At 6 s, a device that is still inactive is reported offline on the main
                    // thread.
                    fragmentLifecycleScope.launch {
                        delay(6000L)
                        if (appDevice?.meshDeviceIsActivityStatus == false) {
                            withContext(Dispatchers.Main) {
                                view?.setDeviceOffLine(appDevice)
                            }
                        }
                    }
                } else {
                    DebugLog.d(
                        TAG,
                        "meshDeviceOffLineTask address: ${appDevice.macAddress},xxmeshDeviceIsActivityStatus:${appDevice?.meshDeviceIsActivityStatus}"
                    )
                    if (appDevice?.meshDeviceIsActivityStatus == false) {
                        withContext(Dispatchers.Main) {
                            view?.setDeviceOffLine(appDevice)
                        }
                    }
                }
            }

            ULog.d(
                TAG,
                "meshDeviceOffLineTask delay 5s query online->offline"
            )

            // The flag is cleared as soon as the loop ends. The 3 s and 6 s checks launched for
            // each device may still be pending at that point.
            isRunningMeshOffLineTask = false
            //END
        }
    }

    /**
     * Sends one on/off query for each endpoint of the device, using elements 0 to endPoint−1 of
     * the provisioned node that the proxy resolves from the device's unicast address. A null
     * endPoint counts as 1. For example, endPoint 3 queries the element addresses at indexes 0, 1
     * and 2.
     */
    internal fun getDeviceOnOffState(appDevice: AppBleDevice, meshProxy: AppBleDevice) {
        val childDeviceCount = appDevice?.endPoint ?: 1
        for (i in 1..childDeviceCount) {
            val provisionedMeshNode =
                BleManager.getInstance
                    .getProvisionedMeshNode(
                        meshProxy.macAddress!!, appDevice?.unicastAddress!!
                    )
            // When no provisioned node or no element collection is found, that endpoint is skipped
            // and no query is sent.
            if (provisionedMeshNode != null
                && provisionedMeshNode?.elements != null
            ) {
                // The node's elements are turned into a list of pairs, and the second value of
                // each pair holds the element address that is queried.
                val elementList =
                    provisionedMeshNode.elements.toList()
                val childElement =
                    elementList[i - 1]
                if (childElement != null) {
                    BleManager.getInstance.getGenericOnOffGet(
                        meshProxy.macAddress!!,
                        childElement.second.elementAddress
                    )
                }
            }
        }

    }

    /**
     * Both flags are reset on detach, so a view attached later can start a new mesh probe.
     */
    override fun detachView() {
        super.detachView()
        isRunningMeshOffLineTask = false
        isRunningMeshOnLineTask = false
    }
}
