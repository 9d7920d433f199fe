package cn.com.cynoro.iot.light.constants

/**
 * Scene kinds: TYPE_1 is the manual scene a user runs from the scene tab.
 */
enum class SceneType(val type: Int) {
    TYPE_1(1)
}
