/*
 * Pins how HexUtils converts and reorders hex text.
 */
package cn.com.cynoro.tool

import cn.com.cynoro.tool.utils.HexUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The hex conversions that BLE payloads are built and read with.
 */
@RunWith(RobolectricTestRunner::class)
class HexUtilsTest {

    @Test
    fun bytesAndHexRoundTrip() {
        val bytes = byteArrayOf(0x0a, -1, 0x7f, 0)
        // Uppercased, because the test does not fix the case of byte2hex's output.
        assertEquals("0AFF7F00", HexUtils.byte2hex(bytes).uppercase())
        assertArrayEquals(bytes, HexUtils.hex2Bytes("0aff7f00"))
    }

    @Test
    fun reverseAndPadFollowByteOrder() {
        // The "0x" prefix is dropped before the bytes are reversed, but an odd-length string comes
        // back unchanged.
        assertEquals("3412", HexUtils.reverseHex("0x1234"))
        assertEquals("123", HexUtils.reverseHex("123"))
        assertEquals("0f", HexUtils.patchHexString("f", 2))
        // Longer input keeps only its last characters, so "4e2d" padded to 2 gives "2d".
        assertEquals("2d", HexUtils.patchHexString("4e2d", 2))
    }
}
