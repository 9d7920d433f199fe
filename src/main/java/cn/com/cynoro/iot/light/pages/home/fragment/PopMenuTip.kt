/*
 * Shows the home pop-up menu anchored to an image view. Each of its two entries closes the tip and
 * then opens the device or room management screen. The fragment supplies the context for each
 * launch, so it must still be attached when an entry is tapped, because requireContext throws
 * otherwise.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.view.View
import android.widget.ImageView
import cn.bingoogolapple.transformerstip.TransformersTip
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.activity.DeviceManagerActivity
import cn.com.cynoro.iot.light.pages.home.activity.RoomManagerActivity

/**
 * Description: PopupWindow
 */
class PopMenuTip(
    private val fragment: PanelFragment,
    view: ImageView
) : TransformersTip(view, R.layout.home_popup) {

    override fun initView(contentView: View) {
        val deviceManageV = contentView.findViewById<View>(R.id.home_popup_device_manage)
        val roomManageV = contentView.findViewById<View>(R.id.home_popup_room_manage)
        val isGrid = TPUtils.get(fragment.requireContext(), "device_grid_style", false)
        // Each handler calls dismissTip before starting the activity, so the menu closes as part
        // of every navigation.
        deviceManageV.setOnClickListener {
            dismissTip()
            DeviceManagerActivity.start(fragment.requireContext())
        }
        roomManageV.setOnClickListener {
            dismissTip()
            RoomManagerActivity.start(fragment.requireContext())
        }
    }
}
