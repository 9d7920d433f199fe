/*
 * Hosts either a web page or a supplied HTML string in an AgentWeb container whose WebView is a
 * JsBridge BridgeWebView, so the page and the app can call each other. onInitStart reads the
 * launch extras, and initView builds the title bar and the web view and then loads the HTML or the
 * URL. The lifecycle callbacks pass pause, resume and destroy on to AgentWeb. The page can ask for
 * screen, device and header data through uagw_getConfig, and it can restyle the title bar and
 * status bar through uagw_setConfig. Both handlers are registered by setGetConfig and
 * setSetConfig, which only work once initView has created bridgeWebView. An optional switch-theme
 * mode picks day or night colours for the bars, the web view background and the page body.
 */
package cn.com.cynoro.iot.light.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.databinding.ActivityBaseWebviewBinding
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.utils.PhoneUtils
import cn.com.cynoro.iot.light.utils.isLightColor
import cn.com.cynoro.iot.light.utils.isNightNow
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.tool.utils.DensityUtils

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient

import org.json.JSONObject

@BindEventBus
open class BaseWebViewActivity : BaseActivity<ActivityBaseWebviewBinding>() {

    private val TAG = BaseWebViewActivity::class.java.simpleName

    /**
     * HTML shown instead of a URL when hasLoadWebContent is true; it is empty when the extra is
     * missing.
     */
    private var mLoadWebContent = ""
    /**
     * Share flag as last sent by the page through uagw_setConfig; it is 0 until then and can only
     * be written inside this class.
     */
    var canShare = 0
        private set
    /**
     * Colour last applied by uagw_setConfig, or black when the page sends no navigationColor; it
     * stays null until that handler runs.
     */
    protected var navigationColor: Int? = null
    private var isSwitchThem = false
    private var hasLoadWebContent = false
    protected var url: String? = null
    protected var agentWeb: AgentWeb? = null
    protected var h5Title: String? = null
    /**
     * Renames the property getter on the JVM so it does not clash with the explicit
     * getBridgeWebView() below, which would otherwise have the same JVM signature.
     */
    @get:JvmName("bridgeWebViewProperty")
    protected var bridgeWebView: BridgeWebView? = null
    fun getBridgeWebView() = bridgeWebView
    /**
     * Read each time initStatusBar or transparentStatusBar runs, so a subclass can change it
     * before those calls.
     */
    protected var fitsSystemWindows = true


