package paopao.backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Part of the stand-in for the app's backend server: the server side of the app's parameter encoding (DESUtrl): DES/ECB/PKCS5Padding under the shared
 * 8-character key, Base64 without line breaks.
 */
public class ParamCodec {
    private final String key;

    public ParamCodec(String key) {
        this.key = key;
    }

    public String decode(String encoded) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.US_ASCII))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.trim())), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("param is not encoded with the shared key", e);
        }
    }
}
