/*
 * Lists the locally stored BLE devices and lets the user tick rows to delete them or to enable the
 * group button. Each row's isDeleteChecked flag is the only selection state. After every change,
 * changeCreateGroupBtn and setShowDelete recompute the group button, the delete action and the
 * select-all box. initData loads the list and may pre-tick the device passed to start.
 * deleteDevices removes the ticked devices through mTaskQueue and reloads the list, while the
 * EventBus handlers patch the online state of matching rows.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.databinding.ActivityDeviceManagerBinding
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.adapter.DeviceManagerAdapter
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.task.base.CallbackBasedTaskQueue
import cn.com.cynoro.iot.light.task.base.TaskQueue
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.iot.light.utils.deleteDevice
import cn.com.cynoro.iot.light.utils.resetDefaultSceneFlow
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Selection is stored on the AppBleDevice objects held by the adapter, so replacing the adapter
 * list drops every tick.
 */
@BindEventBus
class DeviceManagerActivity : BaseActivity<ActivityDeviceManagerBinding>() {

    val TAG = this.javaClass.name

    var mAdapter: DeviceManagerAdapter? = null

    var mDialog: CommonCenterDialog? = null

    /**
     * Set only from the start intent; only its macAddress is used, to pre-tick the matching row
     * once the list has loaded.
     */
    private var mLongClickDevice: AppBleDevice? = null

    var jumpPage = 0

    /**
     * Created in initData; deleteDevices reads it, so running a delete before initData would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTaskQueue: TaskQueue

    override fun getLayoutResId() = R.layout.activity_device_manager

    override fun initIntentData() {
        super.initIntentData()

        val bundle = intent.getBundleExtra("extra_bundle")
        // The bundle exists only when start received a device; otherwise the safe call and
        // nullable cast leave this null.
        mLongClickDevice = bundle?.getSerializable("extra_app_ble_device") as AppBleDevice?

        jumpPage = intent.getIntExtra("jumpPage", 0)
    }

    override fun initView() {

        // Skin value 1 gives a white title bar with a black back arrow; any other value gives a
        // black bar with a white arrow.
        if (QDSkinManager.getCurrentSkin() == 1) {
            binding.deviceManagerTitleBar.setPrimaryColor(resources.getColor(R.color.colorNightBg))
            binding.deviceManagerTitleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.deviceManagerTitleBar.setBackgroundColor(resources.getColor(R.color.white))
        } else {
            binding.deviceManagerTitleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.deviceManagerTitleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.deviceManagerTitleBar.setBackgroundColor(resources.getColor(R.color.black))
        }

        // Writes the same flag to every row, redraws the whole list, then recomputes the button
        // and delete action from the new flags.
        binding.cbDeleteAll.setOnCheckedChangeListener { buttonView, isChecked ->
            lifecycleScope.launch {
                mAdapter?.data?.forEach {
                    it.isDeleteChecked = isChecked
                }
                mAdapter?.notifyDataSetChanged()

                changeCreateGroupBtn()
                setShowDelete()
            }
        }

        binding.deviceManagerTitleBar.setOnRightTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is built once and reused, but both button listeners are set again on
                // every tap.
                if (mDialog == null) {
                    mDialog = CommonCenterDialog(this@DeviceManagerActivity)
                }
                mDialog?.setTitle("")
                mDialog?.setMessage(R.string.str_confirm_delete_devices)
                mDialog?.setLeftBtn(R.string.str_cancel, object : CommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, v: View?) {
                        mDialog?.dismiss()
                    }
                })

                mDialog?.setRightBtn(R.string.str_confirm, object : CommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, v: View?) {
                        // deleteDevices only launches a coroutine, so the dialog closes before the
                        // deletion has finished.
                        deleteDevices()
                        mDialog?.dismiss()
                    }
                })
                mDialog?.show()
            }
        })

        mAdapter = DeviceManagerAdapter()
        mAdapter?.addChildClickViewIds(R.id.cl_main)
        binding.rvFindBleDevice.adapter = mAdapter
        // A tap is handled only when the clicked view is cl_main: it flips that row's flag,
        // recomputes the controls and redraws just that row.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (view.id == R.id.cl_main) {
                mAdapter?.data?.get(position)?.let {
                    it.isDeleteChecked = !it.isDeleteChecked
                }

                changeCreateGroupBtn()
                setShowDelete()

                mAdapter?.notifyItemChanged(position)
            }
        }

        TKDoubleTapHelper.click(binding.btCreateDeviceGroup, 1) {
            // Runs only while changeCreateGroupBtn has left the button selected, that is, while
            // the ticked devices qualify.
            if (binding.btCreateDeviceGroup.isSelected) {
                showLoadingDialog()

                lifecycleScope.launch {
                    DeviceManagerInitViewCoroutine(this@DeviceManagerActivity).execute()
                    val selected = mAdapter?.data?.filter { it.isDeleteChecked }
                    withContext(Dispatchers.Main) {
                        dismissLoading(this@DeviceManagerActivity)
                        // If any row is still ticked after the coroutine returns, the button is
                        // shown unselected.
                        if (!selected.isNullOrEmpty()) {
                            binding.btCreateDeviceGroup.isSelected = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: with three rows and one ticked, the Delete text shows and the select-all box is
     * left as it was. With all three ticked, the box is also checked. With none ticked, the text
     * is cleared and the box unchecked.
     */
    fun setShowDelete() {
        // Without adapter data the delete action stays visible
        var canDelete = mAdapter?.data == null
        mAdapter?.data?.forEach {
            if (it.isDeleteChecked) {
                canDelete = true
            }
        }
        if (!canDelete) {
            binding.deviceManagerTitleBar.setRightText("")
            binding.cbDeleteAll.isChecked = false
        } else {
            binding.deviceManagerTitleBar.setRightText(getString(R.string.str_delete))
            // Starts true only when a list exists; any unticked row then clears it, so a partial
            // selection never checks the box.
            var isCheckAll = mAdapter?.data != null
            mAdapter?.data?.forEach {
                if (!it.isDeleteChecked) {
                    isCheckAll = false
                }
            }
            if (isCheckAll) {
                binding.cbDeleteAll.isChecked = true;
            }
        }
    }

