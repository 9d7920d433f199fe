// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.utils;

/** Authentication method used while provisioning a node. */
public enum AuthenticationOOBMethods {
    STATIC_OOB_AUTHENTICATION
}
