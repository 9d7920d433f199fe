/*
 * setUp runs initSdk before each test. The push test finds the service by action, package category
 * and package, as JPush would, starts it with a message intent and looks for the receiver's log
 * line. The logging test writes one ULog line and one BLE write, flushes Logan and reads its
 * tab-separated records back.
 */
package cn.com.cynoro.iot.light

import android.app.Service
import android.content.Intent
import cn.com.cynoro.iot.light.push.CynoroPushMessageReceiver
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.tracker.LogTypeEnum
import com.dianping.logan.Logan
import java.io.File
import cn.jpush.android.service.JPushMessageService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Push messages and logging (LoggerTracker is woven into the classes by the build: pom.xml, aspectj-maven-plugin). */
@RunWith(RobolectricTestRunner::class)
class PushAndLoggingTest {
    private val app = MyApplication.getInstance()

    @Before
    fun setUp() = app.initSdk()

    /** JPush finds the app's message service by its action and hands it a custom message. */
    @Test
    fun pushMessageReachesTheReceiver() {
        val action = Intent("cn.jpush.android.intent.SERVICE_MESSAGE").addCategory(app.packageName).setPackage(app.packageName)
        // single() fails the test if no service, or more than one, answers the action.
        val service = app.packageManager.queryIntentServices(action, 0).single().serviceInfo
        assertEquals(CynoroPushMessageReceiver::class.java.name, service.name)

        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(service.name) as Class<Service>
        val message = Intent(action).putExtra(JPushMessageService.EXTRA_MESSAGE_ID, "m-17")
            .putExtra(JPushMessageService.EXTRA_TITLE, "Firmware").putExtra(JPushMessageService.EXTRA_MESSAGE, "Ceiling 1.0.7 is out")
        Robolectric.buildService(cls, message).create().startCommand(0, 1)
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("[onMessage]") && it.msg.contains("message='Ceiling 1.0.7 is out'") })
    }

    /** ULog writes through its logger; the woven LoggerTracker records ULog lines and BLE writes for upload. */
    @Test
    fun logLinesAreWrittenAndTracked() {
        ULog.i("Light", "Desk dimmed to 40%")
        BleManager.getInstance.writeNoResp("C0:11:22:33:44:02", byteArrayOf(0x4A, 0x58, 0x01))
        assertTrue(ShadowLog.getLogsForTag("ULog/Light").any { it.msg == "Desk dimmed to 40%" })

        // Logan.f flushes buffered records to the files, so the folder holds these lines before it
        // is read.
        Logan.f()
        // Every line of every file under filesDir/logan is split on tabs; field 1 is compared with
        // the log type and field 3 with the text.
        val recorded = File(app.filesDir, "logan").listFiles()!!.flatMap { it.readLines() }.map { it.split('\t') }
        // The tracked text is the tag followed directly by the message, so "Light" and "Desk
        // dimmed to 40%" become "LightDesk dimmed to 40%".
        assertTrue(recorded.any { it[1] == "${LogTypeEnum.LOG_CODE_LOGIC.type}" && it[3] == "LightDesk dimmed to 40%" })
        // The BLE record carries the address and the written bytes as uppercase hex: 0x4A, 0x58
        // and 0x01 become 4A5801.
        assertTrue(recorded.any { it[1] == "${LogTypeEnum.LOG_BLE.type}" && it[3].startsWith("发送蓝牙数据：C0:11:22:33:44:02 4A5801") })
    }
}
