/*
 * Holds one picture label's data and drawing settings as plain get/set pairs with no checks, so
 * whatever a caller sets, null text or negative sizes included, comes back unchanged. Only the
 * four colours and the text size start from non-zero defaults; every other number starts at 0 and
 * every string at null.
 */
package com.taobao.android.community.biz.imageviewer.view;

/**
 * One label under a picture in the community image viewer: its name, the page it opens, and how
 * it is drawn (colours plain and selected, text size, corner radius, border, height, the gap
 * beside its left picture).
 */
public class Tag {
    private String id;
    private String displayName;
    private String leftImageUrl;
    private String actionUrl;

    /**
     * As Android ARGB colour ints, the plain background has alpha 0x66 and the selected one 0x99
     * over the same black. A selected label therefore draws more opaque, while both text colours
     * start as the same opaque white.
     */
    private int backgroundColor = 0x66000000;
    private int selectedBackgroundColor = 0x99000000;
    private int tagTextColor = 0xFFFFFFFF;
    private int selectedTagTextColor = 0xFFFFFFFF;
    /**
     * A float, unlike the int sizes below it, so a fractional size set here is kept as given.
     */
    private float tagTextSize = 12;
    private int radius;
    private int tagBorderWidth;
    private int elementHeight;
    /**
     * The accessors keep the lowercase x (getxGap, setxGap), so callers and bean-style tools find
     * this property under that spelling.
     */
    private int xGap;
    /**
     * The left picture's size defaults to 0 by 0 and is held apart from leftImageUrl, so setting a
     * URL alone gives no size.
     */
    private int leftImageWidth;
    private int leftImageHeight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLeftImageUrl() {
        return leftImageUrl;
    }

    public void setLeftImageUrl(String leftImageUrl) {
        this.leftImageUrl = leftImageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getSelectedBackgroundColor() {
        return selectedBackgroundColor;
    }

    public void setSelectedBackgroundColor(int selectedBackgroundColor) {
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    public int getTagTextColor() {
        return tagTextColor;
    }

    public void setTagTextColor(int tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    public int getSelectedTagTextColor() {
        return selectedTagTextColor;
    }

    public void setSelectedTagTextColor(int selectedTagTextColor) {
        this.selectedTagTextColor = selectedTagTextColor;
    }

    public float getTagTextSize() {
        return tagTextSize;
    }

    public void setTagTextSize(float tagTextSize) {
        this.tagTextSize = tagTextSize;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getTagBorderWidth() {
        return tagBorderWidth;
    }

    public void setTagBorderWidth(int tagBorderWidth) {
        this.tagBorderWidth = tagBorderWidth;
    }

    public int getElementHeight() {
        return elementHeight;
    }

    public void setElementHeight(int elementHeight) {
        this.elementHeight = elementHeight;
    }

    public int getxGap() {
        return xGap;
    }

    public void setxGap(int xGap) {
        this.xGap = xGap;
    }

    public int getLeftImageWidth() {
        return leftImageWidth;
    }

    public void setLeftImageWidth(int leftImageWidth) {
        this.leftImageWidth = leftImageWidth;
    }

    public int getLeftImageHeight() {
        return leftImageHeight;
    }

    public void setLeftImageHeight(int leftImageHeight) {
        this.leftImageHeight = leftImageHeight;
    }
}
