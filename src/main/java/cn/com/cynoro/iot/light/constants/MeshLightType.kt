/*
 * Enumerates mesh light types, each pairing an integer type code with a dpId string.
 */
package cn.com.cynoro.iot.light.constants

enum class MeshLightType(val type: Int, val dpId: String) {
    TYPE_0X019A(0x9A01, "2"),
    TYPE_0X0100(0x0001, "1"),
    TYPE_0X0121(0x2101, "3"),
    TYPE_0X0122(0x2201, "4"),
    TYPE_0X028E(0x8E02, "5"),
    TYPE_0XF004(0xF004, "7"),
    TYPE_0XF01F(0x1FF0, "");
}
