/*
 * Binds each device in a home-screen grid to a card showing its name, room, online state, switch,
 * Bluetooth icon and download progress. convert reads the item plus two adapter-wide flags,
 * noShowSwitch and hasBleClose, and also writes back into the item (onLineState, isPlayAnimation)
 * while drawing. Rotating-icon animators live in taskAnimators, keyed by position as a string, and
 * are shared by convert, startCircleAnim and clearAnimation; startCircleAnim also starts Bluetooth
 * connects or disconnects through BleManager. The download setters change downloadState and then
 * call notifyItemChanged so that convert redraws the row, while the flag setters only store a
 * value that takes effect on the next bind.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.cynoro.imageloader.loadImage
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.bean.AutoConnectHelperBean
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.networkconfig.utils.BluetoothLog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import io.reactivex.rxjava3.disposables.Disposable

/**
 * 设备列表Adapter
 */
class DeviceGridAdapter :
    BaseQuickAdapter<AppBleDevice, BaseViewHolder>(R.layout.item_home_device_grid) {
    /**
     * When true, convert hides the switch and the green online dot on every card; setting it does
     * not refresh rows by itself.
     */
    private var noShowSwitch = false

    /**
     * Visibility here is decided in layers: early checks may hide views, and later branches for
     * virtual and non-virtual devices set the final switch and Bluetooth icon state, so the order
     * of the blocks matters.
     */
    override fun convert(holder: BaseViewHolder, item: AppBleDevice) {
        val ivIcon: ImageView = holder.getView(R.id.iv_grid_device_icon)
        val btSwitch: Button = holder.getView(R.id.bt_switch)
        val ivBle: ImageView = holder.getView(R.id.iv_ble)
        // A null switchOn is drawn as off.
        btSwitch.isSelected = item.switchOn ?: false
        // Because && binds tighter than ||, this hides the switch when a non-type-1 device is
        // offline, when switches are suppressed, or for curtains; it only ever sets GONE, and the
        // later branches at 158 and 165 decide the final value.
        if (item.deviceType != 1 && item.onLineState == DeviceStatus.Offline.status || noShowSwitch
            || AppBleDevice.isCurtain(item.label)
        ) {
            btSwitch.visibility = View.GONE
        }
        ivIcon.loadImage(
            item.photoUrl,
            R.mipmap.ic_home_light,
            R.mipmap.ic_home_light
        )
        holder.setText(R.id.tv_grid_device_name, item.deviceName)
        // The group marker shows only for deviceType 2; otherwise it is INVISIBLE, so it still
        // takes up space.
        holder.setVisible(
            R.id.rl_group_device,
            item.deviceType == 2
        )

        // The Bluetooth icon starts visible for deviceType 0 or 3; the online and offline branches
        // below may hide it again.
        holder.setVisible(R.id.iv_ble, isPhysicsDevice(item))

        // 下载状态：0 无，1 下载中，2 下载完成，3 下载失败，4 后台下载，5 取消下载，6 后台下载完成
        holder.setGone(R.id.rl_download, item.downloadState == 0)
        // With Bluetooth closed, the item itself is forced offline before isOffLine is computed,
        // so the card renders as offline and the change stays in the data item.
        if (hasBleClose) {
            item.onLineState = DeviceStatus.Offline.status
        }
        if (item.downloadState != 0) {
            DebugLog.d(
                "xxxxxxxx",
                "convert item.downloadState: ${item.downloadState}"
            )
            // Traced per state: 1 hides the bar and shows the percent text; 4 shows the bar and
            // the text; 2 hides the bar and the text and shows the done icon; 6 shows the bar and
            // the done icon and hides the text.
            when (item.downloadState) {
                1, 4, 2, 6 -> {
                    holder.setVisible(
                        R.id.pb_download,
                        item.downloadState == 4 || item.downloadState == 6
                    )

                    holder.setGone(
                        R.id.tv_current_progress,
                        item.downloadState == 2 || item.downloadState == 6
                    )
                    holder.setVisible(
                        R.id.iv_download_finished,
                        item.downloadState == 2 || item.downloadState == 6
                    )
                    // The percent text is filled in even when it is hidden, so it is already
                    // current if the state changes.
                    holder.setText(R.id.tv_current_progress, "${item.downloadProgress}%")

                    //自定义ProgressBar样式，带圆角
                    val progress: ProgressBar = holder.getView(R.id.pb_download)
                    val tvProgress: TextView = holder.getView(R.id.tv_current_progress)
                    progress.progress = item.downloadProgress

                    // Size and colour are reset on each bind because the failure branch writes a
                    // different size and colour into the same TextView.
                    tvProgress.textSize = 10f
                    tvProgress.setTextColor(ContextCompat.getColor(context, R.color.white))
                }

                // Failure hides the bar and the done icon and reuses the progress text view to
                // show the error message.
                3 -> {
                    holder.setVisible(R.id.pb_download, false)
                    holder.setVisible(R.id.iv_download_finished, false)
                    holder.setGone(R.id.tv_current_progress, false)
                    val tvProgress: TextView = holder.getView(R.id.tv_current_progress)
                    tvProgress.setText(R.string.str_download_failed)
                    tvProgress.textSize = 11f
                    tvProgress.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.textError
                        )
                    )
                }

                // Cancel makes the whole download area INVISIBLE, not GONE, so its space is kept.
                5 -> {
                    holder.setVisible(R.id.rl_download, false)
                }
                else -> {
                    //无操作
                }
            }

        }
        // This is computed after the hasBleClose override, so a closed Bluetooth adapter feeds
        // into the offline result used below.
        val isOffLine = AppBleDevice.isMeshOffLine(item.onLineState, item.isMeshOnLine) //Mesh子设备的在线状态

        val tvDeviceState: TextView = holder.getView(R.id.tv_device_state)
        //虚拟设备和群组隐藏在线状态
        holder.setGone(
            R.id.tv_device_state_line,
            AppBleDevice.isVirtualDevice(item.deviceType) || AppBleDevice.isGroupDevice(item.deviceType)
        )
        // This uses the same condition as the separator just above, so virtual and group devices
        // hide both the divider and the state text.
        tvDeviceState.visibility = if (AppBleDevice.isVirtualDevice(item.deviceType)
            || AppBleDevice.isGroupDevice(item.deviceType)
        ) View.GONE else View.VISIBLE
        if (!AppBleDevice.isVirtualDevice(item.deviceType) && !AppBleDevice.isGroupDevice(item.deviceType)) {
            if (isOffLine) {
                tvDeviceState.setText(R.string.device_offline)
                tvDeviceState.setCompoundDrawables(null, null, null, null)
            } else {
                tvDeviceState.setText(R.string.device_online)
                // The green dot appears only while switches are shown; otherwise any dot left on a
                // reused view is cleared.
                if (!noShowSwitch) {
                    val drawable =
                        ContextCompat.getDrawable(context, R.drawable.shape_circle_28c445)
                    // setCompoundDrawables draws a drawable at its bounds, so the bounds must be
                    // set to its intrinsic minimum size or nothing is drawn.
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tvDeviceState.setCompoundDrawables(null, null, drawable, null)
                } else {
                    tvDeviceState.setCompoundDrawables(null, null, null, null)
                }
            }
        }

        // Items that belong to the all-devices room show the no-room label instead of their own
        // room name.
        if (!RoomBean.isAllDeviceRoom(item.roomId)) {
            holder.setText(R.id.tv_room_name, item.roomName)
        } else {
            holder.setText(R.id.tv_room_name, context.getString(R.string.str_no_room))
        }

        //虚拟设备，启用开关
        if (AppBleDevice.isVirtualDevice(item.deviceType)) {
            // For virtual devices the switch ignores online state; only the suppression flag and
            // the curtain label hide it, and the Bluetooth icon is always hidden.
            btSwitch.visibility = if (noShowSwitch || AppBleDevice.isCurtain(item.label)) View.GONE else View.VISIBLE
            holder.setVisible(R.id.iv_ble, false)
        } else {
            // The second override also clears isPlayAnimation, which keeps the spinner branch
            // below from running while Bluetooth is closed.
            if (hasBleClose) {
                item.onLineState = DeviceStatus.Offline.status
                item.isPlayAnimation = false
            }
            // For real devices this both hides and reshows the switch: it is gone when offline,
            // suppressed, a group, a mesh gateway or a curtain, and visible otherwise.
            holder.setGone(
                R.id.bt_switch,
                isOffLine || noShowSwitch || AppBleDevice.isGroupDevice(item.deviceType) || AppBleDevice.isMeshGateWay(
                    item.deviceType,
                    item.productDeviceType
                )
                        || AppBleDevice.isCurtain(item.label)
            )
            if (item.onLineState == DeviceStatus.Online.status) {
                //设备在线状态，实体设备显示蓝牙图标
                if (isPhysicsDevice(item)) {
                    // Mesh devices never show the Bluetooth icon, even when online.
                    if (AppBleDevice.isMeshDevice(item.deviceType)) {
                        ivBle.visibility = View.GONE
                    } else {
                        ivBle.visibility = View.VISIBLE
                        ivBle.setImageResource(R.mipmap.ic_ble_pressed)
                        ivBle.setBackgroundResource(R.drawable.shape_circle_36508bff)
                    }
                }
            } else {
                // 皮肤 1 为日间模式
                if (item.isPlayAnimation && !AppBleDevice.isMeshDevice(item.deviceType)) {
                    // Skin 1 is day mode, so the lighter circle background is used there and the
                    // darker one in every other skin.
                    ivBle.setBackgroundResource(if (QDSkinManager.getCurrentSkin() != 1) R.drawable.shape_circle_33666666 else R.drawable.shape_circle_1a666666)
                    holder.setImageResource(R.id.iv_ble, R.mipmap.ic_ble_loading)
                    // One animator is created per position and then reused: 0 to 360000 degrees
                    // over 1,000,000 ms is 360 degrees per second, and a repeatCount of -1 repeats
                    // it without end.
                    if (taskAnimators[holder.adapterPosition.toString()] == null) {
                        val taskAnimator =
                            ObjectAnimator.ofFloat(ivBle, "rotation", 0f, 360F * 1000)
                        taskAnimator.duration = 1000 * 1000L
                        taskAnimator.interpolator = LinearInterpolator()
                        taskAnimator.repeatCount = -1
                        taskAnimators[holder.adapterPosition.toString()] = taskAnimator
                    }
                    taskAnimators[holder.adapterPosition.toString()]?.start()
                } else {
                    // Without an animation, an offline card shows the static icon, and an
                    // online-but-not-Online-status card hides it.
                    if (isOffLine) {
                        // 设备离线 //Mesh子设备的在线状态
                        ivBle.rotation = 0f
                        // 显示离线图标
                        if (AppBleDevice.isMeshDevice(item.deviceType)) {
                            ivBle.visibility = View.GONE
                        } else if (!AppBleDevice.isGroupDevice(item.deviceType)) {
                            ivBle.visibility = View.VISIBLE
                            // This resets the item flag and cancels the stored animator for this
                            // position, so a spinner started earlier does not keep turning under
                            // the static icon.
                            clearAnimation(holder.bindingAdapterPosition)
                            ivBle.setImageResource(if (QDSkinManager.getCurrentSkin() == 1) R.mipmap.ic_ble_day_normal else R.mipmap.ic_ble_night_normal)
                            ivBle.setBackgroundResource(if (QDSkinManager.getCurrentSkin() != 1) R.drawable.shape_circle_33666666 else R.drawable.shape_circle_1a666666)
                        }
                    } else {
                        ivBle.visibility = View.GONE
                    }
                }
            }
        }
        //设备在线时停止动画
        if (item.onLineState == DeviceStatus.Online.status) {
            // Once the device reports Online, any spinner for this position is cancelled and the
            // icon straightened, which is how a connect started by startCircleAnim visually ends.
            item.isPlayAnimation = false
            taskAnimators[holder.adapterPosition.toString()]?.cancel()
            ivBle.rotation = 0f
        }
    }

    /**
     * Keys are adapter positions as decimal strings; entries are cancelled but never removed, so a
     * position keeps its animator object.
     */
    private val taskAnimators: MutableMap<String, ObjectAnimator> = mutableMapOf()
    /**
     * Disposables are keyed the same way as the animators and are disposed per position in
     * startCircleAnim and cancelDisposableByPosition.
     */
    private val mDisposables = mutableMapOf<String, Disposable?>()

    /**
     * Returning the position as the view type means RecyclerView never reuses a holder across
     * positions, which keeps each position-keyed animator tied to one row's views.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Only deviceType 0 and 3 count as physical devices for the Bluetooth icon.
     */
    private fun isPhysicsDevice(ble: AppBleDevice): Boolean {
        return ble.deviceType == 0 || ble.deviceType == 3
    }

    fun clearAnimation(position: Int, isManualDisconnect: Boolean = false) {
        // On an empty list this returns early, because getItem below would fail for any position.
        if (data.isEmpty()) {
            return
        }
        val item = getItem(position)
        // getViewByPosition yields null when the row is not on screen; the item flag and the
        // animator are still reset in that case.
        val img = getViewByPosition(position, R.id.iv_ble) as ImageView?
        img?.rotation = 0f
        item.isPlayAnimation = false
        taskAnimators[position.toString()]?.cancel()
    }

    private fun queryMeshState(position: Int, item: AppBleDevice) {
    }

    fun startCircleAnim(
        position: Int,
        isManualDisconnect: Boolean = false,
        autoConnectBean: AutoConnectHelperBean? = null
    ) {
        // This looks up the row's views and does nothing when the icon view is not currently
        // attached.
        val iv = getViewByPosition(position, R.id.iv_ble) as ImageView?
        if (iv != null) {
            val cb_switch = getViewByPosition(position, R.id.bt_switch) as Button
            val item = getItem(position)
            startCircleAnim(iv, position, item, cb_switch, isManualDisconnect, autoConnectBean)
        }
    }

    /**
     * The flow is: show the loading icon and mark the item animating; if an animator for this
     * position is already running, only a pending manual connect is served; otherwise a spinner
     * starts and the call either tears the card down (when the item was online) or issues a
     * connect.
     */
    fun startCircleAnim(
        actionImg: ImageView,
        position: Int,
        item: AppBleDevice,
        cb_switch: Button,
        isManualDisconnect: Boolean = false,
        autoConnectBean: AutoConnectHelperBean? = null
    ) {
        if (!AppBleDevice.isMeshDevice(item.deviceType)) {
            actionImg.setImageResource(R.mipmap.ic_ble_loading)
            actionImg.setBackgroundResource(if (QDSkinManager.getCurrentSkin() != 1) R.drawable.shape_circle_33666666 else R.drawable.shape_circle_1a666666)
        }
        item.isPlayAnimation = true
        // A running animator means a connect is already in progress, so no second spinner or
        // ordinary connect is started.
        if (taskAnimators[position.toString()] != null && taskAnimators[position.toString()]?.isRunning == true) {
            BluetoothLog.e("startCircleAnim item: $position, processing, 正在显示动画，忽略")
            if (autoConnectBean != null && autoConnectBean.isManualConnect == true) {
                if (item.bluetoothDevice != null) {
                    if (AppBleDevice.isMeshDevice(item.deviceType)) {
                        // The item's unicast address is copied onto the Bluetooth device before a
                        // mesh connect so the connection uses it.
                        item.unicastAddress?.let {
                            item.bluetoothDevice?.unicastAddress = it
                        }
                        // When a mesh proxy already exists, this returns before isManualConnect is
                        // cleared, so the bean keeps its manual flag.
                        if (AppBleDevicesManager.getInstance().proxyMeshDevice != null) {
                            queryMeshState(position, item)
                            return
                        }
                        BleManager.getInstance.connectMeshDevice(context, item.bluetoothDevice!!, true)
                    } else {
                        BleManager.getInstance.connectByBluetoothDevice(context, item.bluetoothDevice!!)
                    }
                } else {
                    if (AppBleDevice.isMeshDevice(item.deviceType)) {
                        if (AppBleDevicesManager.getInstance().proxyMeshDevice != null) {
                            queryMeshState(position, item)
                            return
                        }
                        if (item.unicastAddress != null) {
                            val unicast = item.unicastAddress!!
                            BleManager.getInstance.connectMeshDevice(
                                context,
                                item.macAddress!!,
                                unicast,
                                true,
                                item.networkType
                            )
                        }
                    } else {
                        if (item.bluetoothDevice != null) {
                            BleManager.getInstance.connectByBluetoothDevice(context, item.bluetoothDevice!!)
                        } else {
                            BleManager.getInstance.connectBleDevice(context, item.macAddress!!)
                        }
                    }
                }
                // Clearing the flag stops a later call that finds the spinner still running from
                // connecting a second time.
                autoConnectBean.isManualConnect = false
            }
            return
        }
        // Mesh devices get no spinner and no stored animator; only non-mesh items rotate.
        if (!AppBleDevice.isMeshDevice(item.deviceType)) {
            val taskAnimator =
                ObjectAnimator.ofFloat(actionImg, "rotation", 0f, 360F * 1000)
            taskAnimator.duration = 1000 * 1000L
            taskAnimator.interpolator = LinearInterpolator()
            taskAnimator.repeatCount = -1
            taskAnimator.start()
            taskAnimators[position.toString()] = taskAnimator
        }

        // An item that was online is torn down to the idle offline look instead of being
        // connected: non-mesh items are marked offline, optionally disconnected, the switch is
        // hidden and the animation is stopped.
        val onLineState = item.onLineState == DeviceStatus.Online.status
        BluetoothLog.e("mac:${item.macAddress}<->startCircleAnim item: $position, processing, 添加显示动画<->onLineState:$onLineState")
        if (onLineState) {
            if (!AppBleDevice.isMeshDevice(item.deviceType)) {
                item.onLineState = DeviceStatus.Offline.status
            }
            if (isManualDisconnect) {
                ULog.e("手动关闭蓝牙>>>>>>>>")
                BleManager.getInstance.disconnectBleDevice(item.macAddress!!)
            }
            cb_switch.visibility = View.GONE
            cb_switch.isSelected = false
            item.isPlayAnimation = false
            mDisposables[position.toString()]?.dispose()
            if (!AppBleDevice.isMeshDevice(item.deviceType)) {
                // clearAnimation cancels the animator started at 326 for this position, so the
                // spinner is immediately replaced by the static day or night icon.
                clearAnimation(position, isManualDisconnect)
                actionImg.setImageResource(if (QDSkinManager.getCurrentSkin() == 1) R.mipmap.ic_ble_day_normal else R.mipmap.ic_ble_night_normal)
                actionImg.setBackgroundResource(if (QDSkinManager.getCurrentSkin() != 1) R.drawable.shape_circle_33666666 else R.drawable.shape_circle_1a666666)
            }
        } else {
            // Connect choice for an offline item: with a Bluetooth device object, mesh items use
            // connectMeshDevice (unless a proxy exists and the item is not a gateway) and others
            // use connectByBluetoothDevice; without one, mesh items connect by MAC and unicast
            // address, and others by MAC.
            if (item.bluetoothDevice != null) {
                if (AppBleDevice.isMeshDevice(item.deviceType)) {
                    item.unicastAddress?.let {
                        item.bluetoothDevice?.unicastAddress = it
                    }
                    if (AppBleDevicesManager.getInstance().proxyMeshDevice != null) {
                        //网关设备不经代理，直接连接
                        if (!AppBleDevice.isMeshGateWay(
                                item.deviceType,
                                item.productDeviceType
                            )
                        ) {
                            queryMeshState(position, item)
                            return
                        }
                    }
                    BleManager.getInstance.connectMeshDevice(context, item.bluetoothDevice!!, true)
                } else {
                    BleManager.getInstance.connectByBluetoothDevice(context, item.bluetoothDevice!!)
                }
            } else {
                if (AppBleDevice.isMeshDevice(item.deviceType)) {
                    // A mesh item without a unicast address gets no connect call, although the
                    // icon and flag were already set above.
                    if (item.unicastAddress != null) {
                        val unicast = item.unicastAddress!!

                        if (AppBleDevicesManager.getInstance().proxyMeshDevice != null) {
                            //网关设备不经代理，直接连接
                            if (!AppBleDevice.isMeshGateWay(
                                    item.deviceType,
                                    item.productDeviceType
                                )
                            ) {
                                queryMeshState(position, item)
                                return
                            }
                        }
                        BleManager.getInstance.connectMeshDevice(
                            context,
                            item.macAddress!!,
                            unicast,
                            true,
                            item.networkType
                        )
                    }
                } else {
                    if (item.bluetoothDevice != null) {
                        BleManager.getInstance.connectByBluetoothDevice(context, item.bluetoothDevice!!)
                    } else {
                        BleManager.getInstance.connectBleDevice(context, item.macAddress!!)
                    }
                }
            }
        }
    }

    /**
     * @param hasBleClose 是否关闭蓝牙
     */
    fun setBleClose(hasBleClose: Boolean) {
        // This only stores the flag; rows show the change once they are rebound.
        this.hasBleClose = hasBleClose
    }

    private var hasBleClose = false

    /**
     * 取消该设备的动画与订阅
     */
    fun cancelDisposableByPosition(position: Int, isManualDisconnect: Boolean = false) {
        // This stops the spinner and the flag first, then disposes any subscription stored for the
        // same position key.
        clearAnimation(position, isManualDisconnect)
        mDisposables[position.toString()]?.dispose()
    }

    /**
     * 取消所有设备的动画与订阅
     */
    fun cancelAllDisposableByPosition() {
        // This visits every index in the current data, including rows that are off screen.
        data.forEachIndexed { index, _ ->
            cancelDisposableByPosition(index)
        }
    }

    fun setNoShowSwitch(noShowSwitch: Boolean) {
        this.noShowSwitch = noShowSwitch
    }

    /**
     *设置下载进度
     */
    fun setDownloadProgress(position: Int, progress: Int) {
        // Traced: progress 100 turns state 4 or 6 into 6 and any other state into 2; progress 50
        // leaves 4 unchanged and turns anything else, including 3 or 5, into 1.
        val item = getItem(position)
        item.downloadProgress = progress
        DebugLog.d(
            "setDownloadProgress",
            "setDownloadProgress: $progress,item.downloadState:${item.downloadState}"
        )
        if (progress == 100) {
            if (item.downloadState == 4 || item.downloadState == 6) {
                item.downloadState = 6
            } else {
                item.downloadState = 2
            }
        } else {
            if (item.downloadState == 4) {
                //无操作
            } else {
                item.downloadState = 1
            }
        }

        // The row is redrawn through convert, which maps the new state to the bar, text and icon.
        notifyItemChanged(position)
    }

    /**
     * 下载失败
     */
    fun setDownloadFail(position: Int) {
        val item = getItem(position)
        // State 3 makes convert show the error text in place of the percentage.
        item.downloadState = 3
        notifyItemChanged(position)
    }

    /**
     * 取消下载
     */
    fun setCancelDownload(position: Int) {
        val item = getItem(position)
        // State 5 makes convert hide the download area while keeping its space.
        item.downloadState = 5
        notifyItemChanged(position)
    }

    /**
     * 设备在后台下载
     */
    fun setDownloadBackground(position: Int) {
        val item = getItem(position)
        // State 4 shows the bar; a later progress of 100 then moves it to 6 rather than 2.
        item.downloadState = 4
        notifyItemChanged(position)
    }

    fun switchControl() {

    }

}
