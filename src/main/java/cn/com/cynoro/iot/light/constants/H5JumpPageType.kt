package cn.com.cynoro.iot.light.constants

/**
 * Native pages the H5 panel asks to open: 1 add device, 2 the page its bundle data names, 3 device management.
 */
enum class H5JumpPageType(val type: Int) {
    TYPE_1(1),
    TYPE_2(2),
    TYPE_3(3)
}
