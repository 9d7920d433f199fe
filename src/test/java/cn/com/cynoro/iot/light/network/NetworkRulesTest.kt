package cn.com.cynoro.iot.light.network

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import cloud.CloudStandIn
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.bean.TokenBean
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.manager.PanelUpdateHelper
import cn.com.cynoro.iot.light.manager.PanelUpdateHelperManager
import cn.com.cynoro.iot.light.manager._requestBody
import cn.com.cynoro.iot.light.network.interpretor.FormToJsonRequestInterceptor
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.utils.GsonUtils
import io.reactivex.rxjava3.core.Observable
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The rules the cloud jobs rest on: signed requests, token expiry, retry after a token error, a failed download.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest {
    private lateinit var cloud: CloudStandIn
    private val app = MyApplication.getInstance()
    private val api get() = CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java)

    @Before
    fun setUp() {
        cloud = startCloud()
    }

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun requestsAreSignedAndATamperedBodyIsRefused() {
        val body = "{\"mac\":\"A4C1380000D1\",\"power\":1}"
        // A property is posted and then read back through the generic API calls, and each reply is
        // checked as raw text.
        val posted = api.postToNativeCommonApi(ConfigUtil.getBaseIot() + "/mobile/device/property", _requestBody(body)).text()
        assertTrue(posted, posted.startsWith("{\"code\":0,"))
        // The GET uses the lower-case address, yet it finds the power that was posted under the
        // upper-case one.
        val got = api.getToNativeCommonApi(ConfigUtil.getBaseIot() + "/mobile/device/property", mapOf("mac" to "a4c1380000d1")).text()
        assertTrue(got, got.contains("\"properties\":{\"power\":1}"))

        // Signed for one body, sent with another.
        val tampering = OkHttpClient.Builder().addInterceptor(FormToJsonRequestInterceptor())
            .addNetworkInterceptor { it.proceed(it.request().newBuilder().post(_requestBody(body.replace('1', '0'))).build()) }
            .build()
        // The network interceptor runs after the application interceptor has built the request and
        // turns every 1 in the body into 0. The mac becomes A4C0380000D0 and the power 0, so the
        // body sent differs from the one signed.
        val request = Request.Builder().url(ConfigUtil.getBaseIot() + "/mobile/device/property").post(_requestBody(body)).build()
        val refused = tampering.newCall(request).execute().body!!.string()
        assertTrue(refused, refused.contains("\"code\":1002"))
    }

    @Test
    fun expiredTokensAreRefusedAndAStoredTokenIsRenewedOnlyWhenOld() {
        // With a 300 ms life and a 400 ms sleep, the token has expired before the request, which
        // must come back with code 34.
        cloud.state.tokenLifetimeMs = 300
        fetchToken()
        Thread.sleep(400)
        assertEquals(34, api.findUnreadMsg(mapOf("userId" to "u1")).blockingFirst().code)

        // A token error with a stored token younger than its expireTime is passed on without a new token ...
        cloud.state.tokenLifetimeMs = 86_400_000
        // Stored just now with an 86400000 ms life, so this token counts as young.
        TPUtils.put(app, "app_token", GsonUtils.formatString(TokenBean("t", "86400000", System.currentTimeMillis())))
        val retry = RetryWhenToken(1, 0)
        val young = runCatching { Observable.wrap(retry.apply(Observable.just(TokenException(34, "expired")))).blockingFirst() }
        assertTrue(young.exceptionOrNull() is TokenException)
        assertEquals(1, cloud.state.tokens.size)

        // ... one stored more than expireTime ago is renewed, and the request may be retried.
        TPUtils.put(app, "app_token", GsonUtils.formatString(TokenBean("t", "86400000", System.currentTimeMillis() - 25 * 3_600_000L)))
        // This token was stored 90000000 ms ago, more than its 86400000 ms life. The same call now
        // completes, a second token is issued, and the app holds the valid new one.
        Observable.wrap(RetryWhenToken(1, 0).apply(Observable.just(TokenException(34, "expired")))).blockingFirst()
        assertEquals(2, cloud.state.tokens.size)
        assertTrue(cloud.state.tokenValid(app.getToken()))
    }

    @Test
    fun aTokenErrorFetchesANewTokenAndRetries() {
        // The stale token makes the first attempt fail with a token error. A reply code of 0 and
        // the recorded power show that the request was sent again with a fresh token.
        app.setToken("stale")
        var code: Int? = null
        api.reportProperty(_requestBody("{\"mac\":\"a4c1380000e1\",\"power\":0}")).compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<Any>>() {
                override fun onSuccess(t: BaseResponse<Any>?) { code = t?.code }
                override fun onError(errorMsg: String?) {}
            })
        awaitMain { code != null }
        assertEquals(0, code)
        assertNotEquals("stale", app.getToken())
        assertTrue(cloud.state.tokenValid(app.getToken()))
        assertEquals(mapOf("power" to 0), cloud.state.reportedProperties["a4c1380000e1"])
    }

    @Test
    fun aFailedPanelDownloadIsReportedAndLeavesNoFile() {
        fetchToken()
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val pid = "0e0f1011"
        // Listing the first panel archive as lost makes its download fail.
        cloud.state.lostFiles += "panel/$pid/1.zip"
        val results = mutableListOf<Int>()
        var failed = false
        // This scope comes from the same kind of bare owner as in the download job test: its
        // registry never leaves the initial state, so the scope stays active.
        val helper = PanelUpdateHelper(app, object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }.lifecycleScope)
        helper.setPosition(AppBleDevice(macAddress = "A4:C1:38:00:00:F1", productId = pid))
        helper.setListener(object : PanelUpdateHelperManager.OnRnUpdateListener {
            override fun onUpdateResult(status: Int, hasManualCancelDialog: Boolean?, device: AppBleDevice) { results += status }
            override fun onDownloadFail(productId: String, device: AppBleDevice, isRequestUpdatePanelFail: Boolean?) { failed = true }
        })
        helper.requestPanel(pid, false)
        // Only onDownloadFail ends the wait, and every update result reported by then must be -1.
        awaitMain { failed }

        assertEquals(setOf(-1), results.toSet())
        val dir = File(PanelConfig.PANEL_PATH, pid)
        assertFalse(File(dir, "bundle/dist/index.html").exists())
        // dir.list()!! requires the panel directory to exist, but it must hold no zip and no
        // partial .download file.
        assertEquals(emptyList<String>(), dir.list()!!.filter { it.endsWith(".zip") || it.endsWith(".download") })
    }

    /**
     * blockingFirst waits on the calling thread for the first item, so these calls need no looper
     * run.
     */
    private fun Observable<ResponseBody>.text() = blockingFirst().string()
}
