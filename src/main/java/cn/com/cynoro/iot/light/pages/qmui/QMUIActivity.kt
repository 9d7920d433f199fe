/*
 * Shows a QMUI demo screen with a grouped list of two items and a confirmation message dialog.
 * Both are set up in initView, so the dialog appears as soon as the page is created. Both list
 * items send their clicks to this activity's onClick, and the second item's switch shows its new
 * checked state in a toast.
 */
package cn.com.cynoro.iot.light.pages.qmui

import android.view.View
import android.widget.Toast
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.databinding.ActivityQmuiBinding
import cn.com.cynoro.iot.light.utils.ToastUtils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView

class QMUIActivity : BaseActivity<ActivityQmuiBinding>(), View.OnClickListener {
    private lateinit var mGroupListView: QMUIGroupListView

    override fun getLayoutResId() = R.layout.activity_qmui
    override fun initView() {
        initGroupListView()
        showMessagePositiveDialog()
    }

    private fun initGroupListView() {
        // Because the field is lateinit and first assigned here, reading it before initView runs
        // throws.
        mGroupListView = findViewById(R.id.group_list_view)

        var itemWithDetailBelow = mGroupListView.createItemView("Item 4")
        itemWithDetailBelow.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        itemWithDetailBelow.detailText = "右侧文字"
        var itemWitchSwitch = mGroupListView.createItemView("Item 5")
        itemWitchSwitch.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_SWITCH
        // z is the new checked state, so turning the switch on shows "checked = true".
        itemWitchSwitch.switch.setOnCheckedChangeListener { _, z ->
            ToastUtils.showLong("checked = $z")
        }
        //将这个 Group 添加到 QMUIGroupListView 中
        QMUIGroupListView.newSection(mContext)
                .addItemView(itemWithDetailBelow, this)
                .addItemView(itemWitchSwitch, this)
                .addTo(mGroupListView)
    }

    /**
     * This is the style resource passed to create() for the dialog below.
     */
    private var mCurrentDialogStyle = R.style.QMUI_Dialog

    private fun showMessagePositiveDialog() {
        QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("标题")
                .setMessage("确定要发送吗？")
                .setSkinManager(QMUISkinManager.defaultInstance(mContext))
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction(0, "确定", 0) { dialog, index ->
                    dialog.dismiss()
                    // Both actions dismiss the dialog, and only this one also shows a short toast.
                    Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show()
                }
                .create(mCurrentDialogStyle)
                .show()
    }

    /**
     * Both list items share this handler and v is never read, so either item gives the same toast.
     */
    override fun onClick(v: View?) {
        ToastUtils.showLong("点击了!")
    }
}
