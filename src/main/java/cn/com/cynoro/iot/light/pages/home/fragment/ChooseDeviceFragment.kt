/*
 * Lists mesh devices so the user can tick them, keeping ticks and online state in step with other
 * instances through EventBus. newInstance packs the room and an optional list of already-selected
 * devices into the arguments, which initArguments reads back. initData then fills the adapter from
 * the device manager, dropping those already-selected devices and mesh gateways. A tap flips a
 * row's isDeleteChecked flag and posts ChooseDeviceEvent, which instances for other rooms use to
 * mirror the tick. Online and offline events rewrite the matching row's state in place.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseFragment
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.databinding.FragmentChooseDeviceBinding
import cn.com.cynoro.iot.light.event.ChooseDeviceEvent
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.pages.home.adapter.DeviceManagerAdapter
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@BindEventBus
class ChooseDeviceFragment : BaseFragment<FragmentChooseDeviceBinding>() {

    private val TAG = javaClass.name
    /**
     * Set only in initArguments and read by getDeviceList, the click handler and
     * onChooseDeviceEvent, so it must be set before any of them run.
     */
    private lateinit var mRoom: RoomBean
    private var selectedList: ArrayList<AppBleDevice>? = null

    internal val mAdapter: DeviceManagerAdapter by lazy { DeviceManagerAdapter() }
    private var beforeCheckedPosition = -1

    override fun initData() {
        binding.rvDevice.adapter = mAdapter
        lifecycleScope.launch {
            val dataList = mutableListOf<AppBleDevice>()
            getDeviceList().forEach { dev ->
                if (dev.isDeleteChecked) {
                    // getDeviceList filters the manager's list without copying its elements, so
                    // this clears ticks left on shared device objects from an earlier selection.
                    dev.isDeleteChecked = false
                }
                // Devices whose MAC address is already in selectedList are skipped, as are mesh
                // gateways. A null selectedList skips no device by MAC address.
                if (selectedList?.any { dev.macAddress.equals(it.macAddress) } == true) {
                    return@forEach
                }
                if (!AppBleDevice.isMeshGateWay(dev.deviceType, dev.productDeviceType)) {
                    dataList.add(dev)
                }
            }
            withContext(Dispatchers.Main) {
                mAdapter.setList(dataList)
            }
        }
    }

    private fun getDeviceList(): List<AppBleDevice> {
        var devList = AppBleDevicesManager.instance.getDeviceList()
            .filter { it ->
                AppBleDevice.isMeshDevice(it.deviceType)
            }
        // A room id of 0 keeps every mesh device; for example, id 3 keeps only devices whose
        // roomId is 3.
        if (mRoom.id != 0) {
            devList = devList.filter { it ->
                it.roomId == mRoom.id
            }
        }
        return devList
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cl_main -> {
                    var selectedDevice = AppBleDevicesManager.instance.getDeviceList()
                        .firstOrNull { dev ->
                            dev.isDeleteChecked && AppBleDevice.isMeshDevice(dev.deviceType)
                        }
                    val device = mAdapter.data[position]
                    // Offline rows cannot be ticked: a toast is shown, the flag is left unchanged
                    // and no event is posted.
                    if (AppBleDevice.isMeshOffLine(device.onLineState, device.isMeshOnLine)) {
                        ToastUtils.showCenterLong(getString(R.string.str_not_create_scene_tips))
                        return@setOnItemClickListener
                    }
                    // Toggles the tick, so a second tap on the same row posts isChecked false and
                    // undoes the first.
                    device.isDeleteChecked = !device.isDeleteChecked
                    mAdapter.notifyItemChanged(position)
                    beforeCheckedPosition = position
                    // Other instances receive this in onChooseDeviceEvent; this instance ignores
                    // it there because the room ids match.
                    EventBus.getDefault().post(
                        ChooseDeviceEvent(
                            device.isDeleteChecked,
                            mRoom,
                            device
                        )
                    )
                }
            }
        }
    }

    override fun initArguments(bundle: Bundle) {
        super.initArguments(bundle)
        // The cast throws if the bundle has no "room_bean" entry, so the fragment should be built
        // through newInstance.
        mRoom = bundle.getSerializable("room_bean") as RoomBean
        // The nullable cast yields null when no list was passed, which disables the MAC-address
        // filter in initData.
        selectedList =
            bundle.getSerializable("extra_selected_list") as ArrayList<AppBleDevice>?
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_choose_device
    }

    @Subscribe
    fun onMeshDeviceOnLineEvent(event: DeviceOnLineEvent) {
        lifecycleScope.launch {
            // Rows are matched by MAC address; only the first match is updated before the
            // coroutine returns.
            mAdapter.data.forEachIndexed { index, appBleDevice ->
                if (event.device.macAddress == appBleDevice.macAddress) {
                    appBleDevice.onLineState = event.device.onLineState
                    appBleDevice.switchOn = event.device.switchOn
                    appBleDevice.isMeshOnLine = event.device.isMeshOnLine
                    withContext(Dispatchers.Main) {
                        mAdapter.notifyItemChanged(index)
                    }
                    return@launch
                }
            }
        }
    }

    @Subscribe
    fun onMeshDeviceOffLineEvent(event: DeviceOffLineEvent) {
        lifecycleScope.launch {
            val device = event.device
            // Any exception while walking the adapter data is printed and dropped, leaving the
            // list as it was.
            try {
                mAdapter.data.forEachIndexed { index, appBleDevice ->
                    if (device.macAddress.equals(appBleDevice.macAddress)) {
                        appBleDevice.isMeshOnLine = false
                        // An offline device has no known switch state, so it is cleared to null
                        // rather than left at its last value.
                        appBleDevice.switchOn = null
                        appBleDevice.onLineState = DeviceStatus.Offline.status
                        withContext(Dispatchers.Main) {
                            mAdapter.notifyItemChanged(index)
                        }
                        return@launch
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe
    fun onChooseDeviceEvent(event: ChooseDeviceEvent) {
        // Events from an instance for the same room are skipped, since that instance already
        // toggled its own row. For example, an instance with room id 0 lists devices from every
        // room and mirrors ticks made in room 3's instance.
        if (mRoom.id == event.room.id) {
            return
        }
        lifecycleScope.launch {
            mAdapter.data.forEachIndexed { index, mRoomDevice ->
                if (mRoomDevice.macAddress.equals(event.device.macAddress)) {
                    if (event.isChecked) {
                        beforeCheckedPosition = index
                    }
                    mRoomDevice.isDeleteChecked = event.isChecked
                    withContext(Dispatchers.Main) {
                        mAdapter.notifyItemChanged(index)
                    }
                    return@launch
                }
            }
        }
    }

    companion object {
        /**
         * The bundle keys written here must match those read in initArguments.
         */
        fun newInstance(room: RoomBean, selectedList: ArrayList<AppBleDevice>?): Fragment {
            val fragment = ChooseDeviceFragment()
            val bundle = Bundle()
            bundle.putSerializable("room_bean", room)
            bundle.putSerializable("extra_selected_list", selectedList)
            fragment.arguments = bundle
            return fragment
        }
    }

}
