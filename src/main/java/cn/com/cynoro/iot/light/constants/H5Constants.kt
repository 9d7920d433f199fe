/*
 * Holds local asset URLs for a bundled web page and its two hash routes, plus a Byte constant and
 * a mac key.
 */
package cn.com.cynoro.iot.light.constants

class H5Constants {
    companion object {
        const val URL = "file:///android_asset/fozhao/index.html"

        const val Privacy = "file:///android_asset/fozhao/index.html#/privacyPolicy"
        const val UserAgreement = "file:///android_asset/fozhao/index.html#/userAgreement"

        const val COLOR_SCENE = 99.toByte()

        const val KEY_MAC = "mac"
    }
}
