/*
 * Contract for storing keys by alias and signing request parameters, either as raw bytes or as a
 * string signature; isAvailable says whether the provider can be used.
 */
package app.support;

import android.content.Context;

public interface CryptoProvider {
	String CIPHER_ALGORITHM_AES128 = "ASE128";
	String SIGN_ALGORITHM_HMAC_SHA1 = "HMAC_SHA1";

	boolean isAvailable();
	boolean saveKey(Context context, String alias, byte[] key);
	byte[] loadKey(Context context, String alias);
	byte[] sign(Context context, String method, String func, byte[] param);
	String getSignature(Context context, String method, String func, String param);
}
