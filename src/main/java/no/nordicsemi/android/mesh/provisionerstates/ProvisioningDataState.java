/*
 * Builds and sends the encrypted provisioning data PDU for a node, in either a standard mode or a
 * fast mode chosen by the ProvisioningNodeBean, and in fast mode can follow up with an encrypted
 * app key PDU. executeSend derives a session key and nonce, packs network key, key index, flags,
 * IV index and unicast address, encrypts them with AES-CCM and hands the result to the transport
 * callbacks. The fast branch stores the session key and nonce on the UnprovisionedMeshNode, and
 * sendBindAppKeyData reuses them, so it must run after the data PDU has been built.
 * setProvisioningNode must be called before executeSend, because every send path reads that bean.
 */
package no.nordicsemi.android.mesh.provisionerstates;

import cn.com.cynoro.log.DebugLog;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import no.nordicsemi.android.mesh.InternalProvisioningCallbacks;
import no.nordicsemi.android.mesh.InternalTransportCallbacks;
import no.nordicsemi.android.mesh.MeshNetwork;
import no.nordicsemi.android.mesh.MeshProvisioningStatusCallbacks;
import no.nordicsemi.android.mesh.bean.ProvisioningNodeBean;
import no.nordicsemi.android.mesh.logger.MeshLogger;
import no.nordicsemi.android.mesh.utils.MeshAddress;
import no.nordicsemi.android.mesh.utils.MeshParserUtils;
import no.nordicsemi.android.mesh.utils.SecureUtils;
import no.nordicsemi.android.mesh.utils.ext.EncryptUtils;
import no.nordicsemi.android.mesh.utils.ext.HexUtils;

/**
 * Provisioning state that sends the provisioning data and, for fast provisioning, the app key data.
 */


public class ProvisioningDataState extends ProvisioningState {
    private final String TAG = "ProvisioningDataState";
    /**
     * Static, so one value is shared by every instance of this state, and setProvisioningNode
     * replaces it for all of them. Its isFastProvisioning flag selects the key derivation, the
     * second header byte and whether the status callback fires, so it must be non-null before
     * executeSend.
     */
    static ProvisioningNodeBean mProvisioningNode = null;

    public ProvisioningDataState(final UnprovisionedMeshNode node,
                          final InternalProvisioningCallbacks provisioningCallbacks,
                          final InternalTransportCallbacks internalTransportCallbacks,
                          final MeshProvisioningStatusCallbacks provisioningStatusCallbacks) {
        this.provisioningCallbacks = provisioningCallbacks;
        this.mUnprovisionedMeshNode = node;
        this.mInternalTransportCallbacks = internalTransportCallbacks;
        this.mStatusCallbacks = provisioningStatusCallbacks;

    }

    private final UnprovisionedMeshNode mUnprovisionedMeshNode;

    private final MeshProvisioningStatusCallbacks mStatusCallbacks;
    private final InternalProvisioningCallbacks provisioningCallbacks;
    private final InternalTransportCallbacks mInternalTransportCallbacks;

    @Override
    public State getState() {
        return State.PROVISIONING_DATA;
    }

    @Override
    public void executeSend() {
        sendProvisioningData();
    }

    @Override
    public boolean parseData(final byte[] data) {
        // Accepts any response without parsing it and always reports success.
        return true;
    }

    /**
     * Generates provisioning data and sends it to the unprovisioned node
     */
    private void sendProvisioningData() {
        // Fast mode selects TYPE_UA_PROVISIONING_DATA and standard mode selects
        // PROVISIONING_DATA_SENT.
        ProvisioningState.States provisioningState = (mProvisioningNode.isFastProvisioning) ? ProvisioningState.States.TYPE_UA_PROVISIONING_DATA : ProvisioningState.States.PROVISIONING_DATA_SENT;

        // Building the PDU also has side effects on the node: fast mode stores the session key and
        // nonce, and standard mode stores the device key.
        final byte[] provisioningDataPdu = createProvisioningDataPDU();
        String message = "sendProvisioningData mUnprovisionedMeshNode: " + mUnprovisionedMeshNode
                + ",UnicastAddress:" + mUnprovisionedMeshNode.getUnicastAddress();
        DebugLog.INSTANCE.d(TAG, message);
        // The status callback fires only in standard mode, while the PDU is sent to the transport
        // in both modes.
        if (!mProvisioningNode.isFastProvisioning) {
            mStatusCallbacks.onProvisioningStateChanged(mUnprovisionedMeshNode, provisioningState, provisioningDataPdu);

        }

        mInternalTransportCallbacks.sendProvisioningPdu(mUnprovisionedMeshNode, provisioningDataPdu);
    }

