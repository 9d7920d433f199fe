/*
 * Enumerates six data point kinds, each carrying its integer id 1 to 6.
 */
package cn.com.cynoro.iot.light.constants

enum class MeshDpPointType(val type: Int) {
    DP_1(0x01),
    DP_2(0x02),
    DP_3(0x03),
    DP_4(0x04),
    DP_5(0x05),
    DP_6(0x06);
}
