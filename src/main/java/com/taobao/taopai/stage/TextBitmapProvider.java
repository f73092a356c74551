/*
 * Holds text, style and bounds for one piece of text and renders it on demand through a shared
 * TextBitmapRenderer. createBitmap uses only the text and style, so the stored bounds do not
 * change the bitmap.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;

import app.support.TextBitmapRenderer;

public class TextBitmapProvider {

    private String text;
    private int textColor;
    private float fontSize;
    private int typefaceId;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private final TextBitmapRenderer bitmapFactory;

    public TextBitmapProvider(TextBitmapRenderer bitmapFactory) {
        this.bitmapFactory = bitmapFactory;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextStyle(float fontSize, int textColor, int typefaceId) {
        this.textColor = textColor;
        this.fontSize = fontSize;
        this.typefaceId = typefaceId;
    }

    /**
     * Asks the renderer again on each call with the current fields. Nothing is cached in this
     * class.
     */
    public Bitmap createBitmap() {
        return bitmapFactory.renderText(text, fontSize, textColor, typefaceId);
    }

    public void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

}
