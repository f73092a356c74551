/*
 * Builds solid-color rounded-rectangle backgrounds for cart views, rounding all four corners, only
 * the top pair or only the bottom pair. applyCornerBackground creates the drawable from the view's
 * own context through createCornerDrawable and installs it. getRadiusForCartFrom supplies the
 * radius to pass in, chosen by cart source.
 */
package app.support;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.view.View;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

public class CornerDrawableUtil {

    public CornerDrawableUtil() {
    }

    /**
     * Returns the same view it was given so calls can be chained. A null view comes back
     * untouched, and if no drawable can be made the existing background is kept.
     */
    public static View applyCornerBackground(View view, @ColorInt int color, Component.CornerType cornerType, int radius) {
        if (view == null) {
            return view;
        } else {
            GradientDrawable corner = createCornerDrawable(view.getContext(), color, cornerType, radius);
            if (corner != null) {
                view.setBackgroundDrawable(corner);
            }

            return view;
        }
    }

    public static GradientDrawable createCornerDrawable(Context context, @ColorInt int color, Component.CornerType cornerType, int radius) {
        // With no context there is nothing to convert the radius with, so null is returned and
        // applyCornerBackground leaves the background alone.
        if (context == null) {
            return null;
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            // The radius is passed through DensityUtils3.dip2px, so callers pass the value given by
            // getRadiusForCartFrom, not pixels.
            float cornerPx = DensityUtils3.dip2px(context, radius);
            float[] corners = null;
            // setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so indices 0-3 are the top corners and 4-7 the bottom ones. A
            // CornerType not listed here leaves corners null and the drawable square. A null
            // cornerType throws NullPointerException at this switch.
            switch(cornerType) {
                case BOTH:
                    corners = new float[8];
                    corners[0] = corners[1] = corners[2] = corners[3] = corners[4] = corners[5] = corners[6] = corners[7] = cornerPx;
                    break;
                case TOP:
                    corners = new float[8];
                    corners[0] = corners[1] = corners[2] = corners[3] = cornerPx;
                    corners[4] = corners[5] = corners[6] = corners[7] = 0.0F;
                    break;
                case BOTTOM:
                    corners = new float[8];
                    corners[0] = corners[1] = corners[2] = corners[3] = 0.0F;
                    corners[4] = corners[5] = corners[6] = corners[7] = cornerPx;
            }

            if (corners != null) {
                drawable.setCornerRadii(corners);
            }

            return drawable;
        }
    }

    public static int getRadiusForCartFrom(CartFrom cartFrom) {
        // Example: TAOBAO_CLIENT gives 12, while any source outside the three listed, null
        // included, gives 2.
        return cartFrom == CartFrom.TAOBAO_CLIENT || cartFrom == CartFrom.TSM_NATIVE_TAOBAO || cartFrom == CartFrom.TAOBAO_CLIENT_CROSS_STORE ? 12 : 2;
    }
}
