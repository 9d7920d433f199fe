/*
 * Decides how the app starts. Once the privacy dialog has been accepted, it reuses a saved token
 * that is still within its lifetime or starts a token fetch, then opens MainActivity one second
 * later with the launch extras forwarded. The navigation is posted on the application's main
 * handler with this activity as its token, so onDestroy can cancel it.
 */
package cn.com.cynoro.iot.light.pages.main

import android.content.Intent
import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.bean.TokenBean
import cn.com.cynoro.iot.light.databinding.ActivitySplashBinding
import cn.com.cynoro.iot.light.manager.TokenObtainHolder
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.utils.dateDiffHourByLong
import cn.com.cynoro.iot.light.widget.dialog.UserPrivacyDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity<ActivitySplashBinding>() {
    private val TAG = javaClass.name

    companion object {
        val MSG_ENTER = 1
    }

    override fun initView() {
    }

    override fun onInitStart(): Boolean {
        // Only when other activities already sit below this one in the task does a LAUNCHER/MAIN
        // intent close the splash and return true; every other case returns false.
        if (!isTaskRoot) {
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                ULog.d("ignore launch !")
                finish()
                return true
            }
        }
        return false
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.black)
                .statusBarDarkFont(false)
                .init()
    }

    override fun initData() {
        super.initData()
        // Declining in the dialog finishes the activity without saving the flag, so the dialog
        // comes back on the next start.
        var hasAgreed = TPUtils.get(this, "user_privicy_agree", false)
        if (hasAgreed) {
            userAgreePrivacy()
        } else {
            showPrivacyDialog(object : UserPrivacyDialog.OnAgreeResultListener {
                override fun onAgree(hasAgreed: Boolean) {
                    if (hasAgreed) {
                        TPUtils.put(this@SplashActivity, "user_privicy_agree", true)
                        userAgreePrivacy()
                    } else {
                        finish()
                    }
                }
            })
        }
    }

    fun userAgreePrivacy() {
        var needReRequest = true
        // needReRequest stays true if no token is saved, the age is null, or the age has reached
        // the timeout.
        var tokenSaved = TPUtils.getObject(this, "app_token", TokenBean::class.java)
        if (tokenSaved != null) {
            var saveTime = dateDiffHourByLong(tokenSaved.saveTime, System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
            // expireTime is read as milliseconds and turned into whole hours: the default 86400000
            // / 60 / 60 / 1000 = 24, so a token saved 23 hours ago is reused and one saved 24
            // hours ago is fetched again.
            var tokenTimeout = (tokenSaved.expireTime ?: "86400000").toLong() / 60 / 60 / 1000
            DebugLog.d(TAG, "token saveTime:$saveTime,tokenTimeout:$tokenTimeout")
            if (saveTime != null && saveTime < tokenTimeout) {
                DebugLog.d(TAG, "刷新token:${tokenSaved.token}")
                MyApplication.getInstance().setToken(tokenSaved.token)
                needReRequest = false
            }
        }
        // The navigation below is scheduled without waiting for this fetch.
        lifecycleScope.launch {
            if (needReRequest) TokenObtainHolder.fetchToken()
        }

        MyApplication.getInstance().mainHandler.postAtTime({
            var intent = Intent(this@SplashActivity, MainActivity::class.java)
            // pass the launch extras on to the main page
            var bundle = this@SplashActivity.intent.extras
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            startActivity(intent)
            this@SplashActivity.overridePendingTransition(0, 0)
            this@SplashActivity.finish()
        }, this, SystemClock.uptimeMillis() + 1 * 1000L)
    }

    private fun showPrivacyDialog(listener: UserPrivacyDialog.OnAgreeResultListener) {
        var dialog = UserPrivacyDialog(this)
        dialog.setCommonCenterDialogMsgStub(R.layout.dialog_user_privacy_content)
        dialog.setOnAgreeResultListener(listener)
        dialog.setCancelable(false)
        dialog.setTvPrivacyLink()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onDestroy() {
        // This runs before super.onDestroy and drops a pending navigation, so MainActivity does
        // not open after the splash is gone.
        MyApplication.getInstance().mainHandler.removeCallbacksAndMessages(this)
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_splash
    }
}
