package cn.com.cynoro.iot.light.constants

/**
 * Distribution channels; this build's channel has code 1.
 */
enum class ChannelType(val type: Int) {
    GooglePlay(2)
}
