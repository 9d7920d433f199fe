/*
 * Listens for mesh replies to a scene-store command sent to one port of one device. It matches a
 * reply to that send by vendor id, tid and source address, reading the tid that was sent from the
 * shared tidMap, keyed by MAC and then port. On a match it sets the port's state to 2 in the
 * shared task-state map and removes itself from BleManager under the port's tag. It then hands the
 * shared success, fail and retry collections to the presenter's updateMeshMessage to carry the
 * scene task on.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import android.bluetooth.BluetoothDevice
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.iot.light.pages.home.entity.ExtDeviceScene
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlinx.coroutines.launch
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus
import kotlin.jvm.internal.Ref

/**
 * The answer to one port's scene-store command: a vendor scene status (0xD3A50A) from that port
 * carrying the tid of the newest send marks the port answered (2) and records the device's scene.
 */
class AddSceneCallback(
    private val tidMap: HashMap<String, HashMap<Int, Int>>,
    private val mac: String,
    private val port: Int,
    private val presenter: CreateScenePresenter,
    private val tMap: HashMap<Int, Int>,
    private val doTaskSateMap: HashMap<String, HashMap<Int, Int>>,
    private val ports: List<DeviceModelBean>,
    private val dataItem: AppBleDevice,
    private val addSceneSuccess: ArrayList<AppBleDevice>,
    private val devScene: ExtDeviceScene,
    private val addSceneTaskData: List<AppBleDevice>,
    private val addSceneFail: ArrayList<AppBleDevice>,
    private val isDoComplete: Ref.BooleanRef,
    private val deviceReTryTag: HashMap<Int, Boolean>,
    private val block: (List<AppBleDevice>, List<AppBleDevice>) -> Unit
) : IOTACallback {

    override fun updateMeshMessage(device: BluetoothDevice?, src: Int, meshMessage: MeshMessage?) {
        // Only a 4-byte vendor status qualifies: 3 bytes of vendor id followed by 1 byte of tid.
        if (meshMessage !is VendorModelMessageStatus || meshMessage.accessPayload.size != 4) return
        // The first three bytes are turned into hex digits and parsed base 16, e.g. bytes D3 A5 0A
        // 07 give 0xD3A50A here and tid 7 below.
        val vendorId = HexUtils.byte2hex(meshMessage.accessPayload.copyOfRange(0, 3)).toInt(16)
        if (vendorId != 0xD3A50A) return
        val msgTid = HexUtils.byte2hex(meshMessage.accessPayload.copyOfRange(3, 4)).toInt(16)
        // Null when no send has been recorded for this MAC and port; the reply is then dropped
        // below.
        val sendTid = tidMap[mac]?.get(port)
        ULog.d(presenter.TAG, "addScene updateMeshMessage srcAddress:${meshMessage.srcAddress},send tid:$sendTid,msgTid:$msgTid,macAddress:$mac,port:$port")
        // A reply from any other element address is ignored, because the port value doubles as the
        // element address.
        if (sendTid == null || msgTid != sendTid || meshMessage.srcAddress != port) return
        tMap[port] = 2
        // Stores this device's port map under its MAC, so the presenter reads this port's new
        // state.
        doTaskSateMap[mac] = tMap
        // by its tag: the manager is still walking its callback lists
        BleManager.getInstance.removeIOTCallback(port.toString())
        @Suppress("UNCHECKED_CAST")
        presenter.activityLifecycleScope.launch {
            // The port and task lists go in as fresh copies, while the maps, the success and fail
            // lists and the completion flag are the shared objects themselves.
            presenter.updateMeshMessage(
                ports.toMutableList(), doTaskSateMap, dataItem, addSceneSuccess, devScene, presenter,
                addSceneTaskData.toMutableList(), addSceneFail, isDoComplete,
                deviceReTryTag as HashMap<Int?, Boolean>, port, block
            )
        }
    }
}
