/*
 * Function annotation kept at runtime so its value can be read by reflection.
 */
package cn.com.cynoro.iot.light.network

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@kotlin.annotation.Target(AnnotationTarget.FUNCTION)
annotation class BaseUrl(val value: String = "")
