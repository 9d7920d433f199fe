// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.transport;

/** A status message sent by a node's model; the app's status types below extend it. */
public abstract class ApplicationStatusMessage extends MeshMessage {

    protected ApplicationStatusMessage(final int src, final int opCode) {
        super(src, opCode);
    }

    /** Address of the element that sent the status. */
    public int getSrcAddress() {
        return getSrc();
    }
}
