/*
 * Turns strings into Base64 frames of length-prefixed ciphertext blocks, and turns them back.
 * encryptDefault writes one block, encrypted with the fixed key from defaultKey. encryptSecure
 * first writes a fresh 16-byte key encrypted with RSA under the stored modulus and exponent, then
 * the payload encrypted under that same key. decrypt reads every block in turn and runs each
 * through the symmetric cipher with the key the caller supplies.
 */
package app.auth;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import vendor.security.common.util.RsaCipher;
import vendor.security.common.util.SymmetricCipher;

public class CryptoUtil {
    /**
     * Shared by randomBytes; a SecureRandom makes each per-message key come from a cryptographic
     * source.
     */
    private static Random random = new SecureRandom();
    private static RsaCipher rsa = new RsaCipher(1024);
    /**
     * Hex-parsed RSA parameters passed to rsa.encrypt in encryptSecureWithKey to wrap the
     * per-message key.
     */
    private static BigInteger modulus = new BigInteger("d008219b14c84872559aaf9e69d1348175289c186912da64b2393bab376bb0d6b471220cb29cbc9875b148b593eb9d7c4c359549a1aff22f6de9d18d22f0b6cb", 16);
    private static BigInteger exponent = new BigInteger("1f228b2b8fbb7317674db20bab1d4b0f0ddb3e1f3a93177f1821c026ffd7c6b782be720a308ab69bf6c631c3c0c4d68bf9d92ddaaf712a032d591ba1c296df13332a23e37b281e5fd9b93ab016dd3efc5de45e264ed692ac63ac40013f507cd272b7aeeb85be9fe2f31f11b8c55d904b5331932c70c7cf3f2b05cb802f6b89a7", 16);

    public static String encryptDefault(String str) throws Throwable {
        return encryptWithKey(defaultKey(), str);
    }

    private static String encryptWithKey(byte[] key, String str) throws Throwable {
        byte[] byteData = str.getBytes("utf-8");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(bos);
        byte[] raw = SymmetricCipher.encrypt(key, byteData);
        // Each block is a 4-byte big-endian length followed by that many ciphertext bytes, which
        // is the layout decrypt reads back.
        os.writeInt(raw.length);
        os.write(raw);
        os.flush();
        os.close();
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    private static byte[] randomBytes() throws Throwable {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(bos);
        // Two random longs of 8 big-endian bytes each give a 16-byte key.
        os.writeLong(random.nextLong());
        os.writeLong(random.nextLong());
        os.flush();
        os.close();
        return bos.toByteArray();
    }

    public static String encryptSecure(String str) throws Throwable {
        return encryptSecureWithKey(randomBytes(), str);
    }

    private static String encryptSecureWithKey(byte[] key, String str) throws Throwable {
        byte[] byteData = str.getBytes("utf-8");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(bos);
        // write the encrypted key
        byte[] raw = rsa.encrypt(key, modulus, exponent);
        // The RSA block carries its own length prefix, so a reader can step over it to reach the
        // payload block.
        os.writeInt(raw.length);
        os.write(raw);
        // write the payload encrypted with the key
        raw = SymmetricCipher.encrypt(key, byteData);
        os.writeInt(raw.length);
        os.write(raw);
        os.flush();
        os.close();
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Builds the same bytes on every call from a fixed literal, using the platform default
     * charset.
     */
    public static byte[] defaultKey() throws Throwable {
        StringBuilder sb = new StringBuilder();
        sb.append("PLACEHOLDER_KEY_");
        return sb.toString().getBytes();
    }

    public static String decrypt(byte[] key, String str) {
        String s = "";
        try {
            byte[] data = Base64.decode(str, Base64.NO_WRAP);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream is = new DataInputStream(bis);
            // Reads blocks until no bytes remain, and each block overwrites s, so only the last
            // block's plaintext is returned. A truncated frame or a cipher failure jumps to the
            // catch, leaving s at its last value, or empty if no block decoded.
            while (is.available() > 0) {
                int len = is.readInt();
                byte[] raw = new byte[len];
                is.readFully(raw, 0, len);
                byte[] plain = SymmetricCipher.decrypt(key, raw);
                s = new String(plain);
            }
        } catch (Throwable e) {
        }
        return s;
    }
}
