/*
 * Draws a track's document, or an overlay, onto a canvas-backed texture through an animated
 * drawable. Setting a track, or advancing progress on an animated one, calls disposeNative, so
 * each change to the drawn content goes through it. Each draw sizes the drawable to the canvas,
 * clears the canvas and paints the drawable, scaled and centered to fit when a content size is
 * present.
 */
package com.taobao.taopai.stage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.taobao.tixel.android.graphics.Overlay;
import com.taobao.tixel.dom.v1.Track;

import app.support.AnimatedDocumentDrawable;

public class TrackPreview extends CanvasTextureElement {
    private final AnimatedDocumentDrawable drawable = new AnimatedDocumentDrawable();
    private Track track;

    /**
     * When present, indices 2 and 3 are read as the content width and height to fit into the
     * canvas.
     */
    @Nullable
    private int[] contentSize;

    public TrackPreview() {
        super(new Handler());
    }

    public void setOverlay(Overlay overlay) {
        drawable.setDocument(overlay);
    }

    public void setFontResolver(com.taobao.tixel.android.graphics.TypefaceResolver fontResolver) {
        drawable.setFontResolver(fontResolver);
    }

    public void setTrack(Track track) {
        this.track = track;
        drawable.setDocument(track);
        disposeNative();
    }

    public Track getTrack() {
        return track;
    }

    @Override
    protected void onUpdate(float progress) {
        if (null == track) {
            return;
        }

        // Documents without animations skip the progress update and keep their current content.
        if (drawable.hasAnimations()) {
            drawable.setProgress(progress);
            disposeNative();
        }
    }

    @Override
    protected void onDrawCanvas(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        drawable.setBounds(0,0,w,h);

        if (null != contentSize) {
            // fit the content into the canvas, centered
            canvas.save();
            int sw = contentSize[2];
            int sh = contentSize[3];
            // Example: a 1000x500 canvas with 200x200 content gives scale min(5, 2.5) = 2.5. The
            // offsets are (1000-500)/2 = 250 and (500-500)/2 = 0, so the content is centered
            // horizontally.
            float scale = Math.min((float) w / (float) sw, (float) h / (float) sh);
            canvas.translate(((float) w - (float) sw * scale)/2, ((float) h - (float) sh * scale)/2);
            canvas.scale(scale, scale);
        }

        // Mode.CLEAR wipes earlier pixels to fully transparent before the drawable paints.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawable.draw(canvas);

        if (null != contentSize) {
            canvas.restore();
        }
    }

}
