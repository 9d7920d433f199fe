package cn.com.cynoro.iot.light.pages

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudStandIn
import cloud.CloudState
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.manager.LuaManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import android.content.Intent
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.networkconfig.BleTestKit
import cn.com.cynoro.networkconfig.Recorder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.lights.LightHost
import standin.lights.MeshLight

/** The steps the control-panel and device screens' tests share. */
object PanelKit {
    val app: MyApplication get() = MyApplication.getInstance()

    /** Mesh data points as the product's metadata gives them (MeshDpType: power 1, brightness 3, temperature 4, RGB 5). */
    val meshMetadata: Map<String, Any> = mapOf("properties" to listOf(
        mapOf("id" to "power", "dp" to 1, "valueType" to mapOf("type" to "bool")),
        mapOf("id" to "brightness", "dp" to 3, "valueType" to mapOf("type" to "int")),
        mapOf("id" to "temperature", "dp" to 4, "valueType" to mapOf("type" to "int")),
        mapOf("id" to "color", "dp" to 5, "valueType" to mapOf("type" to "raw"))
    ))

    /**
     * A light provisioned into a fresh app, connected as its proxy and saved online in the device list as the
     * add-device screen saves a mesh light.
     */
    fun savedMeshLight(light: MeshLight, recorder: Recorder = Recorder()): AppBleDevice {
        BleTestKit.provisionedLight(light, recorder)
        BleTestKit.connectSaved(light)
        AppBleDevicesManager.instance.removeCache()
        return saved(light)
    }

    private fun saved(light: MeshLight): AppBleDevice {
        val device = AppBleDevice(
            deviceId = light.mac.replace(":", ""), deviceName = light.name, onLineState = DeviceStatus.Online.status,
            macAddress = light.mac, productId = light.productId, proDuctName = light.name, label = "light",
            deviceType = AppBleDevice.TYPE_3, unicastAddress = light.unicastAddress, metadata = meshMetadata,
            checkMetadata = 1, networkType = "mesh", isMeshOnLine = true
        )
        AppBleDevicesManager.instance.addDevice(device)
        return device
    }

    /** The cloud knows the light's product (firmware 1.0.2) and has it activated. */
    fun cloudKnows(cloud: CloudStandIn, light: MeshLight) {
        cloud.state.products[light.productId] = CloudState.Product(light.productId, "Mesh light", "light", "Lights",
            listOf("power", "brightness", "color"), 1, "1.0.2", mapOf("en" to "Tap to switch; drag to dim."))
        cloud.state.activated[light.mac.replace(":", "").lowercase()] = light.productId
    }

    /** A user's tap: the click, then the main looper (the screens' debounced clicks deliver there). */
    fun tap(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** A tap on a list's row (after the 500 ms the lists' no-bounce clicks ignore). */
    fun tapRow(list: RecyclerView, position: Int, inRow: (View) -> View = { it }) {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        Thread.sleep(550)
        tap(inRow(list.findViewHolderForAdapterPosition(position)!!.itemView))
    }

    /** A tap on a view inside a list's row. */
    fun tapInRow(list: RecyclerView, position: Int, id: Int) {
        tapRow(list, position) { it.findViewById(id) }
    }

    /** The title bar's right-hand text (save, delete...). */
    fun tapTitleRight(screen: Activity) = tap(screen.findViewById(R.id.tv_title_bar_right))

    /** The dialog on top: types text into its input (if given), then taps its confirm button. */
    fun confirmDialog(text: String? = null): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        text?.let { dialog.findViewById<EditText>(R.id.et_edit_device_name).setText(it) }
        tap(dialog.findViewById(R.id.tv_common_center_dialog_right))
        return dialog
    }

    /** The product's device script in place, as the panel download leaves it (PanelUpdateHelper's local copy). */
    fun scriptInstalled(productId: String) {
        val file = java.io.File(PanelConfig.getLuaPath(productId))
        file.parentFile!!.mkdirs()
        app.assets.open(LuaManager.fileName).use { input -> file.outputStream().use { input.copyTo(it) } }
        LuaManager.instance.updateLuaByProductId(productId)
    }

    /** A plain screen standing for the one a job is started from (the main screen, the panel...). */
    fun caller(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Lights of one product provisioned into one mesh and saved as the add-device screen saves them: the first is
     * the connected proxy, the others are reached through the mesh (not connected, mesh online).
     */
    fun savedMeshLights(first: MeshLight, vararg others: MeshLight): List<AppBleDevice> {
        val devices = mutableListOf(savedMeshLight(first))
        others.forEach { light ->
            LightHost.install(light)
            BleTestKit.provision(light, BleTestKit.scanForNewLights().first { it.device.address == light.mac })
            devices += saved(light).apply { onLineState = DeviceStatus.Offline.status }
        }
        return devices
    }

    /** Builds the screen that from's last startActivity asked for, from its intent. */
    fun <T : Activity> opened(cls: Class<T>, from: Activity): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == cls.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
