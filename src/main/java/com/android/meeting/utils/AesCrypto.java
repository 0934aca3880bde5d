/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes
 * of a 16-character string as the key, and carries ciphertext as single-line Base64. encrypt and
 * decrypt check their inputs the same way and build the same key spec and cipher. They differ only
 * in cipher mode and in where the Base64 step sits: after encrypting, or before decrypting. Both
 * return null instead of throwing when input is bad or the cipher fails, and main runs one round
 * trip that prints each stage.
 */
package com.android.meeting.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    // 密钥的字符个数必须为16个
    static final int SKEY_LENGTH = 16;

    /**
     * 判断是 null 或空串
     */
    public static boolean isNullOrEmpty(String string) {
        return (string == null || string.isEmpty());
    }

    /**
     * AES 加密
     *
     * @param sSrc 原文
     * @param sKey 密钥 SKEY_LENGTH位
     * @return base64 编码的密文
     */
    public static String encrypt(String sSrc, String sKey) {
        String encrypt = null;
        if (isNullOrEmpty(sKey) || isNullOrEmpty(sSrc)) {
            System.out.println("'sKey' or 'sSrc' must not allow null.");
            return encrypt;
        }
        // The length check counts UTF-16 characters, not bytes: 16 ASCII characters give the 16
        // bytes AES-128 needs, but non-ASCII characters lengthen the UTF-8 form, and init then
        // throws unless the byte count is another valid AES key size.
        if (sKey.length() != SKEY_LENGTH) {
            System.out.println("sKey.length() != " + SKEY_LENGTH + ".");
            return encrypt;
        }
        try {
            byte[] raw = sKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            byte[] encrypted1 = cipher.doFinal(sSrc.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output free of line breaks, so the result can be passed around as
            // a single-line string.
            encrypt = Base64.encodeToString(encrypted1, Base64.NO_WRAP);
        } catch (Exception ex) {
            // Any failure from key setup or encryption ends here and leaves the result null.
            System.out.print("Error:" + ex);
        }
        return encrypt;
    }


    /**
     * AES 解密
     *
     * @param sSrc base64 编码的密文
     * @param sKey 密钥 SKEY_LENGTH位
     * @return 原文
     */
    public static String decrypt(String sSrc, String sKey) {
        if (isNullOrEmpty(sSrc) || isNullOrEmpty(sKey)) {
            System.out.print("'sKey' or 'src' must not allow null.");
            return null;
        }
        // 判断Key是否正确
        if (sKey.length() != SKEY_LENGTH) {
            System.out.print("sKey.length() != " + SKEY_LENGTH + ".");
            return null;
        }
        String decrypt = null;
        try {
            byte[] raw = sKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Malformed Base64 throws IllegalArgumentException here, and the catch below turns it
            // into a null result.
            byte[] encrypted1 = Base64.decode(sSrc, Base64.NO_WRAP);
            // doFinal throws if the decoded length is not a multiple of 16 bytes or if the padding
            // does not check out after decrypting, for example with the wrong key.
            byte[] original = cipher.doFinal(encrypted1);
            decrypt = new String(original, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            System.out.print(ex);
        }
        return decrypt;
    }

    /**
     * Prints the plaintext, the Base64 ciphertext, and the decrypted text so a round trip can be
     * checked by eye.
     */
    public static void main(String[] args) {

        String str = "{\n" +
                "\t\"apiKey\":\"apiKey\",\n" +
                "\t\"apiSecret\":\"apiSecret\"\n" +
                "}";
        String sKey = "apiSercretzxcvbn";


        System.out.println("加密前：" + str);

        //加密
        String encrypt = AesCrypto.encrypt(str, sKey);
        System.out.println("加密后并base64：" + encrypt);

        String decrypt = AesCrypto.decrypt(encrypt, sKey);
        System.out.println("解密后：" + decrypt);
    }
}
