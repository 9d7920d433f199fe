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

    public void setUnicastAddress(final int unicastAddress) {
        this.unicastAddress = unicastAddress;
    }

    public void setProvisionerPublicKeyXY(final byte[] provisionerPublicKeyXY) {
        this.provisionerPublicKeyXY = provisionerPublicKeyXY;
    }

    public void setProvisioneePublicKeyXY(final byte[] provisioneePublicKeyXY) {
        this.provisioneePublicKeyXY = provisioneePublicKeyXY;
    }

    public void setSharedECDHSecret(final byte[] sharedECDHSecret) {
        this.sharedECDHSecret = sharedECDHSecret;
    }

    public void setAuthenticationValue(final byte[] authenticationValue) {
        this.authenticationValue = authenticationValue;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    /** The network the node joins: its key, key index, flags and IV index. */
    public void setNetworkData(final byte[] networkKey, final int keyIndex, final byte[] flags, final byte[] ivIndex) {
        this.networkKey = networkKey;
        this.keyIndex = keyIndex;
        this.flags = flags;
        this.ivIndex = ivIndex;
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
