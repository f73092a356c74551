/*
 * Draws a flat dashed rectangle over the top of a box, with two size labels for width and depth.
 * updateParameters pads each half extent by GIRTH, shifts the model matrix up, builds four top
 * corners and fills edges with the four sides in order. draw runs it through the base draw, draws
 * each side with the dash-line renderer, and then the labels. Label text multiplies each extent by
 * 100 before adding the cm suffix, and labels are placed by an override of drawLabel that only
 * translates.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;
import android.util.Pair;

import com.taobao.arhome.arsdk.math.vector.Vector3;
import com.taobao.arhome.arsdk.utils.Logger;

import java.util.Arrays;

public class RectBoundingRenderer extends BaseRenderer{
    private static final String TAG = "csr";
    /**
     * Corners of the top rectangle in order around it, each x, y, z, w with w = 1.
     */
    private float[] corner0;
    private float[] corner1;
    private float[] corner2;
    private float[] corner3;

    protected RenderState labelX;
    protected RenderState labelY;

    /**
     * Added to every half extent so the outline sits just outside the box: a box 0.4 wide gives a
     * rectangle 0.404 wide.
     */
    private static final float GIRTH = 0.002f;

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void updateParameters(float[] model, RenderItem item) {
        // Only the absolute differences between values 0-2 and 3-5 are used, so either corner
        // order works.
        float[] axisAlignBoundingBox = Arrays.copyOf(item.getAxisAlignBoundingBox(), item.getAxisAlignBoundingBox().length);
        if (axisAlignBoundingBox.length < 6) {
            Logger.error(TAG, "axisAlignBoundingBox length invalid.");
            return;
        }
        float widthHalved = Math.abs(axisAlignBoundingBox[3] - axisAlignBoundingBox[0]) / 2 + GIRTH;
        float heightHalved = Math.abs(axisAlignBoundingBox[4] - axisAlignBoundingBox[1]) / 2 + GIRTH;
        float depthHalved = Math.abs(axisAlignBoundingBox[5] - axisAlignBoundingBox[2]) / 2 + GIRTH;
        GlUtil.checkGlError(TAG, "Before updateParameters");
        float points[] = new float[504];
        // Moves the caller's model matrix in place by the padded half height; with corners at y =
        // heightHalved, the rectangle ends at the box top plus 2 * GIRTH above the original
        // origin.
        Matrix.translateM(model, 0, 0, heightHalved, 0);
        // Only the top face is built, so the loop runs once.
        float coeff[] = new float[] {1};

        /**
         *          ( 1,  1, -1)
         *          ( 1,  1, 1)
         *          (-1,  1, 1)
         *          (-1,  1, -1)
         */
        for (float c : coeff) {
            float y = c * heightHalved;
            corner0 = new float[] {widthHalved, y, -depthHalved, 1};;
            corner1 = new float[] {widthHalved, y, depthHalved, 1};
            corner2 = new float[] {-widthHalved, y, depthHalved, 1};
            corner3 = new float[] {-widthHalved, y, -depthHalved, 1};
        }

        this.scratch = points.clone();
        GlUtil.checkGlError(TAG, "After updateParameters");

        // Leaves exactly four pairs, which draw reads by index 0 to 3.
        edges.clear();
        edges.add(new Pair<>(corner0, corner1));
        edges.add(new Pair<>(corner1, corner2));
        edges.add(new Pair<>(corner2, corner3));
        edges.add(new Pair<>(corner3, corner0));
    }

    @Override
    public void draw(float[] model, RenderItem item, float[] view, float[] projection) {
        super.draw(model, item, view, projection);
        dashLineRenderer.draw(edges.get(0).first, edges.get(0).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(1).first, edges.get(1).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(2).first, edges.get(2).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(3).first, edges.get(3).second, model, view, projection, item.getLineWidth(), item.getLineColor());

        if (showLabels && item.getAxisAlignBoundingBox().length >= 6) {
            float[] axisAlignBoundingBox = Arrays.copyOf(item.getAxisAlignBoundingBox(), item.getAxisAlignBoundingBox().length);
            // Unpadded halves here, unlike in updateParameters.
            float widthHalved = Math.abs(axisAlignBoundingBox[3] - axisAlignBoundingBox[0]) / 2;
            float heightHalved = Math.abs(axisAlignBoundingBox[4] - axisAlignBoundingBox[1]) / 2;
            float depthHalved = Math.abs(axisAlignBoundingBox[5] - axisAlignBoundingBox[2]) / 2;
            // Created once on the first valid frame, so text and texture keep that frame's size.
            if (labelX == null) {
                labelX = new RenderState();
                labelX.setScale(widthHalved / 4);
                // Example: half width 0.2 gives 0.2 * 2 * 100 = 40, shown as "40cm".
                String text = formatCentimeters(widthHalved * 2 * 100);
                Bitmap bitmap = createLabelBitmap(labelX, text, 30, item.getTextColor());
                int id = imageRenderer.loadTexture(bitmap);
                labelX.setId(id);
            }

            // The second label shows depth and is scaled from half the depth.
            if (labelY == null) {
                labelY = new RenderState();
                labelY.setScale(depthHalved / 4);
                String text = formatCentimeters(depthHalved * 2 * 100);
                Bitmap bitmap = createLabelBitmap(labelY, text, 30, item.getTextColor());
                int id = imageRenderer.loadTexture(bitmap);
                labelY.setId(id);
            }

            labelX.setPosition(item.getLabelInfo().getPosition());
            labelY.setPosition(item.getLabelInfo().getPosition());

            // A zero scale factor skips both labels, since both offsets divide by it.
            if (item.getScaleFactor() != 0) {
                // Width label sits at the middle of the front edge, at z = depthHalved over the
                // scale factor; y = -heightHalved against the padded shift leaves it GIRTH above
                // the original origin.
                drawLabel(model, labelX, 0, -heightHalved, depthHalved / item.getScaleFactor(), view, projection);
                // Depth label sits at the middle of the right side, at x = widthHalved over the
                // scale factor, at the same height.
                drawLabel(model, labelY, widthHalved / item.getScaleFactor(), -heightHalved, 0, view, projection);
            }
        }
    }
    /**
     * Unlike the base version, this moves by x, y, z as given, with no offset from the rotation
     * slot and no 90-degree turn; the rotation value still goes to the image renderer.
     */
    @Override
    protected void drawLabel(float[] model, RenderState state, float x, float y, float z, float[] view, float[] projection) {
        float[] scratch = new float[16];
        System.arraycopy(model, 0, scratch, 0, scratch.length);
        Matrix.translateM(scratch, 0, x, y, z);
        Vector3 v = new Vector3();
        v.x = -state.getPosition().x;
        v.y = 0.0;
        v.z = state.getPosition().y;
        imageRenderer.draw(view, projection, scratch, state.getId(), state.getScale(), state.getRotation(), v);
    }

}
