/*
 * Handles replies to a scene key binding request sent over Bluetooth mesh, and tells the JS side
 * the binding succeeded. The sender, this callback and awaitSceneBindResult share the sendTid and
 * hasSetSuccess references. A matching reply sets the flag, so the timeout coroutine no longer
 * reports failure after its 5 second wait.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.bluetooth.BluetoothDevice

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.callbacks.IOTACallback

import com.github.lzyzsd.jsbridge.CallBackFunction

import kotlin.jvm.internal.Ref

import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus

import org.json.JSONObject

class SceneBindKeyCallback(
    private val activity: LightControlPanelActivity,
    private val sendTid: Ref.IntRef,
    private val hasSetSuccess: Ref.BooleanRef,
    private val jsonData: JSONObject,
    private val function: CallBackFunction
) : IOTACallback {

    override fun updateMeshMessage(device: BluetoothDevice?, src: Int, meshMessage: MeshMessage?) {
        // Only vendor status messages whose payload is exactly 4 bytes are examined, and anything
        // else is ignored.
        if (meshMessage is VendorModelMessageStatus && meshMessage.accessPayload.size == 4) {
            val accessPayload = meshMessage.accessPayload
            if (AppBleDevice.isMeshReply(accessPayload)) {
                // The tid is the last byte, at index 3, which is rendered as hex text and parsed
                // back in base 16, so "1A" gives 26.
                val msgTid = HexUtils.byte2hex(accessPayload.copyOfRange(3, 4)) //tid
                val tidValue = Integer.parseInt(msgTid, 16)
                ULog.d(activity.TAG, "setSceneBindKey sendTid:${sendTid.element},msgTid:$tidValue")
                // A tid of 0 is never treated as a match, so a reply carrying 0 cannot confirm a
                // request.
                if (tidValue == sendTid.element && sendTid.element != 0) {
                    hasSetSuccess.element = true
                    jsonData.put("code", 1)
                    //回复JS端结果
                    function.onCallBack(jsonData.toString())
                    activity.dismissLoadingDialog()
                }
            }
        }
    }
}
