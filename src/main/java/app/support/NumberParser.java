/*
 * Parses a number and returns the default on any failure, including null or malformed input,
 * instead of throwing.
 */
package app.support;

public class NumberParser {
	public static int parseIntOrDefault(String value, int defaultValue) {
		try {
			return Integer.parseInt(value);
		}
		catch (Throwable error) {
			return defaultValue;
		}
	}

	public static float parseFloatOrDefault(String value, float defaultValue) {
		try {
			return Float.parseFloat(value);
		}
		catch (Throwable error) {
			return defaultValue;
		}
	}
}
