// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.utils;

public class MeshAddress {
    /** The 16-bit mesh address as 2 bytes, big-endian. */
    public static byte[] addressIntToBytes(final int address) {
        return new byte[]{(byte) (address >> 8), (byte) address};
    }
}
