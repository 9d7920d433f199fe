/*
 * Runs the random exchange of provisioning and verifies the provisionee's confirmation, in a
 * standard mode or a fast mode chosen by the ProvisioningNodeBean. executeSend sends a provisioner
 * random PDU. In fast mode it generates a fresh random and stores it on the node, because
 * fastProvisioneeMatches and ProvisioningDataState read it back later. parseData reports the
 * received PDU, then stores either the provisionee random (standard) or the provisionee
 * confirmation (fast), and recomputes the expected confirmation with CMAC to decide its result.
 * setProvisioningNode must be called before getState, executeSend or parseData, because all of
 * them read that bean.
 */
package no.nordicsemi.android.mesh.provisionerstates;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import no.nordicsemi.android.mesh.InternalProvisioningCallbacks;
import no.nordicsemi.android.mesh.InternalTransportCallbacks;
import no.nordicsemi.android.mesh.MeshProvisioningStatusCallbacks;
import no.nordicsemi.android.mesh.bean.ProvisioningNodeBean;
import no.nordicsemi.android.mesh.logger.MeshLogger;
import no.nordicsemi.android.mesh.utils.AuthenticationOOBMethods;
import no.nordicsemi.android.mesh.utils.MeshParserUtils;
import no.nordicsemi.android.mesh.utils.SecureUtils;
import no.nordicsemi.android.mesh.utils.ext.EncryptUtils;
import no.nordicsemi.android.mesh.utils.ext.HexUtils;

/**
 * Provisioning state that exchanges the random values and checks the provisionee confirmation.
 */
@SuppressWarnings("WeakerAccess")
public class ProvisioningRandomConfirmationState extends ProvisioningState {
    private final String TAG = "ProvisioningRandomConfirmationState";
    public ProvisioningRandomConfirmationState(final UnprovisionedMeshNode node,
                                        final InternalProvisioningCallbacks provisioningCallbacks,
                                        final InternalTransportCallbacks internalTransportCallbacks,
                                        final MeshProvisioningStatusCallbacks provisioningStatusCallbacks) {
        this.node = node;
        this.provisioningCallbacks = provisioningCallbacks;
        this.mInternalTransportCallbacks = internalTransportCallbacks;
        this.mStatusCallbacks = provisioningStatusCallbacks;

    }

    private final UnprovisionedMeshNode node;
    private final InternalTransportCallbacks mInternalTransportCallbacks;
    private final MeshProvisioningStatusCallbacks mStatusCallbacks;
    private final InternalProvisioningCallbacks provisioningCallbacks;
    /**
     * Unlike the static field in ProvisioningDataState, this is per instance. It stays null until
     * setProvisioningNode is called.
     */
    private ProvisioningNodeBean mProvisioningNode;

    @Override
    public State getState() {
        // Fast mode reports TYPE_UA_PROVISIONING_CONFIRMATION because the reply parsed in this
        // state carries a confirmation rather than a random.
        if(mProvisioningNode.isFastProvisioning)
            return State.TYPE_UA_PROVISIONING_CONFIRMATION;
        else
            return State.PROVISIONING_RANDOM;
    }

    @Override
    public void executeSend() {
        byte[] pdu;
        ProvisioningState.States pState;
        if(mProvisioningNode.isFastProvisioning) {
            pdu = createFastProvisionerRandomPDU();
            pState = ProvisioningState.States.PROVISIONING_RANDOM_SENT;
            // Strips the two header bytes to recover the random just generated. For example, an
            // 18-byte PDU stores its last 16 bytes as the node's provisioner random.
            ByteBuffer mid = ByteBuffer.allocate(pdu.length - 2);
            mid.put(pdu, 2, mid.limit());
            byte[] random = mid.array();
            node.setProvisionerRandom(random);
        }else{
            pdu = createProvisionerRandomPDU();
            pState = ProvisioningState.States.PROVISIONING_RANDOM_SENT;
        }
        // Both modes report PROVISIONING_RANDOM_SENT before the PDU is handed to the transport.
        mStatusCallbacks.onProvisioningStateChanged(node, pState, pdu);
        mInternalTransportCallbacks.sendProvisioningPdu(node, pdu);
    }

    @Override
    public boolean parseData(final byte[] data) {
        // The received PDU is reported as PROVISIONING_RANDOM_RECEIVED in both modes, even when it
        // holds a confirmation.
        mStatusCallbacks.onProvisioningStateChanged(node, States.PROVISIONING_RANDOM_RECEIVED, data);
        if(mProvisioningNode.isFastProvisioning) {
            // The fast check reads the provisioner random that executeSend stored, so executeSend
            // must run first.
            parseProvisioneeConfirmation(data);
            return fastProvisioneeMatches();
        }else {
            parseProvisioneeRandom(data);
            return provisioneeMatches();
        }
    }

