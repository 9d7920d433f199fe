/*
 * Runs a scene on its mesh devices and shows each device's progress in a dialog. On creation a
 * coroutine walks the scene's devices and finds the distinct unicast addresses of each. For each
 * address, doSceneTask registers a reply callback with BleManager and starts a loop that sends the
 * execute command through the connected proxy, resends once after 5 s, and marks the address
 * failed if no matching reply arrives. Progress lives in doTaskSateMap (mac → unicast → 1 sent, 2
 * success, 3 failed), and the tid of each send is kept so replies can be matched. Dismissing
 * cancels the coroutine scope and unregisters the callbacks.
 */
package cn.com.cynoro.iot.light.pages.home.dialog

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.databinding.DialogDoSceneTaskBinding
import cn.com.cynoro.iot.light.pages.home.adapter.DoSceneTaskAdapter
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.iot.light.pages.home.entity.ExtDeviceScene
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import cn.com.cynoro.iot.light.utils.DensityUtils
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.widget.SpacesItemDecoration
import cn.com.cynoro.iot.light.widget.dialog.BindingCommonDialog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus

/**
 * 执行场景 设备execute 结果
 */
class DoSceneTaskDialog(context: Context, val item: ExtScene) : BindingCommonDialog<DialogDoSceneTaskBinding>(
    context,
    R.layout.dialog_do_scene_task,
    DensityUtils.dp2px(300f),
    Gravity.CENTER
) {

    private val rvSceneTask = binding.root.findViewById<RecyclerView>(R.id.rv_scene_task)
    private val TAG = javaClass.name
    private val mAdapter: DoSceneTaskAdapter by lazy { DoSceneTaskAdapter() }
    /**
     * State per device, keyed by mac and then unicast address, with 1 sent, 2 success and 3
     * failed. The adapter gets this same instance at init, so later writes only need a
     * notifyItemChanged call.
     */
    private val doTaskSateMap= hashMapOf<String, HashMap<Int, Int>>()
    /**
     * Cancelled on dismiss, which stops every pending send loop and its 5 s waits.
     */
    private val lifecycleScope: CoroutineScope by lazy { MainScope() }

    init {
        setOnDismissListener {
            ULog.d(TAG, "DoSceneTaskDialog task cancel")
            lifecycleScope.cancel()
        }
        binding.tvTitle.text = item.sceneName
        val space = DensityUtils.dp2px(22F)
        rvSceneTask.addItemDecoration(SpacesItemDecoration(space, 0))
        // Stable ids, with change animations off on the next line, let the frequent
        // notifyItemChanged calls redraw a row in place without the change animation.
        mAdapter.setHasStableIds(true)
        (rvSceneTask.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvSceneTask.adapter = mAdapter

        mAdapter.setList(item.sceneDevice)
        mAdapter.setDoSceneTaskState(doTaskSateMap)
        binding.btCloseDoScene.setOnClickListener {
            dismiss()
        }

        lifecycleScope.launch {
            val proxyMeshDevice = AppBleDevicesManager.instance.getProxyMeshDevice()  //获取已连接的设备
            // The tid comes back from each send and is overwritten on a resend, so only a reply to
            // the latest send for an address can match.
            val tidTemMap = HashMap<String, HashMap<Int, Int>>()           //保存 unicastAddress发送execute 时的tid  <mac,<unicast,tid>>

            item.sceneDevice.forEachIndexed { index, sceneTask ->
                val dataItem = sceneTask.device!!
                val macAddress = dataItem.macAddress!!
                val deviceReTryTag = hashMapOf<Int, Boolean>()
                // True when every task has no address or uses the device's own address. An empty
                // list also gives true. A null list gives null and goes to the else branch, where
                // let skips it, so nothing is sent for that device.
                var isSameUnicastAddress = sceneTask.deviceSceneTask?.all {
                    if (it.unicastAddress == null) {
                        true
                    } else {
                        it.unicastAddress == sceneTask.device?.unicastAddress!!
                    }
                }
                if (isSameUnicastAddress == true) {
                    val unicastAddressTaskMap = doTaskSateMap[dataItem.macAddress!!] ?: hashMapOf()
                    unicastAddressTaskMap[dataItem.unicastAddress!!] = 1
                    doTaskSateMap[dataItem.macAddress!!] = unicastAddressTaskMap
                    val unicastAddress = dataItem.unicastAddress!!
                    // The whole device is handled as a single address, and true makes a reply
                    // always refresh the row.
                    doSceneTask(tidTemMap, dataItem, macAddress, deviceReTryTag, index, sceneTask, proxyMeshDevice, unicastAddress, true)
                } else {
                    sceneTask.deviceSceneTask?.let { deviceModelBeans ->
                        val set = HashSet<Int?>()                                                           //unicastAddress 去重
                        val unicastAddressList = arrayListOf<DeviceModelBean>()
                        deviceModelBeans.forEach {
                            val unicastAddressTaskMap = doTaskSateMap[dataItem.macAddress!!] ?: hashMapOf()
                            // A task without its own address falls back to the device's address.
                            // For example, tasks at 5, null and 5 on a device at 3 mark addresses
                            // 5 and 3 as sent, and each gets one send.
                            unicastAddressTaskMap[it.unicastAddress ?: dataItem.unicastAddress!!] = 1
                            doTaskSateMap[dataItem.macAddress!!] = unicastAddressTaskMap
                            if (set.add(it.unicastAddress ?: dataItem.unicastAddress!!)) {//地址相同时不添加
                                unicastAddressList.add(it)
                            }
                        }
                        unicastAddressList.forEach {
                            // The flag is false on this path, so a reply refreshes the row only
                            // while no address of this device has failed.
                            doSceneTask(tidTemMap, dataItem, macAddress, deviceReTryTag, index, sceneTask, proxyMeshDevice, it.unicastAddress ?: dataItem.unicastAddress!!, isSameUnicastAddress!!)
                        }

                    }
                }
            }
        }
    }

    /**
     * Refreshes the row at index so it rebinds from the shared state map.
     */
    fun changDeviceSate(index: Int, sceneTask: ExtDeviceScene) {
        mAdapter.notifyItemChanged(index)
    }

    /**
     * 场景状态
     * 1: 发送指令
     * 2: 成功
     * 3: 失败
     * tidMap : 每条指令帧对应的tid
     * deviceReTryTag：每一个设备的重试状态
     */
    private suspend fun doSceneTask(
        tidMap: HashMap<String, HashMap<Int, Int>>,
        dataItem: AppBleDevice,
        macAddress: String,
        deviceReTryTag: HashMap<Int, Boolean>,
        index: Int,
        sceneTask: ExtDeviceScene,
        proxyMeshDevice: AppBleDevice?,
        unicastAddress: Int,
        isSameUnicastAddress: Boolean,
    ) {
        val callback = object : IOTACallback {
            override fun updateMeshMessage(
                device: BluetoothDevice?,
                src: Int,
                meshMessage: MeshMessage?
            ) {
                if (meshMessage is VendorModelMessageStatus) {
                    // A valid reply has 4 bytes. The first three, read through their hex string,
                    // must equal a fixed vendor id, and the fourth byte is the tid.
                    if (meshMessage.accessPayload.size == 4) {
                        val vendorId = HexUtils.byte2hex(meshMessage.accessPayload.copyOfRange(0, 3)).toInt(16)
                        if (vendorId == 0xD3A50A) {
                            val msgTid = HexUtils.byte2hex(meshMessage.accessPayload.copyOfRange(3, 4)).toInt(16)
                            val srcAddress = meshMessage.srcAddress
                            val sendTid = tidMap[macAddress]?.let { it[unicastAddress] }
                            ULog.d(TAG, "DoScene updateMeshMessage src: $src,srcAddress:$srcAddress,send tid:$sendTid, receiver msgTid:$msgTid,macAddress:$macAddress,unicastAddress:$unicastAddress")
                            // Both the tid of the latest send and the source address must match. A
                            // late reply to an earlier send carries an old tid and is ignored.
                            if (sendTid != null && msgTid == sendTid && srcAddress == unicastAddress) {
                                // Setting this tag makes the send loop stop after its current wait
                                // instead of resending.
                                deviceReTryTag[unicastAddress] = true
                                val unicastAddressTaskMap = doTaskSateMap[macAddress] ?: hashMapOf()
                                unicastAddressTaskMap[unicastAddress] = 2
                                doTaskSateMap[macAddress] = unicastAddressTaskMap

                                lifecycleScope.launch {

                                    if (isSameUnicastAddress || unicastAddressTaskMap.values.all { it != 3 }) {
                                        withContext(Dispatchers.Main) {
                                            changDeviceSate(index, sceneTask)
                                        }
                                    }
                                }
                                // Unregistered after the first match, so later duplicates of the
                                // reply are not handled.
                                BleManager.getGetInstance().removeIOTCallback(unicastAddress.toString())
                            }
                        }
                    }
                }
            }

        }
        // Registered before the first send, so a fast reply still finds the callback.
        BleManager.getGetInstance().addIOTACallback(unicastAddress.toString(), callback)
        lifecycleScope.launch {
            // The map is read once. If this mac had none, the new map is stored on each pass
            // below, and the callback then writes into it too.
            val macAddressDoSceneMap = doTaskSateMap[macAddress] ?: hashMapOf()
            do {
                // Stops the loop if the reply has already arrived.
                if (doTaskSateMap.containsKey(macAddress) && macAddressDoSceneMap[unicastAddress] == 2) {//拿到回复，跳出
                    break
                }
                // Needs a connected proxy. If there is none, the loop stops and the address is
                // marked failed.
                val proxyMacAddress = proxyMeshDevice?.macAddress ?: break
                // Each pass sends again and gets a new tid, which replaces the stored one.
                sendExecuteDeviceScene(proxyMacAddress, sceneTask.sceneNumber!!, unicastAddress, macAddress, dataItem, tidMap)
                macAddressDoSceneMap[unicastAddress] = 1
                doTaskSateMap[macAddress] = macAddressDoSceneMap
                withContext(Dispatchers.Main) {
                    changDeviceSate(index, sceneTask)
                }
                // First pass: the tag is unset, so it is set and the command is resent. Second
                // pass: the tag is true, so the loop exits. That gives at most two sends, about 10
                // s, unless a reply sets the tag earlier.
                delay(5000)
                if (deviceReTryTag[unicastAddress] == true) {
                    break
                }
                deviceReTryTag[unicastAddress] = true
                ULog.d(TAG, "sendDoScene retry address:$macAddress,unicastAddress:$unicastAddress")
            } while (true)

            // Covers a timeout and also a missing proxy, since both leave the state at 1 or unset.
            if (macAddressDoSceneMap[unicastAddress] != 2) {//该地址未收到成功回复
                ULog.d(TAG, "sendDoScene retry fail address:$macAddress,unicastAddress:$unicastAddress")
                macAddressDoSceneMap[unicastAddress] = 3
                doTaskSateMap[macAddress] = macAddressDoSceneMap
                BleManager.getGetInstance().removeIOTCallback(unicastAddress.toString())
                withContext(Dispatchers.Main) {
                    mAdapter.notifyItemChanged(index)
                }
            }
        }
        // Suspends the caller's loop for 100 ms, so consecutive addresses start about 100 ms
        // apart. Their send loops still run on their own.
        delay(100)

    }


    /**
     * 发送场景执行消息
     * tidtemp:保存每次发送指令时的tid
     */
    private fun sendExecuteDeviceScene(
        proxyMacAddress: String,
        sceneNumber: Int,
        unicastAddress: Int,
        macAddress: String,
        dataItem: AppBleDevice,
        tidTemMap: HashMap<String, HashMap<Int, Int>>
    ) {
        // The trailing lambda receives the tid given to this send and stores it for reply
        // matching.
        BleManager.getGetInstance().sendExecuteDeviceScene(
            proxyMacAddress,
            1,
            sceneNumber,
            unicastAddress
        ) {
            ULog.d(
                TAG,
                "sendDoScene get local macAddress:$macAddress,send tid: $it,unicastAddress:${dataItem.unicastAddress}"
            )
            val unicastAddressTidTemMap = tidTemMap[macAddress] ?: hashMapOf()
            unicastAddressTidTemMap[unicastAddress] = it
            tidTemMap[macAddress] = unicastAddressTidTemMap
        }

    }

    override fun dismiss() {
        super.dismiss()
        // Unregisters callbacks for every address that was given a state, including ones already
        // removed after success or failure.
        doTaskSateMap.values.forEach { addressMap ->
            addressMap.keys.forEach { address ->
                BleManager.getGetInstance().removeIOTCallback(address.toString())
            }
        }
    }
}
