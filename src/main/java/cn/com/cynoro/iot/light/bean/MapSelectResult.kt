/*
 * Serializable result with nullable city and address; coordinates default to 0.0 yet accept null.
 */
package cn.com.cynoro.iot.light.bean

import java.io.Serializable

data class MapSelectResult(
    var city: String?,
    var address: String?,
    var latitude: Double? = 0.0,
    var longitude: Double? = 0.0
) : Serializable {

}
