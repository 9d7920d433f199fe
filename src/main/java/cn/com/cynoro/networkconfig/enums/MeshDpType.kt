/*
 * Pairs each mesh data point number with its string key, e.g. BRIGHTNESS is 3.
 */
package cn.com.cynoro.networkconfig.enums

enum class MeshDpType(val dp:Int,val type:String) {
    POWER_STATE(1, "powerstate"),
    BRIGHTNESS(3, "brightness"),
    COLOR_TEMPERATURE(4, "colorTemperature"),
    RGB_COLOR(5, "RGBColor"),
    COUNTDOWN(6, "countdown")
}
