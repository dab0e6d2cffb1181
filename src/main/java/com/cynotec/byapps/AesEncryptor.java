/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * text. The key is the UTF-8 bytes of the key string, so its byte length must be 16, 24 or 32, or
 * init throws InvalidKeyException.
 */
package com.cynotec.byapps;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    /**
     * Sixteen bytes, one AES block, as CBC requires. Because the array is public and static, every
     * call uses it, and any change to it alters all later results.
     */
    public static byte[] iv = new byte[16]; // fill zero

    public static String encrypt(String data, String dataKey)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] textBytes = data.getBytes("UTF-8");
        AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec newKey = new SecretKeySpec(dataKey.getBytes("UTF-8"), "AES");
        Cipher cipher;

        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);

        // Base64.DEFAULT inserts line breaks into long output, so callers comparing or embedding
        // the text may need to strip them.
        return Base64.encodeToString(cipher.doFinal(textBytes), Base64.DEFAULT);
    }
}
