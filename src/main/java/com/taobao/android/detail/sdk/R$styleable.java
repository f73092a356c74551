/*
 * Pairs attribute-id arrays with index constants for the d-prefixed types and for NavSeekBar,
 * RecyclerViewPager and ShimmerFrameLayout. Each constant, named after its array plus an
 * attribute, is a position in that array, so it only has meaning with its own array: many are 0,
 * each the first slot of a different array. In every array the length equals its constant count,
 * indices run from 0 without gaps, names sort alphabetically by index and the ids ascend.
 * dFrameLayout and dScrollLayout are empty and have no constants.
 */
package com.taobao.android.detail.sdk;

/**
 * Package-private and final with a private constructor, so only code in this package reads it,
 * through its static members.
 */
final class styleable {
    /**
     * Sole index into the one-entry NavSeekBar array; this name, value and array match the
     * protocol package's class.
     */
    public static final int NavSeekBar_thumb = 0;
    /**
     * Indices 0 to 2 line up with the three ids in dAutoCycleScrollView.
     */
    public static final int dAutoCycleScrollView_dAutoScrollDirection = 0;
    public static final int dAutoCycleScrollView_dAutoScrollInterval = 1;
    public static final int dAutoCycleScrollView_dItems = 2;
    /**
     * dCountView constants run 0 to 26 for its 27 ids; adding an attribute in its alphabetical
     * position would shift every later index and the array together, so the two must change as
     * one.
     */
    public static final int dCountView_dColonText = 0;
    public static final int dCountView_dColonTextColor = 1;
    public static final int dCountView_dColonTextMarginBottom = 2;
    public static final int dCountView_dColonTextMarginLeft = 3;
    public static final int dCountView_dColonTextMarginRight = 4;
    public static final int dCountView_dColonTextMarginTop = 5;
    public static final int dCountView_dColonTextSize = 6;
    public static final int dCountView_dCurrentTime = 7;
    public static final int dCountView_dFutureTime = 8;
    public static final int dCountView_dSeeMoreText = 9;
    public static final int dCountView_dSeeMoreTextColor = 10;
    public static final int dCountView_dSeeMoreTextMarginBottom = 11;
    public static final int dCountView_dSeeMoreTextMarginLeft = 12;
    public static final int dCountView_dSeeMoreTextMarginRight = 13;
    public static final int dCountView_dSeeMoreTextMarginTop = 14;
    public static final int dCountView_dSeeMoreTextSize = 15;
    public static final int dCountView_dTimerBackgroundColor = 16;
    public static final int dCountView_dTimerCornerRadius = 17;
    public static final int dCountView_dTimerText = 18;
    public static final int dCountView_dTimerTextColor = 19;
    public static final int dCountView_dTimerTextHeight = 20;
    public static final int dCountView_dTimerTextMarginBottom = 21;
    public static final int dCountView_dTimerTextMarginLeft = 22;
    public static final int dCountView_dTimerTextMarginRight = 23;
    public static final int dCountView_dTimerTextMarginTop = 24;
    public static final int dCountView_dTimerTextSize = 25;
    public static final int dCountView_dTimerTextWidth = 26;
    /**
     * 0 to 2 for the three dImageView ids.
     */
    public static final int dImageView_dImageUrl = 0;
    public static final int dImageView_dPlaceHolder = 1;
    public static final int dImageView_dScaleType = 2;
    /**
     * Sole index into the one-entry dLinearLayout array.
     */
    public static final int dLinearLayout_dOrientation = 0;
    /**
     * 0 to 10 for the 11 dTextView ids; dText at 4 sorts before dTextAlignment at 5.
     */
    public static final int dTextView_dLineBreakMode = 0;
    public static final int dTextView_dMaxLines = 1;
    public static final int dTextView_dMaxWidth = 2;
    public static final int dTextView_dStrikeThroughStyle = 3;
    public static final int dTextView_dText = 4;
    public static final int dTextView_dTextAlignment = 5;
    public static final int dTextView_dTextColor = 6;
    public static final int dTextView_dTextGravity = 7;
    public static final int dTextView_dTextSize = 8;
    public static final int dTextView_dTextStyle = 9;
    public static final int dTextView_dTextTheme = 10;
    /**
     * dView has the most attributes here: 0 to 22 for 23 ids.
     */
    public static final int dView_dAccessibilityText = 0;
    public static final int dView_dAccessibilityTextHidden = 1;
    public static final int dView_dAlpha = 2;
    public static final int dView_dBackgroundColor = 3;
    public static final int dView_dBorderColor = 4;
    public static final int dView_dBorderWidth = 5;
    public static final int dView_dClipBottomLeftRadius = 6;
    public static final int dView_dClipBottomRightRadius = 7;
    public static final int dView_dClipTopLeftRadius = 8;
    public static final int dView_dClipTopRightRadius = 9;
    public static final int dView_dCornerRadius = 10;
    public static final int dView_dFocusable = 11;
    public static final int dView_dGravity = 12;
    public static final int dView_dHeight = 13;
    public static final int dView_dMarginBottom = 14;
    public static final int dView_dMarginLeft = 15;
    public static final int dView_dMarginRight = 16;
    public static final int dView_dMarginTop = 17;
    public static final int dView_dVisibility = 18;
    public static final int dView_dWeight = 19;
    public static final int dView_dWidth = 20;
    /**
     * The only two names without the d prefix; sorting after every d name puts them in the last
     * two slots, 21 and 22.
     */
    public static final int dView_onLongTap = 21;
    public static final int dView_onTap = 22;
    /**
     * 0 to 2 for the three RecyclerViewPager ids.
     */
    public static final int RecyclerViewPager_flingFactor = 0;
    public static final int RecyclerViewPager_singlePageFling = 1;
    public static final int RecyclerViewPager_triggerOffset = 2;
    /**
     * Same names and values as the protocol package's ShimmerFrameLayout constants, with tilt = 14
     * the last of 15.
     */
    public static final int ShimmerFrameLayout_angle = 0;
    public static final int ShimmerFrameLayout_auto_start = 1;
    public static final int ShimmerFrameLayout_base_alpha = 2;
    public static final int ShimmerFrameLayout_dropoff = 3;
    public static final int ShimmerFrameLayout_duration = 4;
    public static final int ShimmerFrameLayout_fixed_height = 5;
    public static final int ShimmerFrameLayout_fixed_width = 6;
    public static final int ShimmerFrameLayout_intensity = 7;
    public static final int ShimmerFrameLayout_relative_height = 8;
    public static final int ShimmerFrameLayout_relative_width = 9;
    public static final int ShimmerFrameLayout_repeat_count = 10;
    public static final int ShimmerFrameLayout_repeat_delay = 11;
    public static final int ShimmerFrameLayout_repeat_mode = 12;
    public static final int ShimmerFrameLayout_shape = 13;
    public static final int ShimmerFrameLayout_tilt = 14;