    override fun initStatusBar() {
        super.initStatusBar()
        // In switch-theme mode, skin 2 gets a black status bar and any other skin gets the day
        // background; dark status-bar text is used only for skin 1.
        if (isSwitchThem) {
            ImmersionBar.with(this).statusBarColor(if (QDSkinManager.getCurrentSkin() == 2) R.color.black else R.color.colorDayBg)
                .statusBarDarkFont(QDSkinManager.getCurrentSkin() == 1)
                .fitsSystemWindows(fitsSystemWindows).init()
        } else {
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true)
                .fitsSystemWindows(fitsSystemWindows).init()
        }

    }

    override fun onInitStart(): Boolean {
        url = intent.getStringExtra(EXTRA_WEB_URL)
        ULog.d(TAG, "面板地址：" + url)
        h5Title = intent.getStringExtra(EXTRA_WEB_TITLE)
        isSwitchThem = intent.getBooleanExtra(EXTRA_IS_SWITCH_THEM, false)
        hasLoadWebContent = intent.getBooleanExtra(EXTRA_HAS_LOAD_WEB_CONTENT, false)
        mLoadWebContent = intent.getStringExtra(EXTRA_LOAD_WEB_CONTENT) ?: ""
        // With no URL and no inline HTML there is nothing to show, so the activity finishes and
        // returns true before the base setup runs; for example, start(ctx, null, "t", false) ends
        // here.
        if (TextUtils.isEmpty(url) && !hasLoadWebContent) {
            finish()
            return true
        }
        return super.onInitStart()
    }

    /**
     * Registers the uagw_getConfig JS handler. Call it after initView, because before that
     * bridgeWebView is null and the ?. call registers nothing.
     */
    fun setGetConfig(device: AppBleDevice?) {
        bridgeWebView?.registerHandler("uagw_getConfig") { data, function ->
            ULog.d(TAG, "uagw_getConfig : $data")
            val result = mutableMapOf<String, Any>()
            result["platform"] = "Android"
            result["screenWidth"] = DensityUtils.getScreenWidth(this)
            result["screenHeight"] = DensityUtils.getScreenHigh(this)
            // The status bar height comes from the platform dimen in pixels, and navBarHeight adds
            // the app's dp48 dimension; for example, 72 px plus 144 px gives 216 px, truncated by
            // toInt before px2dp.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val height = resources.getDimensionPixelSize(resourceId)
            val statusBarHeight = DensityUtils.px2dp(height)
            val navBarHeight = DensityUtils.px2dp((height + resources.getDimension(R.dimen.dp48)).toInt())
            result["statusBarHeight"] = statusBarHeight
            result["navBarHeight"] = navBarHeight
            result["tabBarHeight"] = DensityUtils.px2dp(navigationBarHeight)
            // showSettingBtn and debug are always reported as 0 here, whatever the page later
            // sends to uagw_setConfig.
            result["showSettingBtn"] = 0
            result["navigationTitle"] = device?.deviceName ?: ""
            result["language"] = PhoneUtils.getWebFixedLanguage()
            // -1 marks a missing device type, and an empty string marks a missing Android ID.
            result["deviceType"] = device?.deviceType ?: -1
            result["deviceId"] = PhoneUtils.getAndroidID(this) ?: ""
            result["debug"] = 0
            result["requestHeader"] = AppUtils.getBaseHeaders()
            // The map is serialised by GsonUtils and handed back through the bridge callback as
            // one string.
            function.onCallBack(GsonUtils.formatString(result))
        }
    }

    /**
     * Registers uagw_setConfig, through which the page restyles the title bar, status bar and
     * permission tip; the callback argument is ignored. Like setGetConfig, it needs the
     * bridgeWebView created in initView.
     */
    fun setSetConfig(device: AppBleDevice?) {
        bridgeWebView?.registerHandler("uagw_setConfig") { data, _ ->
            ULog.d(TAG, "uagw_setConfig data:$data")
            // The title bar is shown first, so a null payload leaves it visible and only
            // hiddenNavbar == 1 hides it.
            binding.baseWebTitleBar.visibility = View.VISIBLE
            data?.let {
                // A parse error, a bad colour string or a non-integer showSettingBtn throws into
                // the catch below, which skips the remaining steps but keeps the ones already
                // applied.
                try {
                    DebugLog.d("leeee", "uagw_setConfig returned: $data")
                    val json = JSONObject(it)
                    if (json.has("canShare")) {
                        canShare = json.getInt("canShare")
                    }
                    if (json.has("hiddenNavbar")) {
                        binding.baseWebTitleBar.visibility =
                            if (json.getInt("hiddenNavbar") == 1) View.GONE else View.VISIBLE
                    } else {
                        binding.baseWebTitleBar.visibility = View.VISIBLE
                    }
                    // Example: {"navigationColor":"#FFFFFF"} sets the status bar, title bar and
                    // tip background to white, with dark status-bar text when isLightColor()
                    // returns true for that colour.
                    if (json.has("navigationColor")) {
                        val navColor = json.getString("navigationColor")
                        val colorInt = Color.parseColor(navColor)
                        ImmersionBar.with(this).statusBarColor(navColor)
                            .statusBarDarkFont(colorInt.isLightColor()).init()
                        navigationColor = colorInt
                        binding.baseWebTitleBar.setBackgroundColor(colorInt)
                        binding.layoutNotBleGpsPermissionTips.flBlePermissionTips.setBackgroundColor(
                            colorInt
                        )
                        // The BLE permission tip is shown only for physical, non-mesh devices, and
                        // then only while the device is not online; for other devices its
                        // visibility is left unchanged.
                        if (AppBleDevice.isPhysicalDevice(device?.deviceType) && !AppBleDevice.isMeshDevice(
                                device?.deviceType
                            )
                        ) {
                            binding.layoutNotBleGpsPermissionTips.flBlePermissionTips.visibility =
                                if (AppBleDevice.isDeviceOnLine(device?.onLineState)) View.GONE else View.VISIBLE
                        }
                    } else {
                        // Without navigationColor, only the tip background and navigationColor
                        // fall back to black; the title bar and status bar keep their current
                        // colours.
                        val colorInt = ContextCompat.getColor(this, R.color.black)
                        binding.layoutNotBleGpsPermissionTips.flBlePermissionTips.setBackgroundColor(
                            colorInt
                        )
                        navigationColor = colorInt
                        if (AppBleDevice.isPhysicalDevice(device?.deviceType) && !AppBleDevice.isMeshDevice(
                                device?.deviceType
                            )
                        ) {
                            binding.layoutNotBleGpsPermissionTips.flBlePermissionTips.visibility =
                                if (AppBleDevice.isDeviceOnLine(device?.onLineState)) View.GONE else View.VISIBLE
                        }
                    }

                    // textColor tints the back arrow, the title and, when showSettingBtn is 1, the
                    // settings icon; showSettingBtn is read only when textColor is also present.
                    if (json.has("textColor")) {
                        val color = Color.parseColor(json.getString("textColor"))
                        binding.baseWebTitleBar.setLeftTextColor(color)
                        var drawableLeft = ContextCompat.getDrawable(this, R.mipmap.ic_back_left_white)
                        if (drawableLeft != null) {
                            drawableLeft.setTint(color)
                        }
                        binding.baseWebTitleBar.setLeftDrawable(drawableLeft)

                        binding.baseWebTitleBar.setPrimaryColor(color)
                        if (json.has("showSettingBtn")) {
                            val showSettingBtn = json.get("showSettingBtn") as Int
                            if (showSettingBtn == 1) {
                                var drawableRight =
                                    ContextCompat.getDrawable(this, R.mipmap.ic_setting_icon)
                                if (drawableRight != null) {
                                    drawableRight.setTint(color)
                                }
                                binding.baseWebTitleBar.setRightDrawable(drawableRight)
                            } else {
                                binding.baseWebTitleBar.setRightDrawable(null)
                            }
                        }
                    }
                    // An empty or absent navigationTitle falls back to the device name, or to an
                    // empty title when device is null.
                    if (json.has("navigationTitle")) {
                        val navigationTitle = json.getString("navigationTitle")
                        if (navigationTitle.isNullOrEmpty()) {
                            binding.baseWebTitleBar.setTitle(device?.deviceName ?: "")
                        } else {
                            binding.baseWebTitleBar.setTitle(navigationTitle)
                        }
                    } else {
                        binding.baseWebTitleBar.setTitle(device?.deviceName ?: "")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    fun setTitleBarName(name: String) {
        binding.baseWebTitleBar.setTitle(name)
    }

    /**
     * System navigation bar height in pixels, read from the platform dimen on each access;
     * uagw_getConfig reports it as tabBarHeight.
     */
    val navigationBarHeight: Int
        get() {
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            //获取NavigationBar的高度
            val height = resources.getDimensionPixelSize(resourceId)
            Log.v("navigation bar>>>", "height:$height")
            return height
        }

    fun isShowTitleBar(isShow: Boolean) {
        binding.baseWebTitleBar.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Makes the status bar transparent while keeping the current fitsSystemWindows setting.
     */
    fun transparentStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(fitsSystemWindows).init()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_base_webview
    }

    override fun initView() {
        binding.baseWebTitleBar.setTitle(h5Title)
        // A null agentWeb also just finishes the activity.
        binding.baseWebTitleBar.setOnLeftIconClickListener {
            //点击返回，网页如果可以后退就网页后退，如果不可以就退出
            if (agentWeb == null || !agentWeb!!.back()) {
                finish()
            }
        }
        // Night mode uses the white back arrow on black, and day mode the black arrow on the day
        // background; without switch-theme mode the layout's own colours stay.
        if (isSwitchThem) {
            if (isNightNow()) {
                binding.baseWebTitleBar.setLeftDrawable(
                    ContextCompat.getDrawable(this, R.mipmap.ic_back_left_white)
                )
                binding.baseWebTitleBar.setPrimaryColor(
                    ContextCompat.getColor(this, R.color.pageBg)
                )
                binding.baseWebTitleBar.setBackgroundColor(
                    ContextCompat.getColor(
                        this, R.color.black
                    )
                )
            } else {
                binding.baseWebTitleBar.setLeftDrawable(
                    ContextCompat.getDrawable(this, R.mipmap.ic_back_left_black)
                )
                binding.baseWebTitleBar.setPrimaryColor(
                    ContextCompat.getColor(this, R.color.colorNightBg)
                )
                binding.baseWebTitleBar.setBackgroundColor(
                    ContextCompat.getColor(
                        this, R.color.colorDayBg
                    )
                )
            }
        }
        // bridgeWebView must exist before mWebViewClient is read below, because that client wraps
        // it in a BridgeWebViewClient.
        bridgeWebView = BridgeWebView(this)
        // AgentWeb fills flBaseWebContainer (-1 is MATCH_PARENT), uses a transparent progress
        // indicator and displays bridgeWebView, so handlers registered on that view serve the
        // loaded page.
        val webPre = AgentWeb.with(this)
            .setAgentWebParent(binding.flBaseWebContainer, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator(ContextCompat.getColor(this, R.color.transparent))
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(
                mWebViewClient
            )
            .setWebView(bridgeWebView)
            .setAgentWebWebSettings(object : AbsAgentWebSettings() {
                override fun bindAgentWebSupport(agentWeb: AgentWeb) {

                }

                // Starts from AgentWeb's default settings, then turns off the HTTP cache so every
                // load goes to the network, and lets pages loaded from file URLs read content from
                // any origin.
                override fun toSetting(webView: WebView): IAgentWebSettings<*> {
                    return super.toSetting(webView).apply {
                        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
                        webSettings.setAllowUniversalAccessFromFileURLs(true)
                    }
                }
            }).createAgentWeb().ready()
        agentWeb = webPre.get()

        // In switch-theme mode, the web view background is the dark page colour at night and white
        // by day.
        if (isSwitchThem) {
            agentWeb?.apply {
                this.webCreator?.webView?.setBackgroundColor(
                    ContextCompat.getColor(
                        this@BaseWebViewActivity,
                        if (isNightNow()) R.color.colorPageBgDark else R.color.white
                    )
                )
            }
        }
        // Inline HTML takes precedence over the URL; a null base URL makes the content load as
        // about:blank.
        if (hasLoadWebContent) {
            bridgeWebView?.loadDataWithBaseURL(null, mLoadWebContent, "text/html", "utf-8", null)
        } else {
            // prepareJump lets a subclass return false to skip loading the URL here.
            if (prepareJump() && webPre != null) {
                webPre.go(url)
            }
        }
    }


    /**
     * Each read of this property builds a new client; initView reads it once.
     */
    private val mWebViewClient: WebViewClient
        get() = object : com.just.agentweb.WebViewClient() {

            // Bridge client that recognises JsBridge message URLs; both overloads below ask it
            // first.
            private var mBridgeWebViewClient = BridgeWebViewClient(bridgeWebView)
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return mBridgeWebViewClient.shouldOverrideUrlLoading(view, url)
            }

            // Requests the bridge does not claim fall through to AgentWeb's own handling.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                webResourceRequest: WebResourceRequest
            ): Boolean {
                return if (mBridgeWebViewClient.shouldOverrideUrlLoading(
                        view,
                        webResourceRequest.url.toString()
                    )
                ) {
                    true
                } else super.shouldOverrideUrlLoading(view, webResourceRequest)
            }

            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                ULog.d(TAG, "加载url: $url")
            }

            // In switch-theme mode, a script recolours the page body (black background with white
            // text at night, white with black text by day) and mBridgeWebViewClient.onPageFinished
            // is not called. Otherwise only the bridge client's finish handling runs.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (isSwitchThem) {
                    if (isNightNow()) {
                        bridgeWebView?.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='#000000'};getSub();javascript:" + "function getSub2(){document.getElementsByTagName('body')[0].style.webkitTextFillColor= '#ffffff'};getSub2();")
                    } else {
                        bridgeWebView?.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='#ffffff'};getSub();javascript:" + "function getSub2(){document.getElementsByTagName('body')[0].style.webkitTextFillColor= '#000000'};getSub2();")
                    }
                } else {
                    mBridgeWebViewClient.onPageFinished(view, url)
                }

            }
        }

    /**
     * Hook called once in initView before the URL load; the default returns true, which allows the
     * load.
     */
    open fun prepareJump(): Boolean {
        return true
    }

    /**
     * The page title fills the title bar only when no title came with the intent, and never once
     * the activity is finishing.
     */
    private var mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (!isFinishing) {
                //没有传入标题时，标题单行显示，过长截断
                if (TextUtils.isEmpty(h5Title)) {
                    binding.baseWebTitleBar.titleTv.maxLines = 1
                    binding.baseWebTitleBar.titleTv.maxEms = 8
                    binding.baseWebTitleBar.titleTv.ellipsize =
                        TextUtils.TruncateAt.valueOf("END")
                    binding.baseWebTitleBar.setTitle(title)
                }
            }
        }
    }


    /**
     * Each lifecycle call is forwarded to AgentWeb's web lifecycle before the activity's own
     * handling runs.
     */
    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    /**
     * finish() runs after super, and this method never consults web history, unlike the title bar
     * back icon.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    companion object {
        private const val EXTRA_WEB_URL = "extra_web_url"
        private const val EXTRA_WEB_TITLE = "extra_web_title"
        private const val EXTRA_IS_SWITCH_THEM = "extra_is_Switch_Them"
        private const val EXTRA_HAS_LOAD_WEB_CONTENT = "extra_has_load_web_content"
        private const val EXTRA_LOAD_WEB_CONTENT = "extra_load_web_content"

        /**
         * intent传入链接，标题，是否启用有内容的webview
         */
        fun start(
            context: Context, url: String?, title: String?, hasLoadWebContent: Boolean? = false,
            loadWebContent: String? = "", isSwitchThem: Boolean = false
        ) {
            // Every extra is written, so hasLoadWebContent and loadWebContent decide whether
            // inline HTML replaces the URL.
            val intent = Intent(context, BaseWebViewActivity::class.java)
            intent.putExtra(EXTRA_WEB_URL, url)
            intent.putExtra(EXTRA_WEB_TITLE, title)
            intent.putExtra(EXTRA_HAS_LOAD_WEB_CONTENT, hasLoadWebContent)
            intent.putExtra(EXTRA_LOAD_WEB_CONTENT, loadWebContent)
            intent.putExtra(EXTRA_IS_SWITCH_THEM, isSwitchThem)
            context.startActivity(intent)
        }

        fun start(
            context: Context, url: String?, title: String?, isSwitchThem: Boolean
        ) {
            // This overload omits the inline-content extras, so onInitStart reads false and an
            // empty string, and a null URL finishes the activity at once.
            val intent = Intent(context, BaseWebViewActivity::class.java)
            intent.putExtra(EXTRA_WEB_URL, url)
            intent.putExtra(EXTRA_WEB_TITLE, title)
            intent.putExtra(EXTRA_IS_SWITCH_THEM, isSwitchThem)
            context.startActivity(intent)
        }
    }
}
