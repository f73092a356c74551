package app.support;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

/**
 * Converts between dp and pixels and gives the screen size; the work stands in DisplayUtils2.
 */
public class DensityUtils3 {

    public static int dip2px(Context context, float dp) {
        return DisplayUtils2.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils2.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils2.dpToPx(context, dp);
    }

    public static int px2dip(Context context, float px) {
        if (context == null) return -1;
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils2.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils2.getScreenHeight(context);
    }

    /** The text without its leading and trailing blanks; null stays null. */
    public static String normalizeText(String text) {
        return text == null ? null : text.trim();
    }

    /** Shows the text, null as empty; no view, nothing. */
    public static void setTextSafely(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /** The same padding in dp on every side. */
    public static void setPaddingDp(Context context, View view, int dp) {
        int px = dp2px(context, dp);
        view.setPadding(px, px, px, px);
    }

    /** The bounds of the text drawn with the paint; null for no text. */
    public static Rect measureText(Paint paint, String text) {
        if (paint == null || text == null || text.length() == 0) {
            return null;
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }
}
