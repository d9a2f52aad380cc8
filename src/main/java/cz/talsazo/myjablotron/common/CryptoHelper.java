/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and returns the digest as uppercase hexadecimal.
 * If the algorithm or the encoding is unavailable, it logs the error and returns an empty string.
 */
package cz.talsazo.myjablotron.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kswr.libs.utils.log.Log;

public class CryptoHelper {
    private static final String TAG = "CryptoHelper";
    public static final String SHA1_HASH = "SHA1_HASH";

    public static String getSHA1(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] sha1hash = md.digest(data.getBytes("UTF-8"));

            StringBuilder sha1 = new StringBuilder();
            for (byte hash : sha1hash) {
                // "%02X" prints each byte as two uppercase hex digits and maps a negative byte to
                // its unsigned value (-1 gives "FF"), so the 20-byte digest becomes 40 characters.
                sha1.append(String.format("%02X", hash));
            }
            return sha1.toString();

        } catch (NoSuchAlgorithmException ex) {
            Log.e(TAG, "getSHA1", ex);
        } catch (UnsupportedEncodingException ex) {
            Log.e(TAG, "getSHA1", ex);
        }
        return "";
    }
}
