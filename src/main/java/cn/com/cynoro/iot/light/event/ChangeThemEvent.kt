package cn.com.cynoro.iot.light.event

/**
 * 切换主题
 */
class ChangeThemEvent {
}
