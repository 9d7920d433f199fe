package cn.com.cynoro.iot.light.pages.home.presenter

/**
 * Per-device task states of a scene save: SUCCESS once the light has answered.
 */
object IOTCallbackWrapper {
    const val SUCCESS = 2
}
