/*
 * Reads a serializable intent extra only if it is an instance of the requested class, and returns
 * null when the key is absent or the value has another type.
 */
package app.support;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

public class IntentUtils {
	@Nullable
	public static <T extends Serializable> T getSerializableExtra(
		@NonNull Intent intent,
		@NonNull String key,
		@NonNull Class<T> cls
	) {
		Object value = intent.getSerializableExtra(key);

		if (cls.isInstance(value)) {
			return cls.cast(value);
		} else {
			return null;
		}
	}
}
