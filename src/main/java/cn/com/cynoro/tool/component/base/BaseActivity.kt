/*
 * Gives activities a common setup: onCreate records a start time, lets onInitStart cut setup
 * short, then registers EventBus for BindEventBus-annotated classes and calls the intent, status
 * bar, content view, view and data hooks in that order. binding is assigned only in
 * initContentView, so it is unusable before that step. onResume logs the time since creation or
 * restart. Touches outside a focused EditText hide the keyboard.
 */
package cn.com.cynoro.tool.component.base

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.base.eventbus.EmptyEvent
import cn.com.cynoro.tool.dialog.DialogHelper
import cn.com.cynoro.tool.dialog.LoadingDialog
import cn.com.cynoro.tool.utils.KeyboardUtils
import cn.com.cynoro.tool.utils.ToastUtils
import cn.com.cynoro.tool.utils.ViewUtils

import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivity<VDB : ViewDataBinding> : RxAppCompatActivity() {

    private val TAG = javaClass.name
    private var loadingDialog: LoadingDialog? = null
    protected lateinit var mContext: Context
    lateinit var binding: VDB
    /**
     * Set in onCreate and onRestart; onResume subtracts it from mEndTime, e.g. 1000 and 1350 log
     * 350ms.
     */
    var mStartTime: Long = 0
    var mEndTime: Long = 0

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    open fun initStatusBar() {

    }

    open fun initIntentData() {
    }

    open fun initData() {

    }

    /**
     * Returning true makes onCreate return right after mContext is set, skipping EventBus
     * registration, the content view and every init hook, so binding stays unassigned.
     */
    open fun onInitStart(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DebugLog.d("当前",javaClass.name)
        mStartTime = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        DebugLog.d(TAG, "onCreate: ")
        mContext = this
        if (onInitStart()) {
            return
        }
        initEventBus()
        initIntentData()
        initStatusBar()
        initContentView()
        initView()
        initData()
    }

    override fun onRestart() {
        super.onRestart()
        mStartTime = System.currentTimeMillis()
    }

    override fun onStart() {
        super.onStart()
        ULog.d("onStart",javaClass.name)

    }
    override fun onStop() {
        super.onStop()
        ULog.d("onStop",javaClass.name)
    }
    override fun onResume() {
        super.onResume()
        ULog.d("当前",javaClass.name)
        mEndTime = System.currentTimeMillis()
        val time = mEndTime - mStartTime
        DebugLog.d(TAG, "界面绘制耗时: ${time}ms")
    }

    private fun initEventBus() {
        // onDestroy makes the same annotation check to unregister.
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            EventBus.getDefault().register(this)
        }
    }

    open fun initContentView() {
        binding = DataBindingUtil.setContentView(this, getLayoutResId())
        setContentView(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        DebugLog.d(TAG, "onDestroy: ")
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    open fun emptyEvent(event: EmptyEvent) {

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        // Only ACTION_DOWN is checked: the keyboard hides when an EditText has focus, the touch is
        // outside it, and the view under the touch is not another EditText, so moving between
        // fields keeps it open.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus as? EditText
            if (hideKeyboardWhenTouchOutOfEditText() && v != null
                    && ViewUtils.isOutsideOfView(v, ev)) {
                val content = findViewById<View>(android.R.id.content)
                val findTouchView = ViewUtils.findTouchView(content, ev)
                if (findTouchView !is EditText) {
                    KeyboardUtils.hideKeyboard(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 点击输入框以外区域是否隐藏键盘
     * 默认开启此功能
     */
    open fun hideKeyboardWhenTouchOutOfEditText(): Boolean {
        return true
    }

    fun showToast(context: Context, msg: String) {
        ToastUtils.showCenterShort(context, msg)
    }

    fun showLoadingDialog() {
        // 加载弹窗直接运行在ui线程
        runOnUiThread {
            DialogHelper.showLoadingDialog(this)
        }
    }

    fun dismissLoadingDialog() {
        runOnUiThread {
            DialogHelper.dismissLoadingDialog()
        }
    }
}
