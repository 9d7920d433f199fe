/*
 * Runs the provisioner's side of standard mesh provisioning up to its own confirmation, then hands
 * the random and data steps to the manager. start sends Invite, and each device PDU then goes to
 * onPdu: Capabilities is answered with Start and the provisioner's public key, and the device's
 * public key with the ECDH secret and the confirmation. The Invite, Capabilities and Start
 * parameters are kept so that confirmationInputs can rebuild them for the salt.
 */
package cn.com.cynoro.networkconfig.mesh

import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import javax.crypto.KeyAgreement
import no.nordicsemi.android.mesh.bean.ProvisioningNodeBean
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.SecureUtils

/**
 * The standard provisioning steps before the random exchange (Mesh Profile 5.4): Invite,
 * Capabilities, Start (FIPS P-256, no OOB public key, static OOB authentication), the public keys and
 * ECDH secret, and the provisioner's confirmation. The random and data steps are the project's
 * provisioning states, run by the manager.
 */
internal class StandardProvisioning(
    private val node: UnprovisionedMeshNode,
    private val bean: ProvisioningNodeBean,
    private val manager: UAMeshSmartActivatorManager
) {
    private val invite = byteArrayOf(ATTENTION_SECONDS)
    private var capabilities = ByteArray(0)
    /**
     * Start parameters: algorithm 0, public key type 0, authentication method 1 (static OOB), then
     * action and size 0.
     */
    private val start = byteArrayOf(0x00, 0x00, 0x01, 0x00, 0x00)
    private val keyPair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

    fun start() {
        send(0x00, invite)
    }

    /** Handles one provisioning PDU from the device; false when provisioning cannot go on. */
    fun onPdu(pdu: ByteArray): Boolean {
        // Byte 0 is the proxy PDU type and byte 1 the provisioning PDU type; the rest are its
        // parameters.
        val payload = pdu.copyOfRange(2, pdu.size)
        when (pdu[1].toInt()) {
            0x01 -> {
                // Capabilities carries exactly 11 parameter bytes, and any other length ends
                // provisioning.
                if (payload.size != 11) return false
                capabilities = payload
                send(0x02, start)
                val publicKey = keyPair.public as ECPublicKey
                // Each coordinate is 32 big-endian bytes, X then Y, which is 64 bytes as the
                // device expects.
                val xy = unsigned32(publicKey.w.affineX) + unsigned32(publicKey.w.affineY)
                node.setProvisionerPublicKeyXY(xy)
                send(0x03, xy)
            }
            0x03 -> {
                if (payload.size != 64) return false
                node.setProvisioneePublicKeyXY(payload)
                val params = (keyPair.public as ECPublicKey).params
                // The device's X (bytes 0–31) and Y (bytes 32–63) are read as unsigned integers
                // and placed on the curve of our own key.
                val devicePublicKey = KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(
                    ECPoint(BigInteger(1, payload.copyOfRange(0, 32)), BigInteger(1, payload.copyOfRange(32, 64))), params
                ))
                node.setSharedECDHSecret(KeyAgreement.getInstance("ECDH").run {
                    init(keyPair.private)
                    doPhase(devicePublicKey, true)
                    generateSecret()
                })
                val random = SecureUtils.generateRandomNumber()
                node.setProvisionerRandom(random)
                // The static OOB value is built from the product ID, MAC, secret and the hex text
                // of the provisioner random.
                val authValue = SecureUtils.getAuthenticationValue(bean.productID, bean.mac, bean.secret, MeshParserUtils.bytesToHex(random, false))
                val salt = SecureUtils.calculateSalt(confirmationInputs(node.provisionerPublicKeyXY, payload))
                val confirmationKey = SecureUtils.calculateK1(node.sharedECDHSecret, salt, SecureUtils.PRCK)
                // Confirmation is the CMAC of random followed by authValue, under k1 of the ECDH
                // secret, the salt of the confirmation inputs and "prck".
                send(0x05, SecureUtils.calculateCMAC(random + authValue, confirmationKey))
            }
            0x05 -> {
                node.setProvisioneeConfirmation(payload)
                // The device's confirmation is stored, and the manager sends the provisioner
                // random.
                return manager.runRandomAndData(node, bean, null)
            }
            // The device's random PDU goes whole to the manager, which checks it and sends the
            // provisioning data.
            0x06 -> return manager.runRandomAndData(node, bean, pdu)
            else -> return false
        }
        return true
    }

    /** ConfirmationInputs: Invite, Capabilities and Start parameters, then both public keys. */
    fun confirmationInputs(provisionerPublicKeyXY: ByteArray, provisioneePublicKeyXY: ByteArray): ByteArray =
        invite + capabilities + start + provisionerPublicKeyXY + provisioneePublicKeyXY

    private fun send(type: Int, parameters: ByteArray) {
        manager.sendProvisioningPdu(node, byteArrayOf(MeshNetworkPdu.PROXY_PROVISIONING_PDU, type.toByte()) + parameters)
    }

    private fun unsigned32(value: BigInteger): ByteArray {
        val bytes = value.toByteArray()
        // toByteArray is signed and minimal. An X with its top bit set gives 33 bytes, and the
        // last 32 are kept; a 31-byte value gets one zero byte in front.
        return if (bytes.size >= 32) bytes.copyOfRange(bytes.size - 32, bytes.size) else ByteArray(32 - bytes.size) + bytes
    }

    companion object {
        private const val ATTENTION_SECONDS: Byte = 5
    }
}
