/*
 * A text track that stores its string, font size, colour, typeface code and four bound values in
 * fields, each set and read through its own accessors. The name and shard mask are constants
 * rather than stored values.
 */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.TextTrack;

/**
 * A text label: its text and look, and its bounds as fractions of the video. It is drawn on every
 * view (shard mask 0).
 */
public class DefaultTextTrack extends AbstractTrack implements TextTrack {
    private String text;
    private float fontSize;
    /**
     * The colour is kept as one int and is 0 until set.
     */
    private int textColor;
    private int typeface;
    /**
     * The bounds start at 0, so an unset label has zero size until the four setters run; each
     * setter stores its value as given, and the caller keeps left below right and top below
     * bottom.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    @Override
    public String getName() {
        // Every text track reports this same name, and there is no setter to change it.
        return "text";
    }

    @Override
    public int getShardMask() {
        // Returned for every instance, unlike DefaultTrackGroup, whose mask is set per group.
        return 0;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public float getFontSize() {
        return fontSize;
    }

    @Override
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getTypeface() {
        return typeface;
    }

    @Override
    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }

    @Override
    public float getLeftValue() {
        return left;
    }

    public void setLeftValue(float left) {
        this.left = left;
    }

    @Override
    public float getTopValue() {
        return top;
    }

    public void setTopValue(float top) {
        this.top = top;
    }

    @Override
    public float getRightValue() {
        return right;
    }

    public void setRightValue(float right) {
        this.right = right;
    }

    @Override
    public float getBottomValue() {
        return bottom;
    }

    public void setBottomValue(float bottom) {
        this.bottom = bottom;
    }
}
