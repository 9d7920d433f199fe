package cn.com.cynoro.iot.light.network

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import cloud.CloudStandIn
import cloud.CloudState
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.bean.DeviceIdentifierBean
import cn.com.cynoro.iot.light.bean.PolicyConfigInfo
import cn.com.cynoro.iot.light.bean.TokenBean
import cn.com.cynoro.iot.light.constants.LuaConstant
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.manager.LuaManager
import cn.com.cynoro.iot.light.manager.PanelUpdateHelper
import cn.com.cynoro.iot.light.manager.PanelUpdateHelperManager
import cn.com.cynoro.iot.light.manager._requestBody
import cn.com.cynoro.iot.light.manager.getPropertiesJson
import cn.com.cynoro.iot.light.manager.panel.getLuaPath
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.update.AppUpdateHelper
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.interceptor.Transformer
import cn.com.cynoro.network.observer.CommonObserver
import cn.com.cynoro.tool.utils.HexUtils
import cn.com.cynoro.tracker.AutoTracker
import cn.com.cynoro.tracker.LogUploadCallback
import cn.com.cynoro.update.utils.FileUtil
import com.dianping.logan.Logan
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The jobs that talk to the cloud, run through the app's own network code against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CloudJobsTest {
    /**
     * Replaced in setUp for each test, so counts such as the number of issued tokens cover this
     * test only.
     */
    private lateinit var cloud: CloudStandIn
    private val app = MyApplication.getInstance()
    /**
     * Being a getter, this creates a new API client on every use rather than once per test object.
     */
    private val api get() = CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java)

    @Before
    fun setUp() {
        cloud = startCloud()
    }

    @After
    fun tearDown() = cloud.stop()

    /** The start-up token fetch stores the token with its save time; requests then carry it. */
    @Test
    fun tokenFetchedAtStartUpIsStoredAndUsed() {
        // fetchToken runs the start-up fetch to the end and returns its bean; the app's current
        // token and the stored copy must both match it.
        val token = fetchToken()!!
        assertEquals(token.token, app.getToken())
        val saved = TPUtils.getObject(app, "app_token", TokenBean::class.java)!!
        assertEquals(token.token, saved.token)
        // The stored life is 86400000 ms, one day, and the save time must fall within the last ten
        // seconds.
        assertEquals("86400000", saved.expireTime)
        assertTrue(System.currentTimeMillis() - saved.saveTime < 10_000)

        var code: Int? = null
        api.findUnreadMsg(mapOf("userId" to "u1")).compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<Boolean>>() {
                override fun onSuccess(t: BaseResponse<Boolean>?) { code = t?.code }
                override fun onError(errorMsg: String?) {}
            })
        awaitMain { code != null }
        assertEquals(0, code)
        assertEquals(1, cloud.state.tokens.size)
    }

    /** The consent dialog's links ask for the policy URLs and open them with the language. */
    @Test
    fun privacyAndAgreementUrlsAreQueried() {
        var info: BaseResponse<PolicyConfigInfo>? = null
        // Unlike the other calls, this one passes the microservices base URL as both client
        // arguments and uses the library's Transformer instead of RxTransformer.
        CynoroNetClient.createApi(ConfigUtil.getBaseIotMicroservices(), ConfigUtil.getBaseIotMicroservices(), ApiService::class.java)
            .queryOtherConfig().compose(Transformer.switchSchedulers())
            .subscribe(object : CommonObserver<BaseResponse<PolicyConfigInfo>>() {
                override fun onSuccess(t: BaseResponse<PolicyConfigInfo>?) { info = t }
                override fun onError(errorMsg: String?) {}
            })
        awaitMain { info != null }
        assertEquals(0, info!!.code)
        // The language query is appended to the returned agreement URL, and the page is fetched
        // directly with OkHttp to check its title.
        val url = info!!.data!!.configJson.userAgreement.url + "&language=en"
        val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        assertTrue(page, page.contains("<title>User agreement</title>"))
    }

    /** The main screen's start-up tasks: allow-list, batch authentication, log upload. */
    @Test
    fun startUpCloudTasksRun() {
        fetchToken()
        var allowed: List<DeviceIdentifierBean>? = null
        // Two requests are in flight at once, the allow-list and the batch authentication, and the
        // single awaitMain below waits for both.
        CynoroNetClient.createApi(ConfigUtil.baseIotMicroservices, ConfigUtil.baseIotMicroservices, ApiService::class.java)
            .listByIdentifier().compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<List<DeviceIdentifierBean>>?>() {
                override fun onSuccess(t: BaseResponse<List<DeviceIdentifierBean>>?) { allowed = t?.data }
                override fun onError(errorMsg: String) {}
            })
        var authenticated: Any? = null
        // One address maps to a product id and the other to an unknown one, so the reply holds
        // only the first address, set to true.
        api.bleBatchActive(mapOf("a4c1380000a1" to "a1b2c3d4", "a4c1380000a2" to "no-such-product"))
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<Any>>() {
                override fun onSuccess(t: BaseResponse<Any>?) { authenticated = t?.data }
                override fun onError(errorMsg: String) {}
            })
        awaitMain { allowed != null && authenticated != null }
        assertEquals(cloud.state.products.keys.toList(), allowed!!.map { it.productId })
        assertEquals("{a4c1380000a1=true}", authenticated.toString())

        BaseApplication.getInstance().initSdk()
        Logan.w("started", 1)
        var uploaded: List<File>? = null
        AutoTracker.defaultApiUpload(app, ConfigUtil.getUploadLogUrl(), object : LogUploadCallback {
            override fun uploadedComplete(files: List<File>) { uploaded = files }
            override fun uploadedNotComplete(allFiles: Array<out File>, files: List<File>) {}
        })
        awaitMain { uploaded != null }
        assertEquals(1, uploaded!!.size)
        assertTrue(String(cloud.state.logs.values.single()).contains("started"))
    }

    /** Download half: the panel and device script are fetched into the panel paths and the script runs. */
    @Test
    fun panelAndLuaScriptAreDownloaded() {
        fetchToken()
        // A started AppCompatActivity exists before the download begins; the test keeps no
        // reference to it.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val pid = "a1b2c3d4"
        val results = mutableListOf<Int>()
        var lastProgress = -1
        // The bare owner's registry stays in its initial state, which is never DESTROYED, so
        // lifecycleScope is not cancelled while the download runs.
        val helper = PanelUpdateHelper(app, lifecycleOwner().lifecycleScope)
        helper.setPosition(AppBleDevice(macAddress = "A4:C1:38:00:00:B1", productId = pid))
        helper.setListener(object : PanelUpdateHelperManager.OnRnUpdateListener {
            override fun onUpdateResult(status: Int, hasManualCancelDialog: Boolean?, device: AppBleDevice) { results += status }
            override fun onDownloadProgress(productId: String, progress: Int, device: AppBleDevice) { lastProgress = progress }
        })
        // The wait ends only when a result has arrived and the script's version file exists and
        // starts with lua-.
        helper.requestPanel(pid, false)
        val luaVersion = File(PanelConfig.LUA_PATH, "$pid/version.txt")
        awaitMain { results.isNotEmpty() && luaVersion.exists() && luaVersion.readText().startsWith("lua-") }

        // Every reported status must be 0 and the last progress 100, and the unpacked panel must
        // hold its index page and version 2.
        assertEquals(setOf(0), results.toSet())
        assertEquals(100, lastProgress)
        assertTrue(File(PanelConfig.PANEL_PATH, "$pid/bundle/dist/index.html").readText().contains("uagw_sendDeviceParameters"))
        assertEquals("2", File(PanelConfig.PANEL_PATH, "$pid/bundle/version.txt").readText().trim())
        // The downloaded script must have exactly the text of the copy in the app's assets.
        assertEquals(File("src/main/assets/jx-blelight-json.lua").readText(), File(getLuaPath(pid)).readText())

        // The downloaded script turns the app's JSON into a power frame and the light's report back into JSON.
        val frame = HexUtils.hex2Bytes(LuaManager.instance.controlDevice(LuaConstant.controlDevice, "{\"power\":1}", pid))
        // controlDevice returns hex. copyOfRange excludes its end, so bytes at index 3 to 6 are
        // compared with the expected hex.
        assertEquals("02820001", HexUtils.byte2hex(frame.copyOfRange(3, 7)))
        // The XOR of every frame byte, kept to its low 8 bits, must come out zero.
        assertEquals(0, frame.fold(0) { x, b -> x xor b.toInt() } and 0xFF)
        val report = HexUtils.hex2Bytes("4A58070482000192")
        // A fixed report frame goes through the downloaded script, which must give back the
        // properties JSON with power 1.
        assertEquals("{\"properties\":{\"power\":1}}", LuaManager.instance.controlString(LuaConstant.bleReceive, report, pid))
    }

    /** The update check offers the newer version and the package is downloaded and checked. */
    @Test
    fun appUpdateIsOfferedAndDownloaded() {
        // This activity receives the installer intent at the end. The APK lives in its external
        // cache dir, or in its cache dir when that is null.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Dismissing first means the wait below can only succeed on a dialog that this check
        // opens.
        AppUpdateHelper.updateTipsDialog?.dismiss() // a prompt an earlier test's main screen left open
        AppUpdateHelper.checkAppUpdateInfo()
        awaitMain { AppUpdateHelper.updateTipsDialog?.isShowing == true }

        val dialog: Dialog = AppUpdateHelper.updateTipsDialog!!
        // The right button accepts the update; a mobile network prompt, if one shows, is accepted
        // too, so the download proceeds either way.
        dialog.findViewById<View>(R.id.tv_common_center_dialog_right).performClick()
        AppUpdateHelper.mobileNetworkTipsDialog?.takeIf { it.isShowing }
            ?.findViewById<View>(R.id.tv_common_center_dialog_right)?.performClick()
        val apk = File(activity.externalCacheDir ?: activity.cacheDir, "uagw_android.apk")
        awaitMain { apk.exists() && !AppUpdateHelper.isDownloading }
        val expected = cloud.state.file("app/${cloud.state.appVersionName}.apk")!!.second
        assertEquals(CloudState.md5(expected), FileUtil.getFileMD5(apk))
        // the optional (background) download opens the installer on the package
        val install = shadowOf(activity).nextStartedActivity
        // The installer intent must view the downloaded file with the package-archive MIME type.
        assertEquals(listOf(Intent.ACTION_VIEW, "application/vnd.android.package-archive", apk.name),
            listOf(install.action, install.type, install.data!!.lastPathSegment))
    }

    /** A control's properties are reported to the cloud, as SwitchHelper.upload sends them. */
    @Test
    fun propertiesAreReported() {
        fetchToken()
        val device = AppBleDevice(macAddress = "A4:C1:38:00:00:C1", productId = "0e0f1011")
        val json = getPropertiesJson("{\"properties\":{\"power\":1,\"brightness\":40}}", device).toString()
        var code: Int? = null
        api.reportProperty(_requestBody(json)).compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<Any>>() {
                override fun onSuccess(t: BaseResponse<Any>) { code = t.code }
                override fun onError(errorMsg: String) {}
            })
        awaitMain { code != null }
        assertEquals(0, code)
        assertEquals(mapOf("power" to 1, "brightness" to 40), cloud.state.reportedProperties["a4c1380000c1"])
    }

    /**
     * The registry is never moved past its initial state, so the scope it gives stays active for
     * the whole test.
     */
    private fun lifecycleOwner(): LifecycleOwner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this)
    }
}
