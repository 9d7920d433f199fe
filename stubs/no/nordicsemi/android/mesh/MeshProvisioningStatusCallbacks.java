// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh;

import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState;
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode;

public interface MeshProvisioningStatusCallbacks {
    void onProvisioningStateChanged(UnprovisionedMeshNode meshNode, ProvisioningState.States state, byte[] data);
}
