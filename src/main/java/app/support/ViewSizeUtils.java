/*
 * Sizes a view from a number and a ratio, given as strings or as numbers. Height becomes the
 * number divided by the ratio and width becomes the number times the ratio. Both are read as dp
 * and converted to pixels for the view's display. A ratio of zero or less sets the chosen
 * dimension to 0.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class ViewSizeUtils {
    public static void applyDimensionStrings(View view,
                                             boolean isHeight,
                                             String intValue, String dpValue) {
        if (view == null || TextUtils.isEmpty(intValue)
                || TextUtils.isEmpty(dpValue)) {
            return;
        }
        // If either string fails to parse, the view stays unchanged.
        try {
            int indexValue = Integer.valueOf(intValue);
            double dpRatio = Double.valueOf(dpValue);
            applyRatioSize(view, isHeight, indexValue, dpRatio);
        } catch (NumberFormatException e) {

        }
    }
    public static void applyRatioSize(View view,
                                      boolean isHeight,
                                      int intValue,
                                      double valueRatio) {
        if (isHeight) {
            if (valueRatio > 0) {
                // Example: intValue 300, ratio 1.5 gives 200 dp, which is 600 px at density 3; the
                // cast truncates any fraction.
                view.getLayoutParams().height = (int)dpToPx(view.getContext(), (float) (Integer.valueOf(intValue)/valueRatio));
            } else {
                if (view.getLayoutParams() != null) {
                    view.getLayoutParams().height = 0;
                }
            }
        } else {
            if (valueRatio > 0) {
                view.getLayoutParams().width = (int)dpToPx(view.getContext(), (float) (Integer.valueOf(intValue)*valueRatio));
            } else {
                if (view.getLayoutParams() != null) {
                    view.getLayoutParams().width = 0;
                }
            }
        }
    }
    public static float dpToPx(Context context, float valueInDp) {
        // Without a context the result is 0, so the dimension becomes 0.
        if (context == null) return 0f;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }
}
