/*
 * FrameLayout that draws a filled speech-bubble background behind its children: a rounded
 * rectangle with a triangular pointer under it. The pointer sits at the horizontal centre shifted
 * by relativeLeft. The bubble is painted into a cached bitmap that is rebuilt only when needed,
 * and the children are then clipped to the same path.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.message.kit.util.Env;

public class ExpressionPopViewFrameLayout extends FrameLayout {

    public ExpressionPopViewFrameLayout(Context context) {
        super(context);
    }

    public ExpressionPopViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionPopViewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private Paint paint;
    /**
     * Corner radius of the bubble, in pixels.
     */
    private int radius = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.px28);
    private Bitmap shader;
    private Path path;
    /**
     * Pointer offset from the centre, in pixels. A negative value moves the pointer left.
     */
    private int relativeLeft = -1;
    private int oldRelativeLeft;
    private int defaultLeft;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateShader(){
        int width = getWidth();
        int height = getHeight();
        // Rebuilt when there is no bitmap, when the view size has changed, or when the last
        // setRelativeLeft call changed the offset.
        if(shader == null || oldRelativeLeft != relativeLeft || shader.getWidth() != width || shader.getHeight() != height) {
            if(shader != null && !shader.isRecycled()) {
                shader.recycle();
            }
            shader = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int pl = getPaddingLeft();
            // The left padding is used as the inset on every side, and the bottom padding minus it
            // gives the pointer height.
            int pw = pl<<1;

            // The horizontal centre of the view, before relativeLeft is added.
            defaultLeft = (int) (width / 2f);

            path = getPath(path,getPaddingLeft(), getPaddingLeft(), width - pw, height - pw, getPaddingBottom() - getPaddingLeft(), radius, defaultLeft  +relativeLeft );
            if (paint == null) {
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setAntiAlias(true);
                paint.setColor(Color.parseColor("#ffffff"));
            }
            // The path is filled with the parsed colour into the offscreen bitmap, which
            // dispatchDraw then copies to the screen.
            new Canvas(shader).drawPath(path, paint);
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        updateShader();
        if(shader != null) {
            canvas.drawBitmap(shader, 0, 0, null);
            // The clip is set after the bitmap is drawn, so children are cut to the bubble shape,
            // pointer included.
            canvas.clipPath(path);
        }
        canvas.save();
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     *
     * @param relativeLeft 相对于中间位置的水平偏移量
     */
    public void setRelativeLeft(int relativeLeft) {
        oldRelativeLeft = this.relativeLeft;
        this.relativeLeft = relativeLeft;
    }

    /**
     * Traced with width 200, height 120, padding 10 left and 20 bottom, offset 0: w=180, h=100,
     * ph=10, dl=6. The tip is at (110,110), the base runs from x 104 to 116 at y 100, and the
     * rectangle spans (10,10)-(190,100).
     */
    private Path getPath(Path path,int l, int t, int w, int h, int ph, int radius, int bh) {
        if(path == null) {
            path = new Path();
        }else {
            path.rewind();
        }
        int dl = ph*3/5;
        bh += l;
        int bt = h + t;
        path.moveTo(bh - dl, bt - ph);
        path.lineTo(bh, bt);
        path.lineTo(bh + dl, bt - ph);

        RectF rect = new RectF(l, t, w+l, bt-ph);
        // The rounded rectangle is added as a second contour, so the fill covers both the triangle
        // and the body.
        path.addRoundRect(rect,radius,radius, Path.Direction.CW);//顺时针
        path.close();

        return path;
    }
}