    /**
     * One id, read at NavSeekBar_thumb = 0.
     */
    public static final int[] NavSeekBar = {
            2130969645
    };
    public static final int[] dAutoCycleScrollView = {
            2130968819, 2130968820, 2130968842
    };
    /**
     * 27 ids, five per row with two in the last row; dCountView_dTimerTextWidth = 26 reads the
     * final one.
     */
    public static final int[] dCountView = {
            2130968828, 2130968829, 2130968830, 2130968831, 2130968832,
            2130968833, 2130968834, 2130968836, 2130968838, 2130968853,
            2130968854, 2130968855, 2130968856, 2130968857, 2130968858,
            2130968859, 2130968868, 2130968869, 2130968870, 2130968871,
            2130968872, 2130968873, 2130968874, 2130968875, 2130968876,
            2130968877, 2130968878
    };
    /**
     * Length 0, so no index is valid and no constants exist for it.
     */
    public static final int[] dFrameLayout = {};
    public static final int[] dImageView = {
            2130968841, 2130968851, 2130968852
    };
    public static final int[] dLinearLayout = {
            2130968850
    };
    /**
     * Also empty, like dFrameLayout.
     */
    public static final int[] dScrollLayout = {};
    public static final int[] dTextView = {
            2130968843, 2130968848, 2130968849, 2130968860, 2130968861,
            2130968862, 2130968863, 2130968864, 2130968865, 2130968866,
            2130968867
    };
    /**
     * 23 ids, indexed 0 to 22 by the dView_ constants.
     */
    public static final int[] dView = {
            2130968816, 2130968817, 2130968818, 2130968821, 2130968822,
            2130968823, 2130968824, 2130968825, 2130968826, 2130968827,
            2130968835, 2130968837, 2130968839, 2130968840, 2130968844,
            2130968845, 2130968846, 2130968847, 2130968879, 2130968880,
            2130968881, 2130969304, 2130969305
    };
    public static final int[] RecyclerViewPager = {
            2130968999, 2130969513, 2130969796
    };
    /**
     * Identical to the protocol package's ShimmerFrameLayout array; a change here is not reflected
     * there.
     */
    public static final int[] ShimmerFrameLayout = {
            2130968651, 2130968665, 2130968679, 2130968912, 2130968913,
            2130968986, 2130968987, 2130969092, 2130969398, 2130969399,
            2130969403, 2130969404, 2130969405, 2130969494, 2130969659
    };

    /**
     * Blocks instantiation; the class only holds static data.
     */
    private styleable() {
    }
}
