/*
 * Holds styleable attribute tables as static arrays of resource ids. Each array is followed by
 * index constants that give the position of one attribute within it. The ids are in ascending
 * order, and the constants follow that order. Code reading a styled attribute set looks up a value
 * by such an index; for example, FeatureNameSpace_uik_roundFeature, 16, selects the seventeenth
 * entry of FeatureNameSpace.
 */
package com.tmall.wireless.magicbutton;

/**
 * Final with a private constructor, so it only holds constants and cannot be instantiated.
 */
public final class R$styleable {
    private R$styleable() {
    }

    /**
     * Twenty-one entries, indexed 0 to 20 by the FeatureNameSpace_ constants below with no gaps.
     * Inserting an attribute means shifting every later index to match the array.
     */
    public static final int[] FeatureNameSpace = {2130969829, 2130969834, 2130969837, 2130969840, 2130969841, 2130969844, 2130969848, 2130969862, 2130969863, 2130969910, 2130969911, 2130969913, 2130969922, 2130969927, 2130969928, 2130969932, 2130969933, 2130969934, 2130969942, 2130969943, 2130969944};
    public static final int FeatureNameSpace_uik_autoScaleFeature = 0;
    public static final int FeatureNameSpace_uik_binaryPageFeature = 1;
    public static final int FeatureNameSpace_uik_bounceScrollFeature = 2;
    public static final int FeatureNameSpace_uik_cellAnimatorFeature = 3;
    public static final int FeatureNameSpace_uik_clickDrawableMaskFeature = 4;
    public static final int FeatureNameSpace_uik_clickViewMaskFeature = 5;
    public static final int FeatureNameSpace_uik_dragToRefreshFeature = 6;
    public static final int FeatureNameSpace_uik_imageShapeFeature = 7;
    public static final int FeatureNameSpace_uik_imagesavefeature = 8;
    public static final int FeatureNameSpace_uik_parallaxScrollFeature = 9;
    public static final int FeatureNameSpace_uik_pencilShapeFeature = 10;
    public static final int FeatureNameSpace_uik_pinnedHeaderFeature = 11;
    public static final int FeatureNameSpace_uik_pullToRefreshFeature = 12;
    public static final int FeatureNameSpace_uik_ratioFeature = 13;
    public static final int FeatureNameSpace_uik_recyclerCellAnimatorFeature = 14;
    public static final int FeatureNameSpace_uik_rotateFeature = 15;
    public static final int FeatureNameSpace_uik_roundFeature = 16;
    public static final int FeatureNameSpace_uik_roundRectFeature = 17;
    public static final int FeatureNameSpace_uik_smoothRecyclerScrollFeature = 18;
    public static final int FeatureNameSpace_uik_smoothScrollFeature = 19;
    public static final int FeatureNameSpace_uik_stickyScrollFeature = 20;
    /**
     * Seven entries, indexed 0 to 6 by the ImageLoadFeature_ constants.
     */
    public static final int[] ImageLoadFeature = {2130969833, 2130969852, 2130969853, 2130969914, 2130969915, 2130969941, 2130969960};
    public static final int ImageLoadFeature_uik_auto_release_image = 0;
    public static final int ImageLoadFeature_uik_error_background = 1;
    public static final int ImageLoadFeature_uik_fade_in = 2;
    public static final int ImageLoadFeature_uik_place_hold_background = 3;
    public static final int ImageLoadFeature_uik_place_hold_foreground = 4;
    public static final int ImageLoadFeature_uik_skip_auto_size = 5;
    public static final int ImageLoadFeature_uik_when_null_clear_img = 6;
    /**
     * Nine entries, indexed 0 to 8 by the ImageShapeFeature_ constants; for example,
     * ImageShapeFeature_uik_cornerRadius, 2, selects the third.
     */
    public static final int[] ImageShapeFeature = {2130969835, 2130969836, 2130969845, 2130969940, 2130969945, 2130969946, 2130969947, 2130969955, 2130969957};
    public static final int ImageShapeFeature_uik_bottomLeftRadius = 0;
    public static final int ImageShapeFeature_uik_bottomRightRadius = 1;
    public static final int ImageShapeFeature_uik_cornerRadius = 2;
    public static final int ImageShapeFeature_uik_shapeType = 3;
    public static final int ImageShapeFeature_uik_strokeColor = 4;
    public static final int ImageShapeFeature_uik_strokeEnable = 5;
    public static final int ImageShapeFeature_uik_strokeWidth = 6;
    public static final int ImageShapeFeature_uik_topLeftRadius = 7;
    public static final int ImageShapeFeature_uik_topRightRadius = 8;
}
