// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh.utils;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.CCMBlockCipher;
import org.bouncycastle.crypto.modes.CCMModeCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

/** The Bluetooth Mesh security functions (AES-CMAC, s1, k1, AES-CCM), on BouncyCastle. */
public class SecureUtils {
    /** Key derivation inputs P of k1 for the session key, device key, session nonce and confirmation key. */
    public static final byte[] PRSK = "prsk".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] PRDK = "prdk".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] PRSN = "prsn".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] PRCK = "prck".getBytes(StandardCharsets.US_ASCII);

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A 16-byte random number. */
    public static byte[] generateRandomNumber() {
        final byte[] random = new byte[16];
        RANDOM.nextBytes(random);
        return random;
    }

    /** AES-CMAC of data under key (16-byte result). */
    public static byte[] calculateCMAC(final byte[] data, final byte[] key) {
        final CMac cmac = new CMac(AESEngine.newInstance());
        cmac.init(new KeyParameter(key));
        cmac.update(data, 0, data.length);
        final byte[] mac = new byte[cmac.getMacSize()];
        cmac.doFinal(mac, 0);
        return mac;
    }

    /** Salt generation function s1: AES-CMAC of data under the all-zero key. */
    public static byte[] calculateSalt(final byte[] data) {
        return calculateCMAC(data, new byte[16]);
    }

    /** Key derivation function k1: T = AES-CMAC_salt(N), k1 = AES-CMAC_T(P). */
    public static byte[] calculateK1(final byte[] n, final byte[] salt, final byte[] p) {
        final byte[] t = calculateCMAC(n, salt);
        return calculateCMAC(p, t);
    }

    /** AES-CCM encryption of data with a MIC of micSize bytes appended; null if it fails. */
    public static byte[] encryptCCM(final byte[] data, final byte[] key, final byte[] nonce, final int micSize) {
        return ccm(true, data, key, nonce, micSize);
    }

    private static byte[] ccm(final boolean encrypt, final byte[] data, final byte[] key, final byte[] nonce, final int micSize) {
        final CCMModeCipher ccm = CCMBlockCipher.newInstance(AESEngine.newInstance());
        ccm.init(encrypt, new AEADParameters(new KeyParameter(key), micSize * 8, nonce));
        final byte[] out = new byte[ccm.getOutputSize(data.length)];
        final int length = ccm.processBytes(data, 0, data.length, out, 0);
        try {
            ccm.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            return null;
        }
        return out;
    }

    /**
     * Static OOB authentication value of a node (16 bytes). This stand-in's choice: the first 16 bytes of
     * SHA-256 over the UTF-8 string productID + mac + secret. The random (hex of the random value in use)
     * that the callers pass does not enter the value, which stays static.
     */
    public static byte[] getAuthenticationValue(final String productID, final String mac, final String secret, final String random) {
        try {
            final byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((productID + mac + secret).getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(hash, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES-CCM decryption of data whose last micSize bytes are the MIC; null if the MIC does not match. */
    public static byte[] decryptCCM(final byte[] data, final byte[] key, final byte[] nonce, final int micSize) {
        return ccm(false, data, key, nonce, micSize);
    }

    /** AES-128 of one 16-byte block (the e function of the mesh security toolbox). */
    public static byte[] encryptWithAES(final byte[] block, final byte[] key) {
        final BlockCipher aes = AESEngine.newInstance();
        aes.init(true, new KeyParameter(key));
        final byte[] out = new byte[16];
        aes.processBlock(block, 0, out, 0);
        return out;
    }

    /** Network key material from k2: the 7-bit NID, the encryption key and the privacy key. */
    public static K2Output calculateK2(final byte[] n, final byte[] p) {
        final byte[] t = calculateCMAC(n, calculateSalt("smk2".getBytes(StandardCharsets.US_ASCII)));
        final byte[] t1 = calculateCMAC(concat(p, new byte[]{1}), t);
        final byte[] t2 = calculateCMAC(concat(t1, p, new byte[]{2}), t);
        final byte[] t3 = calculateCMAC(concat(t2, p, new byte[]{3}), t);
        return new K2Output((byte) (t1[15] & 0x7F), t2, t3);
    }

    /** The 6-bit AID of an application key (k4). */
    public static byte calculateK4(final byte[] n) {
        final byte[] t = calculateCMAC(n, calculateSalt("smk4".getBytes(StandardCharsets.US_ASCII)));
        return (byte) (calculateCMAC(concat("id6".getBytes(StandardCharsets.US_ASCII), new byte[]{1}), t)[15] & 0x3F);
    }

    private static byte[] concat(final byte[]... parts) {
        int size = 0;
        for (final byte[] part : parts) {
            size += part.length;
        }
        final byte[] out = new byte[size];
        int offset = 0;
        for (final byte[] part : parts) {
            System.arraycopy(part, 0, out, offset, part.length);
            offset += part.length;
        }
        return out;
    }

    /** Result of k2. */
    public static class K2Output {
        private final byte nid;
        private final byte[] encryptionKey;
        private final byte[] privacyKey;

        K2Output(final byte nid, final byte[] encryptionKey, final byte[] privacyKey) {
            this.nid = nid;
            this.encryptionKey = encryptionKey;
            this.privacyKey = privacyKey;
        }

        public byte getNid() {
            return nid;
        }

        public byte[] getEncryptionKey() {
            return encryptionKey;
        }

        public byte[] getPrivacyKey() {
            return privacyKey;
        }
    }
}
