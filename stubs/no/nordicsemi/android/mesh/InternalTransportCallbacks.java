// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh;

import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode;

public interface InternalTransportCallbacks {
    /** Sends a provisioning PDU to the node over the bearer. */
    void sendProvisioningPdu(UnprovisionedMeshNode meshNode, byte[] pdu);
}
