/*
 * A text view whose background is a rounded, solid-colour shape, rebuilt from the stored colour
 * and corner radius whenever either changes. All constructors share init, which sets a 2 dp radius
 * and a default colour from resources. setRoundRadius and setBackgroundColor each store their
 * value, then rebuild the drawable through getIconDrawable, which converts the radius to pixels
 * using the screen density.
 */
package com.taobao.android.detail.kit.view.widget.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import app.support.DeviceInfo2;

public class DetailSmallIcon extends TextView {
    final int JELLY_BEAN = 16;

    protected int color;
    /**
     * Radius in dp; converted to pixels only when the drawable is built.
     */
    protected int roundRadius;

    public DetailSmallIcon(Context context) {
        super(context);
        init(context);
    }

    public DetailSmallIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailSmallIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.roundRadius = 2;
        this.color = context.getResources().getColor(R.color.detail_icon_default_background_color);

        Drawable backgroundDrawable = getIconDrawable(context, color, roundRadius);
        setCustomBackground(backgroundDrawable);
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
        Drawable backgroundDrawable = getIconDrawable(getContext(), color, roundRadius);
        setCustomBackground(backgroundDrawable);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Keeps the colour and rebuilds the rounded shape, instead of letting the plain-colour
        // background replace it.
        this.color = color;
        Drawable backgroundDrawable = getIconDrawable(getContext(), color, roundRadius);
        setCustomBackground(backgroundDrawable);
    }

    public GradientDrawable getIconDrawable(Context context, int color, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(dp2px(context, radius));

        return gradientDrawable;
    }

    public int dp2px(Context context, float dpValue) {
        float scale = DeviceInfo2.screen_density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 2 dp at density 1.5 gives 3.0 +
        // 0.5 = 3.5, truncated to 3.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setCustomBackground(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

}
