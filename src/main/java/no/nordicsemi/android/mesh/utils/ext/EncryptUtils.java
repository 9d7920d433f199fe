package no.nordicsemi.android.mesh.utils.ext;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing for fast provisioning: session key, session nonce and confirmation key are cut from its result.
 */
public class EncryptUtils {

    /**
     * SHA-256 of data as a lower-case hex string (64 digits, 32 bytes).
     */
    public static String encryption(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
