/*
 * Enumerates data point value kinds, each carrying a lowercase type name.
 */
package cn.com.cynoro.iot.light.constants

enum class MeshDpPointValueType(val type: String) {
    RAW("raw"),
    BOOLEAN("boolean"),
    INT("int"),
    Short("short"),
    BYTE("byte"),
    STRING("string"),
    Enum("enum");
}
