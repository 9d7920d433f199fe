package cn.com.cynoro.iot.light.constants

/**
 * Native page codes the H5 panel sends as pageType.
 */
enum class NativePageType(val type: Int) {
    PAGE_TYPE_1(1)
}
