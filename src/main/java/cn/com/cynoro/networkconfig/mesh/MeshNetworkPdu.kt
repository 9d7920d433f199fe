package cn.com.cynoro.networkconfig.mesh

import no.nordicsemi.android.mesh.utils.SecureUtils

/**
 * The layers of a Bluetooth mesh message below the access layer, as the Mesh Profile specification
 * lays them out for one network key and IV index: upper transport (AES-CCM under the application or
 * device key, 32-bit TransMIC), lower transport (unsegmented, or segments of 12 bytes without
 * acknowledgement), network (AES-CCM under the k2 encryption key, 32-bit NetMIC, header obfuscated
 * with the privacy key) and the proxy PDU header (type 0x00, complete message).
 */
class MeshNetworkPdu(netKey: ByteArray, private val ivIndex: Int) {
    private val k2 = SecureUtils.calculateK2(netKey, byteArrayOf(0))
    private val incomplete = mutableMapOf<Pair<Int, Int>, Array<ByteArray?>>()

    /** A received access message still encrypted: upper transport PDU and the values of its nonce. */
    class Received(val src: Int, val dst: Int, val seqAuth: Int, val akf: Boolean, val aid: Int, val upperPdu: ByteArray)

    /** The proxy PDUs that carry one access message; nextSeq gives each network PDU its sequence number. */
    fun encode(src: Int, dst: Int, key: ByteArray, isDeviceKey: Boolean, access: ByteArray, nextSeq: () -> Int): List<ByteArray> {
        val firstSeq = nextSeq()
        val header = if (isDeviceKey) 0 else 0x40 or SecureUtils.calculateK4(key).toInt()
        val upper = SecureUtils.encryptCCM(access, key, accessNonce(isDeviceKey, firstSeq, src, dst), 4)
        if (upper.size <= 15) return listOf(network(src, dst, firstSeq, byteArrayOf(header.toByte()) + upper))
        val chunks = upper.toList().chunked(12)
        val seqZero = firstSeq and 0x1FFF
        return chunks.mapIndexed { segO, chunk ->
            val seq = if (segO == 0) firstSeq else nextSeq()
            val v = (seqZero shl 10) or (segO shl 5) or (chunks.size - 1)
            val segHeader = byteArrayOf((0x80 or header).toByte(), (v shr 16).toByte(), (v shr 8).toByte(), v.toByte())
            network(src, dst, seq, segHeader + chunk.toByteArray())
        }
    }

    private fun network(src: Int, dst: Int, seq: Int, transport: ByteArray): ByteArray {
        val ctlTtl = TTL
        val encrypted = SecureUtils.encryptCCM(
            byteArrayOf((dst shr 8).toByte(), dst.toByte()) + transport, k2.encryptionKey, networkNonce(ctlTtl, seq, src), 4
        )
        val header = byteArrayOf(ctlTtl.toByte(), (seq shr 16).toByte(), (seq shr 8).toByte(), seq.toByte(), (src shr 8).toByte(), src.toByte())
        val pecb = pecb(encrypted)
        val obfuscated = ByteArray(6) { (header[it].toInt() xor pecb[it].toInt()).toByte() }
        return byteArrayOf(PROXY_NETWORK_PDU, (((ivIndex and 1) shl 7) or k2.nid.toInt()).toByte()) + obfuscated + encrypted
    }

