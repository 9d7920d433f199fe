/*
 * Lets the user edit a device group's members, or build a new group, using two lists: current
 * members on top and candidate devices below. Tapping a row's icon moves that device between the
 * lists. In edit mode each move is saved to AppGroupDeviceManager at once, announced with
 * DeviceGroupChangeEvent, and for mesh devices sent to the network through the proxy from
 * AppBleDevicesManager. In create mode nothing is stored until Save, which builds a group entry,
 * creates the mesh group if needed and saves the members. initIntentData must run before initView,
 * because isAddGroup and mAppBleDevice drive setData and every handler.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.databinding.ActivityEditorGroupdeviceBinding
import cn.com.cynoro.iot.light.event.DeviceChangeEvent
import cn.com.cynoro.iot.light.event.DeviceGroupChangeEvent
import cn.com.cynoro.iot.light.pages.home.adapter.EditorGroupDeviceAdapter
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.isNightNow
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * 编辑分组设备
 */
@BindEventBus
class EditorGroupDeviceActivity : BaseActivity<ActivityEditorGroupdeviceBinding>() {
    private val TAG = javaClass.name
    /**
     * Current members (top list). Its size feeds the last-member dialog, the limit of 8 and the
     * Save button text.
     */
    private var mCanDeleteAdapter: EditorGroupDeviceAdapter? = null
    /**
     * Candidates that can be added (bottom list). Rows move between this adapter and
     * mCanDeleteAdapter, so one device is in only one list at a time.
     */
    private var mCanAddAdapter: EditorGroupDeviceAdapter? = null
    /**
     * In edit mode this is the group entry being edited, and its groupId and unicastAddress
     * address every store and mesh call. In create mode it is the device the group starts from.
     */
    private var mAppBleDevice: AppBleDevice? = null
    private var isAddGroup = false
    /**
     * Kept so that a second tap on the last member's icon does not open a second dialog while one
     * is showing.
     */
    private var mCommonCenterDialog: CommonCenterDialog? = null
    /**
     * Snapshot of the members taken by setData. Later adds and removes do not change it; only the
     * last-member dialog reads it.
     */
    private var mCurrentList: List<AppBleDevice>? = null
    override fun initIntentData() {
        // The extra keys must match the ones written by start in the companion object. A missing
        // flag means edit mode.
        mAppBleDevice = intent.getSerializableExtra("extra_app_ble_device") as AppBleDevice?
        isAddGroup = intent.getBooleanExtra("extra_is_add_group", false)
    }

