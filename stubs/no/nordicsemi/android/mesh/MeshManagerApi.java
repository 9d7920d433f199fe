// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh;

import java.util.UUID;

public class MeshManagerApi {
    /** Mesh Provisioning Service (Bluetooth SIG assigned number 0x1827). */
    public static final UUID MESH_PROVISIONING_UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb");
    /** Mesh Proxy Service (Bluetooth SIG assigned number 0x1828). */
    public static final UUID MESH_PROXY_UUID = UUID.fromString("00001828-0000-1000-8000-00805f9b34fb");
}
