package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.log.ULog

/**
 * @receiver LightControlPanelActivity
 * @param macAddress mesh设备的mac地址
 * @param executeSceneKeyId 触发场景K值
 * @return 返回发送触发场景的回调
 */
fun LightControlPanelActivity.sendDoSceneLogger(
    macAddress: String,
    executeSceneKeyId: Int,
) = { tid: Int ->
    ULog.d(
        TAG,
        "sendDoScene get local macAddress:$macAddress,send tid: $tid,executeSceneKeyId:$executeSceneKeyId"
    )
}
