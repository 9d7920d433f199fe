/*
 * Shows the virtual pavilion web page full-screen and answers two calls from its JavaScript
 * bridge. A pop call closes the screen. An open call whose JSON payload carries a url starts
 * LightControlPanelActivity to show that page. start builds the page address from the configured
 * base and the device's web language.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent

import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.PhoneUtils
import cn.com.cynoro.log.ULog

import org.json.JSONObject

class VirtualPavilionActivity : BaseWebViewActivity() {
    val TAG = this.javaClass.name
    override fun initData() {
        super.initData()
        // Hiding the title bar, turning off fitsSystemWindows and making the status bar
        // transparent let the page draw edge to edge.
        isShowTitleBar(false)
        fitsSystemWindows = false
        transparentStatusBar()
        bridgeWebView?.registerHandler("uagw_popViewController") { s, function ->
            ULog.d(TAG, "uagw_popViewController : $s")
            finish()
        }

        bridgeWebView?.registerHandler("uagw_openWebViewController") { s, function ->
            ULog.d(TAG, "uagw_openWebViewController : $s")
            // An empty payload is ignored and a payload without a "url" key does nothing, while
            // text that is not valid JSON makes JSONObject throw.
            if (s.isNotEmpty()) {
                val jsonObject = JSONObject(s)
                if (jsonObject.has("url")) {
                    val url = jsonObject.getString("url")
                    // Placeholder device so the control panel can host the given page
                    LightControlPanelActivity.start(
                        this,
                        AppBleDevice().apply {
                            // The current time in milliseconds as text gives each launch a
                            // distinct address value.
                            macAddress = System.currentTimeMillis().toString()
                            deviceType = 1
                            productId = ""
                        },
                        true,
                        true,
                        url
                    )
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, VirtualPavilionActivity::class.java)
            // For a language value L, the extra is the configured base followed by
            // /panel/virtual/index.html?language=L.
            intent.putExtra(
                "extra_web_url",
                ConfigUtil.virtualPavilionUrl + "/panel/virtual/index.html?language=" + PhoneUtils.getWebFixedLanguage()
            )
            intent.putExtra("extra_web_title", "")
            context.startActivity(intent)
        }
    }
}
