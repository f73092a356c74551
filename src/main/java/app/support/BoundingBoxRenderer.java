/*
 * Draws a full 3D box as twelve dashed edges with three size labels, one per axis.
 * updateParameters reads the item's six-value extent, builds eight corners centred on x and z with
 * the bottom face on the model origin, and fills edges with four top, four vertical and four
 * bottom segments. draw runs it through the base draw and then passes each edge to the dash-line
 * renderer. Label textures are made once, on the first frame with a valid extent, and only their
 * positions are refreshed after that.
 */
package app.support;

import android.graphics.Bitmap;
import android.opengl.Matrix;
import android.util.Pair;

import com.taobao.arhome.arsdk.utils.Logger;

import java.util.Arrays;

public class BoundingBoxRenderer extends BaseRenderer {
    public static final String TAG = "AABBBoundingBoxRenderer";
    /**
     * Corner names give the face (top or bottom) and the signs of x and z; each is x, y, z, w with
     * w = 1 and is shared by reference with the pairs in edges.
     */
    private float[] topPosXNegZ;
    private float[] topPosXPosZ;
    private float[] topNegXPosZ;
    private float[] topNegXNegZ;
    private float[] bottomPosXNegZ;
    private float[] bottomPosXPosZ;
    private float[] bottomNegXPosZ;
    private float[] bottomNegXNegZ;
    /**
     * Null until the first labelled draw; each then keeps its texture id, scale and offset for
     * later frames.
     */
    protected RenderState labelX;
    protected RenderState labelY;
    protected RenderState labelZ;

    @Override
    public void updateParameters(float[] model, RenderItem item) {
        // Values 0-2 and 3-5 are taken as opposite corners and only their absolute differences are
        // used, so either order of the corners works.
        float[] axisAlignBoundingBox = Arrays.copyOf(item.getAxisAlignBoundingBox(), item.getAxisAlignBoundingBox().length);
        // With fewer than six values the method returns before touching edges or the corner
        // fields, so they keep what the previous call built.
        if (axisAlignBoundingBox.length < 6) {
            Logger.error(TAG, "axisAlignBoundingBox length invalid.");
            return;
        }

        float widthHalved = Math.abs(axisAlignBoundingBox[3] - axisAlignBoundingBox[0]) / 2;
        float heightHalved = Math.abs(axisAlignBoundingBox[4] - axisAlignBoundingBox[1]) / 2;
        // Example: extent {0, 0, 0, 0.4, 0.2, 0.6} gives halves 0.2, 0.1 and 0.3, so boxWidth,
        // boxHeight and boxDepth become 0.4, 0.2 and 0.6.
        float depthHalved = Math.abs(axisAlignBoundingBox[5] - axisAlignBoundingBox[2]) / 2;
        GlUtil.checkGlError(TAG, "Before updateParameters");
        boxWidth = 2 * widthHalved;
        boxHeight = 2 * heightHalved;
        boxDepth = 2 * depthHalved;
        float points[] = new float[504];
        // Shifts the caller's model matrix in place up by half the height, so the box, built
        // around y = 0, stands with its bottom face on the original origin; the rest of draw uses
        // this shifted array.
        Matrix.translateM(model, 0, 0, heightHalved, 0);
        float coeff[] = new float[] {1, -1};

        // top face for c > 0, bottom face for c < 0
        for (float c : coeff) {
            // With heightHalved 0.1, the first pass builds the top corners at y = 0.1 and the
            // second pass the bottom corners at y = -0.1.
            float y = c * heightHalved;
            if (c > 0) {
                topPosXNegZ = new float[] {widthHalved, y, -depthHalved, 1};
            } else {
                bottomPosXNegZ = new float[] {widthHalved, y, -depthHalved, 1};
            }
            if (c > 0) {
                topPosXPosZ = new float[] {widthHalved, y, depthHalved, 1};
            } else {
                bottomPosXPosZ = new float[] {widthHalved, y, depthHalved, 1};
            }
            if (c > 0) {
                topNegXPosZ = new float[] {-widthHalved, y, depthHalved, 1};
            } else {
                bottomNegXPosZ = new float[] {-widthHalved, y, depthHalved, 1};
            }
            if (c > 0) {
                topNegXNegZ = new float[] {-widthHalved, y, -depthHalved, 1};
            } else {
                bottomNegXNegZ = new float[] {-widthHalved, y, -depthHalved, 1};
            }
        }

        this.scratch = points.clone();
        GlUtil.checkGlError(TAG, "After updateParameters");

        // Cleared and refilled on each successful call, so the list ends with exactly twelve pairs
        // in this order, which draw reads by index 0 to 11.
        edges.clear();
        edges.add(new Pair<>(topPosXNegZ, topPosXPosZ));
        edges.add(new Pair<>(topPosXPosZ, topNegXPosZ));
        edges.add(new Pair<>(topNegXPosZ, topNegXNegZ));
        edges.add(new Pair<>(topNegXNegZ, topPosXNegZ));

        // Vertical edges join each top corner to the bottom corner with the same x and z.
        edges.add(new Pair<>(topPosXNegZ, bottomPosXNegZ));
        edges.add(new Pair<>(topPosXPosZ, bottomPosXPosZ));
        edges.add(new Pair<>(topNegXPosZ, bottomNegXPosZ));
        edges.add(new Pair<>(topNegXNegZ, bottomNegXNegZ));
        
        edges.add(new Pair<>(bottomPosXNegZ, bottomPosXPosZ));
        edges.add(new Pair<>(bottomPosXPosZ, bottomNegXPosZ));
        edges.add(new Pair<>(bottomNegXPosZ, bottomNegXNegZ));
        edges.add(new Pair<>(bottomNegXNegZ, bottomPosXNegZ));
    }

