package cn.com.cynoro.iot.light.event

/**
 * @ClassName: RefreshUserFeedbackEvent.kt
 * @Description: 刷新反馈记录
 */
class RefreshUserFeedbackEvent {
}
