/*
 * Shows update download progress in a centered dialog that the user can't cancel, built on
 * TestCommonCenterDialog. The base message area is replaced with the
 * tool_layout_panel_update_progress panel, and the base button row is hidden. Callers drive the
 * panel through setters that return the dialog for chaining: setProgress while downloading and
 * setDownloadFail on error. The panel's own background-download and cancel buttons get their
 * labels and listeners from setDownloadButton and setCancelDownloadButton.
 */
package cn.com.cynoro.tool.widget

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView

import cn.com.cynoro.tool.R
import cn.com.cynoro.tool.dialog.TestCommonCenterDialog

import com.github.ring.CircleProgress

class H5UpdateProgressDialog(context: Context) : TestCommonCenterDialog(context) {
    private lateinit var circleProgressBar: CircleProgress
    private lateinit var iv_download_fail: ImageView
    private lateinit var bt_download_background: Button
    private lateinit var bt_cancel_download: Button

    /**
     * The view lookups come after the stub layout is set, so the panel's ids can be found under
     * the stub's root.
     */
    init {
        setCommonCenterDialogMsgStub(R.layout.tool_layout_panel_update_progress)
        setCancelable(false)
        setBtnLayoutVisible(false)

        circleProgressBar = binding.commonCenterDialogMsgStub.root.findViewById(R.id.circleProgressBar)
        iv_download_fail = binding.commonCenterDialogMsgStub.root.findViewById(R.id.iv_download_fail)
        bt_download_background =
            binding.commonCenterDialogMsgStub.root.findViewById(R.id.bt_download_background)
        bt_cancel_download = binding.commonCenterDialogMsgStub.root.findViewById(R.id.bt_cancel_download)
    }

    fun setTextColor(color: Int): H5UpdateProgressDialog {
        circleProgressBar.setTextColor(color)
        return this
    }

    fun setTextSize(textSize: Int): H5UpdateProgressDialog {
        circleProgressBar.setTextSize(textSize)
        return this
    }

    /**
     * Makes the ring visible again on each call, so progress after setDownloadFail shows the ring,
     * while the failure icon stays visible.
     */
    fun setProgress(progress: Int): H5UpdateProgressDialog {
        circleProgressBar.setVisibility(View.VISIBLE)
        circleProgressBar.setProgress(progress, false)
        return this
    }

    /**
     * Unlike the other setters, this one returns nothing and can't be chained.
     */
    fun setDownloadFail() {
        circleProgressBar.setVisibility(View.GONE)
        iv_download_fail.setVisibility(View.VISIBLE)
    }

    /**
     * Looks up the string resource and delegates to the text overload; the default label applies
     * when the listener is passed by name alone.
     */
    fun setDownloadButton(
        textId: Int = R.string.str_download_background,
        listener: OnDialogBtnClickListener
    ): H5UpdateProgressDialog {
        val text = context.getString(textId)
        setDownloadButton(text, listener)
        return this
    }

    fun setDownloadButton(
        text: String,
        listener: OnDialogBtnClickListener
    ): H5UpdateProgressDialog {
        bt_download_background.setText(text)
        // The listener receives the dialog and the button; the click does nothing else here, so
        // dismissing the dialog is up to the listener.
        bt_download_background.setOnClickListener(View.OnClickListener { view: View? ->
            listener.onBtnClick(
                this@H5UpdateProgressDialog,
                bt_download_background
            )
        })
        return this
    }

    /**
     * Works like setDownloadButton, but for the cancel button.
     */
    fun setCancelDownloadButton(
        textId: Int = R.string.str_cancel_download,
        listener: OnDialogBtnClickListener
    ): H5UpdateProgressDialog {
        val text = context.getString(textId)
        setCancelDownloadButton(text, listener)
        return this
    }

    fun setCancelDownloadButton(
        text: String,
        listener: OnDialogBtnClickListener
    ): H5UpdateProgressDialog {
        bt_cancel_download.setText(text)
        bt_cancel_download.setOnClickListener { view ->
            listener.onBtnClick(
                this@H5UpdateProgressDialog,
                bt_cancel_download
            )
        }
        return this
    }
}
