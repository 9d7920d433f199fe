/*
 * Shows a centred dialog with a circular percentage progress bar, a failure icon and two buttons,
 * built on CommonCenterDialog with its own panel layout. Every setter looks its view up again
 * under the binding root, which is cast to DialogCommonCenterBinding, and throws if the id is
 * absent. Callers chain the setters, push updates through setProgress and switch to the failure
 * state with setDownloadFail.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogCommonCenterBinding
import cn.com.cynoro.iot.light.utils.DensityUtils
import com.qmuiteam.qmui.widget.QMUIProgressBar

class H5UpdateProgressDialog(context: Context) : CommonCenterDialog(context, R.layout.layout_panel_update_progress) {

    init {
        // The shared bottom button row stays hidden, because the download and cancel buttons come
        // from this dialog's own panel layout.
        setBtnLayoutVisible(false)
    }

    fun setTextColor(color: Int): H5UpdateProgressDialog {
        (binding as DialogCommonCenterBinding).root.findViewById<QMUIProgressBar>(R.id.circleProgressBar)!!.setTextColor(color)
        return this
    }

    fun setTextSize(textSize: Int): H5UpdateProgressDialog {
        (binding as DialogCommonCenterBinding).root.findViewById<QMUIProgressBar>(R.id.circleProgressBar)!!.setTextSize(textSize)
        return this
    }

    /**
     * Makes the bar visible, sets its value and labels it as that value plus a percent sign, so a
     * progress of 45 reads "45%".
     */
    fun setProgress(progress: Int) : H5UpdateProgressDialog {
        (binding as DialogCommonCenterBinding).root.findViewById<QMUIProgressBar>(R.id.circleProgressBar)!!.visibility = View.VISIBLE
        (binding as DialogCommonCenterBinding).root.findViewById<QMUIProgressBar>(R.id.circleProgressBar)!!.progress = progress
        (binding as DialogCommonCenterBinding).root.findViewById<QMUIProgressBar>(R.id.circleProgressBar)!!.setQMUIProgressBarTextGenerator { progressBar, value, maxValue ->
            value.toString() + "%"
        }
        // This runs on every update, so it replaces any text size or colour set earlier through
        // setTextSize or setTextColor with 15 dp and the teal resource colour.
        setTextSize(DensityUtils.dp2px(15f))
        setTextColor(ContextCompat.getColor(context, R.color.color_2dcab3))
        return this
    }

    /**
     * Shows either the fail icon or the bar. True shows only the icon, and false (the default)
     * shows only the bar. Null hides both, because neither equality check matches.
     */
    fun setDownloadFail(isFail : Boolean? = false) {
        (binding as DialogCommonCenterBinding).root.findViewById<ImageView>(R.id.iv_download_fail)!!.visibility = if (isFail == true) View.VISIBLE else View.GONE
        (binding as DialogCommonCenterBinding).root.findViewById<QMUIProgressBar>(R.id.circleProgressBar)!!.visibility = if (isFail == false) View.VISIBLE else View.GONE
    }

    fun setDownloadButton(@StringRes textId: Int, listener: OnDialogBtnClickListener): H5UpdateProgressDialog {
        // Resolves the string resource and passes it to the String overload, which sets the text
        // and wires the click.
        val text = context.getString(textId)
        setDownloadButton(text, listener)
        return this
    }

    fun setDownloadButton(text: String, listener: OnDialogBtnClickListener): H5UpdateProgressDialog {
        (binding as DialogCommonCenterBinding).root.findViewById<Button>(R.id.bt_download_background)!!.text = text
        (binding as DialogCommonCenterBinding).root.findViewById<Button>(R.id.bt_download_background)!!.setOnClickListener {
            // The listener receives this dialog and the clicked button.
            listener.onBtnClick(this, (binding as DialogCommonCenterBinding).root.findViewById<Button>(R.id.bt_download_background)!!)
        }
        return this
    }

    fun setCancelDownloadButton(@StringRes textId: Int, listener: OnDialogBtnClickListener): H5UpdateProgressDialog {
        // Resolves the string resource and passes it to the String overload, as the download
        // button does.
        val text = context.getString(textId)
        setCancelDownloadButton(text, listener)
        return this
    }

    fun setCancelDownloadButton(text: String, listener: OnDialogBtnClickListener): H5UpdateProgressDialog {
        (binding as DialogCommonCenterBinding).root.findViewById<Button>(R.id.bt_cancel_download)!!.text = text
        (binding as DialogCommonCenterBinding).root.findViewById<Button>(R.id.bt_cancel_download)!!.setOnClickListener {
            listener.onBtnClick(this, (binding as DialogCommonCenterBinding).root.findViewById<Button>(R.id.bt_cancel_download)!!)
        }
        return this
    }
}
