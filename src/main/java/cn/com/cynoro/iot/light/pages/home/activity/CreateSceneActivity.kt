/*
 * Screen for creating or editing a mesh lighting scene. It shows the scene's name and the devices
 * assigned to it, and lets the user rename the scene, add or remove devices, and save. On open,
 * the scene passed in the intent (absent when creating) sets the title and the first device list,
 * which is loaded from DeviceSceneManager and handed to the presenter. Chosen devices come in
 * through setChooseList, which turns each device's metadata into editable properties preset for
 * this scene. On save, devices flagged as editable go to the presenter's addScene; with none, the
 * scene is only stored or renamed locally. The adapter's data list is shared by removal, save,
 * delete and the online/offline EventBus handlers, and other screens are told to refresh by
 * posting AddSceneOnRefreshEvent.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.base.mvp.BaseMVPActivity
import cn.com.cynoro.iot.light.bean.SceneNumberBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.ble.SceneNumberManager
import cn.com.cynoro.iot.light.constants.SceneType
import cn.com.cynoro.iot.light.databinding.ActivityCreateSceneBinding
import cn.com.cynoro.iot.light.event.AddSceneOnRefreshEvent
import cn.com.cynoro.iot.light.event.ChooseSceneChangeEvent
import cn.com.cynoro.iot.light.event.ChooseSceneDeviceEvent
import cn.com.cynoro.iot.light.event.DeleteSceneEvent
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.event.NotifyH5AddDeviceEvent
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.network.DataTypeAdapter
import cn.com.cynoro.iot.light.pages.home.adapter.SceneListAdapter
import cn.com.cynoro.iot.light.pages.home.contract.CreateSceneContract
import cn.com.cynoro.iot.light.pages.home.dialog.CommonCenterSaveTipsDialog
import cn.com.cynoro.iot.light.pages.home.dialog.ConfirmAddSceneDialog
import cn.com.cynoro.iot.light.pages.home.dialog.EditDeviceNameDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import cn.com.cynoro.iot.light.pages.home.presenter.CreateScenePresenter
import cn.com.cynoro.iot.light.utils.DensityUtils
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.utils.getCommonContext
import cn.com.cynoro.iot.light.widget.SpacesItemDecoration
import cn.com.cynoro.iot.light.widget.dialog.BindingCommonCenterDialog
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.iot.light.widget.dialog.ThemeCommonCenterDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.tool.utils.DebounceHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.launch
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@BindEventBus
class CreateSceneActivity :
    BaseMVPActivity<CreateSceneContract.View, CreateSceneContract.Presenter, ActivityCreateSceneBinding>(),
    CreateSceneContract.View {

    /**
     * Log tag built from the runtime class name, used by the ULog and DebugLog calls below.
     */
    private val TAG = this.javaClass.name

    /**
     * Scene being edited; null means a new scene is being created, which changes the title, hides
     * the delete action and takes the allocation branch on save.
     */
    private var mCurrentScene: ExtScene? = null
    /**
     * Value forwarded in NotifyH5AddDeviceEvent after a successful addScene; 0 (the default when
     * the extra is absent) means nothing is posted.
     */
    private var jumpPage = 0

    /**
     * Rows are AppBleDevice items, and the adapter's data list is the working list for this
     * screen: save reads it, deletion passes it to the presenter, and the online/offline handlers
     * change entries in place.
     */
    private val mAdapter: SceneListAdapter by lazy {
        SceneListAdapter()
    }

    override fun initIntentData() {
        super.initIntentData()
        // The extra keys must match the ones written in start(); a missing scene extra leaves
        // mCurrentScene null, which is the create mode.
        mCurrentScene = intent.getSerializableExtra("extra_ext_device_scene") as ExtScene?
        jumpPage = intent.getIntExtra("jumpPage", 0)
    }

    override fun createPresenter(): CreateSceneContract.Presenter {
        return CreateScenePresenter()
    }

    /**
     * Fills the header from the incoming scene, then loads that scene's device rows in a coroutine
     * so the manager lookup runs off the setup path.
     */
    override fun initData() {
        super.initData()
        binding.tvSceneName.text = mCurrentScene?.sceneName ?: ""
        // A scene with devices always gets the edit title. With no devices (including a null
        // scene), the create title is shown unless DeviceSceneManager reports the number as a
        // default scene, so an empty default scene still reads as edit.
        val i = if (mCurrentScene?.sceneDevice.isNullOrEmpty()) {
            if (!DeviceSceneManager.isDefaultScene(mCurrentScene?.sceneNumber)) {
                R.string.str_create_scene
            } else {
                R.string.str_edit_scene
            }
        } else {
            R.string.str_edit_scene
        }
        binding.titleBar.setTitle(i)

        // The comparison with false means a null scene (create mode) gets no delete text; only a
        // non-null, non-default scene can be deleted.
        if (mCurrentScene?.isDefaultScene == false) {
            binding.titleBar.setRightText(getString(R.string.str_delete_scene))
        }
        lifecycleScope.launch {
            mCurrentScene?.let { scene ->
                val deviceSceneList =
                    DeviceSceneManager.getDeviceSceneListByExtScene(scene.sceneNumber)
                // The adapter is filled before the presenter call so later additions in
                // setChooseList are inserted above these stored rows.
                mAdapter.setList(deviceSceneList)
                if (mCurrentScene != null) {
                    // The same list that went to the adapter is passed along, so the presenter
                    // sees the rows currently shown.
                    mPresenter.getSmartChooseDevice(mCurrentScene!!, deviceSceneList)
                }
            }
        }
    }

    override fun initView() {
        // Skin 1 gives a white title bar with a black back arrow and dark text; any other skin
        // value gives a black bar with a white arrow and white text. initStatusBar uses the same
        // test so bar and status bar match.
        if (QDSkinManager.getCurrentSkin() == 1) {
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.colorNightBg))
            binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.white))
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.black_33))
        } else {
            binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.black))
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.white))
        }
        // Delete flow: confirming hands the current rows and scene to the presenter, and only in
        // its completion callback is the mesh delete event posted and the screen closed.
        binding.titleBar.setOnRightTextClickListener {
            val dialog = ThemeCommonCenterDialog(this)
            dialog.setDialogTitle(R.string.str_tips)
            dialog.setDialogTitle(
                getString(
                    R.string.str_delete_scene_dialog_title,
                    mCurrentScene?.sceneName ?: ""
                )
            )
            dialog.setMessage(R.string.str_delete_scene_tips_content)
            dialog.setLeftBtn(
                R.string.str_cancel,
                object : ThemeCommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View) {
                        dialog.dismiss()
                    }
                })
            dialog.setRightBtn(
                R.string.str_confirm,
                object : ThemeCommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View) {
                        dialog.dismiss()
                        // With no current scene the confirm button only dismisses the dialog,
                        // although the right text is not set in that case anyway.
                        mCurrentScene?.let { scene ->
                            mPresenter.deleteScene(
                                mAdapter.data,
                                scene
                            ) {
                                //删除mesh场景
                                EventBus.getDefault().post(
                                    DeleteSceneEvent(
                                        SceneType.TYPE_1.type,
                                        scene.sceneNumber
                                    )
                                )
                                // finish() sits inside the presenter callback, so the screen stays
                                // open until the delete has reported back.
                                finish()
                            }
                        }
                    }
                })
            dialog.show()
        }
        // Default scenes keep their name: tapping the name row shows a toast instead of the rename
        // dialog.
        if (!DeviceSceneManager.isDefaultScene(mCurrentScene?.sceneNumber)) {
            // The new name only goes into tvSceneName here; it is stored later by the save button,
            // which reads the text back from the view.
            DebounceHelper.click(binding.clSceneName, 1) {
                //修改名称
                val sceneName = binding.tvSceneName.text.toString()
                EditDeviceNameDialog(this, sceneName)
                    .setDialogTitle(R.string.str_scene_name)
                    .setLeftBtn(R.string.str_cancel,
                        object : CommonCenterDialog.OnDialogBtnClickListener {
                            override fun onBtnClick(dialog: Dialog, view: View?) {
                                dialog.dismiss()
                            }
                        })
                    .setRightBtn(R.string.str_confirm,
                        object : CommonCenterDialog.OnDialogBtnClickListener {
                            override fun onBtnClick(dialog: Dialog, view: View?) {
                                val newName = (dialog as EditDeviceNameDialog).getNewName()
                                // Returning before dismiss keeps the dialog open so the user can
                                // type a name after an empty one is rejected.
                                if (newName.isNullOrEmpty()) {
                                    ToastUtils.showCenterLong(getString(R.string.str_scene_name_not_empty))
                                    return
                                }
                                binding.tvSceneName.text = newName
                                dialog.dismiss()
                            }
                        })
                    .show()
            }
        } else {
            DebounceHelper.click(binding.tvSceneName, 1) {
                ToastUtils.showCenterShort(getString(R.string.str_system_scene_not_modified))
            }
        }
        // The chooser gets the current rows so it has the devices already in the scene; the
        // adapter's list is cast to ArrayList for the call.
        DebounceHelper.click(binding.ivDeviceAdd, 1) {
            ChooseDeviceActivity.start(this, mAdapter.data as ArrayList<AppBleDevice>)
        }
        // Registering the child id is what makes the item-child listener below fire for the delete
        // icon.
        mAdapter.addChildClickViewIds(R.id.iv_delete_scene)
        val dp15 = DensityUtils.dp2px(15F)
        binding.rvScene.addItemDecoration(SpacesItemDecoration(dp15, 0))
        binding.rvScene.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val appBleDevice = mAdapter.data[position]
            if (view.id == R.id.iv_delete_scene) {
                // Removing a device: if a proxy mesh device is connected, a mesh delete-scene
                // message is sent through it for the device's unicast address. The local scene
                // record is then updated and a refresh posted, whether or not a proxy was there.
                // The row is removed last.
                lifecycleScope.launch {
                    mCurrentScene?.let { extScene ->
                        var bleDevice = AppBleDevicesManager.getInstance().proxyMeshDevice
                        if (bleDevice != null) {
                            ULog.d(
                                TAG,
                                "remove scene device sceneNumber:${extScene.sceneNumber},address:${appBleDevice.macAddress}"
                            )
                                // Arguments are the proxy's MAC, 1, the scene number and the
                                // target device's unicast address; the callback only logs the
                                // returned tid, so nothing here waits for or checks it.
                                BleManager.getInstance.deleteScene(
                                    bleDevice.macAddress!!,
                                    1,
                                    extScene.sceneNumber,
                                    appBleDevice.unicastAddress!!
                                ) {
                                    ULog.d(
                                        TAG,
                                        "deleteScene get local macAddress:${appBleDevice.macAddress},tid: $it"
                                    )
                                }
                        }
                        // Runs even when no proxy is connected, so the stored scene loses the
                        // device even if no mesh message was sent.
                        DeviceSceneManager.removeDeviceScene(
                            mCurrentScene?.sceneNumber!!,
                            appBleDevice.macAddress!!
                        )
                        EventBus.getDefault().post(AddSceneOnRefreshEvent())
                    }
                    // The row is removed even in create mode (null scene), where nothing was
                    // stored for it.
                    mAdapter.removeAt(position)
                }
            }
        }
        // Save handler. It checks for a name, then splits on whether any row is flagged
        // isEditorScene: with none, the scene is created or renamed locally and the screen closes;
        // with some, the values are pushed to the devices through the presenter after a
        // confirmation dialog.
        DebounceHelper.click(binding.btDeleteScene, 1) {
            val sceneName = binding.tvSceneName.text.toString()
            if (sceneName.isEmpty()) {
                ToastUtils.showCenterLong(getString(R.string.str_scene_name_not_empty))
                return@click
            }
            var data = mAdapter.data
            // Only rows that setChooseList marked as editable are sent; a row with no preset
            // values is ignored on save.
            var allList = data.filter { it.isEditorScene == true }
            if (allList.isEmpty()) {
                // Set only when something changed (new scene or new name), and controls whether a
                // refresh event and success toast follow.
                var isNeedAdd = false
                //新建场景，名称保存成功后直接新建这个场景
                if (mCurrentScene == null) {
                    //新建普通场景
                    val sceneNumberBean = SceneNumberManager.getCreateScene()
                    sceneNumberBean.name = sceneName
                    SceneNumberManager.addScene(sceneNumberBean)
                    val extScene = ExtScene(
                        sceneNumberBean.number,
                        sceneNumberBean.name,
                        isDefaultScene = false
                    )
                    DeviceSceneManager.addScene(extScene)
                    isNeedAdd = true
                } else {
                    // Renaming an existing scene with no editable devices stores the new name; the
                    // same name leaves isNeedAdd false.
                    if (mCurrentScene?.sceneName != sceneName) {
                        isNeedAdd = true
                        mCurrentScene!!.sceneName = sceneName
                        DeviceSceneManager.updateScene(mCurrentScene)
                    }
                }
                if (mCurrentScene != null) {
                    // If the stored scene has an empty (non-null) device list it is removed
                    // locally and a mesh delete event is posted. For example, renaming an existing
                    // scene whose devices were all removed updates the name, then removes the
                    // scene, then posts the refresh and toast.
                    val scene = DeviceSceneManager.getScene(mCurrentScene!!.sceneNumber)
                    if (scene?.sceneDevice?.isEmpty() == true) {
                        ULog.d(TAG, "删除Mesh场景:" + scene)
                        DeviceSceneManager.removeScene(mCurrentScene!!.sceneNumber)
                        //删除mesh场景
                        EventBus.getDefault().post(
                            DeleteSceneEvent(
                                SceneType.TYPE_1.type,
                                mCurrentScene!!.sceneNumber
                            )
                        )
                    }
                }

                if (isNeedAdd) {
                    EventBus.getDefault().post(AddSceneOnRefreshEvent())
                    ToastUtils.showCenterShort(getString(R.string.str_scene_save_success))
                }
                // In this branch the screen always closes after save, whether or not anything
                // changed.
                finish()
            } else {
                //同步数据到mesh
                ConfirmAddSceneDialog(this)
                    .setDialogTitle(getString(R.string.str_preparing_devices_for_delivery))
                    .setLeftBtn(
                        getString(R.string.str_cancel),
                        object : BindingCommonCenterDialog.OnDialogBtnClickListener {
                            override fun onBtnClick(dialog: Dialog, view: View) {
                                dialog.dismiss()
                            }
                        })
                    .setRightBtn(
                        getString(R.string.str_confirm),
                        object : BindingCommonCenterDialog.OnDialogBtnClickListener {
                            override fun onBtnClick(dialog: Dialog, view: View) {
                                dialog.dismiss()
                                // The name is read again from the view here, although the scene is
                                // given sceneName, the text captured when the save button was
                                // clicked.
                                if (binding.tvSceneName.text.toString().isNotEmpty()) {
                                    // Loading dialog with only a close action. Closing it
                                    // dismisses the dialog and asks the presenter to cancel the
                                    // add; the addScene callback is still what closes the screen.
                                    val dialog = CommonCenterSaveTipsDialog(this@CreateSceneActivity)
                                        .setContent(getString(R.string.str_loading_tips1))
                                        .showLoading(true)
                                        .showClose(true, object : BindingCommonCenterDialog.OnDialogBtnClickListener {
                                            override fun onBtnClick(dialog: Dialog, view: View) {
                                                dialog.dismiss()
                                                mPresenter.cancelAddScene()
                                            }
                                        })
                                        .setLeftBtn("")
                                        .setRightBtn("")
                                    dialog.show()
                                    //修正一下场景名称
                                    if (mCurrentScene != null) {
                                        mCurrentScene!!.sceneName = sceneName
                                    }

                                    // For the four predefined mode numbers (leave home, home,
                                    // goodnight, reading), a first-use flag stored through TPUtils
                                    // is set to false; other scene numbers change no flag.
                                    this@CreateSceneActivity.mCurrentScene?.let {
                                        val number: Int = it.sceneNumber
                                        if (SceneNumberBean.isModeLeaveHome(number)) {
                                            TPUtils.put(
                                                getCommonContext(),
                                                "is_first_use_mode_leave_home",
                                                false)
                                        } else if (SceneNumberBean.isModeHome(number)){
                                            TPUtils.put(
                                                getCommonContext(),
                                                "is_first_use_mode_home",
                                                false,
                                                )
                                        } else if (SceneNumberBean.isModeGoodnight(number)){
                                            TPUtils.put(
                                                getCommonContext(),
                                                "is_first_mode_goodnight",
                                                false,
                                            )
                                        } else if (SceneNumberBean.isModeReading(number)){
                                            TPUtils.put(
                                                getCommonContext(),
                                                "is_first_mode_reading",
                                                false,
                                            )
                                        }
                                    }

                                    // Sends the editable rows to the presenter. For a new scene
                                    // mCurrentScene is still null here, so only the name
                                    // identifies it. The callback splits the devices into those
                                    // that took the scene and those that did not.
                                    mPresenter.addScene(
                                        allList,
                                        mCurrentScene,
                                        sceneName
                                    ) { addSceneSuccess: List<AppBleDevice>, addSceneFail: List<AppBleDevice> ->
                                        lifecycleScope.launch {
                                            DebugLog.d(
                                                TAG,
                                                "add scene task addSceneSuccess size: ${addSceneSuccess.size},addSceneFail size:${addSceneFail.size}"
                                            )
                                            dialog.dismiss()

                                            if (jumpPage != 0) {
                                                EventBus.getDefault().post(
                                                    NotifyH5AddDeviceEvent(
                                                        jumpPage
                                                    )
                                                )
                                            }

                                            EventBus.getDefault()
                                                .post(AddSceneOnRefreshEvent())
                                            // Any failure opens SaveSceneExceptionActivity with
                                            // both lists. Only when nothing failed is RESULT_OK
                                            // set, so a caller using the result launcher sees OK
                                            // only for a fully successful save.
                                            if (addSceneFail.isNotEmpty()) {
                                                //跳转失败列表页
                                                SaveSceneExceptionActivity.start(
                                                    this@CreateSceneActivity,
                                                    addSceneSuccess as ArrayList<AppBleDevice>,
                                                    addSceneFail as ArrayList<AppBleDevice>
                                                )
                                            } else {
                                                ToastUtils.showCenterShort(
                                                    getString(R.string.str_scene_save_success)
                                                )
                                                setResult(Activity.RESULT_OK)
                                            }
                                            // Reached on both outcomes, so the screen closes even
                                            // when some devices failed.
                                            finish()
                                        }
                                    }
                                } else {
                                    ToastUtils.showCenterLong(getString(R.string.str_scene_name_not_empty))
                                }
                            }
                        })
                    .show()
            }
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Skin 1 gives a white status bar with dark icons; other skins give a black bar with light
        // icons, matching the title bar set in initView.
        ImmersionBar.with(this).statusBarColor(if (QDSkinManager.getCurrentSkin() == 1) R.color.white else R.color.black)
            .statusBarDarkFont(QDSkinManager.getCurrentSkin() == 1).init()
    }

    override fun getLayoutResId() = R.layout.activity_create_scene

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe
    fun onChooseSceneChangeEvent(event: ChooseSceneChangeEvent) {
        // Receiving the event makes the save button visible.
        binding.btDeleteScene.visibility = View.VISIBLE
    }

    //mesh子设备下线
    @Subscribe
    fun onMeshDeviceOffLineEvent(event: DeviceOffLineEvent) {
        // Both online/offline handlers find the first row whose MAC equals the event device's MAC,
        // compared case-sensitively because ignoreCase is false. They copy the two online fields
        // and redraw that row. lifecycleScope runs the change on the main dispatcher whatever
        // thread posted the event.
        lifecycleScope.launch {
            val indexOfFirst = mAdapter.data.indexOfFirst {
                event.device.macAddress.equals(
                    it.macAddress,
                    false
                )
            }
            // A device that is not in this scene's list (index -1) is ignored.
            if (indexOfFirst != -1) {
                mAdapter.data[indexOfFirst].apply {
                    onLineState = event.device.onLineState
                    isMeshOnLine = event.device.isMeshOnLine
                }
                mAdapter.notifyItemChanged(indexOfFirst)
            }
        }
    }

    //mesh子设备上线
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeshDeviceOnLineEvent(event: DeviceOnLineEvent) {
        lifecycleScope.launch {
            val indexOfFirst = mAdapter.data.indexOfFirst {
                event.device.macAddress.equals(
                    it.macAddress,
                    false
                )
            }
            if (indexOfFirst != -1) {
                mAdapter.data[indexOfFirst].apply {
                    onLineState = event.device.onLineState
                    isMeshOnLine = event.device.isMeshOnLine
                }
                mAdapter.notifyItemChanged(indexOfFirst)
            }
        }
    }

    /**
     * For each chosen device: parse its metadata JSON into a map, read the "properties" array into
     * DeviceModelBean entries, split the switch property per endpoint, preset values for this
     * scene, keep only supported ids, and insert the device at the top of the list.
     */
    override fun setChooseList(chooseDevices: List<AppBleDevice>) {
        lifecycleScope.launch {
            // Each device is inserted at index 0, so a batch [A, B] shows as B, A above the rows
            // already present.
            chooseDevices.forEach { device ->
                val map: Map<String, Any> = GsonBuilder()
                    .registerTypeAdapter(
                        object : TypeToken<Map<String, Any>>() {}.type,
                        DataTypeAdapter()
                    )
                    .create().fromJson(
                        GsonUtils.formatString(device.metadata),
                        object :
                            TypeToken<Map<String, Any>>() {}.type
                    )
                // A device whose metadata has no "properties" key is never added to the list.
                if (map.containsKey("properties")) {
                    // A failure inside this block (bad properties JSON, malformed valueType) skips
                    // only this device. The metadata parse above is outside the try, so a failure
                    // there ends the whole loop.
                    try {
                        val any = map["properties"]
                        val list: java.util.ArrayList<DeviceModelBean> =
                            GsonUtils.getArrayList(
                                GsonUtils.formatString(any),
                                object :
                                    TypeToken<java.util.ArrayList<DeviceModelBean>>() {}.type
                            )
                        //如果是多路插座，就需要调整一下设备列表
                        if (device.endPoint != null && device.endPoint!! > 1) {
                            val endPoint = device.endPoint!!
                            // Iterating over a copy means the appends to list below do not change
                            // the loop; the index still matches list because appends only go past
                            // the original end.
                            val mutableList = mutableListOf<DeviceModelBean>()
                            mutableList.addAll(list)
                            //初始化多路插座列表
                            val proxyMeshDevice = AppBleDevicesManager.getInstance().proxyMeshDevice
                            mutableList.forEachIndexed { index, deviceModelBean ->
                                if (deviceModelBean.id == "powerstate") {
                                    // 只有成功生成的开关属性才推进写入位置
                                    var addCount = 0
                                    // One switch property per endpoint, numbered from 1, so
                                    // endPoint 2 gives powerstate_1 and powerstate_2.
                                    for (i in 1..endPoint) {
                                        try {
                                            val deviceModelBean1 = deviceModelBean.copy()
                                            //开关的设备类型
                                            deviceModelBean1.endPoint = i
                                            deviceModelBean1.id = "${deviceModelBean.id}_$i"
                                            deviceModelBean1.name = "${deviceModelBean.name}_$i"
                                            // The proxy MAC and the device's unicast address are
                                            // asserted non-null; if either is null the exception
                                            // is caught below and that endpoint copy is skipped.
                                            val provisionedMeshNode: ProvisionedMeshNode? =
                                                BleManager.getInstance
                                                    .getProvisionedMeshNode(
                                                        proxyMeshDevice?.macAddress!!,
                                                        device.unicastAddress!!
                                                    )
                                            // Copy i takes the address of the (i-1)th entry of the
                                            // node's element map. A node with fewer elements than
                                            // endPoint throws here and that copy is skipped; a
                                            // null node leaves the address null.
                                            deviceModelBean1.unicastAddress =
                                                provisionedMeshNode?.elements?.toList()
                                                    ?.get(i - 1)?.second?.elementAddress
                                            // When the "powerstate" entry sits at index 0, the
                                            // first copy replaces it in place and the rest are
                                            // appended. For example, endPoint 3 and [powerstate,
                                            // brightness] become [powerstate_1, brightness,
                                            // powerstate_2, powerstate_3]. At any other index, the
                                            // first copy likewise replaces the entry at that index
                                            // and the rest are appended.
                                            if (addCount == 0)
                                                list[index] = deviceModelBean1
                                            else {
                                                list.add(deviceModelBean1)
                                            }
                                            addCount++
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }


                        //需要显示的设备属性
                        val modeList = arrayListOf<DeviceModelBean>()
                        // Becomes true once any property gets a preset value; it decides whether
                        // save sends this device to the presenter.
                        var isEditorSceen = false
                        list.forEach { deviceModelBean ->
                            if (deviceModelBean.id =="powerstate" || deviceModelBean.id?.startsWith("powerstate_") == true){
                                deviceModelBean.valueType?.let {
                                    val jsonObject = JSONObject(it)
                                    val trueText = jsonObject.getString("trueText")
                                    val trueValue = jsonObject.getInt("trueValue")
                                    val falseText = jsonObject.getString("falseText")
                                    val falseValue = jsonObject.getInt("falseValue")
                                    mCurrentScene?.let {
                                        val data = JSONObject()
                                        // Leave home and goodnight turn the switch off; home,
                                        // reading, any other scene and the create mode (null
                                        // scene) turn it on. For example, with falseValue 0 in
                                        // goodnight, dpTaskValue becomes
                                        // {"onOffText":falseText,"onOffValue":0}.
                                        if (SceneNumberBean.isModeLeaveHome(it.sceneNumber) || SceneNumberBean.isModeGoodnight(it.sceneNumber)) {
                                            deviceModelBean.dpTaskValueText = falseText
                                            data.put("onOffText", falseText)
                                            data.put("onOffValue", falseValue)
                                        } else if (SceneNumberBean.isModeHome(it.sceneNumber) || SceneNumberBean.isModeReading(it.sceneNumber)) {
                                            deviceModelBean.dpTaskValueText = trueText
                                            data.put("onOffText", trueText)
                                            data.put("onOffValue", trueValue)
                                        } else {
                                            deviceModelBean.dpTaskValueText = trueText
                                            data.put("onOffText", trueText)
                                            data.put("onOffValue", trueValue)
                                        }
                                        deviceModelBean.dpTaskValue = data.toString()
                                    }?: run {
                                        deviceModelBean.dpTaskValueText = trueText
                                        val data = JSONObject()
                                        data.put("onOffText", trueText)
                                        data.put("onOffValue", trueValue)
                                        deviceModelBean.dpTaskValue = data.toString()
                                    }
                                    isEditorSceen = true
                                }
                            }
                            // Brightness and color temperature get presets only for home and
                            // reading scenes. Home gives brightness 60 and temperature 0; reading
                            // gives 80 and 100. So reading's color temperature becomes text "100%"
                            // and dpTaskValue {"temperature":100}.
                            if (deviceModelBean.id == "colorTemperature" || deviceModelBean.id == "brightness") {
                                //回家和阅读需要的
                                mCurrentScene?.let {
                                    if (SceneNumberBean.isModeHome(it.sceneNumber) || SceneNumberBean.isModeReading(it.sceneNumber)) {
                                        val data = JSONObject()
                                        var dpTaskValueText = "0%"
                                        var sceneValue = 0
                                        var sceneKey = ""
                                        if (deviceModelBean.id == "brightness") {
                                            if (SceneNumberBean.isModeHome(it.sceneNumber)) {
                                                dpTaskValueText = "60%"
                                                sceneValue = 60
                                                sceneKey = "brightness"
                                            }else {
                                                dpTaskValueText = "80%"
                                                sceneValue = 80
                                                sceneKey = "brightness"
                                            }
                                        } else {
                                            if (SceneNumberBean.isModeHome(it.sceneNumber)) {
                                                dpTaskValueText = "0%"
                                                sceneValue = 0
                                                sceneKey = "temperature"
                                            }else {
                                                dpTaskValueText = "100%"
                                                sceneValue = 100
                                                sceneKey = "temperature"
                                            }
                                        }
                                        deviceModelBean.dpTaskValueText = dpTaskValueText
                                        //百分比
                                        data.put(sceneKey, sceneValue)
                                        deviceModelBean.dpTaskValue = data.toString()
                                        isEditorSceen = true
                                    }
                                }
                            }
                            // Only these ids are kept as properties of the device. Any other
                            // property is dropped from the row, even if it was parsed from the
                            // metadata.
                            if (deviceModelBean.id == "powerstate" ||
                                deviceModelBean.id == "brightness" ||
                                deviceModelBean.id == "RGBColor" ||
                                deviceModelBean.id == "LightMode" ||
                                 deviceModelBean.id == "curtainConrtol" ||
                                 deviceModelBean.id == "mode" ||
                                 deviceModelBean.id == "colorTemperature" ||
                                deviceModelBean.id == "position_curtain" ||
                                deviceModelBean.id?.startsWith("powerstate_") == true) {
                                modeList.add(deviceModelBean)
                            }
                        }
                        device.deviceModel = modeList
                        device.isEditorScene = isEditorSceen
                        // Set on the device before insertion, so the row shows the filtered
                        // properties and carries the editable flag that save filters on.
                        mAdapter.addData(0,device)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @Subscribe
    fun onChooseSceneDeviceEvent(event: ChooseSceneDeviceEvent) {
        // Forwards the chosen devices from the event to the same routine used for the View
        // callback; setChooseList starts its own coroutine.
        lifecycleScope.launch {
            setChooseList(event.list)
        }
    }

    companion object {
        /**
         * Starts the screen. A null scene opens it in create mode, and a null jumpPage means no
         * extra is written so it reads back as 0. With a launcher the activity is started for a
         * result, so the caller receives RESULT_OK when every device saved; without one it is
         * started plainly.
         */
        fun start(
            context: Context,
            scene: ExtScene?,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            jumpPage: Int? = null
        ) {
            val intent = Intent(context, CreateSceneActivity::class.java)
            if (scene != null) {
                intent.putExtra("extra_ext_device_scene", scene)
            }
            if (jumpPage != null) {
                intent.putExtra("jumpPage", jumpPage)
            }
            if (resultLauncher == null) {
                context.startActivity(intent)
            } else {
                resultLauncher.launch(intent)
            }
        }
    }
}
