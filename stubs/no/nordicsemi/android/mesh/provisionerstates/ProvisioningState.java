// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.provisionerstates;

/** One step of provisioning: sends its PDU and parses the node's reply. */
public abstract class ProvisioningState {

    public abstract State getState();

    public abstract void executeSend();

    /** Parses a PDU received from the node; returns whether it was accepted. */
    public abstract boolean parseData(byte[] data);

    /** The provisioning step a state object stands for. */
    public enum State {
        PROVISIONING_RANDOM,
        PROVISIONING_DATA,
        TYPE_UA_PROVISIONING_CONFIRMATION
    }

    /** Progress reported to MeshProvisioningStatusCallbacks. */
    public enum States {
        PROVISIONING_CONFIRMATION_SENT,
        PROVISIONING_RANDOM_SENT,
        PROVISIONING_RANDOM_RECEIVED,
        PROVISIONING_DATA_SENT,
        TYPE_UA_PROVISIONING_DATA,
        TYPE_UA_PROVISIONING_APP_KEY,
        PROVISIONING_SUCCESS,
        PROVISIONING_FAILED,
        PROVISIONER_UNASSIGNED
    }
}
