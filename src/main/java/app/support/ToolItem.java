/*
 * Plain mutable record for one tool entry. Its id is the adapter's stable id and the key for
 * gradient colors.
 */
package app.support;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

public final class ToolItem {
    @DrawableRes
    public int iconRes;

    public String title;

    @ColorInt
    public int tintColor;

    public int id;
}
