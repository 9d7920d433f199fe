/*
 * Mutable holder where city, both coordinates and WeatherInfo may all be null.
 */
package cn.com.cynoro.iot.light.bean

class LocationBean (var city: String?, var latitude: Double?, var longitude: Double?, var weatherInfo: WeatherInfo?)
