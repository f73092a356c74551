/*
 * A texture element whose image is text drawn by a shared TextBitmapRenderer. setText and
 * setTextStyle only store values, and rendering happens in onDestroy. setBounds turns edge
 * coordinates into the element's position and size.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;

import app.support.TextBitmapRenderer;

public class TextTextureElement extends TextureElement {

    private String text;
    private int textColor;
    private float fontSize;
    private int typefaceId;
    private final TextBitmapRenderer bitmapFactory;

    public TextTextureElement(TextBitmapRenderer bitmapFactory) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after the base teardown. It renders the current text and style, passes the bitmap
        // to setBitmap, then recycles it.
        final Bitmap bitmap = bitmapFactory.renderText(text, fontSize, textColor, typefaceId);
        setBitmap(bitmap);
        bitmap.recycle();
    }

    /**
     * Edges become a position and a size. Left 72, top 640, right 648 and bottom 700 give position
     * (72, 640) and size 576 by 60.
     */
    public void setBounds(float left, float top, float right, float bottom) {
        setPosition(left, top);
        setSize(right - left, bottom - top);
    }

}