    override fun initData() {
        super.initData()

        // The list comes from AppBleDevicesManager with no tick state applied; the pre-tick
        // happens afterwards on the adapter's own objects.
        lifecycleScope.launch {
            val data = AppBleDevicesManager.getInstance().getLocalDataAndNoCheckDeleted()
            withContext(Dispatchers.Main) {
                mAdapter?.setList(data)
                showEmpty(data.isNullOrEmpty())
            }

            if (mLongClickDevice != null) {
                // forEachIndexed is inline, so withContext can suspend inside it; return@launch
                // stops at the first row whose MAC matches.
                mAdapter?.data?.forEachIndexed { index, device ->
                    if (device.macAddress == mLongClickDevice?.macAddress) {
                        device.isDeleteChecked = true
                        withContext(Dispatchers.Main) {
                            mAdapter?.notifyItemChanged(index)
                            binding.rvFindBleDevice.scrollToPosition(index)
                            changeCreateGroupBtn()
                            setShowDelete()
                        }
                        return@launch
                    }
                }
            }
        }
        // Built synchronously in initData, before the launched load has necessarily finished.
        mTaskQueue = CallbackBasedTaskQueue().apply {
            setDelayDoTask(1)
        }
    }

    /**
     * Called after each list replacement; true hides the list, the select-all row and the group
     * button, and shows the empty view.
     */
    fun showEmpty(isShow: Boolean) {
        lifecycleScope.launch {
            // Runs resetDefaultSceneFlow whenever the current list holds no mesh device, including
            // when it is empty or null.
            if (mAdapter?.data?.any { AppBleDevice.isMeshDevice(it.deviceType) } != true) {
                resetDefaultSceneFlow()
            }

            binding.btCreateDeviceGroup.visibility = if (isShow) View.GONE else View.VISIBLE
            if (isShow) {
                binding.deviceListEmpty.rlEmpty.visibility = View.VISIBLE
                binding.rvFindBleDevice.visibility = View.GONE
                binding.clDeleteAll.visibility = View.GONE
            } else {
                binding.deviceListEmpty.rlEmpty.visibility = View.GONE
                binding.rvFindBleDevice.visibility = View.VISIBLE
                binding.clDeleteAll.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Example: two ticked online mesh lamps with the same productId select the button; a third
     * ticked device with another productId, or a gateway, virtual or group device, deselects it.
     * Non-mesh selections only need a shared productId and no virtual or group devices.
     */
    fun changeCreateGroupBtn() {
        val selected = mAdapter?.data?.filter { it.isDeleteChecked }
        if (selected.isNullOrEmpty()) {
            binding.btCreateDeviceGroup.isSelected = false
            return
        }

        binding.btCreateDeviceGroup.isSelected =
            if (AppBleDevice.isMeshDevice(selected.firstOrNull { AppBleDevice.isMeshDevice(it.deviceType) }?.deviceType)) {
                selected.all {
                    it.productId == selected[0].productId
                            && !AppBleDevice.isVirtualDevice(it.deviceType)
                            && !AppBleDevice.isGroupDevice(it.deviceType)
                            && !AppBleDevice.isMeshOffLine(it.onLineState, it.isMeshOnLine)
                            && !AppBleDevice.isMeshGateWay(it.deviceType, it.productDeviceType)
                }
            } else {
                selected.all {
                    it.productId == selected[0].productId
                            && !AppBleDevice.isVirtualDevice(it.deviceType)
                            && !AppBleDevice.isGroupDevice(it.deviceType)
                }
            }
    }

    fun deleteDevices() {
        lifecycleScope.launch {
            val proxyDevice = AppBleDevicesManager.getInstance().proxyMeshDevice
            // The proxy mesh device is deleted last
            mAdapter?.data?.forEach {

                // Elvis binds tighter than !=, so the proxy's MAC, or the fallback, is compared
                // with each row; every ticked row except the proxy is deleted here.
                if (proxyDevice?.macAddress ?: "" != it.macAddress && it.isDeleteChecked) {
                    it.deleteDevice(mTaskQueue)
                }
            }
            // Finds the proxy row only if it is ticked, so an unticked proxy is never deleted.
            val data = mAdapter?.data?.firstOrNull {
                it.macAddress == proxyDevice?.macAddress
                        && it.isDeleteChecked
            }
            if (data != null) {
                data.deleteDevice(mTaskQueue)
            }

            // The list is replaced with the manager's cached list rather than filtered locally, so
            // what remains on screen is whatever the cache now holds.
            val cacheDeviceList = AppBleDevicesManager.getInstance().cacheDeviceList
            withContext(Dispatchers.Main) {
                mAdapter?.setList(cacheDeviceList)
                showEmpty(cacheDeviceList.isNullOrEmpty())
            }
            // none on an empty list is true, so an emptied list clears the delete text; a null
            // list yields false and leaves the title bar alone.
            val isNoneChecked: Boolean = mAdapter?.data?.none { it.isDeleteChecked } ?: false
            withContext(Dispatchers.Main) {
                if (isNoneChecked) {
                    binding.deviceManagerTitleBar.setRightText("")
                    binding.cbDeleteAll.isChecked = false
                }
                changeCreateGroupBtn()
            }
        }
    }

    /**
     * Only defers to the base class; no queue or coroutine cleanup is done here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Follows the same skin check as the title bar, with dark status bar text on the white
        // skin.
        ImmersionBar.with(this)
            .statusBarColor(if (QDSkinManager.getCurrentSkin() == 1) R.color.white else R.color.black)
            .statusBarDarkFont(QDSkinManager.getCurrentSkin() == 1)
            .init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeshDeviceOnLineEvent(event: DeviceOnLineEvent) {
        // Copies the online state, switch state and mesh online flag onto the first row with the
        // same MAC and redraws only that row.
        lifecycleScope.launch {
            mAdapter?.data?.forEachIndexed { index, appBleDevice ->
                if (event.device.macAddress == appBleDevice.macAddress) {
                    appBleDevice.onLineState = event.device.onLineState
                    appBleDevice.switchOn = event.device.switchOn
                    appBleDevice.isMeshOnLine = event.device.isMeshOnLine

                    withContext(Dispatchers.Main) {
                        mAdapter?.notifyItemChanged(index)
                    }
                    return@launch
                }
            }
        }
    }

    /**
     * Uses EventBus's default posting thread, but the work runs in lifecycleScope, which
     * dispatches to the main thread; unlike the online handler, it does not copy switchOn.
     */
    @Subscribe
    fun onMeshDeviceOffLineEvent(event: DeviceOffLineEvent) {
        lifecycleScope.launch {
            mAdapter?.data?.forEachIndexed { index, appBleDevice ->
                if (event.device.macAddress == appBleDevice.macAddress) {
                    appBleDevice.onLineState = event.device.onLineState
                    appBleDevice.isMeshOnLine = event.device.isMeshOnLine

                    withContext(Dispatchers.Main) {
                        mAdapter?.notifyItemChanged(index)
                    }
                    return@launch
                }
            }
        }
    }

    companion object {
        /**
         * Without a device no bundle is added, and initIntentData leaves mLongClickDevice null.
         */
        fun start(context: Context, device: AppBleDevice? = null) {
            val intent = Intent(context, DeviceManagerActivity::class.java)
            if (device != null) {
                val bundle = Bundle()
                bundle.putSerializable("extra_app_ble_device", device)
                intent.putExtra("extra_bundle", bundle)
            }
            context.startActivity(intent)
        }

    }
}
