/*
 * Draws text into an offscreen ARGB bitmap through a Drawable and hands that bitmap to the GPU as
 * a texture, which the renderer draws over the view's full size. Each GPUTextView setter forwards
 * to TextDrawable, sets the mTextureUpdated dirty flag, then requests layout or invalidates.
 * onMeasure sizes the view from the drawable's layout plus paddings, shadow reach and italic lean.
 * onLayout gives the drawable its bounds and reallocates the bitmap when the frame changes.
 * updateTextureIfNeeded repaints and re-uploads only while the flag is set and the text is
 * non-empty. TextDrawable paints in layered passes: hard shadow, blurred shadow, fill, then stroke
 * and a second fill.
 */
package com.taobao.gpuviewx.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import tb.FrameRenderer;
import tb.TextureImage;

/**
 * Text component. An alternative of {@link android.widget.TextView} in the {@link RootView}.
 * <p>
 * Currently we only support display text.
 *
 */
public class GPUTextView extends GPUView {

    /**
     * A hard shadow drawn as an offset copy of the text. offset is half the stroke width, filled
     * in by setStroke or setShadow, and added to both dx and dy so the shadow clears the outline.
     */
    public static class ShadowOffset {
        public final float dx;
        public final float dy;
        public final int color;
        public final int alpha;

        public float offset;

        public ShadowOffset(float dx, float dy, int color, int alpha) {
            this.dx = dx;
            this.dy = dy;
            this.color = color;
            this.alpha = alpha;
        }
    }

    /**
     * Settings for the paint's shadow-layer pass. offset is half the stroke width, as in
     * ShadowOffset, and is added to both shifts.
     */
    public static class ShadowBlur {
        public final float radius;
        public final float dx;
        public final float dy;
        public final int color;
        public final int alpha;

        public float offset;

