/*
 * Linear array searches that return the first match: indexOf gives the lowest matching index or
 * -1, and containsAny is true once any one of targets occurs in array.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ArrayUtils {
	public static <T> int indexOf(@NonNull T[] array, @Nullable T target) {

		for (int index = 0; index < array.length; ++index) {

			// This compares references, not equals, so an equal but distinct object is not found,
			// and a null target matches the first null element.
			if (target == array[index]) {
				return index;
			}
		}

		return -1;
	}

	public static boolean contains(@NonNull int[] array, int target) {

		for (int exist : array) {

			if (exist == target) {
				return true;
			}
		}

		return false;
	}

	public static boolean containsAny(int[] array, int ... targets) {

		for (int target : targets) {

			if (contains(array, target)) {
				return true;
			}
		}

		return false;
	}
}
