/*
 * Turns UTF-8 text into Base64 AES/CBC/PKCS7 ciphertext and back, using a 256-bit key that is the
 * SHA-256 digest of a fixed seed string. The constructor builds the key, cipher and IV once.
 * encrypt and decrypt then re-initialise that one shared Cipher before each doFinal, so calls on
 * the same instance must not overlap across threads.
 */
package com.norreza.epwk_lib.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {
    public static final String SEED_16_CHARACTER = "REPLACE_WITH_KEY";
    public final String CHARSET_NAME = "UTF-8";
    private final Cipher cipher;
    private final SecretKeySpec key;
    private AlgorithmParameterSpec spec;
    public final int defaultByteSize = 32 ;//256位

    public AESCrypt() throws NoSuchAlgorithmException, UnsupportedEncodingException, NoSuchPaddingException {
        //转换为byte数组->取SHA-256摘要作为密钥
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(SEED_16_CHARACTER.getBytes(CHARSET_NAME));
        byte[] keyBytes = new byte[defaultByteSize];
        // SHA-256 always yields exactly 32 bytes, so this copy fills keyBytes completely and the
        // key is AES-256.
        System.arraycopy(messageDigest.digest(),0,keyBytes,0,keyBytes.length);
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        key = new SecretKeySpec(keyBytes,"AES");
        // Every encrypt and decrypt call reuses this IV, so decrypt can read encrypt's output
        // without the IV being stored in the ciphertext.
        spec = getIV();
    }

    /**
     * 解密
     */
    public String decrypt(String encrypted) throws Exception {
        // Base64 input must be a single line (NO_WRAP on encrypt). Malformed Base64 makes decode
        // throw IllegalArgumentException, and wrong-length or mismatched ciphertext makes doFinal
        // throw IllegalBlockSizeException or BadPaddingException.
        cipher.init(Cipher.DECRYPT_MODE, key,spec);
        byte[] decodeBytes = Base64.decode(encrypted, Base64.NO_WRAP);
        byte[] decrypted = cipher.doFinal(decodeBytes);
        return new String(decrypted,CHARSET_NAME);
    }

    /**
     * 加密
     */
    public String encrypt(String content) throws InvalidAlgorithmParameterException, InvalidKeyException, UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        cipher.init(Cipher.ENCRYPT_MODE, key, spec);
        // PKCS7 always adds padding up to the next 16-byte block, and a whole block when the input
        // is already aligned. For example, 5 UTF-8 bytes give 16 bytes of ciphertext and 16 bytes
        // give 32.
        byte[] encrypted = cipher.doFinal(content.getBytes(CHARSET_NAME));
        String encodeBytes = new String(Base64.encode(encrypted, Base64.NO_WRAP), CHARSET_NAME);
        return encodeBytes;
    }


    public AlgorithmParameterSpec getIV() {
        // CBC needs an IV exactly one AES block (16 bytes) long, otherwise cipher.init throws
        // InvalidAlgorithmParameterException.
        byte[] iv = new byte[16];
        return new IvParameterSpec(iv);
    }
}