        public ShadowBlur(float radius, float dx, float dy, int color, int alpha) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
            this.alpha = alpha;
        }
    }

    /**
     * draw runs the outline pass whenever an instance has been set, reading only the color and
     * width.
     */
    public static class StrokeStyle {
        public int strokeColor;
        public float strokeWidth;
        public boolean strokeEnabled;
    }

    public static final class TextDrawable extends Drawable {
        private final DisplayMetrics metrics;
        private TextPaint paint;

        private ShadowOffset shadow;
        private ShadowBlur blurShadow;
        private StaticLayout layout;
        private StrokeStyle stroke;

        /**
         * rawText keeps the text as last set; text may be a letter-spaced copy rebuilt from
         * rawText, so repeated tracking calls do not stack gaps.
         */
        private CharSequence text = "";
        private CharSequence rawText = "";
        private Rect bounds;

        private ColorStateList colors;
        private int color;

        private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

        public TextDrawable(DisplayMetrics metrics) {
            this.metrics = metrics;
            bounds = new Rect();
            paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.density = metrics.density;
            paint.setDither(true);
            // Defaults are opaque black, 12 px (setRawTextSize takes pixels, not sp) and
            // monospace. Style -1 falls into setStyle's plain branch, which clears fake bold and
            // skew.
            setColorStateList(ColorStateList.valueOf(0xFF000000));
            setRawTextSize(12f);
            setStyle(Typeface.MONOSPACE, -1);
        }

        public void setText(CharSequence text) {
            // Null becomes empty. Resetting rawText also drops any earlier letter tracking,
            // because text is no longer the spaced copy.
            this.text = text == null ? "" : text;
            rawText = this.text;
            updateLayout();
        }

        public void setTextSize(float size) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }

        public void setTextSize(int unit, float size) {
            setRawTextSize(TypedValue.applyDimension(unit, size, metrics));
        }

        /**
         * Set the text stroke color
         * @param strokeColor the color of the stroke
         * @param strokeWidth set the width of the stroke
         * @param strokeEnabled stroke flag, stored with the stroke settings
         */
        public void setStroke(int strokeColor, float strokeWidth, boolean strokeEnabled) {
            if(this.stroke == null) {
                this.stroke = new StrokeStyle();
            }

            this.stroke.strokeColor = strokeColor;
            this.stroke.strokeWidth = strokeWidth;
            this.stroke.strokeEnabled = strokeEnabled;
            // A stroke is centred on the glyph outline, so half its width lies outside the glyph.
            // Shadows already created take that half as their shift.
            if(this.shadow != null) {
                this.shadow.offset = this.stroke.strokeWidth / 2;
            }
            if(this.blurShadow != null) {
                this.blurShadow.offset = this.stroke.strokeWidth / 2;
            }
        }

        private void setRawTextSize(float size) {
            // Skips rebuilding the StaticLayout when the pixel size is unchanged.
            if (size != paint.getTextSize()) {
                paint.setTextSize(size);
                updateLayout();
            }
        }

        /**
         *
         * 设置字体样式
         * @param tf 字体
         */
        public void setTypeface(Typeface tf) {
            // Reference comparison: only a different Typeface object triggers a relayout.
            if (paint.getTypeface() != tf) {
                paint.setTypeface(tf);
                updateLayout();
            }
        }

        /**
         * Set the text style
         * @param tf the typeface to use
         * @param style A bit field of Typeface.BOLD .ITALIC
         */
        public void setStyle(Typeface tf, int style) {
            // Example: BOLD (1) uses tf, or the default bold face, and sets fake bold with no
            // skew; ITALIC (2) adds a -0.25 skew; BOLD_ITALIC sets both. NORMAL and negative
            // values take the else branch.
            if(style > Typeface.NORMAL) {
                setTypeface(tf != null ? tf : Typeface.defaultFromStyle(style));
                paint.setFakeBoldText(style == Typeface.BOLD || style == Typeface.BOLD_ITALIC);
                paint.setTextSkewX(style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC ? -0.25f : 0);
            } else {
                paint.setFakeBoldText(false);
                paint.setTextSkewX(0);
                setTypeface(tf);
            }
        }

        /**
         * Set text color
         * @param color color int
         */
        public void setColor(int color) {
            setColorStateList(ColorStateList.valueOf(color));
        }

        public void setColorStateList(ColorStateList colors) {
            this.colors = colors;
            updateColor(getState());
        }

        /**
         * Set text shadow
         *
         * @param dx The horizontal offset of the shadow.
         * @param dy The vertical offset of the shadow.
         * @param shadowColor The color of the shadow.
         * @param alpha The alpha of the shadow
         */
        public void setShadow(float dx, float dy, int shadowColor, int alpha) {
            // Replaces any earlier hard shadow. If no stroke exists yet, offset stays 0 until
            // setStroke sets it.
            this.shadow = new ShadowOffset(dx, dy, shadowColor, alpha);
            if(getStrokeWidth() > 0) {
                this.shadow.offset = getStrokeWidth() / 2;
            }
        }

        public void setBlurShadow(float radius, float dx, float dy, int shadowColor, int alpha) {
            this.blurShadow = new ShadowBlur(radius, dx, dy, shadowColor, alpha);
            if(getStrokeWidth() > 0) {
                this.blurShadow.offset = getStrokeWidth() / 2;
            }
        }

        /**
         * 设置字体间距
         * @param letterTracking 间隔字符的横向缩放比例
         */
        public void setLetterTracking(float letterTracking) {
            // A fresh builder copy is passed, so applyLetterSpacing edits the copy and rawText
            // stays unspaced.
            text = applyLetterSpacing(new SpannableStringBuilder(rawText), letterTracking);
            updateLayout();
        }
        public float getDesiredWidth() {
            // Extra width taken by the shadows: the larger absolute horizontal shift. Example:
            // shadow dx 3 with a 4 px stroke (offset 2) gives 5; blur dx -6 plus 2 gives 4; the
            // result is 5.
            float width = shadow != null ? Math.max(Math.abs(shadow.dx + shadow.offset), 0) : 0;
            return blurShadow != null ? Math.max(Math.abs(blurShadow.dx + blurShadow.offset), width) : width;
        }
        /**
         * 获取需要的高度
         */
        public float getDesiredHeight() {
            float height = shadow != null ? Math.max(Math.abs(shadow.dy + shadow.offset), 0) : 0;
            return blurShadow != null ? Math.max(Math.abs(blurShadow.dy + blurShadow.offset), height) : height;
        }

        /**
         * 获取斜体字offset
         */
        public float getItalicOffset() {
            // Horizontal lean of the skewed glyphs over one text height. Example: skew -0.25 gives
            // atan ≈ -0.245 rad and sin ≈ -0.2425, so at size 40 the offset is ≈ 9.7 px. It is 0
            // without italic.
            double angle = Math.atan(paint.getTextSkewX());
            return (float) (-getTextSize() * Math.sin(angle));
        }

        /**
         * 获取字号
         */
        public float getTextSize() {
            return paint.getTextSize();
        }

        public float getStrokeWidth() {
            return stroke == null ? 0f : stroke.strokeWidth;
        }

        /**
         * Inserts a non-breaking space scaled by {@code letterSpacing} between every two characters.
         */
        public static Spannable applyLetterSpacing(CharSequence text, float letterSpacing) {
            if (text == null) {
                return null;
            }
            // With fewer than two characters there is no gap to fill, so the text comes back
            // unchanged, wrapped as Spannable if needed.
            if (text.length() < 2) {
                if (text instanceof Spannable) {
                    return (Spannable) text;
                }
                return new SpannableString(text);
            }
            final SpannableStringBuilder builder;
            // A SpannableStringBuilder argument is edited in place and returned.
            if (text instanceof SpannableStringBuilder) {
                builder = (SpannableStringBuilder) text;
            } else {
                builder = new SpannableStringBuilder(text);
            }
            // Walking backwards keeps the not-yet-visited indices valid. Example "abc": i=2 gives
            // "ab␣c" with a span on [2,3); i=1 gives "a␣b␣c", and the earlier span shifts to
            // [3,4). The result holds 2n-1 characters.
            for (int i = text.length() - 1; i > 0; i--) {
                builder.insert(i, "\u00A0");
                builder.setSpan(new ScaleXSpan(letterSpacing), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }

        private void updateLayout() {
            // The layout is built 10000 px wide for measuring, so lines wrap only past that width.
            // draw uses a layout at the bounds width.
            layout = new StaticLayout(
                    text,
                    paint,
                    10000,
                    alignment,
                    1f,
                    0,
                    false
            );
        }

        private boolean updateColor(int[] state) {
            // -1 is the fallback color for a state that the list does not match.
            int color = colors.getColorForState(state, -1);

            // this.color caches the resolved color. getColor returns it, and draw restores it
            // after each colored pass.
            if (color != this.color) {
                this.color = color;
            }

            // Returning true tells the Drawable framework that the look changed and a redraw is
            // needed.
            if (paint.getColor() != color) {
                paint.setColor(color);
                return true;
            } else {
                return false;
            }
        }

        public int getColor() {
            return color;
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            this.bounds.set(bounds);
            // Rebuilt at the bounds width so wrapping and alignment fit the area. Until a setter
            // calls updateLayout again, getLayout returns this layout, and onMeasure measures it.
            layout = new StaticLayout(
                    text,
                    paint,
                    this.bounds.width(),
                    alignment,
                    1f,
                    0,
                    false
            );
        }

        @Override
        public boolean isStateful() {
            return colors.isStateful();
        }

        @Override
        public boolean onStateChange(int[] state) {
            return updateColor(state);
        }

        @Override
        public int getIntrinsicHeight() {
            // -1 tells callers there is no intrinsic size before bounds are set.
            return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;
        }

        @Override
        public int getIntrinsicWidth() {
            return bounds.isEmpty() ? -1 : bounds.right - bounds.left;
        }

        @Override
        public void draw(Canvas canvas) {
            StaticLayout layout = this.layout;
            // A setter may have left the 10000 px measuring layout in place, so a temporary layout
            // at the bounds width is used for this frame.
            if (!bounds.isEmpty() && layout.getWidth() != bounds.width()) {
                layout = new StaticLayout(text, this.paint, bounds.width(), alignment, 1f, 0, false);
            }
            // This is the same TextPaint the layout was built with, so every pass below must
            // restore the color, alpha, style and stroke width it changes.
            TextPaint paint = layout.getPaint();
            int color = getColor();
            int alpha = paint.getAlpha();

            int saveCount = canvas.save();
            // The skew leans glyphs to the right, so they shift left by half the lean to stay
            // centred in the width that desiredWidth reserved.
            canvas.translate(-getItalicOffset() / 2f, 0f);
            if (this.shadow != null) {
                canvas.save();
                canvas.translate(shadow.dx + shadow.offset, shadow.dy + shadow.offset);
                paint.setColor(shadow.color);
                paint.setAlpha(shadow.alpha);
                layout.draw(canvas);
                paint.setColor(color);
                paint.setAlpha(alpha);
                canvas.restore();
            }
            if(this.blurShadow != null) {
                // The shadow layer and alpha apply to this pass only and are cleared right after,
                // so the later passes cast no blur.
                paint.setShadowLayer(blurShadow.radius, blurShadow.dx + blurShadow.offset, blurShadow.dy + blurShadow.offset, blurShadow.color);
                paint.setAlpha(blurShadow.alpha);
                layout.draw(canvas);
                paint.setShadowLayer(0, 0, 0, 0);
                paint.setAlpha(alpha);
            }
            layout.draw(canvas);
            // The outline is drawn first and the fill again on top, so the fill covers the inner
            // half of the stroke and only the outer half shows.
            if(this.stroke != null) {
                float width = paint.getStrokeWidth();

                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(stroke.strokeColor);
                paint.setStrokeWidth(stroke.strokeWidth);
                layout.draw(canvas);

                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(width);
                paint.setColor(color);
                layout.draw(canvas);
            }
            // Pops both the italic translation and any nested save.
            canvas.restoreToCount(saveCount);
        }

        @Override
        public void setAlpha(int alpha) {
            // draw reads this alpha as the base to which it restores after the shadow passes.
            if (paint.getAlpha() != alpha) {
                paint.setAlpha(alpha);
            }
        }

        @Override
        public int getOpacity() {
            // Text leaves most pixels transparent, so the drawable is always reported as
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (paint.getColorFilter() != colorFilter) {
                paint.setColorFilter(colorFilter);
            }
        }

        public final Layout getLayout() {
            return layout;
        }
    }
    /**
     * mText holds the last text so that setText can ignore repeats. The bitmap and canvas form the
     * offscreen surface that updateTextureIfNeeded paints, and mTexture is its GPU copy.
     */
    private TextDrawable mTextDrawable;
    private CharSequence mText;
    private Bitmap mCanvasBitmap;
    private Canvas mCanvas;
    private TextureImage mTexture;
    private boolean mTextureUpdated = false;

    public GPUTextView(DisplayMetrics metrics) {
        mTextDrawable = new TextDrawable(metrics);
    }
    public void setText(CharSequence text) {
        // TextUtils.equals accepts nulls, so repeating the same text, or null, causes no relayout
        // or texture upload.
        if (TextUtils.equals(text, mText)) {
            return;
        }

        mText = text;
        mTextDrawable.setText(text);
        mTextureUpdated = true;
        requestLayout();
        invalidate();
    }

    /**
     * No invalidate here: the flag is used on the next layout or render.
     */
    public void setTextSize(float textSize) {
        mTextDrawable.setTextSize(textSize);
        mTextureUpdated = true;
        requestLayout();
    }

    public void setTextSize(int tyep, float textSize) {
        mTextDrawable.setTextSize(tyep, textSize);
        mTextureUpdated = true;
        requestLayout();
    }

    public void setColor(int color) {
        mTextDrawable.setColor(color);
        mTextureUpdated = true;
        invalidate();
    }

    public void setStroke(int strokeColor, float strokeWidth, boolean strokeEnabled) {
        mTextDrawable.setStroke(strokeColor, strokeWidth, strokeEnabled);
        mTextureUpdated = true;
        invalidate();
    }

    public void setStyle(int style) {
        mTextDrawable.setStyle(Typeface.MONOSPACE, style);
        mTextureUpdated = true;
        invalidate();
    }

    public void setStyle(Typeface tf, int style) {
        mTextDrawable.setStyle(tf, style);
        mTextureUpdated = true;
        invalidate();
    }

    /**
     * A positive radius picks the blurred shadow; otherwise a hard shadow. Each call replaces only
     * its own kind, so both kinds can be active together.
     */
    public void setShadow(float dx, float dy, int shadowColor, float radius, int alpha) {
        if(radius > 0) {
            mTextDrawable.setBlurShadow(radius, dx, dy, shadowColor, alpha);
        } else {
            mTextDrawable.setShadow(dx, dy, shadowColor, alpha);
        }
        mTextureUpdated = true;
        invalidate();
    }

    public void setLetterTracking(float letterTracking) {
        mTextDrawable.setLetterTracking(letterTracking);
        mTextureUpdated = true;
        requestLayout();
        invalidate();
    }


    @Override
    public void onDetachFromRootView(RootView rootView) {
        super.onDetachFromRootView(rootView);
        // Clearing the flag and dropping the bitmap and texture means a view that is attached
        // again paints only after onLayout makes a new bitmap.
        mTextureUpdated = false;
        if (mCanvasBitmap != null) {
            mCanvasBitmap.recycle();
            mCanvasBitmap = null;
        }
        if (mTexture != null) {
            requestDetachFromGL(mTexture);
            mTexture = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int hMode = View.MeasureSpec.getMode(heightMeasureSpec);
        final int wSize = View.MeasureSpec.getSize(widthMeasureSpec);
        final int hSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the spec size. Otherwise the size comes from the text, and
        // resolveSizeAndState caps it under AT_MOST.
        int desiredWidth = wMode == View.MeasureSpec.EXACTLY ? wSize : desiredWidth(mTextDrawable.getLayout());
        int desiredHeight = hMode == View.MeasureSpec.EXACTLY ? hSize : getDesiredHeight(mTextDrawable.getLayout());

        final int resolvedWidth = resolveSizeAndState(desiredWidth, widthMeasureSpec);
        final int resolvedHeight = resolveSizeAndState(desiredHeight, heightMeasureSpec);

        setMeasuredDimension(resolvedWidth, resolvedHeight);
    }
    @Override
    public void onLayout(boolean change, int l, int t, int r, int b) {
        super.onLayout(change, l, t, r, b);
        // Bounds are set on every layout pass, which rebuilds the drawable's layout at the view's
        // width.
        mTextDrawable.setBounds(0, 0, v_size.width, v_size.height);
        if (change) {
            if (mCanvasBitmap != null) {
                mCanvasBitmap.recycle();
                mCanvasBitmap = null;
            }
            // A zero-area frame leaves no bitmap, and onRender then draws nothing.
            if (v_size.width > 0 && v_size.height > 0) {
                mCanvasBitmap = Bitmap.createBitmap(v_size.width, v_size.height, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mCanvasBitmap);
                mTextureUpdated = true;
                updateTextureIfNeeded();
            }
        }
    }

    @Override
    public void onRender(FrameRenderer renderer, boolean captureMode) {
        updateTextureIfNeeded();
        // Empty text is skipped even when a stale texture exists.
        if (mTexture != null && mCanvasBitmap != null && !TextUtils.isEmpty(mText)) {
            renderer.drawTexture(mTexture, 0, 0, v_size.width, v_size.height);
        }
    }
    private void updateTextureIfNeeded() {
        // While the text is empty the flag stays set, so the first non-empty text is painted.
        if (!mTextureUpdated || TextUtils.isEmpty(mText)) {
            return;
        }
        if (mCanvas != null) {
            // The bitmap is reused, so it is cleared to transparent before each repaint; without
            // this, old glyphs would remain.
            mCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
            mTextDrawable.draw(mCanvas);
            mTextureUpdated = false;
            // The first upload creates and attaches the texture; later uploads refresh the same
            // texture from the bitmap.
            if (mTexture == null) {
                mTexture = new TextureImage(mCanvasBitmap);
                attachToGL(mTexture);
            } else {
                attachToGL(mTexture.update(mCanvasBitmap));
            }
        }
    }
    private int desiredWidth(Layout layout) {
        int need = 0;

        if (layout.getLineCount() == 0) return 0;
        need = (int) (layout.getLineWidth(0) + v_paddings.left + v_paddings.right + mTextDrawable.getDesiredWidth() + mTextDrawable.getItalicOffset());

        return need;
    }

    private int getDesiredHeight(Layout layout) {
        // Uses the height of all lines, plus paddings and the vertical shadow reach.
        return layout == null ? 0 : (int) (layout.getHeight() + v_paddings.top + v_paddings.bottom + mTextDrawable.getDesiredHeight());
    }
}
