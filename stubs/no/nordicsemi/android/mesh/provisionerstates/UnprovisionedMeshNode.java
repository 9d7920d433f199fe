// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.provisionerstates;

import no.nordicsemi.android.mesh.utils.AuthenticationOOBMethods;

/** The data of a node while it is being provisioned. */
public class UnprovisionedMeshNode {
    /** Key and nonce that encrypt the provisioning data (set by ProvisioningDataState). */
    public byte[] sessionKey;
    public byte[] sessionNonce;
    /** Authentication method chosen for this node. */
    public AuthenticationOOBMethods authMethodUsed;

    int unicastAddress;
    byte[] provisionerPublicKeyXY;
    byte[] provisioneePublicKeyXY;
    byte[] sharedECDHSecret;
    byte[] provisionerRandom;
    byte[] provisioneeRandom;
    byte[] provisioneeConfirmation;
    byte[] authenticationValue;
    byte[] deviceKey;
    byte[] networkKey;
    int keyIndex;
    byte[] flags;
    byte[] ivIndex;

    public int getUnicastAddress() {
        return unicastAddress;
    }

    public byte[] getProvisionerPublicKeyXY() {
        return provisionerPublicKeyXY;
    }

    public byte[] getProvisioneePublicKeyXY() {
        return provisioneePublicKeyXY;
    }

    public byte[] getSharedECDHSecret() {
        return sharedECDHSecret;
    }

    public byte[] getProvisionerRandom() {
        return provisionerRandom;
    }

    public void setProvisionerRandom(final byte[] provisionerRandom) {
        this.provisionerRandom = provisionerRandom;
    }

    public byte[] getProvisioneeRandom() {
        return provisioneeRandom;
    }

    public void setProvisioneeRandom(final byte[] provisioneeRandom) {
        this.provisioneeRandom = provisioneeRandom;
    }

    public byte[] getProvisioneeConfirmation() {
        return provisioneeConfirmation;
    }

    public void setProvisioneeConfirmation(final byte[] provisioneeConfirmation) {
        this.provisioneeConfirmation = provisioneeConfirmation;
    }

    public byte[] getAuthenticationValue() {
        return authenticationValue;
    }

    public void setDeviceKey(final byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }

    public byte[] getNetworkKey() {
        return networkKey;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public byte[] getFlags() {
        return flags;
    }

    public byte[] getIvIndex() {
        return ivIndex;
    }
}
