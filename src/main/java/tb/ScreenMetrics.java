package tb;

import app.support.DensityUtils;

/**
 * Screen sizes under the name the photo-edit panels use (dpToPx).
 */
public class ScreenMetrics extends DensityUtils {
}
