// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.transport;

/** A received mesh access message. */
public abstract class MeshMessage {
    private final int src;
    private final int opCode;

    protected MeshMessage(final int src, final int opCode) {
        this.src = src;
        this.opCode = opCode;
    }

    /** Source (unicast) address of the message. */
    public int getSrc() {
        return src;
    }

    public int getOpCode() {
        return opCode;
    }
}
