/*
 * Serializable wrapper of a nullable scene list and a language.
 */
package cn.com.cynoro.iot.light.ble.h5

import java.io.Serializable

class H5SceneList(
    var list: List<H5SceneItem>?,
    var language: String?
) : Serializable
