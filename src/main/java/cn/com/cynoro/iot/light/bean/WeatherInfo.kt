/*
 * Holds mutable, nullable weather readings, all as strings, in a serializable object.
 */
package cn.com.cynoro.iot.light.bean

import java.io.Serializable

data class WeatherInfo(
    var cond: String?,
    var temperature: String?,
    var pm25: String?,
    var airQuality: String?,
    var weatherIcon: String?,
    var condEnumValue:String?
) : Serializable
