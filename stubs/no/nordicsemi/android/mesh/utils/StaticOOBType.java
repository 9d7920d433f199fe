// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.utils;

/** Static OOB information a provisioner uses for a node. */
public enum StaticOOBType {
    STATIC_OOB_AVAILABLE
}
