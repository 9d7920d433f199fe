package cn.com.cynoro.iot.light

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import cn.com.cynoro.tool.component.AppHolder
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.manager.PanelUpdateHelperManager
import cn.com.cynoro.iot.light.manager.panel.PANEL_PATH
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.main.SplashActivity
import cn.com.cynoro.iot.light.utils.SPUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import java.io.File
import java.time.Duration
import cn.com.cynoro.networkconfig.manager.BleManager
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import standin.lights.LightHost

/** The launcher's way into the app for the tests: consent given earlier, splash, then the main screen it opens. */
object Launcher {
    val app: MyApplication get() = MyApplication.getInstance()

    /** Saves devices as an earlier run left them (singletons outlive a test: their cache is dropped). */
    fun saveDevices(vararg devices: AppBleDevice) {
        SPUtils.saveObject("device_list", devices.toMutableList())
        AppBleDevicesManager.instance.removeCache()
        PanelUpdateHelperManager.mDownloadMap.clear()
        // (both sets of paths keep the files folder of the test that first reads them: read together, they agree)
        listOf(PanelConfig.PANEL_PATH, PANEL_PATH).forEach { File(it).parentFile!!.deleteRecursively() }
    }

    private val started = mutableListOf<ActivityController<*>>()

    /** Starts from the launcher with consent already given and returns the main screen the splash opens. */
    fun startMain(): MainActivity {
        TPUtils.put(app, "user_privicy_agree", true)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).also { started += it }.setup().get()
        idle(1_000)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
            .also { started += it }.setup().get()
    }

    /**
     * The app closed and opened again from the launcher: its screens end, the lights lose their links to it, and what it
     * stored (devices, rooms, mesh) is read anew.
     */
    fun restart(): MainActivity {
        started.clear()
        AppHolder.mActivityList.filterIsInstance<ComponentActivity>().asReversed().forEach { leave(it) }
        LightHost.lights.forEach { it.disconnect() }
        idle()
        AppBleDevicesManager.instance.removeCache()
        return startMain()
    }

    /** Builds the screen that from's last startActivity asked for, from its intent. */
    fun <T : Activity> open(cls: Class<T>, from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == cls.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(cls, intent).also { started += it }.setup().get()
    }

    /**
     * Closes the screens a test started (each test ends so), as leaving the app does (their callbacks and subscriptions go with
     * them), and puts back the BLE layer's connect mode a new process starts with: singletons outlive a test.
     */
    fun close() {
        started.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        // the screens a test or a screen opened without a controller
        AppHolder.mActivityList.filterIsInstance<ComponentActivity>().asReversed().forEach { leave(it) }
        idle()
        BleManager.getInstance.setAutoConnect(false)
        // no tap yet (the next test's clock starts anew, before this one's last tap)
        TKDoubleTapHelper::class.java.getDeclaredField("lastTime").apply { isAccessible = true }.setLong(null, 0)
        // no file roots yet (FileProvider keeps those it first read: the folders of the test that first shared a file)
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // the rooms, devices and downloads a new install starts with
        @Suppress("UNCHECKED_CAST")
        RoomManager.resetRooms(RoomManager.javaClass.getDeclaredMethod("getDefaultRoomList").apply { isAccessible = true }.invoke(RoomManager) as MutableList<RoomBean>)
        RoomManager.mCurrentRoom = null
        AppBleDevicesManager.instance.removeCache()
        PanelUpdateHelperManager.mDownloadMap.clear()
        // (both sets of paths keep the files folder of the test that first reads them: read together, they agree)
        listOf(PanelConfig.PANEL_PATH, PANEL_PATH).forEach { File(it).parentFile!!.deleteRecursively() }
    }

    /** The screen is paused, stopped and destroyed, as Android ends a screen that has left. */
    private fun leave(screen: ComponentActivity) = runCatching {
        val instrumentation = ShadowInstrumentation.getInstrumentation()
        if (screen.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) instrumentation.callActivityOnPause(screen)
        if (screen.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) instrumentation.callActivityOnStop(screen)
        if (!screen.isDestroyed) instrumentation.callActivityOnDestroy(screen)
    }

    /** The screens that have finished are destroyed, as Android does once they have left. */
    fun destroyFinished() = AppHolder.mActivityList.filterIsInstance<ComponentActivity>().filter { it.isFinishing }.forEach { leave(it) }

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    fun tap(view: View) {
        view.performClick()
        idle()
    }
}
