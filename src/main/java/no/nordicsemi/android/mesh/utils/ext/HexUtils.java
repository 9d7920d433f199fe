package no.nordicsemi.android.mesh.utils.ext;

/**
 * Hex conversion for the provisioning states.
 */
public class HexUtils {

    /**
     * Hex string (upper or lower case, two digits a byte) to bytes, for example "0AFF" to {0x0A, (byte) 0xFF}.
     */
    public static byte[] hex2byte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
