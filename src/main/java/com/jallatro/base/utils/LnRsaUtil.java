/*
 * RSA helpers for exchanging request parameters. encrypt and header both use a base64-encoded
 * public key, and decrypt uses a base64-encoded private key. All three use RSA/ECB/PKCS1Padding
 * with base64 on the outside, and each returns "" for empty input or an encoding failure.
 */
package com.jallatro.base.utils;

import android.text.TextUtils;

import com.framework.lib.log.Logger;
import com.framework.lib.util.EncodeUtils;
import com.framework.lib.util.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名RSA算法
 */
public class LnRsaUtil {

    /**加密参数
     *
     * @param param
     * @param publicKey 对方公钥
     * @return
     */
    public static String encrypt(String param,String publicKey){
        // Empty or null input short-circuits to "", so callers cannot tell an empty input from a
        // failed encoding.
        if(TextUtils.isEmpty(param)){
            return "";
        }

        // Steps: UTF-8 bytes, then base64, then RSA with the decoded public key, then base64
        // again. The receiving side must undo them in reverse order.
        try {
            //先base64
            byte[] encryptByBase64 = EncodeUtils.base64Encode(param.getBytes("UTF-8"));

            //再加密
            byte[] encryptByRsa = EncryptUtils.encryptRSA(encryptByBase64, EncodeUtils.base64Decode(publicKey), true,"RSA/ECB/PKCS1Padding");

            //最后base64
            byte[] result = EncodeUtils.base64Encode(encryptByRsa);
            // Decodes with the platform default charset, which is fine here because base64 output
            // is ASCII.
            String resultStr = new String(result);
            // Writes the full ciphertext to the debug log.
            Logger.d(LnRsaUtil.class.getName(),resultStr);
            return resultStr;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a signature-style header value. The RSA input is the base64 of the 32-character
     * lowercase MD5 hex of the UTF-8 parameter text, not the text itself.
     */
    public static String header(String param,String publicKey){
        if(TextUtils.isEmpty(param)){
            return "";
        }

        // param is non-empty here, so md5 returns a hex string rather than null.
        try {
            //先md5，再base64
            byte[] encryptByMd5 = EncodeUtils.base64Encode(md5(param.getBytes("UTF-8")));

            //再加密
            byte[] encryptByRsa = EncryptUtils.encryptRSA(encryptByMd5, EncodeUtils.base64Decode(publicKey), true,"RSA/ECB/PKCS1Padding");

            //最后base64
            byte[] result = EncodeUtils.base64Encode(encryptByRsa);
            String resultStr = new String(result);
            Logger.d(LnRsaUtil.class.getName(),resultStr);
            return resultStr;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**解密
     *
     * @param param
     * @param privateKey  我方私钥
     * @return
     */
    public static String decrypt(String param,String privateKey){
        // Reverses the outer layers only: base64-decode, then RSA with the decoded private key.
        // The result is read as UTF-8 text.
        if(TextUtils.isEmpty(param)){
            return "";
        }

        try {
            //先base64Decode
            byte[] decryptByBase64 = EncodeUtils.base64Decode(param);

            //再rsa解密
            byte[] decryptByRsa = EncryptUtils.rsaTemplate(decryptByBase64, EncodeUtils.base64Decode(privateKey),
                    false, "RSA/ECB/PKCS1Padding", false,true);

            // The RSA output is returned as text without a further base64 decode.
            return  new String(decryptByRsa,"UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns the digest as lowercase hex, always 32 characters for non-empty input, or null for
     * null or empty input.
     */
    private static String md5(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (int i = 0; i < digest.length; i++) {
                // Pads single-digit bytes so each byte takes two characters. For example, 0x0A
                // becomes "0a" instead of "a".
                if ((digest[i] & 0xFF) < 0x10) {
                    sb.append("0");
                }
                // Masking with 0xFF turns a negative byte into its unsigned value, so -1 becomes
                // "ff" rather than "ffffffff".
                sb.append(Integer.toHexString(digest[i] & 0xFF));
            }
            return sb.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
