package cn.com.cynoro.networkconfig.utils

/**
 * Whether bit [bit] (0 = least significant) of a flag value is set.
 */
object BitUtils {
    @JvmStatic
    fun checkBitValue(value: Int, bit: Int): Boolean = (value shr bit) and 1 == 1

    @JvmStatic
    fun checkBitValue(value: Byte, bit: Int): Boolean = checkBitValue(value.toInt(), bit)
}
