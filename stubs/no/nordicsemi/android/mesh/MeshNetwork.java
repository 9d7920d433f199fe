// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;

/**
 * A mesh network as the provisioner keeps it: network key and IV index, application keys, the
 * provisioner's address and sequence number, and the nodes, groups and scenes.
 */
public class MeshNetwork {
    private final List<ApplicationKey> appKeys = new ArrayList<>();
    private final List<ProvisionedMeshNode> nodes = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();
    private final List<Scene> scenes = new ArrayList<>();
    private byte[] netKey;
    private int ivIndex;
    private int provisionerAddress = 0x0001;
    private int sequenceNumber;

    /** The network's application keys (a live list). */
    public List<ApplicationKey> getAppKeys() {
        return appKeys;
    }

    /** Provisioned nodes (a live list). */
    public List<ProvisionedMeshNode> getNodes() {
        return nodes;
    }

    /** Groups (a live list). */
    public List<Group> getGroups() {
        return groups;
    }

    /** Scenes (a live list). */
    public List<Scene> getScenes() {
        return scenes;
    }

    public byte[] getNetKey() {
        return netKey;
    }

    public void setNetKey(final byte[] netKey) {
        this.netKey = netKey;
    }

    public int getIvIndex() {
        return ivIndex;
    }

    public int getProvisionerAddress() {
        return provisionerAddress;
    }

    /** The next 24-bit sequence number for a message the provisioner sends. */
    public synchronized int nextSequenceNumber() {
        final int seq = sequenceNumber;
        sequenceNumber = (sequenceNumber + 1) & 0xFFFFFF;
        return seq;
    }
}