    /**
     * Sends the encrypted app key PDU for fast provisioning and reports it as
     * TYPE_UA_PROVISIONING_APP_KEY. It relies on the session key and nonce that the fast branch of
     * createProvisioningDataPDU stored on the node, so call it only after a fast-mode data send.
     */
    public void sendBindAppKeyData(MeshNetwork meshNetwork) {
        final byte[] provisioningAppKeyDataPDU = createProvisioningAppKeyDataPDU(meshNetwork);
        String message = "sendBindAppKeyData mUnprovisionedMeshNode:" + mUnprovisionedMeshNode + ",UnicastAddress:" + mUnprovisionedMeshNode.getUnicastAddress();
        DebugLog.INSTANCE.d(TAG, message);
        mStatusCallbacks.onProvisioningStateChanged(mUnprovisionedMeshNode, ProvisioningState.States.TYPE_UA_PROVISIONING_APP_KEY, provisioningAppKeyDataPDU);
        mInternalTransportCallbacks.sendProvisioningPdu(mUnprovisionedMeshNode, provisioningAppKeyDataPDU);
    }


    /**
     * Generates provisioning data PDU
     * <p>
     * The provisioning data consist of the following:
     * <ul>
     * <li>Network Key: 128 bit network key</li>
     * <li>Key Index: 16 bit unique identifier of the network key. (Provisioner selects)</li>
     * <li>Flags: to indicate Key Refresh Flag and IV Update flag. (Provisioner selects)</li>
     * <li>IV Index: current value of IV Index (provisioner must know)</li>
     * <li>Unicast Address: assigned primary Unicast Address of the Node. (Provisioner selects)</li>
     * </ul>
     * </p>
     *
     * @return PDU containing subnet, key index, flags, iv index and unicast address
     */

