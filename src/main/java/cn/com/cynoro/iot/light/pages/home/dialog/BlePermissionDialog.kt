/*
 * Bottom dialog with a GPS row and a Bluetooth row, each styled by one setter and made clickable
 * by a separate click setter. The styling setters return the dialog so calls can be chained. The
 * click setters store the flag again and attach the listener only when it is false, so a granted
 * row gets no tap handler from them. Every setter casts the base binding to
 * DialogBlePermissionBinding.
 */
package cn.com.cynoro.iot.light.pages.home.dialog

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogBlePermissionBinding
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.widget.dialog.CommonBottomDialog

class BlePermissionDialog(context: Context)
    : CommonBottomDialog(context, R.layout.dialog_ble_permission) {

    private var hasGpsPermission = false

    private var hasBlePermission = false

    fun setGpsPermission(hasGpsPermission: Boolean): BlePermissionDialog {
        (binding as DialogBlePermissionBinding).apply {
            // The top line is shown only when the current skin is 1 and is hidden otherwise; both
            // styling setters repeat this check.
            tvTopLine.visibility = if (QDSkinManager.getCurrentSkin() == 1)
                View.VISIBLE
            else View.GONE
            this@BlePermissionDialog.hasGpsPermission = hasGpsPermission
            // Granted gives switched-on text, the tertiary text colour and no end icon; not
            // granted gives set-up text, the blue colour and an end icon.
            tvGps.setText(if (this@BlePermissionDialog.hasGpsPermission)
                R.string.str_switch_on else R.string.str_set_up)
            tvGps.setTextColor(ContextCompat.getColor(context,
                if (this@BlePermissionDialog.hasGpsPermission)
                    R.color.textColorThirdly else R.color.color_1d71ff))
            if (this@BlePermissionDialog.hasGpsPermission) {
                tvGps.setCompoundDrawables(null, null, null, null)
            } else {
                // setCompoundDrawables draws a drawable within its bounds, so the bounds are set
                // to its minimum size first; a null drawable leaves the row with no icon.
                val drawable = ContextCompat.getDrawable(context, R.mipmap.ic_ble_permission4)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvGps.setCompoundDrawables(null, null, drawable, null)
            }
        }
        return this
    }

    /**
     * The listener is attached only when permission is missing; with true, nothing is registered
     * here.
     */
    fun setGpsClick(hasGpsPermission: Boolean, listener: OpenGpsBlePermissionListener) {
        this.hasGpsPermission = hasGpsPermission
        if (!this.hasGpsPermission) {
            (binding as DialogBlePermissionBinding).tvGps.setOnClickListener {
                listener.onClick()
            }
        }
    }

    fun setBleClick(hasBlePermission: Boolean, listener: OpenGpsBlePermissionListener) {
        this.hasBlePermission = hasBlePermission
        if (!this.hasBlePermission) {
            (binding as DialogBlePermissionBinding).tvBle.setOnClickListener {
                listener.onClick()
            }
        }
    }

    /**
     * Does the same as setGpsPermission, but for the Bluetooth row.
     */
    fun setBlePermission(hasBlePermission: Boolean): BlePermissionDialog {
        (binding as DialogBlePermissionBinding).apply {
            tvTopLine.visibility = if (QDSkinManager.getCurrentSkin() == 1)
                View.VISIBLE
            else View.GONE
            this@BlePermissionDialog.hasBlePermission = hasBlePermission
            tvBle.setText(if (this@BlePermissionDialog.hasBlePermission)
                R.string.str_switch_on else R.string.str_set_up)
            tvBle.setTextColor(ContextCompat.getColor(context,
                if (this@BlePermissionDialog.hasBlePermission)
                    R.color.textColorThirdly else R.color.color_1d71ff))
            if (this@BlePermissionDialog.hasBlePermission) {
                tvBle.setCompoundDrawables(null, null, null, null)
            } else {
                val drawable = ContextCompat.getDrawable(context, R.mipmap.ic_ble_permission4)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvBle.setCompoundDrawables(null, null, drawable, null)

            }
        }
        return this
    }

    interface OpenGpsBlePermissionListener {
        fun onClick()
    }
}
