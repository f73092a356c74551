package com.taobao.android.community.like.component;

import android.graphics.drawable.Drawable;

import com.taobao.android.community.common.animation.AnimationType;

/**
 * How a LikeComponent looks: icon size and place beside the count, the liked and unliked icons
 * (a url first, else a drawable, else the kit's own), text size and colours, and whether a tap
 * animates by itself.
 */
public class LikeStyleConfig {

    /** Where the icon sits on the count text, moved by offsetX/offsetY. */
    public enum AnchorMode {
        CENTER,
        LEFT_TOP,
        RIGHT_BOTTOM
    }

    public int textStyle;
    public float textSize = 12;
    /** Colours as ints; a non-negative value (no alpha) leaves the text's own colour. */
    public int likedTextColor;
    public int unlikedTextColor;

    public int iconWidth = 20;
    public int iconHeight = 20;
    public int offsetX;
    public int offsetY;
    public AnchorMode anchorMode = AnchorMode.CENTER;
    public boolean useAnchorMode;

    public String likedIconUrl;
    public String unlikedIconUrl;
    public Drawable likedDrawable;
    public Drawable unlikedDrawable;

    public boolean autoAnimate;
    public AnimationType animationType = AnimationType.Native_Animation;
}
