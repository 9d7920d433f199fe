/*
 * Bottom sheet that shows GPS, BLE and Wi-Fi rows, each marked as switched on or needing setup,
 * and lets the caller wire a click on each row. Every setter returns the dialog so calls can be
 * chained. The set*Permission methods restyle a row's text, color and trailing drawable; the
 * set*Click methods attach listeners; setGps, setBle and setWifi show or hide whole rows. The
 * binding is inflated by CommonDialog during construction, so any setter may run right after the
 * constructor.
 */
package cn.com.cynoro.tool.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import cn.com.cynoro.tool.R
import cn.com.cynoro.tool.databinding.ToolDialogBlePermissionBinding

class BlePermissionDialog(context: Context) : CommonBottomDialog<ToolDialogBlePermissionBinding>(context, R.layout.tool_dialog_ble_permission) {

    /**
     * Written by setWifiPermission, setGpsClick and setGpsPermission alike, so whichever of them
     * runs last decides the value.
     */
    private var hasGpsPermission:Boolean = false
    private var hasBlePermission:Boolean = false

    /**
     * Shows the Wi-Fi row. true gives the switch-on text in gray with no drawable; false gives the
     * set-up text in blue with a drawable on the right.
     */
    fun setWifiPermission(hasGpsPermission:Boolean):BlePermissionDialog{
        this.hasGpsPermission = hasGpsPermission
        binding.clWifi.visibility = View.VISIBLE
        binding.tvWifi.setText(if(this.hasGpsPermission) R.string.str_switch_on else R.string.str_set_up)
        binding.tvWifi.setTextColor(ContextCompat.getColor(context, if(this.hasGpsPermission)  R.color.gray_99 else R.color.color_1d71ff))
        if (hasGpsPermission)
            binding.tvWifi.setCompoundDrawables(null,null,null,null)
        else {
            var drawable:Drawable? = ContextCompat.getDrawable(context, R.mipmap.tool_ic_ble_permission4)
            // setCompoundDrawables draws only within the drawable's bounds, so bounds are set to
            // its minimum size first; if getDrawable returns null, the row simply ends without a
            // drawable.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.tvWifi.setCompoundDrawables(null,null,drawable,null)
        }
        return this
    }

    /**
     * 设置顶部图标类型
     * @param type@PermissionType  类型
     */
    fun setTitleIcon(@PermissionType type: Int):BlePermissionDialog{
        // BLE (1) and GPS (2) both map to the BLE-disabled icon, Wi-Fi (0) maps to its own icon,
        // and PERMISSION_NOT_OPEN_ALL (3) or any other int falls to the default icon.
        var iconRes = when(type){
            PermissionType.PERMISSION_NOT_OPEN_BLE->R.mipmap.tool_ic_ble_disable
            PermissionType.PERMISSION_NOT_OPEN_GPS->R.mipmap.tool_ic_ble_disable
            PermissionType.PERMISSION_NOT_OPEN_WIFI->R.mipmap.tool_ic_wifi_disable
            else->R.mipmap.tool_ic_ble_permission1
        }
        binding.ivBlePermission1.setImageResource(iconRes)
        return this
    }

    /**
     *  设置顶部标题
     *  @param title:String
     */
    fun setTitle(title:String):BlePermissionDialog{
        binding.tv1.text = title
        return this
    }

    /**
     *  设置顶部描述
     *  @param desc:String
     */
    fun setTitleDesc(desc:String):BlePermissionDialog{
        binding.tv2.text = desc
        return this
    }

    /**
     * 设置gps相关信息
     * @param hasGpsPermission:Boolean 是否开启gps权限
     * @param listener:OpenGpsBlePermissionListener 点击未开启权限的事件
     */
    fun setGpsClick(hasGpsPermission:Boolean,listener:OpenGpsBlePermissionListener):BlePermissionDialog{
        this.hasGpsPermission = hasGpsPermission
        // A listener is attached only when GPS is off; with true, nothing is set and any listener
        // attached earlier stays on the view.
        if (!hasGpsPermission)
            binding.tvGps.setOnClickListener {
                listener.onClick()
            }
        return this
    }

    /**
     * 设置ble相关信息
     * @param hasBlePermission:Boolean 是否开启ble权限
     * @param listener:OpenGpsBlePermissionListener 点击未开启权限的事件
     */

