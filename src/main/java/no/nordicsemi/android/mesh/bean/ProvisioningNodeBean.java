package no.nordicsemi.android.mesh.bean;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * A node to provision, filled in by BleManager.connectProvisioningMeshDevice and read by the provisioning states.
 */
public class ProvisioningNodeBean {
    /** Whether the node takes the fast ("UA") provisioning. */
    public boolean isFastProvisioning;
    /** MAC address without colons, for example "AABBCCDDEEFF". */
    public String mac;
    public String productID;
    /** Device secret as a hex string. */
    public String secret;
    /** Scan result of the unprovisioned node. */
    public ScanResult scanResult;
    /** Mesh beacon of the node, as the mesh manager returns it. */
    public Object beacon;
    /** Number of endpoints (elements) of the node. */
    public int endPoint;

    public String getSecret() {
        return secret;
    }
}
