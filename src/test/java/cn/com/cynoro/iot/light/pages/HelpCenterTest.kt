package cn.com.cynoro.iot.light.pages

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudState
import cn.com.cynoro.iot.light.pages.home.activity.FeedbackDetailsActivity
import cn.com.cynoro.iot.light.pages.home.activity.FeedbackProblemActivity
import cn.com.cynoro.iot.light.pages.home.activity.PicturePreviewActivity
import cn.com.cynoro.iot.light.pages.home.activity.UserFeedbackActivity
import cn.com.cynoro.iot.light.widget.EasyTitleBar
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.pages.home.adapter.UserFeedbackAdapter
import com.contrarywind.view.WheelView
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import cn.com.cynoro.iot.light.pages.home.adapter.ChooseImageAdapter
import cn.com.cynoro.iot.light.pages.home.fragment.PicturePreviewFragment
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import cloud.CloudStandIn
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.fetchToken
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.HelperCenterActivity
import cn.com.cynoro.iot.light.utils.formatDate
import cn.com.cynoro.log.ULog
import cn.com.cynoro.tracker.AutoTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.GraphicsMode

/** The help center, reached from the Mine tab. */
@RunWith(RobolectricTestRunner::class)
class HelpCenterTest {
    private lateinit var cloud: CloudStandIn
    private val app = MyApplication.getInstance()

    @Before
    fun setUp() {
        cloud = startCloud()
        fetchToken()
        app.initSdk()
        // Feedback records and unread marks in the cloud are compared against this ANDROID_ID, so
        // it is set before any screen opens.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
        // A toast of an earlier test, never timed out (its looper is gone), would hold back every new one.
        ToastUtils::class.java.getDeclaredField("mShortToast").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The extra decides whether the new-message mark shows when the screen opens.
     */
    private fun openHelpCenter(hasNewMsg: Boolean): HelperCenterActivity =
        Robolectric.buildActivity(HelperCenterActivity::class.java,
            Intent(app, HelperCenterActivity::class.java).putExtra("extra_has_user_feedback_new_msg", hasNewMsg)).setup().get()

    /** The activity that the screen started last, created as Android would. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // nextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
        // screen started from that activity.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * An 8 by 8 PNG that decodes as a real image, unlike the broken files of the last test.
     */
    private fun pictureBytes(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    @After
    fun tearDown() = cloud.stop()

    /** The text of the app's last toast (its own view), which stays up for up to 3.5 seconds. */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_icon_toast)?.text?.toString()

    /** Lets the screens lay out (the frames are drawn as the main looper's clock runs). */
    private fun settle() = ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)

    private fun toastGone() {
        // Four seconds outlast the toast's 3.5, and the reset clears the shadow's record, so the
        // next toast() sees only a new toast.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        ShadowToast.reset()
    }

    /** Submit logs: with nothing logged the screen says so; the app's log lines reach the cloud's log upload. */
    @Test
    fun logsAreSubmitted() {
        AutoTracker.isTracker = false // nothing is recorded while the tracker is off
        val help = openHelpCenter(true)
        assertEquals(View.VISIBLE, help.findViewById<View>(R.id.tv_new_msg).visibility)

        tap(help.findViewById(R.id.cl_submit_log))
        awaitMain { toast() != null }
        // With the tracker off, nothing was logged, so the screen reports an empty log instead of
        // uploading.
        assertEquals(help.getString(R.string.str_submit_log_empty), toast())
        toastGone()

        AutoTracker.isTracker = true
        ULog.i("Light", "C0:11:22:33:44:01 switched on")
        Thread.sleep(1_100) // the button takes one tap a second
        tap(help.findViewById(R.id.cl_submit_log))
        awaitMain { toast() != null }
        assertEquals(help.getString(R.string.str_log_upload_complete), toast())
        // The cloud holds exactly one uploaded log, and its text must contain the line just
        // logged.
        assertTrue(String(cloud.state.logs.values.single()).contains("C0:11:22:33:44:01 switched on"))
        // On success, today's date in yyyy-MM-dd form is stored under log_upload_date.
        assertEquals(formatDate(System.currentTimeMillis(), "yyyy-MM-dd"), TPUtils.get(app, "log_upload_date", ""))
    }