    override fun initView() {
        // Picks the icon and colours for the title bar to match the night or day theme.
        if (isNightNow()) {
            binding.editorGroupDeviceTitleBar
                .setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.editorGroupDeviceTitleBar
                .setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.editorGroupDeviceTitleBar
                .setBackgroundColor(resources.getColor(R.color.black))
        } else {
            binding.editorGroupDeviceTitleBar
                .setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.editorGroupDeviceTitleBar
                .setPrimaryColor(resources.getColor(R.color.colorNightBg))
            binding.editorGroupDeviceTitleBar
                .setBackgroundColor(resources.getColor(R.color.colorDayBg))
        }
        binding.editorGroupDeviceTitleBar
            .setTitle(
                if (isAddGroup) R.string.str_create_group else R.string.str_edit_group
            )
        binding.editorGroupDeviceTitleBar.setRightTextColor(
            ContextCompat.getColor(this, R.color.color_2dcab3)
        )
        binding.editorGroupDeviceTitleBar.setOnLeftIconClickListener { //左边图标的点击事件
            // Leaving an edited group that now has no members goes back to MainActivity with
            // CLEAR_TOP instead of just closing this screen.
            if (mCanDeleteAdapter != null && mCanDeleteAdapter!!.data != null && mCanDeleteAdapter!!.data.isEmpty() && !isAddGroup) {
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
            finish()
        }
        mCanDeleteAdapter = EditorGroupDeviceAdapter()
        mCanDeleteAdapter?.setShowDelete(true)
        mCanDeleteAdapter?.addChildClickViewIds(R.id.iv_device_delete)
        binding.rvCanDelete.adapter = mCanDeleteAdapter
        mCanDeleteAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_device_delete) {
                // A normal removal runs unless this is edit mode with exactly one member left.
                // Removing that last member deletes the whole group, so it goes through the
                // confirmation dialog instead.
                if (mCanDeleteAdapter == null || mCanDeleteAdapter!!.data == null
                    || mCanDeleteAdapter!!.data.size != 1 || isAddGroup
                ) {
                    deleteGroupDevice(position)
                    setAddDevieTips()
                } else {
                    if (null != mCommonCenterDialog && mCommonCenterDialog!!.isShowing) {
                        return@setOnItemChildClickListener
                    }
                    val appBleDevice = mCanDeleteAdapter?.data?.get(position)
                    // An offline mesh member is refused before the dialog opens, so nothing is
                    // deleted.
                    if (AppBleDevice.isMeshOffLine(appBleDevice?.onLineState, appBleDevice?.isMeshOnLine)) {
                        val tips = getString(R.string.str_device_offline_not_remove_to_group)
                        ToastUtils.showCenterShort(tips)
                        return@setOnItemChildClickListener
                    }
                    mCommonCenterDialog = CommonCenterDialog(this)
                        .setDialogTitle("")
                        .setMessage(R.string.str_delete_last_gorup_device_tips)
                        .setContentGravity(Gravity.CENTER)
                        .setLeftBtn(R.string.str_cancel,
                            object : CommonCenterDialog.OnDialogBtnClickListener {
                                override fun onBtnClick(dialog: Dialog, view: View?) {
                                    dialog.dismiss()
                                }
                            })
                        .setRightBtn(R.string.str_confirm,
                            object : CommonCenterDialog.OnDialogBtnClickListener {
                                override fun onBtnClick(dialog: Dialog, view: View?) {
                                    dialog.dismiss()
                                    if (isAddGroup) {
                                        finish()
                                        return
                                    }
                                    // Whether the group is mesh is decided by its first stored
                                    // member, not by the tapped row.
                                    val deviceList = AppGroupDeviceManager
                                        .getGroupDeviceListByGroupId(mAppBleDevice?.groupId!!)
                                    val groupDevice = deviceList.firstOrNull()
                                    if (AppBleDevice.isMeshDevice(groupDevice?.deviceType)) {
                                        //删除 Mesh 组
                                        val device: AppBleDevice? = AppBleDevicesManager.getInstance()
                                            .getProxyMeshDevice()
                                        // With no proxy connected, the command goes to the first
                                        // stored member's address instead.
                                        val address = if (device != null) device.macAddress else groupDevice?.macAddress
                                        val data: MutableList<AppBleDevice>? = mCanDeleteAdapter?.data
                                        val tempList = mutableListOf<AppBleDevice?>()
                                        data?.forEach {
                                            if (it.macAddress != appBleDevice?.macAddress) {
                                                tempList.add(it)
                                            }
                                        }
                                        // With one member left, tempList is usually empty, so
                                        // every device in mCurrentList, plus the member being
                                        // removed, is sent for removal.
                                        // Example: mCurrentList [A, B] and adapter [A] while
                                        // removing A gives tempList [] and list [A.unicast,
                                        // B.unicast].
                                        val needDeleteDevice = (mCurrentList.orEmpty() + appBleDevice)
                                            .distinctBy { it?.unicastAddress }.minus(tempList.toSet())
                                        // The mesh group is addressed by the group entry's
                                        // unicastAddress, which the Save handler set from the
                                        // created mesh group.
                                        val list: MutableList<Int?> = needDeleteDevice?.map { it?.unicastAddress }?.toMutableList()
                                            ?: mutableListOf()
                                        BleManager.getInstance.deleteGroup(
                                            address!!, mAppBleDevice?.unicastAddress!!, list, true
                                        )
                                        // Marks the group entry as no longer online in the mesh
                                        // before it is removed and announced below.
                                        mAppBleDevice?.isMeshOnLine = false
                                        mAppBleDevice?.meshDeviceIsActivityStatus = false
                                    }
                                    // Clears the membership records and the group entry itself,
                                    // for mesh and non-mesh groups alike. The event's second
                                    // argument is true only on this whole-group path.
                                    AppGroupDeviceManager
                                        .removeGroupDevice(mAppBleDevice?.groupId!!)
                                    AppBleDevicesManager.getInstance()
                                        .removeDeviceByGroupId(mAppBleDevice?.groupId!!)
                                    EventBus.getDefault()
                                        .post(DeviceGroupChangeEvent(mAppBleDevice!!, true))
                                    val intent = Intent(
                                        this@EditorGroupDeviceActivity,
                                        MainActivity::class.java
                                    )
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    startActivity(intent)
                                    finish()
                                }
                            })
                    mCommonCenterDialog?.show()
                }
            }
        }

