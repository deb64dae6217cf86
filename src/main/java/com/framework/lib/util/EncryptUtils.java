/*
 * Computes an uppercase hex MD5 of a string, and runs RSA encryption or decryption over byte
 * arrays of any length. encryptRSA and decryptRSA both delegate to rsaTemplate. rsaTemplate builds
 * the key from its encoded form and splits the data into blocks sized from the key's modulus.
 * Failures come back as an empty string for MD5 and as null for RSA.
 */
package com.framework.lib.util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * MD5 与 RSA. RSA 的 key 为 X.509(公钥) 或 PKCS#8(私钥) 编码; 出错时返回 null.
 */
public class EncryptUtils {

    public static String encryptMD5ToString(String data) {
        try {
            // The text is hashed as UTF-8, so the digest does not depend on the platform charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two uppercase hex digits, so the 16-byte digest always gives a
            // 32-character string.
            for (byte b : digest) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            // An empty string here, unlike the null the RSA methods return, is the only sign that
            // hashing failed.
            return "";
        }
    }

    public static byte[] encryptRSA(byte[] data, byte[] key, boolean isPublicKey, String transformation) {
        // Plain encryption always splits the data into blocks, because the last argument to
        // rsaTemplate is false only for the decrypt-side choice.
        return rsaTemplate(data, key, isPublicKey, transformation, true, false);
    }

    public static byte[] decryptRSA(byte[] data, byte[] key, boolean isPublicKey, String transformation) {
        return rsaTemplate(data, key, isPublicKey, transformation, false, false);
    }

    /**
     * 按块加解密(1024 位 key: 加密每块117字节, 解密每块128字节); isSplitDecrypt 为 true 时按 key 长度分块解密.
     */
    public static byte[] rsaTemplate(byte[] data, byte[] key, boolean isPublicKey, String transformation, boolean isEncrypt, boolean isSplitDecrypt) {
        // Null or empty data or key returns null before any crypto setup, the same result as a
        // failure.
        if (data == null || data.length == 0 || key == null || key.length == 0) return null;
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            // isPublicKey decides how the key bytes are parsed, so passing a private key with true
            // makes parsing throw and the method return null.
            Key rsaKey = isPublicKey ? kf.generatePublic(new X509EncodedKeySpec(key)) : kf.generatePrivate(new PKCS8EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, rsaKey);
            // The block size comes from the modulus: a 1024-bit key gives 128 bytes, so an encrypt
            // block is 117 bytes, with 11 kept back for padding, and a decrypt block is 128.
            int keyBytes = ((java.security.interfaces.RSAKey) rsaKey).getModulus().bitLength() / 8;
            int block = isEncrypt ? keyBytes - 11 : keyBytes;
            // Input that fits in one block is decrypted in a single doFinal unless split
            // decryption was asked for.
            if (!isEncrypt && !isSplitDecrypt && data.length <= block) {
                return cipher.doFinal(data);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each doFinal resets the cipher, so it can be reused for the next block. For example,
            // 300 bytes encrypted with a 1024-bit key go in as 117+117+66 and come out as 3×128 =
            // 384 bytes.
            for (int offset = 0; offset < data.length; offset += block) {
                out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            // Every exception, including a bad transformation, a bad key or a bad padding, ends up
            // as a null return.
            e.printStackTrace();
            return null;
        }
    }
}
