/*
 * Provides shared attribute helpers for the view constructors that extend it. setAttributes
 * records the data source's page name. The other methods turn string attributes into image scale
 * types, an early exact measure, ratio-based sizing through RatioFeature, and corner and border
 * shapes through ImageShapeFeature. Subclasses call super.setAttributes first and then these
 * helpers with their own attribute values. Features are reused when already attached and removed
 * when the attributes no longer call for them, so repeated binds on one view do not stack
 * features.
 */
package com.taobao.android.cmykit.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taobao.android.dinamic.dinamic.h;
import com.taobao.homeai.foundation.utils.ColorUtils2;
import com.taobao.homeai.foundation.utils.DebugBoxLogger;
import com.taobao.uikit.feature.features.ImageShapeFeature;
import com.taobao.uikit.feature.features.RatioFeature;
import com.taobao.uikit.feature.view.TImageView;

import java.util.ArrayList;
import java.util.Map;

import app.support.DataSource;
import app.support.DensityUtils2;

public class BaseViewConstructor extends h {

    public static final String WIDTH = "dWidth";
    public static final String HEIGHT = "dHeight";
    public static final String ASPECT_RATIO = "tAspectRatio";
    public static final String ENABLE_LOAD_ON_FLING = "dEnableLoadOnFling";
    public static final String SCALE_TYPE = "tScaleType";
    public static final String CORNER_RADIUS = "dCornerRadius";
    public static final String TEXT = "dText";
    public static final String IMAGE_URL = "tImageUrl";
    /**
     * Holds the page name from the last setAttributes call; a page name that is not a String falls
     * back to a fixed home page name.
     */
    public String mPageName;