    @Override
    public void draw(float[] model, RenderItem item, float[] view, float[] projection) {
        super.draw(model, item, view, projection);
        // Expects edges to hold the twelve pairs from updateParameters; each call draws one edge
        // as a dashed line with the item's line width and colour.
        dashLineRenderer.draw(edges.get(0).first, edges.get(0).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(1).first, edges.get(1).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(2).first, edges.get(2).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(3).first, edges.get(3).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(4).first, edges.get(4).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(5).first, edges.get(5).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(6).first, edges.get(6).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(7).first, edges.get(7).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(8).first, edges.get(8).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(9).first, edges.get(9).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(10).first, edges.get(10).second, model, view, projection, item.getLineWidth(), item.getLineColor());
        dashLineRenderer.draw(edges.get(11).first, edges.get(11).second, model, view, projection, item.getLineWidth(), item.getLineColor());

        // Repeats the length check from updateParameters so no label is built from an extent with
        // fewer than six values.
        if (showLabels && item.getAxisAlignBoundingBox().length >= 6) {
            float[] axisAlignBoundingBox = Arrays.copyOf(item.getAxisAlignBoundingBox(), item.getAxisAlignBoundingBox().length);
            float widthHalved = Math.abs(axisAlignBoundingBox[3] - axisAlignBoundingBox[0]) / 2;
            float heightHalved = Math.abs(axisAlignBoundingBox[4] - axisAlignBoundingBox[1]) / 2;
            float depthHalved = Math.abs(axisAlignBoundingBox[5] - axisAlignBoundingBox[2]) / 2;
            // Built once: the text is the full width seen on the first valid frame, so a later
            // change of extent keeps the old label text.
            if (labelX == null) {
                labelX = new RenderState();
                // All three labels take their scale from half the width, so they share one size.
                labelX.setScale(widthHalved / 4);
                String text = formatCentimeters(widthHalved * 2);
                // Also sets labelX's rotation slot from the bitmap's aspect ratio, read below as a
                // placement offset.
                Bitmap bitmap = createLabelBitmap(labelX, text, 30, item.getTextColor());
                int id = imageRenderer.loadTexture(bitmap);
                labelX.setId(id);
            }

            if (labelY == null) {
                labelY = new RenderState();
                labelY.setScale(widthHalved / 4);
                String text = formatCentimeters(heightHalved * 2);
                Bitmap bitmap2 = createLabelBitmap(labelY, text, 30, item.getTextColor());
                int id2 = imageRenderer.loadTexture(bitmap2);
                labelY.setId(id2);
            }

            if (labelZ == null) {
                labelZ = new RenderState();
                labelZ.setScale(widthHalved / 4);
                String text = formatCentimeters(depthHalved * 2);
                Bitmap bitmap3 = createLabelBitmap(labelZ, text, 30, item.getTextColor());
                int id3 = imageRenderer.loadTexture(bitmap3);
                labelZ.setId(id3);
            }

            // Positions come from the item's label info on every frame, while textures and scales
            // stay fixed.
            labelX.setPosition(item.getLabelInfo().getPosition());
            labelY.setPosition(item.getLabelInfo().getPosition());
            labelZ.setPosition(item.getLabelInfo().getPosition());

            // X label sits on the middle of the bottom front edge (y = -heightHalved, z =
            // +depthHalved), moved down by twice its offset; drawLabel then adds that offset back
            // once on y and once on z.
            drawLabel(model, labelX, 0, -heightHalved - labelX.getRotation() * 2, depthHalved, view, projection);
            // Y label sits at mid height on the front right vertical edge, pushed out in x by half
            // its scale.
            drawLabel(model, labelY, widthHalved + labelY.getScale() * 0.5f, 0, depthHalved, view, projection);
            // Z label sits at mid depth on the bottom right edge, also pushed out in x by half its
            // scale.
            drawLabel(model, labelZ, widthHalved + labelZ.getScale() * 0.5f, -heightHalved, 0, view, projection);
        }
    }
}
