/*
 * Carries a device's descriptive fields in a serializable data class; most fields are nullable,
 * and metadata defaults to an empty insertion-ordered map.
 */
package cn.com.cynoro.iot.light.pages.home.entity

import java.io.Serializable

data class BleDeviceBean(
    var id: String?,
    var name: String?,
    var productTag: String?,
    var photoUrl: String?,
    var classifiedId: String?,
    var classifiedName: String?,
    var key: String?,
    var linkageState: Int = 0,//是否联动状态
    var metadata: Map<String, Any>? = LinkedHashMap(),
    var checkMetadata: Int = 0,
    var networkType: String? = null,
    var deviceType: String? = null,
    var uniqueId: Int = 0,
    var endPoint: Int? = null,//endpoint的Id
    var enableIdentify: Int? = null,//是否支持识别功能
) : Serializable {

    /**
     * Because these are declared in the body, authentication and pid are left out of equals,
     * hashCode, copy and toString.
     */
    var authentication: Boolean = false
    var pid: String? = null

    companion object {
        const val ENABLE_IDENTIFY_1 = 1
    }

}
