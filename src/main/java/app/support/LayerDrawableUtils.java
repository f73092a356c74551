/*
 * Helpers for layer drawables: finding a layer's index by id across API levels, and forcing each
 * layer to recompute its bounds.
 */
package app.support;

import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.IdRes;

public class LayerDrawableUtils {

	public static int findLayerIndex(LayerDrawable layers, @IdRes int id) {


			// API 23 has a direct lookup. Older versions scan the layers for the first matching
			// id, or return -1.
			if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
				return layers.findIndexByLayerId(id);
			}
			else {
				final int n = layers.getNumberOfLayers();

				for (int i = 0; i < n; ++i) {
					if (id == layers.getId(i)) {
						return i;
					}
				}
			}

			return -1;
	}

	// Resetting and then restoring the bounds forces a bounds change on every layer.
	public static void refreshBounds(LayerDrawable layers) {

		final Rect bounds = layers.getBounds();

		// The coordinates are copied first because getBounds may return the drawable's own Rect,
		// which the zeroing call overwrites.
		final int left = bounds.left;
		final int top = bounds.top;
		final int right = bounds.right;
		final int bottom = bounds.bottom;

		layers.setBounds(0, 0, 0, 0);
		layers.setBounds(left, top, right, bottom);
	}
}
