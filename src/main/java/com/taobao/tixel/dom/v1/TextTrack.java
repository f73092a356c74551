package com.taobao.tixel.dom.v1;

/**
 * A text label over the video: its bounds are fractions of the view.
 */
public interface TextTrack extends ShardedTrack {
    String getText();

    float getFontSize();

    int getTextColor();

    /** The typeface id, as BuiltinTypefaces numbers them. */
    int getTypeface();

    float getLeftValue();

    float getTopValue();

    float getRightValue();

    float getBottomValue();

    void setText(String text);

    void setFontSize(float fontSize);

    void setTextColor(int textColor);

    void setTypeface(int typeface);
}
