/*
 * Encrypts and decrypts strings with RSA/ECB/PKCS1Padding, with keys and ciphertext passed as
 * Base64 text. Plaintext is Base64-encoded before encryption and Base64-decoded after decryption,
 * so encrypt and decrypt form matching pipelines.
 */
package com.jallatro.base.utils;

import android.text.TextUtils;

import com.framework.lib.util.EncodeUtils;
import com.framework.lib.util.EncryptUtils;

import java.io.UnsupportedEncodingException;

public class SegiRsaUtil {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC03KMpYBkJ51nCrWUsMr1E3T5/" +
            "q8ETu/UbeJnbyjYD4u3F/4iEECLbUxe9k49gQcb4rR2zciI0Oy8R3x1Irndjc81f9w9g2fTqNnsM00siVsqh6VGEV9XBkWOUoyg" +
            "601WNbR3HiIa3GyLvo79oND0mdFBP0QqQc2h7IMqaR71hEwIDAQAB";

    /**
     * Uses the embedded PUBLIC_KEY constant.
     */
    public static String encrypt(String content) {
        return encrypt(content, PUBLIC_KEY);
    }

    /**
     * Turns content into UTF-8 bytes, then into Base64 text and back into bytes, RSA-encrypts
     * those bytes, and returns the result as Base64. Empty or null content and an encoding failure
     * both return "".
     */
    public static String encrypt(String content, String publicKey) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] data = EncodeUtils.base64Encode2String(content.getBytes("UTF-8")).getBytes("UTF-8");
            byte[] pubKeyData = EncodeUtils.base64Decode(publicKey);
            byte[] bytes = EncryptUtils.encryptRSA(data, pubKeyData, true, "RSA/ECB/PKCS1Padding");
            return EncodeUtils.base64Encode2String(bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reverses encrypt: Base64-decodes the input, RSA-decrypts it, reads the result as UTF-8
     * Base64 text, and decodes that back to a UTF-8 string. The third argument is false here but
     * true in encrypt.
     */
    public static String decrypt(String content, String publicKey) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] data = EncodeUtils.base64Decode(content);
            byte[] pubKeyData = EncodeUtils.base64Decode(publicKey);
            byte[] bytes = EncryptUtils.decryptRSA(data, pubKeyData, false, "RSA/ECB/PKCS1Padding");
            return new String(EncodeUtils.base64Decode(new String(bytes, "UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
