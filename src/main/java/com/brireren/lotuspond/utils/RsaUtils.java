package com.brireren.lotuspond.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts with the server's RSA public key. The key is a setting: the system property
 * "rsa.public.key", or the environment variable RSA_PUBLIC_KEY, holding the Base64 of the X.509
 * (SubjectPublicKeyInfo) DER encoding.
 */
public class RsaUtils {
    private static final String TAG = "RsaUtils";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * The Base64 (no line breaks) of plain's UTF-8 bytes encrypted with the public key; text longer
     * than one RSA block is encrypted block by block and the blocks joined. Without a usable key it
     * returns "", since the result goes into a request form.
     */
    public static String rsaEncode(String plain) {
        PublicKey key = getPublicKey();
        if (key == null) {
            Log.w(TAG, "rsaEncode: no RSA public key set (rsa.public.key / RSA_PUBLIC_KEY)");
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding takes 11 bytes of each block.
            int maxInput = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += maxInput) {
                byte[] block = cipher.doFinal(data, offset, Math.min(maxInput, data.length - offset));
                out.write(block, 0, block.length);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            Log.w(TAG, "rsaEncode: " + e);
            return "";
        }
    }

    private static PublicKey getPublicKey() {
        String encoded = System.getProperty("rsa.public.key", System.getenv("RSA_PUBLIC_KEY"));
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            byte[] der = Base64.decode(encoded, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.w(TAG, "getPublicKey: " + e);
            return null;
        }
    }
}
