/*
 * Pairs a mac string with a nullable manual-connect flag that defaults to false.
 */
package cn.com.cynoro.iot.light.bean

data class AutoConnectHelperBean(var mac: String, var isManualConnect: Boolean? = false)
