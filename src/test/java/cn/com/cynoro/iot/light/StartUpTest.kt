package cn.com.cynoro.iot.light

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cloud.CloudStandIn
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.bean.TokenBean
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.main.SplashActivity
import cn.com.cynoro.iot.light.widget.dialog.UserPrivacyDialog
import cn.com.cynoro.network.utils.GsonUtils
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The launcher's jobs: consent, the token at start. */
@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    private lateinit var cloud: CloudStandIn
    private val app = MyApplication.getInstance()

    @Before
    fun setUp() {
        cloud = startCloud()
    }

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun consentIsAskedOnceAndAgreeingOpensTheMainScreenAfterTheSplash() {
        // On the first launch no consent is stored, so the dialog shows. The left button declines,
        // which finishes the splash and leaves consent false.
        val declined = launch()
        tap(ShadowDialog.getLatestDialog(), "tv_common_center_dialog_left")
        assertTrue(declined.isFinishing)
        assertFalse(TPUtils.get(app, "user_privicy_agree", false))

        // The jumpPage extra rides on the launch intent to show that the splash passes it on to
        // the main screen unchanged.
        val splash = launch(Intent().putExtra("jumpPage", 3))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is UserPrivacyDialog && dialog.isShowing)
        tap(dialog, "tv_common_center_dialog_right")
        assertTrue(TPUtils.get(app, "user_privicy_agree", false))
        // Nothing is started right after agreeing; the main screen only follows once the looper
        // has run for one more second.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idle(1)
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(3, main.getIntExtra("jumpPage", 0))
        assertTrue(splash.isFinishing)

        // A second start goes straight on: no new dialog.
        val again = launch()
        // The latest dialog is still the one from the earlier launch, so this start created no
        // consent dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        idle(1)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun leavingTheSplashWithinTheSecondOpensNoMainScreen() {
        // Consent is stored up front, so the splash skips the dialog and goes straight to its
        // delayed hand-off.
        TPUtils.put(app, "user_privicy_agree", true)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        // The back press and the full pause, stop and destroy all happen before the delay runs
        // out. Idling afterwards shows that no start was left pending.
        controller.get().onBackPressed()
        controller.pause().stop().destroy()
        idle(1)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun theConsentDialogsLinksOpenThePolicyPages() {
        val splash = launch()
        val link = ShadowDialog.getLatestDialog().findViewById<TextView>(id("tv_privacy_link"))
        val text = link.text as Spanned
        // Spans are sorted by their position in the text, so index 0 is the first link and index 1
        // the second, matched to the privacy policy and user agreement types.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        for ((span, type, title) in listOf(
            Triple(spans[0], "privacyPolicy", R.string.privacy_policy),
            Triple(spans[1], "userAgreement", R.string.user_agreement)
        )) {
            span.onClick(link)
            var opened: Intent? = null
            // The page opens only after a cloud reply arrives, so the looper runs until a started
            // activity appears, which the lambda keeps in opened.
            awaitMain { shadowOf(splash).nextStartedActivity?.also { opened = it } != null }
            assertEquals("${cloud.url}/h5/policy?type=$type&language=en", opened!!.getStringExtra("extra_web_url"))
            assertEquals(app.getString(title), opened!!.getStringExtra("extra_web_title"))
            // The intent is fed to the web page activity. Its web view, found by walking the
            // container's children, must have loaded that same URL.
            val page = Robolectric.buildActivity(BaseWebViewActivity::class.java, opened).setup().get()
            val web = page.findViewById<View>(id("fl_base_web_container")).let { findWebView(it) }
            assertEquals(opened!!.getStringExtra("extra_web_url"), shadowOf(web).lastLoadedUrl)
        }
    }

    @Test
    fun aSavedTokenIsReusedUntilItExpiresThenFetchedAgain() {
        TPUtils.put(app, "user_privicy_agree", true)
        TPUtils.put(app, "app_token", GsonUtils.formatString(TokenBean("saved", "7200000", System.currentTimeMillis())))
        launch()
        idle(1)
        assertEquals("saved", app.getToken())
        assertTrue(cloud.state.tokens.isEmpty())

        // Saved three hours ago with a two-hour life: a new one is fetched and saved.
        TPUtils.put(app, "app_token", GsonUtils.formatString(TokenBean("saved", "7200000", System.currentTimeMillis() - 3 * 3_600_000L)))
        launch()
        awaitMain { cloud.state.tokens.isNotEmpty() && app.getToken() != "saved" }
        assertEquals(cloud.state.tokens.keys.single(), app.getToken())
        assertEquals(app.getToken(), TPUtils.getObject(app, "app_token", TokenBean::class.java)!!.token)
    }

    /**
     * Each call builds and sets up a new splash from the launch intent plus the given extras;
     * earlier splashes are left as they were.
     */
    private fun launch(extras: Intent = Intent()): SplashActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtras(extras)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    /**
     * getIdentifier returns 0 when the name is unknown, so a misspelt id makes the later
     * findViewById come back null.
     */
    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    private fun tap(dialog: Dialog, name: String) {
        dialog.findViewById<View>(id(name)).performClick()
        // idle(0) runs only the tasks already due, so the click's posted effects land before the
        // caller asserts.
        idle(0)
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * This is a depth-first search that returns the first WebView in the tree, or null if there is
     * none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
