// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh;

public class ApplicationKey {
    private final byte[] key;

    public ApplicationKey(final byte[] key) {
        this.key = key;
    }

    /** The 16-byte application key. */
    public byte[] getKey() {
        return key;
    }
}
