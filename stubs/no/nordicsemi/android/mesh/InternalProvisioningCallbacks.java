// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh;

public interface InternalProvisioningCallbacks {
    /** Returns the confirmation inputs of the provisioning exchange for the two public keys (X and Y). */
    byte[] generateConfirmationInputs(byte[] provisionerPublicKeyXY, byte[] provisioneePublicKeyXY);
}
