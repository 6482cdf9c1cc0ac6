package com.live.paopao.util;

import android.text.TextUtils;
import android.util.Base64;

import com.live.paopao.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encodes the request parameters that the app posts as the form field "param".
 * <p>
 * Scheme: the parameter text ("a=1&amp;b=2", UTF-8) is encrypted with DES/ECB/PKCS5Padding under
 * {@link #KEY} (its 8 ASCII bytes are the DES key) and the cipher bytes are sent as standard Base64
 * without line breaks. The server decodes with {@link #decryptDES(String)} and the same key.
 * <p>
 * {@link #encryptDESWithId(String)} first puts the logged-in user in front of the parameters:
 * "userid=&lt;u_id&gt;&amp;token=&lt;token&gt;" (both read from SPUtils, URL-encoded), then "&amp;" and
 * the given parameters when there are any.
 */
public class DESUtrl {

    /** The shared DES key (8 ASCII characters) of the app and its server. */
    public static final String KEY = "pP7l1veK";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /** Encrypts the parameter text as it is. */
    public static String encryptDES(String params) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            byte[] encrypted = cipher.doFinal((params == null ? "" : params).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES encryption failed", e);
        }
    }

    /** Reverses {@link #encryptDES(String)}. */
    public static String decryptDES(String encoded) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey());
            byte[] plain = cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES decryption failed", e);
        }
    }

    /** Only the logged-in user's id and token. */
    public static String encryptDESWithId() {
        return encryptDESWithId("");
    }

    /** The logged-in user's id and token followed by the given parameters. */
    public static String encryptDESWithId(String params) {
        StringBuilder text = new StringBuilder();
        text.append("userid=").append(encode(stored("u_id")))
                .append("&token=").append(encode(stored("token")));
        if (!TextUtils.isEmpty(params)) {
            if (params.charAt(0) != '&') {
                text.append('&');
            }
            text.append(params);
        }
        return encryptDES(text.toString());
    }

    private static SecretKey secretKey() throws GeneralSecurityException {
        DESKeySpec spec = new DESKeySpec(KEY.getBytes(StandardCharsets.US_ASCII));
        return SecretKeyFactory.getInstance("DES").generateSecret(spec);
    }

    private static String stored(String key) {
        if (MyApplication.getContext() == null) {
            return "";
        }
        Object value = SPUtils.get(MyApplication.getContext(), key, "");
        return value == null ? "" : value.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
