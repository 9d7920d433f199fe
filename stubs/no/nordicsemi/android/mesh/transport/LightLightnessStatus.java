// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.transport;

/** Light Lightness Status (opcode 0x824E), decoded from its parameters as the Mesh Model specification lays them out. */
public class LightLightnessStatus extends ApplicationStatusMessage {
    private final int presentLightness;

    /** @param parameters Present Lightness (uint16, little-endian), then optional target and remaining time */
    public LightLightnessStatus(final int src, final byte[] parameters) {
        super(src, 0x824E);
        presentLightness = (parameters[0] & 0xFF) | (parameters[1] & 0xFF) << 8;
    }

    public int getPresentLightness() {
        return presentLightness;
    }
}
