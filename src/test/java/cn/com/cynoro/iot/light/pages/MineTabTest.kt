package cn.com.cynoro.iot.light.pages

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import cloud.CloudState
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.update.AppUpdateHelper
import cn.com.cynoro.update.utils.FileUtil
import cn.com.cynoro.networkconfig.BleTestKit
import java.io.File
import androidx.databinding.DataBindingUtil
import cloud.CloudStandIn
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.databinding.FragmentAboutBinding
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.network.fetchToken
import cn.com.cynoro.iot.light.pages.home.activity.HelperCenterActivity
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.home.fragment.AboutFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * This one value is written into Settings.Secure, then expected back as the shown id, as the
 * clipboard text and as the key of the cloud's unread map, so all three checks agree only through
 * this constant.
 */
const val ANDROID_ID = "5a1e0f00d1c3b7a2"

/** MainActivity as the splash screen opens it, with the Mine tab tapped; its About fragment's binding. */
fun openMineTab(): Pair<ActivityController<MainActivity>, FragmentAboutBinding> {
    val app = MyApplication.getInstance()
    // It is written before the activity is built, so the fragment already reads this id when it is
    // created.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
    val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
    main.get().findViewById<View>(cn.com.cynoro.iot.light.R.id.tv_mine_tab).performClick()
    // The wait is on isVisible, not only on the tag lookup, so the fragment's view exists before
    // its binding is fetched below.
    awaitMain { main.get().supportFragmentManager.findFragmentByTag("about")?.isVisible == true }
    val about = main.get().supportFragmentManager.findFragmentByTag("about") as AboutFragment
    // DataBindingUtil.getBinding returns the binding already attached to the fragment's view, so
    // assertions read the same views the fragment updates.
    return main to DataBindingUtil.getBinding(about.requireView())!!
}

/** A user's tap: the click, then the main looper run (the app's click helpers deliver there). */
fun tap(view: View) {
    view.performClick()
    // Work the click posts to the main looper would otherwise not have run before the next
    // assertion.
    ShadowLooper.idleMainLooper()
}

