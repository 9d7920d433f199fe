/*
 * Builds two-button prompts on TestCommonCenterDialog and returns them already shown, so a caller
 * can keep the Dialog and later hand it to dismissDialog. Both showDialog overloads turn their
 * texts into strings first and go through build, which wires each button to dismiss the dialog
 * before calling the CallBack. The resource overload uses the settings label for a right text of 0
 * and sets the message gravity only when it is non-zero; the string overload always labels the
 * buttons cancel and settings.
 */
package cn.com.cynoro.tool.utils

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import cn.com.cynoro.tool.R
import cn.com.cynoro.tool.dialog.TestCommonCenterDialog

/**
 * Two-button prompts: each button closes the prompt, then tells the CallBack which one was tapped.
 */
class DialogUtils {
    companion object {

        /**
         * Both methods have empty bodies, so a caller overrides only the button it needs, and a
         * tap on the other side just closes the prompt.
         */
        interface CallBack {
            fun leftClick() {
            }

            fun rightClick() {
            }
        }

        /**
         * A prompt from string resources; a right text of 0 shows the settings label, a message gravity of 0 keeps
         * the layout's.
         */
        fun showDialog(
            context: Context, @StringRes title: Int, @StringRes msg: Int, @StringRes left: Int, @StringRes right: Int,
            msgGravity: Int = 0, callBack: CallBack
        ): Dialog? {
            val dialog = build(context, context.getString(title), context.getString(msg), context.getString(left),
                context.getString(if (right == 0) R.string.setting else right), callBack)
            if (msgGravity != 0) dialog.setMesGravity(msgGravity)
            dialog.show()
            return dialog
        }

        fun showDialog(context: Context, title: String, msg: String, callBack: CallBack): Dialog? {
            val dialog = build(context, title, msg, context.getString(R.string.str_cancel),
                context.getString(R.string.setting), callBack)
            dialog.show()
            return dialog
        }

        fun dismissDialog(dialog: Dialog?) {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }

        private fun build(context: Context, title: String, msg: String, left: String, right: String, callBack: CallBack) =
            TestCommonCenterDialog(context).setDialogTitle(title).setMessage(msg)
                .setLeftBtn(left, object : TestCommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View) {
                        // The dialog is closed before the callback runs, so a callback that opens
                        // another prompt or calls dismissDialog finds this one no longer showing.
                        dialog.dismiss()
                        callBack.leftClick()
                    }
                })
                .setRightBtn(right, object : TestCommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View) {
                        dialog.dismiss()
                        callBack.rightClick()
                    }
                })
    }
}
