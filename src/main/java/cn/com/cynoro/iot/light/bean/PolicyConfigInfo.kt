package cn.com.cynoro.iot.light.bean

import java.io.Serializable

/**
 * 联动策略参与配置条件设备
 *
 */
data class PolicyConfigInfo(
    val configJson: ConfigJson
) : Serializable
