// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.transport;

import java.util.LinkedHashMap;
import java.util.Map;

/** A provisioned node: its primary address, device key, name and elements. */
public class ProvisionedMeshNode {
    private final Map<Integer, Element> elements = new LinkedHashMap<>();
    private int unicastAddress;
    private byte[] deviceKey;
    private String nodeName;

    public ProvisionedMeshNode() {
    }

    /** A node whose elements take elementCount addresses from unicastAddress on. */
    public ProvisionedMeshNode(final int unicastAddress, final int elementCount, final byte[] deviceKey, final String nodeName) {
        this.unicastAddress = unicastAddress;
        this.deviceKey = deviceKey;
        this.nodeName = nodeName;
        for (int i = 0; i < Math.max(1, elementCount); i++) {
            elements.put(unicastAddress + i, new Element(unicastAddress + i));
        }
    }

    /**
     * The node's elements keyed by element address, in element order (the app takes endpoint n as
     * the n-th entry). A live map.
     */
    public Map<Integer, Element> getElements() {
        return elements;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(final String nodeName) {
        this.nodeName = nodeName;
    }
}