    /**
     * Generates provisioner random PDU
     *
     * @return PDU containing provisioner random
     */
    private byte[] createProvisionerRandomPDU() {
        // Standard mode sends the provisioner random the node already holds rather than generating
        // a new one.
        final byte[] provisionerRandom = node.getProvisionerRandom();
        String msg = MeshParserUtils.bytesToHex(provisionerRandom, false);
        MeshLogger.verbose(TAG, "createProvisionerRandomPDU provisionerRandom: " + msg);
        final ByteBuffer pduBuffer = ByteBuffer.allocate(2 + provisionerRandom.length);
        pduBuffer.put(new byte[]{0x03, 0x06});
        pduBuffer.put(provisionerRandom);
        final byte[] pdu = pduBuffer.array();
        MeshLogger.verbose(TAG, "Provisioner random PDU: " + MeshParserUtils.bytesToHex(pdu, false));
        return pdu;
    }

    /**
     * Checks whether the provisionee confirmation value matches
     */
    private boolean provisioneeMatches() {
        // Rebuilds the expected confirmation. The confirmation inputs from both public keys are
        // salted, and K1 with the ECDH secret and PRCK gives the confirmation key. CMAC over the
        // provisionee random followed by the auth value is then compared with the confirmation
        // previously stored on the node.
        final byte[] provisioneeRandom = node.getProvisioneeRandom();
        String msg = MeshParserUtils.bytesToHex(provisioneeRandom, false);
        MeshLogger.verbose(TAG, "provisioneeMatches provisioneeRandom: " + msg + ",mac:" + mProvisioningNode.mac);

        final byte[] inputs = provisioningCallbacks.generateConfirmationInputs(node.getProvisionerPublicKeyXY(), node.getProvisioneePublicKeyXY());
        MeshLogger.verbose(TAG, "Confirmation inputs: " + MeshParserUtils.bytesToHex(inputs, false));
        final byte[] confirmationSalt = SecureUtils.calculateSalt(inputs);
        MeshLogger.verbose(TAG, "Confirmation salt: " + MeshParserUtils.bytesToHex(confirmationSalt, false));
        final byte[] confirmationKey = SecureUtils.calculateK1(node.getSharedECDHSecret(), confirmationSalt, SecureUtils.PRCK);
        MeshLogger.verbose(TAG, "Confirmation key generated");
        byte[] authValue = null;
        // Static OOB derives the auth value from the bean's productID, mac and secret plus the hex
        // provisionee random. Any other method uses the auth value the node already holds.
        if (node.authMethodUsed == AuthenticationOOBMethods.STATIC_OOB_AUTHENTICATION) {
            authValue = SecureUtils.getAuthenticationValue(mProvisioningNode.productID, mProvisioningNode.mac, mProvisioningNode.secret,msg);
        } else {
            authValue = node.getAuthenticationValue();
        }

        MeshLogger.verbose(TAG, "Authentication value length: " + authValue.length);
        final ByteBuffer confirmationInputsBuffer = ByteBuffer.allocate(provisioneeRandom.length + authValue.length);
        confirmationInputsBuffer.put(provisioneeRandom);
        confirmationInputsBuffer.put(authValue);
        final byte[] confirmationInputs = confirmationInputsBuffer.array();
        //Now calculate CMAC
        final byte[] confirmation = SecureUtils.calculateCMAC(confirmationInputs, confirmationKey);
        // Arrays.equals returns false on any byte difference, on a length mismatch, or when
        // exactly one side is null.
        return Arrays.equals(confirmation, node.getProvisioneeConfirmation());
    }

