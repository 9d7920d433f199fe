/*
 * Describes one data point of a device model: its number, type, value and value text, optional
 * value-type map and addressing fields.
 */
package cn.com.cynoro.iot.light.pages.home.entity

import java.io.Serializable

data class DeviceModelBean(
    var name: String?,
    var id: String?,
    val dp: Int,
    val type: String,
    var dpTaskValueText: String? = null,
    var dpTaskValue: String?,
    val valueType: Map<String, Any>?,
    var endPoint: Int? = null,
    var unicastAddress: Int? = null
) : Serializable {

    /**
     * Prints every constructor property and quotes only type.
     */
    override fun toString(): String {
        return "DeviceModelBean(name=$name, id=$id, dp=$dp, type='$type', dpTaskValueText=$dpTaskValueText, dpTaskValue=$dpTaskValue, valueType=$valueType, endPoint=$endPoint, unicastAddress=$unicastAddress)"
    }
}
