// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.transport;

/** Generic OnOff Status (opcode 0x8204), decoded from its parameters as the Mesh Model specification lays them out. */
public class GenericOnOffStatus extends ApplicationStatusMessage {
    private final boolean presentState;
    private final Boolean targetState;
    private final int transitionSteps;
    private final int transitionResolution;

    /**
     * @param parameters Present OnOff, then optionally Target OnOff and Remaining Time
     *                   (bits 0-5 number of steps, bits 6-7 step resolution)
     */
    public GenericOnOffStatus(final int src, final byte[] parameters) {
        super(src, 0x8204);
        presentState = parameters[0] == 1;
        if (parameters.length >= 3) {
            targetState = parameters[1] == 1;
            transitionSteps = parameters[2] & 0x3F;
            transitionResolution = (parameters[2] >> 6) & 0x03;
        } else {
            targetState = null;
            transitionSteps = 0;
            transitionResolution = 0;
        }
    }

    public boolean getPresentState() {
        return presentState;
    }

    /** The state the node is moving to, or null when the status has no target. */
    public Boolean getTargetState() {
        return targetState;
    }

    public int getTransitionSteps() {
        return transitionSteps;
    }

    public int getTransitionResolution() {
        return transitionResolution;
    }
}
