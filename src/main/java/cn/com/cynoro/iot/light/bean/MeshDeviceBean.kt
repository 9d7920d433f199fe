/*
 * Holds one mesh device record in nullable string fields; only marsGateDeviceSecret can be
 * reassigned after construction.
 */
package cn.com.cynoro.iot.light.bean

data class MeshDeviceBean(
    val id: String?,
    val product_id: String?,
    val product_name: String?,
    val online_state: String?,
    val name: String?,
    val last_online_time: String?,
    val create_user: String?,
    val describe: String?,
    val active_status: String?,
    var marsGateDeviceSecret: String?,
    val networkType: String?,
)
