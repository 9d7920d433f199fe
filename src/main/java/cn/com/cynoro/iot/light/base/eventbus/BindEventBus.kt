package cn.com.cynoro.iot.light.base.eventbus

/**
 * 注册eventbus
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindEventBus
