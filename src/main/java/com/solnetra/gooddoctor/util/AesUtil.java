/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a caller-supplied
 * 16-character key and a fixed IV, and carries ciphertext as Base64 text. encrypt goes from text
 * to cipher bytes to Base64, and decrypt reverses it: Base64-decode, decrypt, then build a String.
 * Both return null when the key is null or not 16 characters. decrypt also turns any exception
 * into null, while encrypt lets cipher exceptions reach the caller.
 */
package com.solnetra.gooddoctor.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES算法密码类
 */
public class AesUtil {

    /**
     * 密钥
     */
    public static final String token = "YOUR_AES_KEY_16B";

    /**
     * 加密
     *
     * @param Data
     * @return
     * @throws Exception
     */
    public static String encrypt(String Data, String Key) throws Exception {

        // A missing key is only printed to stdout; the caller gets null, not an exception.
        if (Key == null) {
            System.out.print("Key为空null");
            return null;
        }
        // 判断Key是否为16位
        if (Key.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        }
        // The length check counts chars, not bytes, so only a 16-char key whose characters are one
        // byte each gives the 16-byte AES-128 key.
        byte[] raw = Key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is the same on every call, so the same text and key always give the same Base64
        // output; decrypt must use this same IV string for the round trip to work.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec("2909181785510428".getBytes()));
        byte[] encrypted = cipher.doFinal(Data.getBytes());

        // Base64.DEFAULT adds line breaks to the output; decrypt decodes with the same flag, which
        // accepts them.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);

    }

    /**
     * 解密
     *
     * @param Data
     * @return
     * @throws Exception
     */
    public static String decrypt(String Data, String Key) throws Exception {
        try {
            if (Key == null) {
                System.out.print("Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (Key.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            byte[] raw = Key.getBytes("UTF-8");

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec("2909181785510428".getBytes()));
            // Malformed Base64 throws IllegalArgumentException, which the outer catch turns into
            // null.
            byte[] encrypted1 = Base64.decode(Data, Base64.DEFAULT);

            // A wrong key or damaged ciphertext normally fails padding removal here, so the caller
            // sees null rather than an exception.
            try {
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original);
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }
}
