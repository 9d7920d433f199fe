/*
 * Groups the per-device entries of one scene under its number and name, with a nullable
 * all-offline flag. Serializing it also serializes each ExtDeviceScene in sceneDevice.
 */
package cn.com.cynoro.iot.light.pages.home.entity

import java.io.Serializable
import java.util.ArrayList

data class ExtScene(
    val sceneNumber: Int,
    var sceneName: String,
    val meshUUID: String? = null,
    var sceneDevice: ArrayList<ExtDeviceScene> = ArrayList(),
    var isAllOffline: Boolean? = null,
    val isDefaultScene: Boolean = false
) : Serializable {
    /**
     * Lists the same fields as the generated form, with names and mesh id quoted.
     */
    override fun toString(): String {
        return "ExtScene(sceneNumber=$sceneNumber, sceneName='$sceneName', meshUUID='$meshUUID', sceneDevice=$sceneDevice, isAllOffline=$isAllOffline, isDefaultScene=$isDefaultScene)"
    }
}
