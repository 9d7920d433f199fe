// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.transport;

import java.util.LinkedHashMap;
import java.util.Map;

/** A provisioned node. */
public class ProvisionedMeshNode {
    private final Map<Integer, Element> elements = new LinkedHashMap<>();

    /**
     * The node's elements keyed by element address, in element order (the app takes endpoint n as
     * the n-th entry). A live map.
     */
    public Map<Integer, Element> getElements() {
        return elements;
    }
}