    /** The feedback list clears the unread mark; a row opens its details, a picture its preview. */
    @Test
    fun feedbackIsListedWithDetailsAndPictures() {
        cloud.state.uploads["p1"] = pictureBytes()
        // picture names the upload key p1, under which the cloud holds the bytes. State 1 with a
        // reply message shows as replied in the details.
        cloud.state.feedback += CloudState.Feedback("1", ANDROID_ID, mapOf("problemClassify" to "App problem",
            "description" to "The scene list stays empty.", "contactInfo" to "ann@example.com", "picture" to "p1"),
            "2024-05-01 10:00:00").apply { state = 1; replyMessage = "Fixed in 1.1.0." }
        // The unread mark for this user must be cleared by opening the list, as the wait below
        // expects.
        cloud.state.unread[ANDROID_ID] = true
        val help = openHelpCenter(true)

        tap(help.findViewById(R.id.cl_user_feedback))
        val list = next(help, UserFeedbackActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.rv_user_feedback)
        // All three must hold at once: the row loaded, the cloud's unread mark gone and the help
        // center's mark hidden.
        awaitMain { (rows.adapter as UserFeedbackAdapter).data.size == 1 && cloud.state.unread.isEmpty() &&
            help.findViewById<View>(R.id.tv_new_msg).visibility == View.GONE }

        // Lets the rows lay out, so that findViewHolderForAdapterPosition finds row 0.
        settle()
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = next(list, FeedbackDetailsActivity::class.java)
        assertEquals("App problem", details.findViewById<TextView>(R.id.tv_problem_type).text.toString())
        assertEquals(details.getString(R.string.str_replied), details.findViewById<TextView>(R.id.tv_problem_state).text.toString())
        assertEquals("Fixed in 1.1.0.", details.findViewById<TextView>(R.id.tv_problem_state_content).text.toString())

        val pictures = details.findViewById<RecyclerView>(R.id.rv_feedback_img)
        settle()
        pictures.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = next(details, PicturePreviewActivity::class.java)
        val photo = preview.findViewById<ImageView>(R.id.photo_view)
        // The picture loads after the preview opens, so the test waits until the photo view has a
        // drawable.
        awaitMain { photo != null && preview.findViewById<ImageView>(R.id.photo_view)?.drawable != null }
        // The title counts the shown picture against the total, and this report has one picture.
        assertEquals("1/1", preview.findViewById<EasyTitleBar>(R.id.title_bar).titleTv.text.toString())
    }

    /** An empty contact keeps submit off, a short description is refused; a full report with a picture arrives. */
    @Test
    fun feedbackIsSubmittedWithPicture() {
        // The picture pick needs these permissions granted first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(FeedbackProblemActivity::class.java).setup().get()
        val type = screen.findViewById<TextView>(R.id.et_choose_problem_type)
        val desc = screen.findViewById<EditText>(R.id.et_problem_desc)
        val contact = screen.findViewById<EditText>(R.id.et_contact_information)
        val submit = screen.findViewById<View>(R.id.cb_submit)

        tap(type)
        val dialog = ShadowDialog.getLatestDialog()
        // Wheel item 1 is the app-problem type, as the check of the field's text shows.
        dialog.findViewById<WheelView>(R.id.wv_problem_type).currentItem = 1
        dialog.findViewById<View>(R.id.tv_save).performClick()
        assertEquals(screen.getString(R.string.str_app_problem), type.text.toString())

        desc.setText("Too short")
        // Submit stays unselected while the contact is empty, even with a description typed.
        assertFalse(submit.isSelected) // no contact yet
        contact.setText("ann@example.com")
        tap(submit)
        // Tapping submit with the short description brings up the str_input_10_words_tips toast
        // instead of sending.
        assertEquals(screen.getString(R.string.str_input_10_words_tips), toast())
        toastGone()

        val picture = File(app.cacheDir, "lamp.png").apply { writeBytes(pictureBytes()) }
        settle()
        tap(screen.findViewById(R.id.ll_foot))
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The pick is answered as if a gallery returned the file's URI, and the count then shows
        // one picture out of three.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        assertEquals("1/3", screen.findViewById<TextView>(R.id.tv_problem_img_count).text.toString())

        desc.setText("The lamp in the hall does not answer.")
        Thread.sleep(1_100) // the button takes one tap a second
        tap(submit)
        awaitMain { screen.isFinishing }
        assertEquals(screen.getString(R.string.str_submit_feedback_success), toast())
        val sent = cloud.state.feedback.single()
        assertEquals(ANDROID_ID, sent.userId)
        assertEquals(screen.getString(R.string.str_app_problem), sent.fields["problemClassify"])
        assertEquals("The lamp in the hall does not answer.", sent.fields["description"])
        assertEquals("ann@example.com", sent.fields["contactInfo"])
        // The cloud's upload under the key in picture must match the file byte for byte.
        assertArrayEquals(picture.readBytes(), cloud.state.uploads[sent.fields["picture"]])
    }