    fun setBleClick(hasBlePermission:Boolean,listener:OpenGpsBlePermissionListener):BlePermissionDialog{
        this.hasBlePermission = hasBlePermission
        // Same rule as the GPS row: the listener is attached only while BLE is off.
        if (!hasBlePermission)
            binding.tvBle.setOnClickListener {
                listener.onClick()
            }
        return this
    }

    /**
     * 设置wifi相关信息
     * @param listener:OpenGpsBlePermissionListener 点击未开启权限的事件
     */

    fun setWifiClick(listener:OpenGpsBlePermissionListener):BlePermissionDialog{
        // Unlike the GPS and BLE rows, the Wi-Fi listener is attached whatever the permission
        // state.
        binding.tvWifi.setOnClickListener {
                listener.onClick()
        }
        return this
    }

    fun setGpsPermission(hasGpsPermission:Boolean):BlePermissionDialog{
        // The top divider is shown by both setGpsPermission and setBlePermission, so either call
        // alone makes it visible.
        binding.tvTopLine.visibility = View.VISIBLE
        this.hasGpsPermission = hasGpsPermission
        binding.tvGps.setText(if (this.hasGpsPermission) R.string.str_switch_on else R.string.str_set_up)
        binding.tvGps.setTextColor(ContextCompat.getColor(context, if(this.hasGpsPermission)  R.color.gray_99 else R.color.color_1d71ff))
        if (this.hasGpsPermission)
         binding.tvGps.setCompoundDrawables(null,null,null,null)
        else {
            var drawable:Drawable? = ContextCompat.getDrawable(context, R.mipmap.tool_ic_ble_permission4)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.tvGps.setCompoundDrawables(null,null, drawable,null)
        }
        return this
    }

    /**
     * Mirrors setGpsPermission for the BLE row: true shows switch-on text in gray, false shows
     * set-up text in blue plus the trailing drawable.
     */
    fun setBlePermission(hasBlePermission:Boolean):BlePermissionDialog{
        binding.tvTopLine.visibility = View.VISIBLE
        this.hasBlePermission = hasBlePermission
        binding.tvBle.setText(if(this.hasBlePermission) R.string.str_switch_on else R.string.str_set_up)
        binding.tvBle.setTextColor(ContextCompat.getColor(context, if(this.hasBlePermission)  R.color.gray_99 else R.color.color_1d71ff))
        if (this.hasBlePermission)
            binding.tvBle.setCompoundDrawables(null,null,null,null)
        else {
            var drawable:Drawable? = ContextCompat.getDrawable(context, R.mipmap.tool_ic_ble_permission4)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.tvBle.setCompoundDrawables(null,null,drawable,null)
        }
        return this
    }

    fun setGps(isShow:Boolean):BlePermissionDialog{
        binding.clGps.visibility = if(isShow) View.VISIBLE else View.GONE
        binding.vGpsBelowLine.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    /**
     * vWifiBelowLine is shared with setWifi, so the later of setBle and setWifi decides whether
     * that divider shows; for example, setWifi(true) then setBle(false) hides it.
     */
    fun setBle(isShow:Boolean):BlePermissionDialog{
        binding.rlBle.visibility = if(isShow) View.VISIBLE else View.GONE
        binding.vWifiBelowLine.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    fun setWifi(isShow:Boolean):BlePermissionDialog{
        binding.clWifi.visibility = if(isShow) View.VISIBLE else View.GONE
        binding.vWifiBelowLine.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    interface OpenGpsBlePermissionListener{
        fun onClick()
    }
    /**
     * Lint limits setTitleIcon arguments to these four constants; SOURCE retention means the check
     * exists only at compile time.
     */
    @IntDef(PermissionType.PERMISSION_NOT_OPEN_BLE, PermissionType.PERMISSION_NOT_OPEN_GPS,
        PermissionType.PERMISSION_NOT_OPEN_ALL, PermissionType.PERMISSION_NOT_OPEN_WIFI)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PermissionType{
        companion object{
            const val PERMISSION_NOT_OPEN_BLE = 1
            const val PERMISSION_NOT_OPEN_GPS = 2
            const val PERMISSION_NOT_OPEN_ALL = 3
            const val PERMISSION_NOT_OPEN_WIFI = 0
        }
    }
}
