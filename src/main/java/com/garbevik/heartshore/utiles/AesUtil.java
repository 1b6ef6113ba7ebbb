package com.garbevik.heartshore.utiles;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of values the server sends encrypted (akAndServices): AES/ECB/PKCS5Padding with
 * the 16-byte key below, input Base64 (standard alphabet), output UTF-8 text.
 */
public class AesUtil {

    /** AES-128 key, the same one the server uses to encrypt. */
    public static final String KEY = "HeartShoreAesKey";
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String decrypt(String base64) throws Exception {
        byte[] encrypted = Base64.decode(base64, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF8), "AES"));
        return new String(cipher.doFinal(encrypted), UTF8);
    }
}
