// Stand-in for the e-sign SDK's cipher (esign.sdk.common.util): AES over Base64 text, the key
// being the MD5 of the app feature string.
package esign.sdk.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
    private static final CipherUtils INSTANCE = new CipherUtils();

    public static CipherUtils getInstance() {
        return INSTANCE;
    }

    /** Base64 AES text → the plain text; throws when the text was not made with this key. */
    public String decrypt(String key, String data) throws NoSuchPaddingException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return new String(cipher.doFinal(Base64.decode(data.trim(), Base64.NO_WRAP)), "UTF-8");
    }
}
