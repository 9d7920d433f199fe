package cn.com.cynoro.iot.light.pages

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import cloud.CloudStandIn
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.LightControlPanelActivity
import cn.com.cynoro.iot.light.pages.home.activity.VirtualPavilionActivity
import cn.com.cynoro.iot.light.widget.EasyTitleBar
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The in-app web pages. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private lateinit var cloud: CloudStandIn
    /** The calling screen. */
    private val caller by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Before
    fun setUp() {
        cloud = startCloud()
    }

    @After
    fun tearDown() = cloud.stop()

    /** Builds the activity that a caller's start() started, as Android would. */
    private fun <T : Activity> opened(cls: Class<T>): T {
        // Takes the oldest intent the caller started and removes it, so the next opened() sees the
        // one after it; with no intent left this is null and the test fails.
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // Building with the intent itself puts its extras in reach of the activity's onCreate.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * The !! fails the test at once if the screen has no bridge web view.
     */
    private val BaseWebViewActivity.web: WebView get() = getBridgeWebView()!!

    /** A page by URL with its title, one with HTML content, and the day theme put into a themed page. */
    @Test
    fun webPagesLoadUrlOrContent() {
        val url = "${cloud.url}/h5/policy?type=privacyPolicy&language=en"
        BaseWebViewActivity.start(caller, url, "Privacy policy")
        val page = opened(BaseWebViewActivity::class.java)
        // lastLoadedUrl is the argument of the latest loadUrl call.
        assertEquals(url, shadowOf(page.web).lastLoadedUrl)
        assertEquals("Privacy policy", page.findViewById<EasyTitleBar>(R.id.base_web_title_bar).titleTv.text.toString())

        val html = "<p>Warm white 2700 K, 9 W.</p>"
        BaseWebViewActivity.start(caller, "", "Specifications", true, html, false)
        val content = opened(BaseWebViewActivity::class.java)
        // The HTML must arrive through loadDataWithBaseURL, not as a URL.
        assertEquals(html, shadowOf(content.web).lastLoadDataWithBaseURL.data)

        BaseWebViewActivity.start(caller, url, "", true)
        val themed = opened(BaseWebViewActivity::class.java)
        // Robolectric does not finish page loads, so onPageFinished is called by hand; the themed
        // page then loads a script URL that sets the white background.
        shadowOf(themed.web).webViewClient.onPageFinished(themed.web, url)
        assertTrue(shadowOf(themed.web).lastLoadedUrl.contains("style.background='#ffffff'"))
    }

    /** The virtual pavilion loads the cloud's page; its bridge opens a panel page and closes the screen. */
    @Test
    fun virtualPavilionOpensPanelsAndCloses() {
        VirtualPavilionActivity.start(caller)
        val pavilion = opened(VirtualPavilionActivity::class.java)
        assertEquals("${cloud.url}/panel/virtual/index.html?language=en", shadowOf(pavilion.web).lastLoadedUrl)

        val bridge = pavilion.web as BridgeWebView
        val panelUrl = "${cloud.url}/panel/virtual/a1b2c3d4.html"
        // Acts as the page calling the bridge handler with this name and a JSON url; the empty
        // lambda ignores the reply.
        bridge.handleMessageFromPage("uagw_openWebViewController", "{\"url\":\"$panelUrl\"}") {}
        // The panel is started by the pavilion, not the caller, so its intent is read from the
        // pavilion.
        val panel = shadowOf(pavilion).nextStartedActivity
        assertEquals(LightControlPanelActivity::class.java.name, panel.component!!.className)
        assertEquals(panelUrl, panel.getStringExtra("extra_web_url"))
        // With no product in the message the extra is an empty string, not null.
        assertEquals("", panel.getStringExtra("extra_productId"))

        bridge.handleMessageFromPage("uagw_popViewController", "") {}
        assertTrue(pavilion.isFinishing)
    }
}
