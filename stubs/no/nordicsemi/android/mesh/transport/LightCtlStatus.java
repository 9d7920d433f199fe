// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.transport;

/** Light CTL Status (opcode 0x8260), decoded from its parameters as the Mesh Model specification lays them out. */
public class LightCtlStatus extends ApplicationStatusMessage {
    private final int presentLightness;
    private final int presentTemperature;

    /** @param parameters Present CTL Lightness and Present CTL Temperature (uint16 each, little-endian), then optional targets */
    public LightCtlStatus(final int src, final byte[] parameters) {
        super(src, 0x8260);
        presentLightness = (parameters[0] & 0xFF) | (parameters[1] & 0xFF) << 8;
        presentTemperature = (parameters[2] & 0xFF) | (parameters[3] & 0xFF) << 8;
    }

    public int getPresentLightness() {
        return presentLightness;
    }

    public int getPresentTemperature() {
        return presentTemperature;
    }
}
