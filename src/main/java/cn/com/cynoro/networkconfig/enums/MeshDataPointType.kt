package cn.com.cynoro.networkconfig.enums

/**
 * value is the one-byte type code; codes skip numbers, so look types up by value, never by
 * ordinal.
 */
enum class MeshDataPointType(val type:String,val value:Byte) {
    RAW("Raw",  0x00),//原始数据类型，数据透传
    BOOLEAN("boolean", 0x01),//布尔值
    INT("int", 0x02),//数值，原始转换为int类型
    STRING("string", 0x04),//可读字符串，标准文本指令，无需协议二次解析
    Enum("enum", 0x05),//单选枚举
    BYTE("byte",  0x08),//1 位数值，1 字节，有符号，支持负数
    SHORT("short",  0x09),//2 位数值，2 字节，有符号，支持负数
    LONG("long",0x0B),//4 位数值，4 字节，有符号，支持负数
    FLOAT("float",  0x0D),//4 位浮点，符合IEEE754 的标准 32 浮点数
    DOUBLE("double",  0x0E)//8 位浮点，符合IEEE754 的标准64浮点数
}
