// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.utils;

public class MeshParserUtils {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex of the bytes, prefixed with "0x" when add0x is true. */
    public static String bytesToHex(final byte[] bytes, final boolean add0x) {
        final StringBuilder hex = new StringBuilder(add0x ? "0x" : "");
        for (final byte b : bytes) {
            hex.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return hex.toString();
    }

    /** The 12-bit key index in 2 bytes, big-endian, as the provisioning data carries it. */
    public static byte[] addKeyIndexPadding(final int keyIndex) {
        return new byte[]{(byte) ((keyIndex >> 8) & 0x0F), (byte) keyIndex};
    }
}
