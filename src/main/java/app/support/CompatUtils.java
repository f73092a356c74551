package app.support;

public class CompatUtils {

	/** @deprecated use {@link MediaStoreQuirks} instead. */
	@Deprecated
	public static boolean isEnabled() {
		// Delegates unchanged, so both methods always return the same value.
		return MediaStoreQuirks.isEnabled();
	}
}
