/** Stand-in for the TLS tools' MD5 helper: digests with the JDK's MessageDigest. */
package tencent.tls.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private MD5() {
    }

    /** The MD5 digest (16 bytes) of the UTF-8 bytes of the text. */
    public static byte[] toMD5Byte(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return digest.digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