        mCanAddAdapter = EditorGroupDeviceAdapter()
        mCanAddAdapter?.setShowDelete(false)
        mCanAddAdapter?.addChildClickViewIds(R.id.iv_device_delete)
        binding.rvCanAdd.adapter = mCanAddAdapter
        // In the candidate list the same child view id works as the "add" trigger.
        mCanAddAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_device_delete) {
                val data = mCanAddAdapter?.data?.get(position)
                if (!AppBleDevice.isMeshDevice(data!!.deviceType)) {//分组设备免认证设备最大8个
                    // The limit applies only to non-mesh devices. With 8 members already listed, a
                    // ninth is refused, while mesh devices skip this check.
                    if (mCanDeleteAdapter?.data?.size!! >= 8) {
                        val tips = getString(R.string.str_group_max_device_tips)
                        ToastUtils.showCenterShort(tips)
                        return@setOnItemChildClickListener
                    }
                } else {// 当分组内添加的设备为Mesh设备时
                    if (AppBleDevice.isMeshOffLine(data.onLineState, data.isMeshOnLine)) {
                        //Mesh在线状态不在线 不能添加到组
                        val tips = getString(R.string.str_device_offline_not_add_group)
                        ToastUtils.showCenterShort(tips)
                        return@setOnItemChildClickListener
                    }
                }
                // In edit mode a mesh device is sent to the proxy before any local change, and a
                // false result stops the add. In create mode no group exists yet, so the mesh
                // group is made at Save.
                if (!isAddGroup && !addMeshDevice(data)) return@setOnItemChildClickListener
                // When the first device joins an empty edited group, the group entry copies its
                // switch and online state so the group row shows the member's condition.
                if (!isAddGroup && mCanDeleteAdapter != null && mCanDeleteAdapter!!.data != null
                    && mCanDeleteAdapter!!.data.isEmpty()
                ) {
                    mAppBleDevice?.switchOn = data.switchOn
                    if (AppBleDevice.isMeshDevice(data.deviceType)) {
                        //增加组设备 同时修改Mesh设备在线关联的状态
                        mAppBleDevice?.isMeshOnLine = true
                        mAppBleDevice?.onLineState = DeviceStatus.Online.status
                    } else {
                        mAppBleDevice?.onLineState = data.onLineState
                    }
                    //同步在线状态 开关状态
                    AppBleDevicesManager.getInstance().updateDevice(mAppBleDevice!!)
                    EventBus.getDefault().post(DeviceGroupChangeEvent(mAppBleDevice!!))
                }
                // Edit mode saves the membership at once. When the group was empty, a second
                // DeviceGroupChangeEvent follows the one above.
                if (!isAddGroup) {
                    AppGroupDeviceManager
                        .addGroupDevice(mAppBleDevice?.groupId!!, data)
                    EventBus.getDefault().post(DeviceGroupChangeEvent(mAppBleDevice!!))
                }
                //修改显示
                mCanDeleteAdapter?.addData(data)
                mCanAddAdapter?.removeAt(position)
                setAddDevieTips()
            }
        }
        setData()
        TKDoubleTapHelper.click(binding.deviceListEmpty.tvNoDeviceAdd, 1L) {
            startActivity(Intent(this@EditorGroupDeviceActivity, FindBleDeviceActivity::class.java))
        }
        // The Save click listener is installed only here. setAddDevieTips later changes just the
        // text, so the listener exists only if members were present when initView ran.
        setSaveCreateGroupBtn()
    }

    /**
     * Returns false, after a toast, only for a mesh device when no proxy is available. Non-mesh
     * devices return true with nothing sent. The result of deviceAddToGroup is not checked.
     */
    private fun addMeshDevice(data: AppBleDevice?): Boolean {
        if (AppBleDevice.isMeshDevice(data!!.deviceType)) {
            val device: AppBleDevice? = AppBleDevicesManager.getInstance()
                .getProxyMeshDevice()
            if (device == null) {
                val tips = getString(R.string.str_mesh_online_not_editor_group)
                ToastUtils.showCenterLong(tips)
                return false
            }
            BleManager.getInstance.deviceAddToGroup(
                device.macAddress!!, mAppBleDevice?.unicastAddress!!,
                arrayListOf(data.unicastAddress!!)
            )
        }
        return true
    }

    /**
     * 设置 保存/创建分组 按钮
     */
    private fun setSaveCreateGroupBtn() {
        if (isAddGroup) { //创建分组  有添加设备才显示
            if (mCanDeleteAdapter == null || mCanDeleteAdapter!!.data == null
                || mCanDeleteAdapter!!.data.isEmpty()
            ) {
                //无设备 不显示保存按钮
                binding.editorGroupDeviceTitleBar.setRightText("")
                return
            }
            //有设备 显示保存按钮
            binding.editorGroupDeviceTitleBar.setRightText(getString(R.string.str_save))
            binding.editorGroupDeviceTitleBar.setRightTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_2dcab3
                )
            )
            binding.editorGroupDeviceTitleBar.setOnRightTextClickListener {
                // The same time value serves as both groupId and macAddress, so the group entry
                // and its membership records share one key.
                val time = System.currentTimeMillis()
                //Mesh分组设备添加到列表中显示
                val groupDevice = AppBleDevice()
                groupDevice.deviceId = System.currentTimeMillis().toString()
                groupDevice.groupId = time
                groupDevice.macAddress = time.toString() + ""
                groupDevice.deviceType = 2
                groupDevice.photoUrl = mCanDeleteAdapter!!.data[0]!!.photoUrl
                // Takes the largest endPoint among the members, comparing null as 0. For [1, null,
                // 3] this gives 3. When every value is null the first member wins and the result
                // stays null.
                groupDevice.endPoint = mCanDeleteAdapter!!.data
                    .maxByOrNull { it.endPoint ?: 0 }?.endPoint
                var productName = mCanDeleteAdapter!!.data[0]!!.proDuctName
                if (null == productName) {
                    productName = ""
                }
                var mac = groupDevice.macAddress
                val additionalName = StringBuilder()
                if (productName.isNotEmpty()) {
                    additionalName.append(productName).append("_")
                }
                // Keeps the last four characters of the time string. For product "Lamp" and a time
                // ending in 5678, the name is "Lamp_Group_5678"; with no product name it is
                // "Group_5678".
                mac = mac!!.substring(mac.length - 4, mac.length)
                groupDevice.deviceName = additionalName.append("Group_").append(mac).toString()

                groupDevice.hasAuthentication = mCanDeleteAdapter!!.data[0]!!.hasAuthentication
                groupDevice.label = mCanDeleteAdapter!!.data[0]!!.label
                // Switch state comes from the manager's stored copy of the first member, and is
                // false when that device is not found.
                groupDevice.switchOn = AppBleDevicesManager.getInstance().getDevice(
                    mCanDeleteAdapter!!.data[0]!!.macAddress!!
                )?.switchOn ?: false
                groupDevice.onLineState = mCanDeleteAdapter!!.data[0]!!.onLineState
                groupDevice.productId = mCanDeleteAdapter!!.data[0]!!.productId
                val deviceType = mCanDeleteAdapter?.data?.firstOrNull()?.deviceType
                // Every abort below, whether from no proxy or a failed group creation, happens
                // before anything is stored, so a failed Save leaves no partial group.
                if (AppBleDevice.isMeshDevice(deviceType)) {
                    val proxyMeshDevice = AppBleDevicesManager.getInstance().getProxyMeshDevice()
                    if (proxyMeshDevice == null) {
                        val tips = getString(R.string.str_mesh_online_not_editor_group)
                        ToastUtils.showCenterLong(tips)
                        return@setOnRightTextClickListener
                    }
                    // Members without a unicastAddress are dropped from the list sent to the mesh.
                    val list = mCanDeleteAdapter?.data?.mapNotNull { it.unicastAddress }

                    val group = BleManager.getInstance //创建mesh组
                        .createGroupOrAddSubDevice(
                            proxyMeshDevice.macAddress!!,
                            groupDevice.deviceName!!, list!!
                        )
                    if (group == null) {
                        val tips = getString(R.string.str_create_group_fail)
                        ToastUtils.showCenterShort(tips)
                        return@setOnRightTextClickListener
                    }
                    ULog.d(TAG, "create mesh group address:" + group.address)
                    // Stored as the group's unicastAddress. Later edits use this as the group
                    // address in deviceAddToGroup and deleteGroup.
                    groupDevice.unicastAddress = group.address
                }
                // Saves the group entry, then the members under the same time key. The new group
                // then opens in DeviceListEditorActivity and this screen closes.
                AppBleDevicesManager.getInstance().addDevice(groupDevice)
                AppGroupDeviceManager.addGroupDevice(
                    time, mCanDeleteAdapter?.data!!
                )
                EventBus.getDefault().post(DeviceChangeEvent())
                val list = ArrayList<AppBleDevice>()
                list.add(groupDevice)
                DeviceListEditorActivity.start(this, list, true)
                finish()
            }
        } else {
            // Editing saves each change as it happens, so edit mode has no Save button.
            binding.editorGroupDeviceTitleBar.setRightText("")
        }
    }

    /**
     * An offline mesh member is refused before anything changes. A mesh member with no proxy
     * connected is also refused, because deleteMeshDevice returns true.
     * While creating (isAddGroup) there is no group yet: after the offline check only the lists change.
     */
    private fun deleteGroupDevice(position: Int) {
        // The row is still in the adapter at this point, because removeAt runs last.
        val data = mCanDeleteAdapter?.data?.get(position)
        if (AppBleDevice.isMeshOffLine(data?.onLineState, data?.isMeshOnLine)) {
            val tips = getString(R.string.str_device_offline_not_remove_to_group)
            ToastUtils.showCenterShort(tips)
            return
        }
        if (!isAddGroup) {
            // A true result means the mesh removal could not be sent for lack of a proxy, so the
            // lists stay unchanged.
            if (deleteMeshDevice(data)) return
            if (mCanDeleteAdapter != null && mCanDeleteAdapter!!.data != null
                && mCanDeleteAdapter!!.data.isEmpty()
            ) {
                mAppBleDevice?.onLineState = DeviceStatus.Offline.status
                AppBleDevicesManager.getInstance().updateDevice(
                    mAppBleDevice!!
                )
                EventBus.getDefault().post(DeviceGroupChangeEvent(mAppBleDevice!!))
            }
            // Removes only this device's membership, which is keyed by groupId and the device's
            // MAC address.
            AppGroupDeviceManager.removeGroupDevice(
                mAppBleDevice?.groupId!!, data?.macAddress!!
            )
            EventBus.getDefault().post(DeviceGroupChangeEvent(mAppBleDevice!!))
        }
        // Moves the row back to the candidate list. The caller refreshes the tip text afterwards.
        mCanAddAdapter?.addData(data!!)
        mCanDeleteAdapter?.removeAt(position)
    }

    /**
     * Returns true to mean "stop", the opposite of addMeshDevice's convention. Non-mesh devices
     * return false at once with nothing sent.
     */
    private fun deleteMeshDevice(data: AppBleDevice?): Boolean {
        if (AppBleDevice.isMeshDevice(data!!.deviceType)) {
            val device: AppBleDevice? = AppBleDevicesManager.getInstance().getProxyMeshDevice()
            if (device == null) {
                val tips = getString(R.string.str_mesh_online_not_editor_group)
                ToastUtils.showCenterLong(tips)
                return true
            }
            BleManager.getInstance.deleteGroup(
                device.macAddress!!, mAppBleDevice?.unicastAddress!!,
                arrayListOf(data.unicastAddress), false
            )
        }
        return false
    }

    private fun setData() {
        val listCanDelete = ArrayList<AppBleDevice>()
        // Create mode starts with the launching device as the only member; edit mode loads the
        // stored members.
        if (isAddGroup) {
            listCanDelete.add(mAppBleDevice!!)
        } else {
            listCanDelete.addAll(
                AppGroupDeviceManager.getGroupDeviceListByGroupId(
                    mAppBleDevice?.groupId!!
                )
            )
        }
        mCurrentList = listCanDelete
        mCanDeleteAdapter?.setList(listCanDelete)
        // Candidates come from getRealDeviceList, which is given the group's productId and the
        // current members.
        val listCanAdd = AppBleDevicesManager.getInstance().getRealDeviceList(
            mAppBleDevice?.productId!!, listCanDelete
        )
        val deviceType: Int? = listCanAdd.firstOrNull()?.deviceType
        AppBleDevice.isMeshDevice(deviceType)
        mCanAddAdapter?.setList(listCanAdd)
        setEmpty()
    }

    private fun setEmpty() {
        // The empty view shows only when both lists are empty, and its add-device button stays
        // hidden on this screen.
        if (mCanDeleteAdapter?.data?.isEmpty() == true && mCanAddAdapter?.data?.isEmpty() == true) {
            binding.nslContent.visibility = View.GONE
            binding.deviceListEmpty.rlEmpty.visibility = View.VISIBLE
            binding.deviceListEmpty.tvNoDeviceAdd.visibility = View.GONE
            binding.deviceListEmpty.tvNoEquipment
                .setText(R.string.str_group_add_device_empty_tips)
        } else {
            binding.nslContent.visibility = View.VISIBLE
            binding.deviceListEmpty.rlEmpty.visibility = View.GONE
        }
        setAddDevieTips()
    }

    private fun setAddDevieTips() {
        // The "add devices" tip hides once no candidates remain.
        binding.tvAddGroupDeviceTips.visibility = if (mCanAddAdapter?.data?.isEmpty() == true)
            View.GONE
        else
            View.VISIBLE
        // In create mode Save is offered only while at least one member is listed. Edit mode
        // leaves the right text alone.
        if (isAddGroup) {
            binding.editorGroupDeviceTitleBar.setRightText(
                if (mCanDeleteAdapter?.data?.isEmpty() == true)
                    ""
                else
                    getString(R.string.str_save)
            )
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun getLayoutResId() = R.layout.activity_editor_groupdevice

    companion object {
        /**
         * A null isAddGroup is stored as a null extra, which initIntentData reads back as edit
         * mode.
         */
        fun start(context: Context, item: AppBleDevice, isAddGroup: Boolean? = false) {
            val intent = Intent(context, EditorGroupDeviceActivity::class.java)
            intent.putExtra("extra_app_ble_device", item as Serializable)
            intent.putExtra("extra_is_add_group", isAddGroup as Serializable?)
            context.startActivity(intent)
        }
    }
}
