/*
 * Base for renderers that outline a box with dashed edges and put size labels on it. A subclass's
 * draw calls this draw first, which runs the subclass's updateParameters to rebuild the edges list
 * from the current item. The subclass then draws each edge through the shared dash-line renderer
 * and each label through the image renderer. init must run before any draw, since it creates both
 * helper renderers.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.Matrix;
import android.util.Pair;

import com.taobao.arhome.arsdk.math.vector.Vector3;
import com.taobao.arhome.arsdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRenderer extends Renderer{

    //各轴长度
    protected float boxWidth;
    protected float boxHeight;
    protected float boxDepth;

    /**
     * Set by subclasses' updateParameters to a fresh copy of their point array.
     */
    protected float[] scratch = null;
    protected ImageRenderer imageRenderer;
    protected DashLineRenderer dashLineRenderer;

    protected boolean showLabels = true;
    /**
     * Each pair holds the two end points of one edge, as homogeneous x, y, z, w arrays with w = 1
     * in model space; subclasses clear and refill it on every update.
     */
    protected List<Pair<float[], float[]>> edges = new ArrayList<>();

    public static final int FLOATS_PER_POINT = 3;  // X, Y, Z.
    public static final int OFFSET_X = 0;
    public static final int OFFSET_Y = 1;
    public static final int OFFSET_Z = 2;
    private static final String LOG_TAG = "csq";
    private Context context;

    @Override
    public void init(Context context) {
        imageRenderer = new ImageRenderer();
        imageRenderer.init(context);

        dashLineRenderer = new DashLineRenderer();
        dashLineRenderer.init(context);
        this.context = context;
    }

    public Bitmap createLabelBitmap(RenderState state, String text, float fontSize, int color) {
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(fontSize);
        labelPaint.setColor(color);
        // ascent() is negative, so baseline is the distance from the top of the bitmap down to the
        // text baseline.
        float baseline = -labelPaint.ascent();
        // Adding 0.5 makes the int casts below round to nearest instead of truncating; text must
        // not be empty, or the width casts to 0 and createBitmap rejects it.
        float width = labelPaint.measureText(text) + 0.5f;
        float height = labelPaint.descent() + baseline + 0.5f;
        // Stores height/width times the label scale in the state's rotation slot, which drawLabel
        // later uses as an offset; a 40x120 bitmap with scale 0.1 gives 0.0333.
        state.setRotation(height/width * state.getScale());
        Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, baseline, labelPaint);
        return bitmap;
    }

    /**
     * draw
     * @param model 模型矩阵
     * @param item 渲染状态集合
     * @param view 观察矩阵
     * @param projection 投影矩阵
     */
    public void draw(float[] model, RenderItem item, float[] view, float[] projection) {
        Logger.debug(LOG_TAG, "draw start");
        // Subclasses call this first, so edges are rebuilt from the item before anything is drawn;
        // view and projection are not used at this level.
        updateParameters(model, item);
        GlUtil.checkGlError(LOG_TAG, "Draw");
    }

    protected void drawLabel(float[] model, RenderState state, float x, float y, float z, float[] view, float[] projection) {
        // Works on a copy of the first 16 floats, so the caller's model matrix is not moved by the
        // label placement.
        float[] scratch = new float[16];
        System.arraycopy(model, 0, scratch, 0, scratch.length);
        // The value stored by createLabelBitmap is added to both y and z, lifting the label off
        // its edge by that ratio-based amount.
        Matrix.translateM(scratch, 0, x, state.getRotation() + y, state.getRotation() + z);
        Matrix.rotateM(scratch, 0, 90, 1, 0, 0);
        Vector3 v = new Vector3();
        // The label's 2D position maps to x negated and z taken from its y, with y fixed at 0.
        v.x = -state.getPosition().x;
        v.y = 0.0;
        v.z = state.getPosition().y;
        imageRenderer.draw(view, projection, scratch, state.getId(), state.getScale(), state.getRotation(), v);
    }
    protected String formatCentimeters(float f) {
        // Rounds half up for positive values: 12.4 gives "12cm" and 12.5 gives "13cm"; anything
        // above -1.5 and below 0.5 gives "0cm" because the cast truncates toward zero.
        return (int)(f + 0.5f) + "cm";
    }
    /**
     * 刷新数据
     * @param model 模型矩阵
     * @param item renderItem
     */
    protected abstract void updateParameters(float[] model, RenderItem item);
}
