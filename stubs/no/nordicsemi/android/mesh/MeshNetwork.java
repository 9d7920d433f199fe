// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh;

import java.util.ArrayList;
import java.util.List;

public class MeshNetwork {
    private final List<ApplicationKey> appKeys = new ArrayList<>();

    /** The network's application keys (a live list). */
    public List<ApplicationKey> getAppKeys() {
        return appKeys;
    }
}
