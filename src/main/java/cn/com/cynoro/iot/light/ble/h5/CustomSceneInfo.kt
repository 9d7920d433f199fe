package cn.com.cynoro.iot.light.ble.h5

import java.io.Serializable

/**
 * describe：本地自定义情景中的重要信息
 */
data class CustomSceneInfo(
    /**
     * 0：普通, 1：游戏, 2：电影, 3：音乐, 4. 自定义
     */
    var module: Int? = null,
    /**
     * 自定义情景时的颜色列表
     */
    var colors: List<String>? = null
) : Serializable