/** The Mine tab of the main screen. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun setUp() {
        cloud = startCloud()
        fetchToken()
    }

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun mineTabShowsCopiesThemesSharesAndOpensPages() {
        // The unread flag is keyed by the device id and set before the screen opens, so the
        // screen's first request to the cloud already sees it.
        cloud.state.unread[ANDROID_ID] = true
        val (main, about) = openMineTab()
        val activity = main.get()
        // the help center's unread mark comes from the cloud
        awaitMain { about.tvNewMsg.visibility == View.VISIBLE }
        assertEquals(ANDROID_ID, about.tvDeviceId.text.toString())

        about.tvCopyDeviceId.performClick()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(ANDROID_ID, clip.getItemAt(0).text.toString())

        // dark by hand, kept after a restart of the main screen
        about.shChoose.isChecked = false
        // With shChoose switched off just before, this click on cbDark alone sets the night skin.
        about.cbDark.performClick()
        assertEquals(QDSkinManager.SKIN_NIGHT, QDSkinManager.getCurrentSkin())
        main.pause().stop().destroy()
        // The skin is forced back to day before reopening, so finding night again after the
        // restart shows the choice was stored and reapplied.
        QDSkinManager.changeSkin(QDSkinManager.SKIN_DAY)
        val (main2, about2) = openMineTab()
        assertEquals(QDSkinManager.SKIN_NIGHT, QDSkinManager.getCurrentSkin())
        assertTrue(about2.cbDark.isChecked)
        // Switching shChoose back on returns the skin to day at once, without a restart.
        about2.shChoose.isChecked = true
        assertEquals(QDSkinManager.SKIN_DAY, QDSkinManager.getCurrentSkin())
        val activity2 = main2.get()

        // share the app picture
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // After the storage grant, the share opens a chooser wrapping an ACTION_SEND that carries
        // a stream Uri.
        tap(about2.tvShareApp)
        val chooser = shadowOf(activity2).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM) != null)

        // the policy pages, from the cloud's URLs
        tap(about2.rlPrivacyPolicy)
        // The policy URL comes from the cloud, so the activity start is awaited rather than read
        // at once.
        awaitMain { shadowOf(activity2).peekNextStartedActivity() != null }
        val page = shadowOf(activity2).nextStartedActivity
        assertEquals(BaseWebViewActivity::class.java.name, page.component!!.className)
        assertEquals("${cloud.url}/h5/policy?type=privacyPolicy&language=en", page.getStringExtra("extra_web_url"))

        // help center, told of the unread answer
        tap(about2.rlHelpCenter)
        val help = shadowOf(activity2).nextStartedActivity
        assertEquals(HelperCenterActivity::class.java.name, help.component!!.className)
        // This extra carries the unread flag that was set on the cloud at the start of the test.
        assertTrue(help.getBooleanExtra("extra_has_user_feedback_new_msg", false))
    }

    /** A newer version marks the version; a forced one downloads with progress and opens the installer. */
    @Test
    fun newerAppVersionIsOfferedDownloadedAndInstalled() {
        // When the cloud reports 1.0.0, the dot stays hidden, so that version is not treated as
        // newer than the app.
        cloud.state.appVersionName = "1.0.0"
        val (old, current) = openMineTab()
        BleTestKit.idle()
        assertEquals(View.GONE, current.tvNewVersionDot.visibility)
        old.pause().stop().destroy()

        // Reporting 1.1.0 makes the screen show both the version dot and the update tips dialog.
        cloud.state.appVersionName = "1.1.0"
        val (main, about) = openMineTab()
        awaitMain { about.tvNewVersionDot.visibility == View.VISIBLE && AppUpdateHelper.updateTipsDialog?.isShowing == true }
        // The left button closes the tips dialog; tapping the version row then shows it again.
        AppUpdateHelper.updateTipsDialog!!.findViewById<View>(R.id.tv_common_center_dialog_left).performClick()
        tap(about.tvVersion)
        assertTrue(AppUpdateHelper.updateTipsDialog!!.isShowing)
        AppUpdateHelper.updateTipsDialog!!.findViewById<View>(R.id.tv_common_center_dialog_left).performClick()
        main.pause().stop().destroy()

        // With appUpdateType set to 1, the same left button starts a download instead of only
        // closing, as the progress dialog checked below shows.
        cloud.state.appUpdateType = 1
        val (main2, _) = openMineTab()
        awaitMain { AppUpdateHelper.updateTipsDialog?.isShowing == true }
        AppUpdateHelper.updateTipsDialog!!.findViewById<View>(R.id.tv_common_center_dialog_left).performClick()
        // The mobile-network warning is confirmed only if it is showing.
        AppUpdateHelper.mobileNetworkTipsDialog?.takeIf { it.isShowing }
            ?.findViewById<View>(R.id.tv_common_center_dialog_right)?.performClick()
        val progress = AppUpdateHelper.updateProgressDialog!!
        assertTrue(progress.isShowing)
        // The download is over once it stops and the progress dialog has closed; its text is then
        // expected to read 100%.
        awaitMain { !AppUpdateHelper.isDownloading && !progress.isShowing }
        assertEquals("100%", progress.findViewById<TextView>(R.id.tv_app_update_down_progress)!!.text.toString())
        // The file is looked for in the external cache dir, or in the cache dir when that is null.
        val apk = File(main2.get().externalCacheDir ?: main2.get().cacheDir, "uagw_android.apk")
        assertEquals(CloudState.md5(cloud.state.file("app/1.1.0.apk")!!.second), FileUtil.getFileMD5(apk))
        val install = shadowOf(main2.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer is opened through the app's FileProvider authority, not a raw file path.
        assertEquals("cn.com.cynoro.iot.light.fileprovider", install.data!!.authority)
    }
}