    /**
     * Decodes one network PDU (without the proxy header). Returns the access message once all its
     * segments are in; null for another network, a bad MIC, a control message or a missing segment.
     */
    fun decode(pdu: ByteArray): Received? {
        if (pdu.size < 14 || (pdu[0].toInt() and 0x7F) != k2.nid.toInt()) return null
        val encrypted = pdu.copyOfRange(7, pdu.size)
        val pecb = pecb(encrypted)
        val header = ByteArray(6) { (pdu[1 + it].toInt() xor pecb[it].toInt()).toByte() }
        val ctlTtl = header[0].toInt() and 0xFF
        if (ctlTtl and 0x80 != 0) return null
        val seq = int(header, 1, 3)
        val src = int(header, 4, 2)
        val plain = SecureUtils.decryptCCM(encrypted, k2.encryptionKey, networkNonce(ctlTtl, seq, src), 4) ?: return null
        val dst = int(plain, 0, 2)
        val transport = plain.copyOfRange(2, plain.size)
        val first = transport[0].toInt() and 0xFF
        val akf = first and 0x40 != 0
        if (first and 0x80 == 0) return Received(src, dst, seq, akf, first and 0x3F, transport.copyOfRange(1, transport.size))
        val v = int(transport, 1, 3)
        val seqZero = (v shr 10) and 0x1FFF
        val segO = (v shr 5) and 0x1F
        val segN = v and 0x1F
        val parts = incomplete.getOrPut(src to seqZero) { arrayOfNulls(segN + 1) }
        parts[segO] = transport.copyOfRange(4, transport.size)
        if (parts.any { it == null }) return null
        incomplete.remove(src to seqZero)
        val seqAuth = (seq - ((seq - seqZero) and 0x1FFF)) and 0xFFFFFF
        return Received(src, dst, seqAuth, akf, first and 0x3F, parts.fold(ByteArray(0)) { all, part -> all + part!! })
    }

    /** The access payload of a received message, or null when key does not open it. */
    fun decrypt(received: Received, key: ByteArray, isDeviceKey: Boolean): ByteArray? =
        SecureUtils.decryptCCM(received.upperPdu, key, accessNonce(isDeviceKey, received.seqAuth, received.src, received.dst), 4)

    private fun accessNonce(isDeviceKey: Boolean, seq: Int, src: Int, dst: Int): ByteArray =
        byteArrayOf(if (isDeviceKey) 0x02 else 0x01, 0, (seq shr 16).toByte(), (seq shr 8).toByte(), seq.toByte(),
            (src shr 8).toByte(), src.toByte(), (dst shr 8).toByte(), dst.toByte()) + iv()

    private fun networkNonce(ctlTtl: Int, seq: Int, src: Int): ByteArray =
        byteArrayOf(0, ctlTtl.toByte(), (seq shr 16).toByte(), (seq shr 8).toByte(), seq.toByte(),
            (src shr 8).toByte(), src.toByte(), 0, 0) + iv()

    private fun pecb(encrypted: ByteArray): ByteArray =
        SecureUtils.encryptWithAES(ByteArray(5) + iv() + encrypted.copyOfRange(0, 7), k2.privacyKey)

    private fun iv(): ByteArray = byteArrayOf((ivIndex shr 24).toByte(), (ivIndex shr 16).toByte(), (ivIndex shr 8).toByte(), ivIndex.toByte())

    private fun int(bytes: ByteArray, offset: Int, length: Int): Int {
        var v = 0
        for (i in offset until offset + length) v = (v shl 8) or (bytes[i].toInt() and 0xFF)
        return v
    }

    companion object {
        /** Proxy PDU header byte: complete message, type Network PDU. */
        const val PROXY_NETWORK_PDU: Byte = 0x00
        /** Proxy PDU header byte: complete message, type Provisioning PDU. */
        const val PROXY_PROVISIONING_PDU: Byte = 0x03
        private const val TTL = 4

        /** An access message: its opcode in 1, 2 or 3 bytes (vendor opcodes carry the company id 0x0AA5), then the parameters. */
        fun access(opCode: Int, parameters: ByteArray): ByteArray = opCodeBytes(opCode) + parameters

        fun opCodeBytes(opCode: Int): ByteArray = when {
            opCode < 0x7F -> byteArrayOf(opCode.toByte())
            opCode in 0x8000..0xBFFF -> byteArrayOf((opCode shr 8).toByte(), opCode.toByte())
            else -> byteArrayOf(opCode.toByte(), (COMPANY_ID and 0xFF).toByte(), (COMPANY_ID shr 8).toByte())
        }

        /** The opcode of an access payload and how many bytes it takes. */
        fun opCode(access: ByteArray): Pair<Int, Int> {
            val first = access[0].toInt() and 0xFF
            return when {
                first and 0x80 == 0 -> first to 1
                first and 0x40 == 0 -> ((first shl 8) or (access[1].toInt() and 0xFF)) to 2
                else -> first to 3
            }
        }

        const val COMPANY_ID = 0x0AA5
    }
}
