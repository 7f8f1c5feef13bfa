/*
 * Turns PEM-style RSA public key text into an RSAPublicKey. It drops the header and footer lines,
 * Base64-decodes the remaining text, and reads the bytes as an X.509-encoded public key.
 */
package rpc.login;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public abstract class RsaKeyParser {

    /**
     * 剔除以 '-' 开头的行(PEM 头尾)，其余行以 '\r' 连接
     */
    private static String trimPublicKey(String input) {
        // Lines are split on '\n' only, so a '\r' from CRLF input stays at the end of each kept
        // line.
        String[] contents = input.split("\n");
        StringBuilder builder = new StringBuilder();
        for (String content : contents) {
            if (content.charAt(0) != '-') {
                builder.append(content).append('\r');
            }
        }
        return builder.toString();
    }

    public static RSAPublicKey parsePublicKey(String string) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Base64 decoding runs on the trimmed text, never on the raw input with its PEM markers.
        final byte[] keyBytes = Base64.decode(trimPublicKey(string), Base64.DEFAULT);
        final KeyFactory factory = KeyFactory.getInstance("RSA");
        final X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        // Bytes that do not form a valid X.509 key spec cause generatePublic to throw
        // InvalidKeySpecException, which is passed on to the caller.
        return (RSAPublicKey) factory.generatePublic(x509KeySpec);
    }

}
