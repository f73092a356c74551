/*
 * Styleable attribute tables for this package. Each int[] lists the R.attr ids for one view kind,
 * and each int constant named Group_attr gives the index of that attribute inside its group's
 * array. Code reading a TypedArray obtained with one of these arrays uses the matching constant as
 * the index, so the constants and the array order must change together. Indices restart at zero
 * for each group.
 */
package com.taobao.android.autosize;

final class styleable {

    /**
     * Indices into FontFamilyFont: font is 0, fontStyle is 1 and fontWeight is 2, matching that
     * array's order.
     */
    public static final int FontFamilyFont_font = 0;
    public static final int FontFamilyFont_fontStyle = 1;
    public static final int FontFamilyFont_fontWeight = 2;
    /**
     * Indices into FontFamily, six entries running from the provider authority at 0 to the query
     * at 5.
     */
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    /**
     * Indices into dAutoCycleScrollView: direction is 0, interval is 1 and items is 2.
     */
    public static final int dAutoCycleScrollView_dAutoScrollDirection = 0;
    public static final int dAutoCycleScrollView_dAutoScrollInterval = 1;
    public static final int dAutoCycleScrollView_dItems = 2;
    /**
     * dCountView has 27 entries, so its indices run from 0 to 26. They follow the array's
     * alphabetical order: the colon text settings, then current and future time, the see-more
     * text, and finally the timer settings.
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
     * Indices into dImageView: the URL is 0, the placeholder is 1 and the scale type is 2.
     */
    public static final int dImageView_dImageUrl = 0;
    public static final int dImageView_dPlaceHolder = 1;
    public static final int dImageView_dScaleType = 2;
    /**
     * dLinearLayout holds a single attribute, so orientation is index 0.
     */
    public static final int dLinearLayout_dOrientation = 0;
    /**
     * Indices into dTextView, from 0 to 10 in the same order as its array.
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
     * Indices into dView, which has 23 entries: the d-prefixed attributes run from accessibility
     * text at 0 to width at 20, and onLongTap at 21 and onTap at 22 come last.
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
    public static final int dView_onLongTap = 21;
    public static final int dView_onTap = 22;

    /**
     * The array order fixes the FontFamily_* indices above; for example,
     * FontFamily_fontProviderQuery = 5 selects the sixth element.
     */
    public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};

    public static final int[] FontFamilyFont = new int[]{R.attr.font, R.attr.fontStyle, R.attr.fontWeight};


    public static final int[] dAutoCycleScrollView = new int[]{R.attr.dAutoScrollDirection, R.attr.dAutoScrollInterval, R.attr.dItems};


    /**
     * Example: dCountView_dCurrentTime = 7 selects R.attr.dCurrentTime, the eighth element here,
     * which comes right after the seven dColonText entries.
     */
    public static final int[] dCountView = new int[]{R.attr.dColonText, R.attr.dColonTextColor, R.attr.dColonTextMarginBottom, R.attr.dColonTextMarginLeft, R.attr.dColonTextMarginRight, R.attr.dColonTextMarginTop, R.attr.dColonTextSize, R.attr.dCurrentTime, R.attr.dFutureTime, R.attr.dSeeMoreText, R.attr.dSeeMoreTextColor, R.attr.dSeeMoreTextMarginBottom, R.attr.dSeeMoreTextMarginLeft, R.attr.dSeeMoreTextMarginRight, R.attr.dSeeMoreTextMarginTop, R.attr.dSeeMoreTextSize, R.attr.dTimerBackgroundColor, R.attr.dTimerCornerRadius, R.attr.dTimerText, R.attr.dTimerTextColor, R.attr.dTimerTextHeight, R.attr.dTimerTextMarginBottom, R.attr.dTimerTextMarginLeft, R.attr.dTimerTextMarginRight, R.attr.dTimerTextMarginTop, R.attr.dTimerTextSize, R.attr.dTimerTextWidth};


    /**
     * Declares no attributes, so dFrameLayout has no index constants.
     */
    public static final int[] dFrameLayout = new int[]{};


    public static final int[] dImageView = new int[]{R.attr.dImageUrl, R.attr.dPlaceHolder, R.attr.dScaleType};


    public static final int[] dLinearLayout = new int[]{R.attr.dOrientation};


    /**
     * Also empty, so dScrollLayout has no index constants.
     */
    public static final int[] dScrollLayout = new int[]{};


    /**
     * Example: dTextView_dTextSize = 8 reads R.attr.dTextSize, the ninth element.
     */
    public static final int[] dTextView = new int[]{R.attr.dLineBreakMode, R.attr.dMaxLines, R.attr.dMaxWidth, R.attr.dStrikeThroughStyle, R.attr.dText, R.attr.dTextAlignment, R.attr.dTextColor, R.attr.dTextGravity, R.attr.dTextSize, R.attr.dTextStyle, R.attr.dTextTheme};


    public static final int[] dView = new int[]{R.attr.dAccessibilityText, R.attr.dAccessibilityTextHidden, R.attr.dAlpha, R.attr.dBackgroundColor, R.attr.dBorderColor, R.attr.dBorderWidth, R.attr.dClipBottomLeftRadius, R.attr.dClipBottomRightRadius, R.attr.dClipTopLeftRadius, R.attr.dClipTopRightRadius, R.attr.dCornerRadius, R.attr.dFocusable, R.attr.dGravity, R.attr.dHeight, R.attr.dMarginBottom, R.attr.dMarginLeft, R.attr.dMarginRight, R.attr.dMarginTop, R.attr.dVisibility, R.attr.dWeight, R.attr.dWidth, R.attr.onLongTap, R.attr.onTap};

    /**
     * Private, so this holder of constants cannot be instantiated.
     */
    private styleable() {
    }
}
