/*
 * Holds one mutable, serializable label string and exposes three string constants through its
 * companion object.
 */
package cn.com.cynoro.iot.light.pages.home.entity

import java.io.Serializable

data class AuthorizationBean(var label: String) : Serializable {
    companion object {
        const val ON_OFF_DEVICE = "OnoffDevice"
        const val LIGHT = "light"
        const val BULB = "bulb"
    }
}
