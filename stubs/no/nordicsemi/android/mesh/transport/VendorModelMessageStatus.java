// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.transport;

/** A vendor model status; the app reads the 3-byte vendor opcode and what follows from the access payload. */
public class VendorModelMessageStatus extends ApplicationStatusMessage {
    private final byte[] accessPayload;

    /** @param accessPayload the whole access payload: 3-byte vendor opcode, then the parameters */
    public VendorModelMessageStatus(final int src, final byte[] accessPayload) {
        super(src, (accessPayload[0] & 0xFF) << 16 | (accessPayload[1] & 0xFF) << 8 | (accessPayload[2] & 0xFF));
        this.accessPayload = accessPayload;
    }

    public byte[] getAccessPayload() {
        return accessPayload;
    }
}
