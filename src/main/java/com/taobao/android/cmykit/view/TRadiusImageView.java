/*
 * Image view that draws its content with rounded corners. onDraw wraps the normal draw between
 * RoundCornerHelper's saveLayer and drawCorners, and setRadius converts a dp string to pixels
 * before handing it to the helper.
 */
package com.taobao.android.cmykit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.taobao.android.cmykit.component.RoundCornerHelper;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.support.DensityUtils2;

public class TRadiusImageView extends TUrlImageView {


    private RoundCornerHelper cLipRadiusHandler = new RoundCornerHelper();

    public TRadiusImageView(Context context) {
        this(context, null);
    }

    public TRadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TRadiusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    public void onDraw(Canvas canvas) {
        if (cLipRadiusHandler == null) {
            super.onDraw(canvas);
            return;
        }
        // When the helper reports isClipped, the plain draw is used and neither the layer nor the
        // corners are drawn.
        if (cLipRadiusHandler.isClipped()) {
            super.onDraw(canvas);
            return;
        }
        cLipRadiusHandler.saveLayer(this, canvas);
        // An exception inside the parent draw is printed rather than thrown, so drawCorners still
        // runs after the saved layer.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cLipRadiusHandler.drawCorners(this, canvas);
    }



    public void setRadius(String radiusString) {
        try {
            // For example, "8" is taken as 8 dp and converted to pixels. A non-numeric or null
            // string makes parseInt throw; the exception is swallowed and the radius stays
            // unchanged.
            int radius = Integer.parseInt(radiusString);
            int pxRadius = DensityUtils2.dpToPx(getContext(), radius, 0);
            cLipRadiusHandler.setRadius(this, pxRadius);
        } catch (Exception e) {

        }
    }
}
