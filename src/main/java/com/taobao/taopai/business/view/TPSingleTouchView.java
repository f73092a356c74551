/*
 * Hosts an ImageView inset by half the control size on each side, plus a square delete control
 * pinned at the top-end corner. applySize turns the bitmap size times the scale, plus the control
 * size, into this view's own layout params. It places the view by margins so its centre lands on
 * the centre point; every setter and each drag step calls it. Touches move the centre by
 * raw-screen deltas once a small slop is passed, and a touch that never moved counts as a click.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One image over the video that can be dragged, and, while editable, deleted with the corner
 * control. It is placed by its centre and shown at a scale of its bitmap; the control adds half
 * its size around the image on each side.
 */
public class TPSingleTouchView extends FrameLayout {

    public interface TouchActionListener {
        void onDeleteClicked();
    }

    private final ImageView image;
    private final TextView deleteControl;
    private final int controlSize;
    private Bitmap bitmap;
    private float scale = 1;
    private PointF center = new PointF();
    private boolean editable = true;
    private TouchActionListener deleteListener;
    private float lastX;
    private float lastY;
    private boolean moved;

    public TPSingleTouchView(Context context) {
        super(context);
        // 24 dp rounded to whole pixels, e.g. 72 px at density 3. It sizes the delete control and
        // the border added around the image.
        controlSize = (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image starts at 0 by 0; applySize gives it the scaled bitmap size.
        LayoutParams imageParams = new LayoutParams(0, 0);
        imageParams.setMargins(controlSize / 2, controlSize / 2, controlSize / 2, controlSize / 2);
        addView(image, imageParams);
        deleteControl = new TextView(context);
        deleteControl.setText("×");
        deleteControl.setGravity(Gravity.CENTER);
        deleteControl.setTextColor(Color.WHITE);
        deleteControl.setBackgroundColor(0xCCFF3B30);
        deleteControl.setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onDeleteClicked();
            }
        });
        // Added after the image, so it draws on top and gets first pick of touches at the corner.
        addView(deleteControl, new LayoutParams(controlSize, controlSize, Gravity.TOP | Gravity.END));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        image.setImageBitmap(bitmap);
        applySize();
    }

    public void setImageScale(float scale) {
        this.scale = scale;
        applySize();
    }

    public void setCenterPoint(PointF center) {
        // The point is kept as given. A drag later replaces it with a new PointF rather than
        // changing this one.
        this.center = center;
        applySize();
    }

    /**
     * Example: a 200x100 bitmap at scale 0.5 with a 72 px control gives a 100x50 image and a
     * 172x122 view. A centre of (300, 400) then gives margins of left 214 and top 339.
     */
    private void applySize() {
        int w = bitmap == null ? 0 : Math.round(bitmap.getWidth() * scale);
        int h = bitmap == null ? 0 : Math.round(bitmap.getHeight() * scale);
        LayoutParams imageParams = (LayoutParams) image.getLayoutParams();
        imageParams.width = w;
        imageParams.height = h;
        image.setLayoutParams(imageParams);
        // Fresh FrameLayout params are built on every call, so any params the parent had set on
        // this view are replaced.
        LayoutParams params = new LayoutParams(w + controlSize, h + controlSize);
        params.leftMargin = Math.round(center.x - params.width / 2f);
        params.topMargin = Math.round(center.y - params.height / 2f);
        setLayoutParams(params);
    }

    public void setOnDeleteListener(TouchActionListener listener) {
        deleteListener = listener;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // INVISIBLE hides the control and stops its clicks. The border around the image stays,
        // because the margins and outer size do not depend on the control's visibility.
        deleteControl.setVisibility(editable ? VISIBLE : INVISIBLE);
    }

    public int getControlWidth() {
        return controlSize;
    }

    public int getControlHeight() {
        return controlSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay stable while the view itself moves under the finger,
                // unlike event-local ones.
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                // Returning true for every action keeps the whole gesture with this view,
                // including taps that end in performClick.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Nothing moves until the summed x and y distance from the last point exceeds 4
                // px; after that every move applies. lastX and lastY are not updated before then,
                // so the first applied step includes the slop distance. When not editable, nothing
                // moves and moved stays false.
                if (editable && (moved || Math.abs(dx) + Math.abs(dy) > 4)) {
                    moved = true;
                    center = new PointF(center.x + dx, center.y + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    applySize();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Any drag suppresses the click. A view that is not editable never sets moved, so
                // every lift on it clicks.
                if (!moved) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
