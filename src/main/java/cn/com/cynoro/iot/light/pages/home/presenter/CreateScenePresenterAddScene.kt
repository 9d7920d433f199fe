/*
 * Adds devices to a scene over the BLE mesh. It either reuses the given scene or allocates a new
 * scene number and registers it with SceneNumberManager and DeviceSceneManager. Devices that are
 * mesh-offline go straight to addSceneFail. For each other device, each model entry's task JSON is
 * converted into DpPointDataBean values grouped by unicast address (port). For each port, an
 * AddSceneCallback is registered and retryAddScene is launched; those share addSceneSuccess,
 * addSceneFail, doTaskSateMap, tidMap and isDoComplete, and isDoComplete guards block from being
 * reported twice.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.bean.SceneNumberBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.ble.SceneNumberManager
import cn.com.cynoro.iot.light.constants.MeshDpPointValueType
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.iot.light.pages.home.entity.ExtDeviceScene
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.networkconfig.bean.DpPointDataBean
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.util.Locale

/**
 * 添加scene
 */
internal suspend fun CreateScenePresenter.addScene(
    currentScene: ExtScene?, sceneName: String, addSceneTaskData: List<AppBleDevice>,
    addSceneFail: ArrayList<AppBleDevice>, block: (List<AppBleDevice>, List<AppBleDevice>) -> Unit,
    addSceneSuccess: ArrayList<AppBleDevice>,
    doTaskSateMap: java.util.HashMap<String, java.util.HashMap<Int, Int>>,
    tidMap: java.util.HashMap<String, java.util.HashMap<Int, Int>>,
    isDoComplete: Ref.BooleanRef,
) {
    // 如果不带入已经存在的情景，则新建scene（直接创建的情景）
    val mExtScene = currentScene ?: run {
        // 获取新的 sceneNumber
        val newSecene: SceneNumberBean = SceneNumberManager.getCreateScene()
        // The name is set before the bean is stored, so SceneNumberManager keeps the named scene.
        newSecene.name = sceneName
        SceneNumberManager.addScene(newSecene)
        // A scene created here is never a default scene.
        ExtScene(newSecene.number, newSecene.name, isDefaultScene = false).apply {
            DeviceSceneManager.addScene(this)
        }
    }

    // 排除不在线设备
    val goneList = addSceneTaskData.filter {
        AppBleDevice.isMeshOffLine(it.onLineState, it.isMeshOnLine)
    }
    addSceneFail.addAll(goneList)
    // Removes every element found in the offline set, including duplicates in addSceneTaskData.
    val list = addSceneTaskData - goneList.toSet()

    // With nothing to send, block is called at once with the current lists, and isDoComplete is
    // left untouched.
    if (list.isEmpty()) {
        mDoAddScene = false
        ULog.d(TAG, "addSceneTaskDevices is Empty")
        block(addSceneSuccess, addSceneFail)
        return
    }


    // 开始逐个发送addscene
    mDoAddScene = true
    // If mDoAddScene is cleared while ports are being sent, the check below returns from addScene
    // itself, so the final completeness check is skipped as well.
    list.forEach { m ->

        if(!mDoAddScene) return@addScene


        // A device without a MAC address throws here.
        val mac = m.macAddress!!

        // Keeps only entries with a non-empty dpTaskValue; a null deviceModel yields null and is
        // handled as empty below.
        val deviceModeValue = m.deviceModel?.filter { !it.dpTaskValue.isNullOrEmpty() } as ArrayList<DeviceModelBean>?

        // A device with no task values is not sent the scene, so it counts as failed.
        if (deviceModeValue.isNullOrEmpty()) {
            addSceneFail.add(m)
            return@forEach
        }


        // 按节点分组dpId与对应数据
        val lightPort = java.util.HashMap<Int?, java.util.HashMap<Int, DpPointDataBean>>()
        // Builds port to dpId to data; a later entry with the same port and dpId replaces the
        // earlier one.
        deviceModeValue.forEach { d ->
            val dpId = d.dp
            // The type is read through a string template, so a missing "type" key becomes "null"
            // and falls to the else branch.
            var valueType = d.valueType!!
            val type = "${valueType["type"]}"
            val dpPointData = when {
                // Boolean and enum values pass onOffValue through unchanged.
                type == MeshDpPointValueType.BOOLEAN.type
                        || type == MeshDpPointValueType.Enum.type -> {
                    d.dpTaskValue?.let {
                        val taskConfig = JSONObject(it)
                        DpPointDataBean(
                            dpId, taskConfig.get("onOffValue"), type
                        )
                    }
                }

                type == MeshDpPointValueType.INT.type
                        || type == MeshDpPointValueType.Short.type
                        || type == MeshDpPointValueType.BYTE.type -> {
                    d.dpTaskValue?.let {
                        val taskConfig = JSONObject(it)
                        // min and max may arrive as decimals, so they are parsed as Double and
                        // truncated.
                        val min = "${valueType["min"]}".toDouble().toInt()
                        val max = "${valueType["max"]}".toDouble().toInt()
                        val diff = max - min
                        // brightness takes precedence; if neither key exists, getInt throws
                        // JSONException.
                        val percent: Float = if (taskConfig.has("brightness")) {
                            taskConfig.getInt("brightness") / 100.0f
                        } else {
                            taskConfig.getInt("temperature") / 100.0f
                        }
                        // A percentage is scaled into [min, max]: min 10, max 1000, brightness 50
                        // gives 990 * 0.5 + 10 = 505.
                        val value = (diff * percent + min).toInt()
                        ULog.d(TAG, "addScene send value: $value")
                        DpPointDataBean(
                            dpId,
                            value,
                            type
                        )
                    }
                }

                type == MeshDpPointValueType.RAW.type -> {
                    d.dpTaskValue?.let {
                        val taskConfig = JSONObject(it)
                        val selectColor: Int = taskConfig.getInt("selectColor")
                        // Keeps the low 24 bits as six uppercase hex digits, which are then
                        // lowercased: 0xFF336699 becomes "336699".
                        val hex = String.format("%06X", 0xFFFFFF and selectColor)
                        DpPointDataBean(
                            dpId,
                            hex.lowercase(Locale.ROOT),
                            type
                        )
                    }
                }

                else -> {
                    // Unrecognised types produce no data and are dropped.
                    null
                }
            }
            dpPointData?.let { data ->
                // 优先使用dp当前坐标点对应的port，为空时使用混合点port
                val port = d.unicastAddress ?: (m.unicastAddress)
                val dpStateMap = lightPort[port] ?: java.util.HashMap()
                dpStateMap[data.dpId] = data
                // Throws if neither the entry nor the device has a unicast address.
                lightPort[port!!] = dpStateMap
            }
        }

        // Every entry had an unrecognised type, so nothing can be sent.
        if(lightPort.isEmpty()){
            addSceneFail.add(m)
            return@forEach
        }

        ULog.d(TAG, "addScene dpDataMap: ${GsonUtils.formatString(lightPort)}")

        // Without a proxy mesh device, this device is not sent the scene and counts as failed.
        val proxyMeshDevice = AppBleDevicesManager.getInstance().proxyMeshDevice ?: run {
            addSceneFail.add(m)
            return@forEach
        }
        // 构建设备场景
        val devScene = if (currentScene != null) {
            ExtDeviceScene(mac, currentScene.sceneNumber, currentScene.sceneName, currentScene.meshUUID
                ?: "", currentScene.isDefaultScene, deviceModeValue, m)
        } else {
            // A new scene takes the sceneName argument; a null meshUUID becomes an empty string.
            ExtDeviceScene(mac, mExtScene.sceneNumber, sceneName,
                mExtScene.meshUUID ?: "", false, deviceModeValue, m)
        }

        // Gives one entry per distinct dp address; all entries with a null address collapse into
        // one, which then uses the device's address.
        val ports = deviceModeValue.distinctBy { it.unicastAddress }
        ports.forEach { d ->
            val port = d.unicastAddress ?: m.unicastAddress
            // May be null if no data was converted for this port; it is passed on as is.
            val scenePort = lightPort[port]
            // A fresh map for each port, shared by that port's callback and retry.
            val temp = java.util.HashMap<Int, Boolean>()
            //初始化状态
            val tMap = doTaskSateMap[mac] ?: java.util.HashMap<Int, Int>()
            // State 1 marks this port as pending; all ports of one device share tMap.
            tMap[port!!] = 1
            doTaskSateMap[mac] = tMap
            val bleAddScenePortCallback = AddSceneCallback(
                tidMap,
                mac,
                port,
                this,
                tMap,
                doTaskSateMap,
                ports,
                m,
                addSceneSuccess,
                devScene,
                addSceneTaskData,
                addSceneFail,
                isDoComplete,
                temp,
                block
            )
            // The callback is keyed by the port's string form.
            BleManager.getInstance.addIOTACallback(port.toString(), bleAddScenePortCallback)
            // Launched in activityLifecycleScope and not awaited, so the loop moves straight on to
            // the next port.
            activityLifecycleScope.launch {
                retryAddScene(doTaskSateMap, mac, tMap, port,
                    proxyMeshDevice,
                    devScene,
                    scenePort,
                    this@addScene,
                    m,
                    addSceneSuccess,
                    temp,
                    addSceneFail,
                    bleAddScenePortCallback,
                    addSceneTaskData,
                    isDoComplete,
                    block,
                    tidMap
                )
            }
            // Spaces the ports 100 ms apart, so addScene suspends for about 100 ms per port.
            delay(100)
        }
    }
    // When every device was skipped no reply will come, so the result is reported here.
    if (addSceneSuccess.size + addSceneFail.size == addSceneTaskData.size && !isDoComplete.element) {
        isDoComplete.element = true
        block(addSceneSuccess, addSceneFail)
    }
}
