/*
 * Holds one device's part in a scene: its MAC, scene number, scene name, mesh id, default flag and
 * an optional list of task models. It is Java-serializable.
 */
package cn.com.cynoro.iot.light.pages.home.entity

import java.io.Serializable
import java.util.ArrayList

/**
 * The generated equals and hashCode still count device, but Java serialization skips it, so a
 * deserialized copy has device null.
 */
data class ExtDeviceScene(
    val macAddress: String?,
    val sceneNumber: Int?,
    var sceneName: String,
    var meshUUID: String,
    var isDefaultScene: Boolean?,
    var deviceSceneTask: ArrayList<DeviceModelBean>? = null,
    @Transient var device: AppBleDevice? = null
) : Serializable {
    companion object {
        const val IS_DEFAULT_SCENE_TYPE_0 = 0
        const val IS_DEFAULT_SCENE_TYPE_1 = 1
        const val IS_DEFAULT_SCENE_TYPE_2 = 2

        const val DO_SCENE_TASK_FLAG_0 = 0
        const val DO_SCENE_TASK_FLAG_1 = 1
        const val DO_SCENE_TASK_FLAG_2 = 2
        const val DO_SCENE_TASK_FLAG_3 = 3
    }

    /**
     * Prints device as well, and puts sceneName and meshUUID in single quotes.
     */
    override fun toString(): String {
        return "ExtDeviceScene(macAddress=$macAddress, sceneNumber=$sceneNumber, sceneName='$sceneName', meshUUID='$meshUUID', isDefaultScene=$isDefaultScene, deviceSceneTask=$deviceSceneTask, device=$device)"
    }
}