    private byte[] createProvisioningDataPDU() {
        byte[] sessionKey;
        byte[] sessionNonce;
        if (mProvisioningNode.isFastProvisioning) {
            // This is the provisioner random that ProvisioningRandomConfirmationState stored on
            // the node from the random it generated in fast mode.
            byte[] provisioneeRandom = mUnprovisionedMeshNode.getProvisionerRandom();
            MeshLogger.verbose(TAG, "provisioneeRandom value: " + MeshParserUtils.bytesToHex(provisioneeRandom, false));
            // The secret is held as a hex string and is decoded to bytes before being concatenated
            // with the random.
            byte[] secret = HexUtils.hex2byte(mProvisioningNode.getSecret());
            ByteBuffer buffer = ByteBuffer.allocate(secret.length + provisioneeRandom.length);

            buffer.put(secret);
            buffer.put(provisioneeRandom);
            try {
                byte[] session_key_data = buffer.array();
                // EncryptUtils.encryption returns a hex string, which is decoded, and its first 16
                // bytes become the session key. Arrays.copyOfRange pads with zeros if the decoded
                // value is shorter than 16 bytes.
                byte[] sessionKeyPart = HexUtils.hex2byte(EncryptUtils.encryption(session_key_data));
                sessionKey = Arrays.copyOfRange(sessionKeyPart, 0, 16);
                // Stored on the node so that createProvisioningAppKeyDataPDU can encrypt with the
                // same key later.
                mUnprovisionedMeshNode.sessionKey = sessionKey;
                byte[] sessionBytes = "session".getBytes(StandardCharsets.UTF_8);

                // The nonce input is the same secret and random followed by the UTF-8 bytes of
                // "session", so it differs from the key input only by that suffix.
                int nonceCapacity = secret.length + provisioneeRandom.length + sessionBytes.length;
                buffer = ByteBuffer.allocate(nonceCapacity);
                buffer.put(secret);
                buffer.put(provisioneeRandom);
                buffer.put(sessionBytes);
                String nonce_key = EncryptUtils.encryption(buffer.array());
                MeshLogger.verbose(TAG, "session_nonce:" + nonce_key);
                byte[] nonceBytes = HexUtils.hex2byte(nonce_key);
                // The first 13 bytes form the CCM nonce. For example, a 32-byte decoded value
                // contributes bytes 0 to 12.
                sessionNonce = Arrays.copyOfRange(nonceBytes, 0, 13);
                mUnprovisionedMeshNode.sessionNonce = sessionNonce;
                MeshLogger.verbose(TAG, "sessionNonce:" + MeshParserUtils.bytesToHex(mUnprovisionedMeshNode.sessionNonce, false));
            } catch (Exception e) {
                // Any failure in the fast derivation is rethrown unchecked, so it propagates out
                // of executeSend.
                throw new RuntimeException(e);
            }

        } else {
            // The standard branch derives the session key, session nonce and device key from the
            // ECDH shared secret and the provisioning salt.
            final byte[] provisioningSalt = generateProvisioningSalt();
            MeshLogger.verbose(TAG, "Provisioning salt: " + MeshParserUtils.bytesToHex(provisioningSalt, false));

            final byte[] sharedDeviceKey = mUnprovisionedMeshNode.getSharedECDHSecret();

            // T is computed once because both the session key (with PRSK) and the device key (with
            // PRDK) are derived from it.
            final byte[] T = SecureUtils.calculateCMAC(sharedDeviceKey, provisioningSalt);
            sessionKey = SecureUtils.calculateCMAC(SecureUtils.PRSK, T);
            MeshLogger.verbose(TAG, "Session key generated");

            sessionNonce = generateSessionNonce(sharedDeviceKey, provisioningSalt);
            MeshLogger.verbose(TAG, "Session nonce: " + MeshParserUtils.bytesToHex(sessionNonce, false));

            final byte[] deviceKey = SecureUtils.calculateCMAC(SecureUtils.PRDK, T);
            MeshLogger.verbose(TAG, "Device key generated");
            // Only the standard branch sets a device key on the node.
            mUnprovisionedMeshNode.setDeviceKey(deviceKey);

        }

        final byte[] netKey = mUnprovisionedMeshNode.getNetworkKey();
        MeshLogger.verbose(TAG, "Network key length: " + netKey.length);

        final byte[] keyIndex = MeshParserUtils.addKeyIndexPadding(mUnprovisionedMeshNode.getKeyIndex());
        MeshLogger.verbose(TAG, "Key index: " + MeshParserUtils.bytesToHex(keyIndex, false));

        final byte[] flags = mUnprovisionedMeshNode.getFlags();
        MeshLogger.verbose(TAG, "Flags: " + MeshParserUtils.bytesToHex(flags, false));

        final byte[] ivIndex = mUnprovisionedMeshNode.getIvIndex();
        MeshLogger.verbose(TAG, "IV index: " + MeshParserUtils.bytesToHex(ivIndex, false));

        byte[] unicastAddress = MeshAddress.addressIntToBytes(mUnprovisionedMeshNode.getUnicastAddress());
        MeshLogger.verbose(TAG, "Unicast address: " + MeshParserUtils.bytesToHex(unicastAddress, false));

        //Construct provisioning data
        final ByteBuffer provisioningDataBuffer = ByteBuffer.allocate(netKey.length + keyIndex.length + flags.length + ivIndex.length + unicastAddress.length);
        // The order of these puts defines the plaintext layout. For example, a 16-byte key, 2-byte
        // index, 1-byte flags, 4-byte IV index and 2-byte address give 25 bytes.
        provisioningDataBuffer.put(netKey);
        provisioningDataBuffer.put(keyIndex);
        provisioningDataBuffer.put(flags);
        provisioningDataBuffer.put(ivIndex);
        provisioningDataBuffer.put(unicastAddress);

        final byte[] provisioningData = provisioningDataBuffer.array();
        MeshLogger.verbose(TAG, "Provisioning data length: " + provisioningData.length);

        //Encrypt the provisioning data using AES-CCM cipher. The Session Key is used as the Key and the Session Nonce is used as Nonce. The size of the MIC is 64 bits.
        final byte[] encryptedProvisioningData = SecureUtils.encryptCCM(provisioningData, sessionKey, sessionNonce, 8);
        // encryptCCM reports failure as null, and this turns it into an exception so that no PDU
        // is sent.
        if (encryptedProvisioningData == null)
            throw new IllegalArgumentException("Failed to encrypt provisioning data!");

        // The buffer reserves two header bytes ahead of the ciphertext.
        final ByteBuffer pduBuffer = ByteBuffer.allocate(2 + encryptedProvisioningData.length);
        MeshLogger.verbose(TAG, "Encrypted provisioning data: " + MeshParserUtils.bytesToHex(encryptedProvisioningData, false));

        //Finally append the type
        pduBuffer.put((byte) 0x03);
        // Only the second header byte depends on the mode, and the first byte is the same in both.
        if (mProvisioningNode.isFastProvisioning) {
            pduBuffer.put((byte) 0xA2);
        } else {
            pduBuffer.put((byte) 0x07);
        }

        pduBuffer.put(encryptedProvisioningData);

        final byte[] pdu = pduBuffer.array();

        MeshLogger.verbose(TAG, "Prov Data: " + MeshParserUtils.bytesToHex(pdu, false));

        return pdu;
    }