    /**
     * Checks whether the provisionee confirmation value matches in fast provisioning
     */
    private boolean fastProvisioneeMatches() {
        // Reads the provisioner random stored by the fast branch of executeSend, under the local
        // name provisioneeRandom.
        final byte[] provisioneeRandom = node.getProvisionerRandom();
        MeshLogger.verbose(TAG, "provisioneeRandom value: " + MeshParserUtils.bytesToHex(provisioneeRandom, false));

        byte[] secret = HexUtils.hex2byte(mProvisioningNode.getSecret());
        try {
            // The key input is the decoded secret, the random and the UTF-8 bytes of
            // "confirmation". The first 16 bytes of the hex-decoded EncryptUtils result become the
            // confirmation key.
            byte[] paramBytes = "confirmation".getBytes(StandardCharsets.UTF_8);
            int nonceCapacity = secret.length + provisioneeRandom.length + paramBytes.length;
            ByteBuffer buffer = ByteBuffer.allocate(nonceCapacity);
            buffer.put(secret);
            buffer.put(provisioneeRandom);
            buffer.put(paramBytes);
            byte[] confirmation_data = buffer.array();
            byte[] seperatedByte = HexUtils.hex2byte(EncryptUtils.encryption(confirmation_data));
            byte[] confirmationKey = Arrays.copyOfRange(seperatedByte, 0, 16);
            String hexProvisioneeRandom = MeshParserUtils.bytesToHex(provisioneeRandom, false);
            // Fast mode always uses this product-derived auth value, whatever node.authMethodUsed
            // holds.
            byte[] OOBAutoValue = SecureUtils.getAuthenticationValue(mProvisioningNode.productID, mProvisioningNode.mac, mProvisioningNode.secret,hexProvisioneeRandom);
            final ByteBuffer confirmationInputsBuffer = ByteBuffer.allocate(provisioneeRandom.length + OOBAutoValue.length);
            confirmationInputsBuffer.put(provisioneeRandom);
            confirmationInputsBuffer.put(OOBAutoValue);

            byte[] confirmationInputs = confirmationInputsBuffer.array();
            //Calculate CMAC
            byte[] confirmationValue = SecureUtils.calculateCMAC(confirmationInputs, confirmationKey);
            byte[] ProvisioneeConfirmation = node.getProvisioneeConfirmation();
            String msg = "hexProvisioneeRandom:" + hexProvisioneeRandom
                    + ",confirmationValue: " + MeshParserUtils.bytesToHex(confirmationValue, false)
                    + ",ProvisioneeConfirmation:" + MeshParserUtils.bytesToHex(ProvisioneeConfirmation, false);
            MeshLogger.verbose(TAG, msg);
            // The result depends only on the CMAC over random plus auth value matching the
            // confirmation parsed from the received PDU.
            return Arrays.equals(confirmationValue, node.getProvisioneeConfirmation());
        } catch (Exception e) {
            // Failures are rethrown unchecked, so parseData throws instead of returning false.
            throw new RuntimeException(e);
        }

    }

    private void parseProvisioneeRandom(final byte[] provisioneeRandomPDU) {
        String msg = MeshParserUtils.bytesToHex(provisioneeRandomPDU, false);
        MeshLogger.verbose(TAG, "parseProvisioneeRandom provisioneeRandomPDU: " + msg + ",mac:" + mProvisioningNode.mac);
        // Drops the two header bytes. A PDU shorter than 2 bytes makes allocate throw
        // IllegalArgumentException because the size is negative.
        ByteBuffer mid = ByteBuffer.allocate(provisioneeRandomPDU.length - 2);
        mid.put(provisioneeRandomPDU, 2, mid.limit());
        byte[] provisioneeRandom = mid.array();
        msg = MeshParserUtils.bytesToHex(provisioneeRandom, false);
        MeshLogger.verbose(TAG, "parseProvisioneeRandom provisioneeRandom: " + msg + ",mac:" + mProvisioningNode.mac);
        // Stored for provisioneeMatches and for the salt computed in ProvisioningDataState.
        node.setProvisioneeRandom(provisioneeRandom);
    }

    /**
     * set ProvisioningNodeBean mProvisioningNode
     *
     * @param provisioningNode the node being provisioned
     */
    public void setProvisioningNode(ProvisioningNodeBean provisioningNode){
        this.mProvisioningNode = provisioningNode;
    }


    /**
     * Generates fast provisioner random PDU
     *
     * @return PDU containing provisioner random
     */
    private byte[] createFastProvisionerRandomPDU() {
        // Fast mode draws a fresh random on each call, and executeSend then writes it to the node.
        final byte[] provisionerRandom = SecureUtils.generateRandomNumber();
        String msg = MeshParserUtils.bytesToHex(provisionerRandom, false);
        MeshLogger.verbose(TAG, "createFastProvisionerRandomPDU provisionerRandom: " + msg);
        final ByteBuffer pduBuffer = ByteBuffer.allocate(2 + provisionerRandom.length);
        pduBuffer.put(new byte[]{0x03, (byte) 0xA0});
        pduBuffer.put(provisionerRandom);
        final byte[] pdu = pduBuffer.array();
        MeshLogger.verbose(TAG, "createFastProvisionerRandomPDU Provisioner random PDU: " + MeshParserUtils.bytesToHex(pdu, false));
        return pdu;
    }

    /**
     * Extracts the provisionee confirmation from the received PDU and stores it on the node
     *
     * @param provisioneeConfirmationPDU the received confirmation PDU
     */
    private void parseProvisioneeConfirmation(final byte[] provisioneeConfirmationPDU) {
        // Uses the same two-byte header strip as parseProvisioneeRandom. The remainder is stored
        // as the provisionee confirmation that fastProvisioneeMatches compares against.
        ByteBuffer mid = ByteBuffer.allocate(provisioneeConfirmationPDU.length - 2);
        mid.put(provisioneeConfirmationPDU, 2, mid.limit());
        byte[] provisioneeConfirmation = mid.array();
        node.setProvisioneeConfirmation(provisioneeConfirmation);
    }
}
