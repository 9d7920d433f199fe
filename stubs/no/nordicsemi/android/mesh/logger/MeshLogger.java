// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.logger;

import android.util.Log;

public class MeshLogger {
    public static void verbose(final String tag, final String message) {
        Log.v(tag, message);
    }
}