    @Override
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> allKeys, DataSource dataSource) {
        super.setAttributes(view, attributes, allKeys, dataSource);
        mPageName = dataSource.getPageName() instanceof String ? (String) dataSource.getPageName() : "Page_iHomeAPP_Home";
    }

    /**
     * Matching is exact and case-sensitive, and empty, null or unknown values all give FIT_CENTER,
     * so only fitXY and centerCrop change the result.
     */
    public void setImageScaleType(ImageView image, String scaleType) {
        if (TextUtils.isEmpty(scaleType)) {
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if ("fitXY".equals(scaleType)) {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if ("fitCenter".equals(scaleType)) {
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if ("centerCrop".equals(scaleType)) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

    }

    /**
     * Measures up front only when height is exactly "match_content", width is a concrete value and
     * a ratio is given.
     */
    public void setLimitSizeIfNeeded(View view, String width, String height, String aspectRatio) {
        if (TextUtils.isEmpty(aspectRatio) || !TextUtils.equals(height, "match_content") || TextUtils.equals(width, "match_content")) {
            return;
        }
        // A view that already has a positive width and height is left alone.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            return;
        }

        // The ratio is width over height. For example, width "100" converted to 300px with ratio
        // "1.5" gives a height of 200px. A width that is not a plain integer string skips the measure.
        double ratio;
        int width2Pixel;
        try {
            ratio = Double.parseDouble(aspectRatio);
            width2Pixel = DensityUtils2.toPx(view.getContext(),
                    Integer.valueOf(Integer.parseInt(width)), 0);
        } catch (NumberFormatException e) {
            return;
        }
        // The cast truncates, so 301px / 1.5 = 200.67 gives 200. A negative ratio gives a negative
        // height, and the method returns.
        int height2Pixel = (int) ((double) width2Pixel / (double) ratio);
        if (width2Pixel <= 0 || height2Pixel <= 0) {
            return;
        }

        long startTime = System.nanoTime();
        view.measure(View.MeasureSpec.makeMeasureSpec(width2Pixel,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                height2Pixel, View.MeasureSpec.EXACTLY));
        long endTime = System.nanoTime();

        // Elapsed time is logged in whole milliseconds, because integer division drops fractions;
        // 0.8ms logs as 0ms.
        DebugBoxLogger.logDebug("measure", (endTime - startTime) / 1000000 + "ms");
    }

    /**
     * aspectRatio视图高宽比
     */
    public void setAspectRatio(final TImageView view, final String width, final String height, String aspectRatio) {
        // extendHeight is true when height follows width and false when width follows height. If
        // both or neither are "match_content", there is nothing to derive and the method returns.
        boolean extendHeight = false;
        if (!TextUtils.equals(width, "match_content")
                && TextUtils.equals(height, "match_content")) {
            extendHeight = true;
        } else if (TextUtils.equals(width, "match_content")
                && !TextUtils.equals(height, "match_content")) {
            extendHeight = false;
        } else {
            return;
        }

        // -1 marks a missing or unparsable ratio. Any parse error is swallowed and leads to the
        // removal branches below.
        double aspectRatioDouble = -1;
        try {
            if (!TextUtils.isEmpty(aspectRatio)) {
                aspectRatioDouble = Double.valueOf(aspectRatio);
            }
        } catch (Throwable e) {
        }

        if (extendHeight) {
            if (aspectRatioDouble > 0) {
                RatioFeature ratioFeature = (RatioFeature) view.findFeature(RatioFeature.class);
                if (ratioFeature == null) {
                    ratioFeature = new RatioFeature();
                    // The feature receives the inverse ratio here, paired with orientation 0; for
                    // example, aspect ratio "2" stores 0.5.
                    ratioFeature.setRatio((float) (1 / aspectRatioDouble));
                    view.addFeature(ratioFeature);
                } else {
                    ratioFeature.setRatio((float) (1 / aspectRatioDouble));
                }
                ratioFeature.setOrientation(0);
            } else {
                // Without a ratio, the feature is dropped and the derived dimension is set to 0. A
                // view with no layout params is left unchanged.
                if (view.getLayoutParams() != null) {
                    view.removeFeature(RatioFeature.class);
                    view.getLayoutParams().height = 0;
                }
            }
        } else {
            if (aspectRatioDouble > 0) {
                RatioFeature ratioFeature = (RatioFeature) view.findFeature(RatioFeature.class);
                if (ratioFeature == null) {
                    ratioFeature = new RatioFeature();
                    // Here the ratio is stored as given, paired with orientation 1; for example,
                    // "2" stays 2.0.
                    ratioFeature.setRatio((float) aspectRatioDouble);
                    view.addFeature(ratioFeature);
                } else {
                    ratioFeature.setRatio((float) aspectRatioDouble);
                }
                ratioFeature.setOrientation(1);
            } else {
                if (view.getLayoutParams() != null) {
                    view.removeFeature(RatioFeature.class);
                    view.getLayoutParams().width = 0;
                }
            }
        }
    }

    @Override
    public void setBackground(View view, final String cornerRadius, final String borderColor, final String borderWidth,
                                 final String backgroundColor) {
        // Only TImageView gets feature-based shaping; every other view goes to the superclass
        // implementation.
        if (!(view instanceof TImageView)) {
            super.setBackground(view, cornerRadius, borderColor, borderWidth, backgroundColor);
            return;
        }
        // The background color is set before the early returns, so it applies even when no shape
        // is needed; an unparsable color gives transparent.
        view.setBackgroundColor(ColorUtils2.parseColorOrDefault(backgroundColor,
                Color.TRANSPARENT));
        final TImageView imageView = (TImageView) view;
        // With no radius, border color or border width, any shape feature left from an earlier
        // bind is removed.
        if (TextUtils.isEmpty(cornerRadius)
                && TextUtils.isEmpty(borderColor)
                && TextUtils.isEmpty(borderWidth)) {
            ImageShapeFeature shapeFeature = (ImageShapeFeature) imageView.findFeature(ImageShapeFeature.class);
            if (shapeFeature != null) {
                imageView.removeFeature(ImageShapeFeature.class);
            }
            return;
        }
        final int cornerRadiusIntPx = DensityUtils2.toPx(imageView.getContext(),
                cornerRadius, 0);
        final int borderIntPx = DensityUtils2.toPx(imageView.getContext(),
                borderWidth, 0);
        final int borderIntColor = ColorUtils2.parseColorOrDefault(borderColor,
                Color.TRANSPARENT);
        // A border color alone does not create a shape; a positive radius or a positive border
        // width is needed.
        if (cornerRadiusIntPx > 0 || borderIntPx > 0) {
            ImageShapeFeature shapeFeature = (ImageShapeFeature) imageView.findFeature(ImageShapeFeature.class);
            if (shapeFeature == null) {
                shapeFeature = new ImageShapeFeature();
                imageView.addFeature(shapeFeature);
            }
            shapeFeature.setShape(1);
            // One radius value is applied to all four corners.
            shapeFeature.setCornerRadius(cornerRadiusIntPx, cornerRadiusIntPx,
                    cornerRadiusIntPx, cornerRadiusIntPx);
            // Stroke is turned off explicitly when the border width is zero, so a reused feature
            // does not keep an old border.
            if (borderIntPx > 0) {
                shapeFeature.setStrokeEnable(true);
                shapeFeature.setStrokeWidth(borderIntPx);
                shapeFeature.setStrokeColor(borderIntColor);
            } else {
                shapeFeature.setStrokeEnable(false);
            }
        } else {
            // When radius and border width both convert to 0 or less, the feature is removed.
            ImageShapeFeature shapeFeature = (ImageShapeFeature) imageView.findFeature(ImageShapeFeature.class);
            if (shapeFeature != null) {
                imageView.removeFeature(ImageShapeFeature.class);
            }
            return;
        }
    }
}
