/*
 * Wraps URLEncoder and URLDecoder so that failures print a stack trace instead of throwing.
 */
package app.support;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Simple URL Codec. 
 */
public class UrlCodec {
	public static String encode(String data, String code) {
		try {
			// On failure the input comes back unchanged; encode("a b", "UTF-8") gives "a+b".
			data = URLEncoder.encode(data, code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static String decode(String data, String code) {
		// A failure, such as an unknown charset, returns an empty string, not the input.
		String ret = "";
		try {
			ret = URLDecoder.decode(data, code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
