/*
 * Serializable data class of five mutable strings, including identifier, productId and tenantId.
 */
package cn.com.cynoro.iot.light.bean

import java.io.Serializable

data class DeviceIdentifierBean(
    var createTime: String,
    var id: String,
    var identifier: String,
    var productId: String,
    var tenantId: String,
): Serializable {
}