    /** The first of two pictures deleted in the preview: the preview shows the other, and the report keeps only it. */
    @Test
    fun pictureDeletedInThePreviewLeavesTheOther() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(FeedbackProblemActivity::class.java).setup().get()
        settle()
        // Each pass adds one picture through its own pick and result, so two pictures are added in
        // order.
        for (name in listOf("lamp1.png", "lamp2.png")) {
            val picture = File(app.cacheDir, name).apply { writeBytes(pictureBytes()) }
            tap(screen.findViewById(R.id.ll_foot))
            val pick = shadowOf(screen).nextStartedActivityForResult
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        }
        val pictures = screen.findViewById<RecyclerView>(R.id.rv_problem_img)
        settle()
        // Tapping the first picture opens the preview at it.
        pictures.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = next(screen, PicturePreviewActivity::class.java)
        settle()

        // The title bar's right image deletes the picture shown in the preview.
        tap(preview.findViewById<EasyTitleBar>(R.id.title_bar).getRightImageView())
        settle()
        assertEquals("1/1", preview.findViewById<EasyTitleBar>(R.id.title_bar).titleTv.text.toString())
        // The deletion also reaches the feedback screen's adapter, and only lamp2.png must remain
        // there.
        val left = (pictures.adapter as ChooseImageAdapter).data.single()
        assertTrue(left.endsWith("lamp2.png"))
        // The page's view is reached through the RecyclerView inside ViewPager2. Its fragment must
        // show the same picture that the adapter kept.
        val page = ((preview.findViewById<ViewPager2>(R.id.vp_picture_preview).getChildAt(0) as RecyclerView).getChildAt(0) as ViewGroup)
        assertEquals(left, FragmentManager.findFragment<PicturePreviewFragment>(page.getChildAt(0)).picture)
    }

    /** Two pictures that cannot be compressed: the report still arrives, without pictures, and the app keeps running. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun feedbackIsSubmittedWhenPicturesCannotBeCompressed() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(FeedbackProblemActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_problem_desc).setText("The lamp in the hall does not answer.")
        screen.findViewById<EditText>(R.id.et_contact_information).setText("ann@example.com")
        settle()
        for (name in listOf("broken1.jpg", "broken2.jpg")) {
            val broken = File(app.cacheDir, name).apply { writeBytes(ByteArray(200 * 1024)) } // not an image
            tap(screen.findViewById(R.id.ll_foot))
            val pick = shadowOf(screen).nextStartedActivityForResult
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(broken)))
        }
        // Both undecodable files are still counted as picked pictures.
        assertEquals("2/3", screen.findViewById<TextView>(R.id.tv_problem_img_count).text.toString())

        Thread.sleep(1_100) // the button takes one tap a second
        tap(screen.findViewById(R.id.cb_submit))
        awaitMain { screen.isFinishing }
        assertEquals(screen.getString(R.string.str_submit_feedback_success), toast())
        val sent = cloud.state.feedback.single()
        assertEquals("The lamp in the hall does not answer.", sent.fields["description"])
        // No picture key is sent: the pictures that failed to compress are dropped, and the report
        // itself still arrives.
        assertEquals(null, sent.fields["picture"])
    }
}
