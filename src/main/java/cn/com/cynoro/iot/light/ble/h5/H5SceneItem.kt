/*
 * Serializable scene entry; number, default flag, task count and type are read-only.
 */
package cn.com.cynoro.iot.light.ble.h5

import java.io.Serializable

/**
 * Only sceneNumber and sceneName are required; omitted fields give type 1, zero tasks, not
 * default.
 */
class H5SceneItem(
    /**
     * 情景编号
     */
    val sceneNumber: Int,
    /**
     * 情景名称
     */
    var sceneName: String,
    /**
     * 是否支持离线
     */
    var isAllOffline: Boolean? = null,

    /**
     * 是否是默认情景
     */
    val isDefaultScene: Boolean = false,

    /**
     * 默认情景一般都是系统自带的，只有是系统自带的时候才有默认值。自定义情景 没有默认值
     */
    val sceneTaskNum: Int = 0,

    /**
     * 1->系统自带场景 2->自定义场景 默认为1
     */
    val sceneType: Int = 1,

    ) : Serializable