    /**
     * Packs the key index, one zero byte and the network's first app key, then encrypts them with
     * the stored session key and nonce and an 8-byte MIC, prefixed by two header bytes. An empty
     * app key list makes get(0) throw, and that or any other failure is rethrown as a
     * RuntimeException.
     */
    private byte[] createProvisioningAppKeyDataPDU(MeshNetwork meshNetwork) {
        try {
            final byte[] appKey = meshNetwork.getAppKeys().get(0).getKey();
            MeshLogger.verbose(TAG, "appKey length: " + appKey.length);
            // This reuses the node's key index, the same one sent in the provisioning data PDU.
            final byte[] keyIndex = MeshParserUtils.addKeyIndexPadding(mUnprovisionedMeshNode.getKeyIndex());
            byte[] mid = new byte[1];
            mid[0] = 0x00;
            MeshLogger.verbose(TAG, "Key index: " + MeshParserUtils.bytesToHex(keyIndex, false));
            final ByteBuffer provisionerAppKeyData = ByteBuffer.allocate(keyIndex.length + mid.length + appKey.length);
            provisionerAppKeyData.put(keyIndex);
            provisionerAppKeyData.put(mid);
            provisionerAppKeyData.put(appKey);
            MeshLogger.verbose(TAG, "appKeyData length: " + provisionerAppKeyData.array().length);
            // The session key and nonce come from the node, where the fast branch of
            // createProvisioningDataPDU set them.
            byte[] encryptedProvisioningAppKeyData = SecureUtils.encryptCCM(provisionerAppKeyData.array(), mUnprovisionedMeshNode.sessionKey, mUnprovisionedMeshNode.sessionNonce, 8);
            final ByteBuffer pduBuffer = ByteBuffer.allocate(2 + encryptedProvisioningAppKeyData.length);
            pduBuffer.put((byte) 0x03);
            pduBuffer.put((byte) 0xA3);
            pduBuffer.put(encryptedProvisioningAppKeyData);
            MeshLogger.verbose(TAG, "provisioningAppKeyData: " + MeshParserUtils.bytesToHex(pduBuffer.array(), false));
            return pduBuffer.array();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the provisioning salt
     */
    private byte[] generateProvisioningSalt() {
        // First salts the confirmation inputs built from both public keys, then salts the
        // concatenation of confirmation salt, provisioner random and provisionee random. With
        // 16-byte parts, the second input is 48 bytes.
        final byte[] confirmationSalt = SecureUtils.calculateSalt(provisioningCallbacks.generateConfirmationInputs(
                mUnprovisionedMeshNode.getProvisionerPublicKeyXY(),
                mUnprovisionedMeshNode.getProvisioneePublicKeyXY()));
        final byte[] provisionerRandom = mUnprovisionedMeshNode.getProvisionerRandom();
        final byte[] provisioneeRandom = mUnprovisionedMeshNode.getProvisioneeRandom();

        final ByteBuffer saltBuffer = ByteBuffer.allocate(confirmationSalt.length + provisionerRandom.length + provisioneeRandom.length);
        saltBuffer.put(confirmationSalt);
        saltBuffer.put(provisionerRandom);
        saltBuffer.put(provisioneeRandom);
        return SecureUtils.calculateSalt(saltBuffer.array());
    }

    /**
     * Returns the session nonce
     */
    private byte[] generateSessionNonce(final byte[] ecdhSecret, final byte[] provisionigSalt) {
        // Runs K1 over the ECDH secret, the provisioning salt and PRSN, then keeps everything
        // after the first 3 bytes. A 16-byte K1 output leaves a 13-byte nonce.
        final byte[] sessionNonce = SecureUtils.calculateK1(ecdhSecret, provisionigSalt, SecureUtils.PRSN);
        // Skip the first 3 bytes of the K1 output
        final ByteBuffer pduBuffer = ByteBuffer.allocate(sessionNonce.length - 3);
        // A new buffer's limit equals its capacity, so exactly length - 3 bytes are copied,
        // starting at offset 3.
        pduBuffer.put(sessionNonce, 3, pduBuffer.limit());
        return pduBuffer.array();
    }

    /**
     * set ProvisioningNodeBean mProvisioningNode
     *
     * @param provisioningNode the node being provisioned
     */
    public void setProvisioningNode(ProvisioningNodeBean provisioningNode) {
        // This writes the static field through an instance, so the bean becomes visible to every
        // ProvisioningDataState.
        this.mProvisioningNode = provisioningNode;
    }

}
