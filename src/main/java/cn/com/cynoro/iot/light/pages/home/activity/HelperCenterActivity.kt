/*
 * Help-center screen with a new-feedback badge and two actions: open user feedback, or upload
 * diagnostic logs. The badge flag comes in through the launch intent built by start, is shown in
 * initData, and is later replaced by ClearUnreadMsgEvent from the event bus. A log upload shows a
 * loading dialog and posts a 10-second timeout on a main-looper Handler. Both upload callbacks
 * cancel that timeout, and onDestroy clears the handler.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.databinding.ActivityHelperCenterBinding
import cn.com.cynoro.iot.light.event.ClearUnreadMsgEvent
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.DialogHelper
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.utils.formatDate
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.tool.utils.DebounceHelper
import cn.com.cynoro.tracker.AutoTracker
import cn.com.cynoro.tracker.LogUploadCallback
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import java.io.File

/**
 * 帮助中心
 */
@BindEventBus
class HelperCenterActivity : BaseActivity<ActivityHelperCenterBinding>() {
    override fun getLayoutResId(): Int = R.layout.activity_helper_center
    private val TAG = this::class.java.name

    /**
     * Badge state, first read from the intent and then overwritten by each ClearUnreadMsgEvent.
     */
    private var hasUserFeedBackNewMsg = false

    companion object {
        fun start(context: Context, hasUserFeedBackNewMsg: Boolean) {
            val intent = Intent(context, HelperCenterActivity::class.java)
            // The extra key must match the one read in initIntentData, or the flag falls back to
            // false.
            intent.putExtra("extra_has_user_feedback_new_msg", hasUserFeedBackNewMsg)
            context.startActivity(intent)
        }
    }

    override fun initIntentData() {
        super.initIntentData()
        hasUserFeedBackNewMsg = intent.getBooleanExtra("extra_has_user_feedback_new_msg", false)
    }

    override fun initView() {
        DebounceHelper.click(binding.clUserFeedback, 1) {
            //用户反馈
            UserFeedbackActivity.start(this)
        }
        DebounceHelper.click(binding.clSubmitLog, 1) {
            // Captured by both the timeout runnable and the upload callback, and set true only
            // after a non-empty upload. If the timeout runs first, it shows the failure toast.
            var hasSubmitSuccess = false//是否上传成功
            DialogHelper.showLoadingDialog(this)
            // Each click replaces mHandler, so later removeCallbacks calls through the field reach
            // the handler from the latest click.
            mHandler = Handler(Looper.getMainLooper())
            val runnable = Runnable {
                if (!hasSubmitSuccess) {
                    ToastUtils.showCenterShort(getString(R.string.str_commit_failure))
                }
                DialogHelper.dismissLoadingDialog()
            }

            // 10 * 1000L gives 10,000 ms. If no callback cancels it first, the runnable dismisses
            // the dialog itself.
            mHandler!!.postDelayed(runnable, 10 * 1000L)

            //提交日志
            AutoTracker.defaultApiUpload(
                this,
                ConfigUtil.getUploadLogUrl(),
                object : LogUploadCallback {
                    override fun uploadedComplete(files: List<File>) {
                        DialogHelper.dismissLoadingDialog()
                        // Removing the pending timeout stops a late failure toast from following a
                        // finished upload.
                        mHandler?.removeCallbacks(runnable)
                        // An empty file list shows the empty-log toast and returns without saving
                        // the date or marking success.
                        if (files.isEmpty()) {
                            lifecycleScope.launch {
                                withContext(Dispatchers.Main) {
                                    ToastUtils.showCenterShort(getString(R.string.str_submit_log_empty))
                                }
                            }
                            return
                        }
                        //上传成功，保存上传日期
                        val uploadDateStr = formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
                        // Records the upload day, formatted as yyyy-MM-dd, under the key
                        // log_upload_date.
                        TPUtils.put(
                            this@HelperCenterActivity,
                            "log_upload_date",
                            uploadDateStr
                        )
                        hasSubmitSuccess = true
                        // The coroutine switches to Dispatchers.Main, so the toast is shown on the
                        // main thread whichever thread invokes the callback.
                        lifecycleScope.launch {
                            withContext(Dispatchers.Main) {
                                ToastUtils.showCenterShort(getString(R.string.str_log_upload_complete))
                            }
                        }
                    }

                    // A partial upload only cancels the timeout, closes the dialog and logs. It
                    // shows no toast, saves no date and leaves hasSubmitSuccess false.
                    override fun uploadedNotComplete(
                        allFiles: Array<File>,
                        files: List<File>
                    ) {
                        mHandler?.removeCallbacks(runnable)
                        DialogHelper.dismissLoadingDialog()
                        DebugLog.d(TAG, "uploadedNotComplete: 日志未全部上传成功")
                    }
                })
        }
    }

    override fun initData() {
        super.initData()
        binding.tvNewMsg.visibility = if (hasUserFeedBackNewMsg) View.VISIBLE else View.GONE
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorDayBg)
            .statusBarDarkFont(true)
            .init()
    }


    @Subscribe
    fun onClearUnreadMsgEvent(event: ClearUnreadMsgEvent) {
        hasUserFeedBackNewMsg = event.success
        // Here success true hides the badge and false shows it. The stored flag takes the event's
        // success value.
        binding.tvNewMsg.visibility = if (hasUserFeedBackNewMsg) View.GONE else View.VISIBLE
    }


    /**
     * Created on each submit-log click and nulled in onDestroy, so the callbacks use safe calls on
     * it.
     */
    var mHandler: Handler? = null

    override fun onDestroy() {
        super.onDestroy()
        // A null token drops every pending runnable, including an unfired timeout, so it cannot
        // toast or touch the dialog after the screen is destroyed.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }
}
