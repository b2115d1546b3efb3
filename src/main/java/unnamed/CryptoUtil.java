/*
 * Thin wrapper over android.util.Base64.encode that returns the encoded bytes, not a String.
 */
package unnamed;

import android.util.Base64;

/**
 * Encodes secrets for the wire: the pay password goes to the server as the Base64 text of
 * AppUtils.encodePassword, the form the server keeps and compares.
 */
public class CryptoUtil {

	/** The Base64 encoding of data with android.util.Base64 flags (e.g. Base64.DEFAULT). */
	public static byte[] encrypt(byte[] data, int flags) {
		return Base64.encode(data, flags);
	}
}
