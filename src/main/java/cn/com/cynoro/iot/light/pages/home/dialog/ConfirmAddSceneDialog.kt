/*
 * Centered dialog that only inflates its layout and adds no fields or behaviour of its own.
 */
package cn.com.cynoro.iot.light.pages.home.dialog

import android.content.Context
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.widget.dialog.BindingCommonCenterDialog

class ConfirmAddSceneDialog(context: Context) :
    BindingCommonCenterDialog(context, R.layout.dialog_confirm_add_scene)
