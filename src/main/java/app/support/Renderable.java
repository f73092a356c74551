/*
 * Holds the transform state of one placed object and turns it into a model matrix for each frame.
 * The matrix is built from the anchor pose or the identity, the position translation, the local
 * matrix, then uniform scale and rotations. Gesture and animation methods only replace scale,
 * rotation and position. One ValueAnimator drives both scale and rotation tweens, so starting
 * either cancels the other. The renderer and the selection pass are created on first draw and then
 * reused, and the renderer is given the last view size stored here. Box and bounds are recomputed
 * on every call from the vertices that subclasses supply.
 */
package app.support;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.opengl.Matrix;

import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.c;
import com.taobao.arhome.arsdk.math.vector.Vector2;
import com.taobao.arhome.arsdk.math.vector.Vector3;

/**
 * Something placed in a scene: an anchor (AR) or a position (3D view), a local matrix, a scale
 * and a rotation in degrees, with the gestures and animations that change them. Subclasses give
 * the renderer that draws it and the pass (bounding box) drawn around it while selected.
 */
public abstract class Renderable implements RenderItem {

    protected final Context context;
    /**
     * A column-major 4x4 matrix, as android.opengl.Matrix expects. It starts as the identity and
     * sits between the translation and the scale in computeModelMatrix.
     */
    protected float[] localMatrix = new float[16];
    protected ARAnchor anchor;
    /**
     * The current uniform scale. Gestures and tweens keep it within the min and max limits, but
     * setBaseScale and reset set it directly without clamping.
     */
    protected float scale = 1.0f;
    /**
     * Angles in degrees about x, y and z. Every writer in this class replaces the vector instead
     * of changing it, so a captured reference keeps its old value.
     */
    protected Vector3 rotation = new Vector3();
    protected Vector3 position = new Vector3();
    protected float alpha = 1.0f;

    private Renderer renderer;
    /**
     * Created and initialised by drawPass only when a pass is first needed.
     */
    private BaseRenderer pass;
    private boolean selected;
    private boolean visible = true;
    private boolean rotateEnabled;
    private boolean scaleEnabled;
    private boolean boundingBoxEnabled;
    private float baseScale = 1.0f;
    /**
     * With these defaults any non-negative scale is allowed, and a negative target clamps to 0.
     */
    private float minScale = 0;
    private float maxScale = Float.MAX_VALUE;
    private int boundingBoxColor = Color.WHITE;
    private int outlineColor = Color.WHITE;
    private final RenderState labelInfo = new RenderState();
    /**
     * Kept so that a renderer created later still starts with the current size.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Shared by the scale and rotation tweens; null while no tween runs.
     */
    private ValueAnimator animator;

    public Renderable(Context context) {
        this.context = context;
        Matrix.setIdentityM(localMatrix, 0);
        labelInfo.setPosition(new Vector3());
    }

    public abstract Renderer createRenderer();

    public abstract BaseRenderer createPass();

    public abstract boolean hitTest(float[] viewMatrix, float[] projection, Vector2 point);

    public abstract float[] getVertices();

    public abstract void update(ARFrame arFrame, c camera, float[] viewMatrix, float[] projection);

    /** The anchor's pose (or the identity), then position, local matrix, scale and rotation. */
    public float[] computeModelMatrix() {
        // Each call builds new arrays, so callers may keep or change the result.
        float[] modelMatrix = new float[16];
        if (anchor != null) {
            anchor.getPose().a(modelMatrix, 0);
        } else {
            Matrix.setIdentityM(modelMatrix, 0);
        }
        // The translation is applied in the anchor's frame before the local matrix, so position
        // moves the object along the anchor's axes.
        Matrix.translateM(modelMatrix, 0, (float) position.x, (float) position.y, (float) position.z);
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, modelMatrix, 0, localMatrix, 0);
        // Scale and rotations are post-multiplied, so they act on the vertices first: z rotation,
        // then y, then x, then scale, local matrix and translation. Example without an anchor:
        // scale 2, position (1, 0, 0), an identity local matrix and no rotation map vertex (1, 0,
        // 0) to (2, 0, 0) and then to (3, 0, 0).
        Matrix.scaleM(result, 0, scale, scale, scale);
        Matrix.rotateM(result, 0, (float) rotation.x, 1, 0, 0);
        Matrix.rotateM(result, 0, (float) rotation.y, 0, 1, 0);
        Matrix.rotateM(result, 0, (float) rotation.z, 0, 0, 1);
        return result;
    }

    public float[] getModelMatrix() {
        return computeModelMatrix();
    }

    protected void prepare(float[] viewMatrix, float[] projection, float[] modelMatrix) {
    }

    public void release() {
    }

    /** Created on first use, which must be on the GL thread. */
    public Renderer getRenderer() {
        // Later calls return the same renderer until destroy clears it. If createRenderer returns
        // null, creation is tried again on the next call.
        if (renderer == null) {
            renderer = createRenderer();
            if (renderer != null) {
                renderer.init(context);
                // The renderer did not exist when setViewSize ran, so the stored size is pushed to
                // it here.
                renderer.setViewSize(viewWidth, viewHeight);
            }
        }
        return renderer;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setAnchor(ARAnchor anchor) {
        this.anchor = anchor;
    }

    public ARAnchor getAnchor() {
        return anchor;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if (renderer != null) {
            renderer.setViewSize(width, height);
        }
    }

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    /** One AR frame: the item, then its pass while selected or while its box is on. */
    public void draw(ARFrame frame, c config, float[] viewMatrix, float[] projection) {
        if (!visible) {
            return;
        }
        // This path never calls getRenderer. update receives the frame, camera and matrices, and
        // the pass is drawn after it.
        update(frame, config, viewMatrix, projection);
        drawPass(viewMatrix, projection);
    }

    /** One frame of a scene without AR: full light. */
    public void draw(float[] viewMatrix, float[] projection) {
        if (!visible) {
            return;
        }
        // getRenderer may create the renderer here, so this path must also run on the GL thread.
        Renderer r = getRenderer();
        // Only a ModelRenderer paired with a ModelRenderable is drawn here; any other pair draws
        // only the pass.
        if (r instanceof ModelRenderer && this instanceof ModelRenderable) {
            ((ModelRenderer) r).draw(viewMatrix, projection, 1.0f, (ModelRenderable) this);
        }
        drawPass(viewMatrix, projection);
    }

    private void drawPass(float[] viewMatrix, float[] projection) {
        // The pass is drawn while the item is selected or its box is enabled. With both off it is
        // neither drawn nor created.
        if (!(selected || boundingBoxEnabled)) {
            return;
        }
        if (pass == null) {
            pass = createPass();
            // A null pass is not stored, so creation is tried again on the next frame.
            if (pass == null) {
                return;
            }
            pass.init(context);
        }
        // The pass gets this item as its RenderItem and reads the box, colours, label and scale
        // from the getters below.
        pass.draw(computeModelMatrix(), this, viewMatrix, projection);
    }

    public void destroy() {
        // A running tween is stopped first so it cannot write state after teardown. The renderer
        // is then released and cleared, so a later getRenderer builds a new one.
        cancelAnimation();
        release();
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isScalable() {
        return scaleEnabled;
    }

    public boolean isRotatable() {
        return rotateEnabled;
    }

    public boolean isTranslatable() {
        // Only anchored items can be moved by gesture.
        return anchor != null;
    }

    public void scale(float factor) {
        // The scale is multiplied: scale 1.5 with factor 2 asks for 3, which scaleTo then clamps.
        scaleTo(scale * factor);
    }

    public void translate(Vector3 delta) {
        // A new vector is built, so a vector handed out earlier by getPosition is not changed
        // here.
        position = new Vector3(position.x + delta.x, position.y + delta.y, position.z + delta.z);
    }

    public void rotate(Vector3 delta) {
        rotateBy(delta);
    }

    public void endRotation() {
        // Cancels whichever tween is running, a scale tween included, because both share one
        // animator.
        cancelAnimation();
    }

    /** Keeps turning by delta and slows down over the given time. */
    public void animateRotation(Vector3 delta, float duration, TimeInterpolator interpolator) {
        rotateBy(delta, duration, interpolator);
    }

    public void setPosition(float x, float y, float z) {
        position = new Vector3(x, y, z);
    }

    public Vector3 getPosition() {
        return position;
    }

    /** Width, height and depth of the vertices' box, unscaled. */
    public Bounds getBounds() {
        // Example: vertices (0, 1, 2) and (-1, 3, 0) give box min (-1, 1, 0) and max (0, 3, 2), so
        // the bounds are 1 wide, 2 high and 2 deep.
        float[] box = getAxisAlignBoundingBox();
        return new Bounds(box[3] - box[0], box[4] - box[1], box[5] - box[2]);
    }

    @Override
    public float[] getAxisAlignBoundingBox() {
        float[] vertices = getVertices();
        float[] box = new float[6];
        // A null array or fewer than three floats give an all-zero box.
        if (vertices == null || vertices.length < 3) {
            return box;
        }
        for (int axis = 0; axis < 3; axis++) {
            // Starting at the extremes lets the first vertex set both corners.
            box[axis] = Float.MAX_VALUE;
            box[axis + 3] = -Float.MAX_VALUE;
        }
        // Stepping by three keeps each x, y, z triple together, and a trailing incomplete triple
        // is ignored.
        for (int i = 0; i + 2 < vertices.length; i += 3) {
            for (int axis = 0; axis < 3; axis++) {
                box[axis] = Math.min(box[axis], vertices[i + axis]);
                box[axis + 3] = Math.max(box[axis + 3], vertices[i + axis]);
            }
        }
        return box;
    }

    @Override
    public float getLineWidth() {
        return 2.0f;
    }

    @Override
    public int getLineColor() {
        // Lines use the outline colour, while label text uses the bounding-box colour set below.
        return outlineColor;
    }

    @Override
    public int getTextColor() {
        return boundingBoxColor;
    }

    @Override
    public RenderState getLabelInfo() {
        return labelInfo;
    }

    @Override
    public float getScaleFactor() {
        return scale;
    }

    public void setBaseScale(float baseScale) {
        // Also sets the current scale, without clamping; reset returns the scale to this value.
        this.baseScale = baseScale;
        scale = baseScale;
    }

    public float getInitialScale() {
        return baseScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void enableRotate() {
        rotateEnabled = true;
    }

    public void disableRotate() {
        rotateEnabled = false;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public void enableScale() {
        scaleEnabled = true;
    }

    public void disableScale() {
        scaleEnabled = false;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void enableBoundingBox() {
        boundingBoxEnabled = true;
    }

    public void disableBoundingBox() {
        boundingBoxEnabled = false;
    }

    public void setBoundingBoxColor(int color) {
        boundingBoxColor = color;
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
    }

    /** Kept between the two limits, whichever of them is the larger. */
    public void scaleTo(float targetScale) {
        // Ordering the limits keeps the clamp valid even if they were set the wrong way round.
        // Example with min 0.5 and max 2: a target of 3 becomes 2, and 0.2 becomes 0.5.
        float low = Math.min(minScale, maxScale);
        float high = Math.max(minScale, maxScale);
        scale = Math.max(low, Math.min(high, targetScale));
    }

    public void scaleTo(final float targetScale, float duration, TimeInterpolator interpolator) {
        // The start value is captured once. Each tick interpolates from it and clamps through
        // scaleTo, so the halfway tick from 1 toward 3 asks for 2.
        final float from = scale;
        animate(duration, interpolator, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                scaleTo(from + (targetScale - from) * f);
            }
        });
    }

    public void scaleBy(float deltaScale) {
        scaleTo(scale + deltaScale);
    }

    public void rotateTo(Vector3 degrees) {
        rotation = new Vector3(degrees.x, degrees.y, degrees.z);
    }

    public void rotateTo(final Vector3 degrees, float duration, TimeInterpolator interpolator) {
        // Holding this reference works as the start value because rotation is always replaced,
        // never changed in place.
        final Vector3 from = rotation;
        animate(duration, interpolator, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // Each axis is interpolated linearly with no wrap at 360, so going from y 350 to
                // 10 turns back through 180 at the halfway point.
                rotation = new Vector3(from.x + (degrees.x - from.x) * f, from.y + (degrees.y - from.y) * f,
                        from.z + (degrees.z - from.z) * f);
            }
        });
    }

    public void rotateBy(Vector3 delta) {
        rotation = new Vector3(rotation.x + delta.x, rotation.y + delta.y, rotation.z + delta.z);
    }

    public void rotateBy(Vector3 delta, float duration, TimeInterpolator interpolator) {
        // The target is fixed at call time: rotation y 30 with delta y 90 animates to 120.
        rotateTo(new Vector3(rotation.x + delta.x, rotation.y + delta.y, rotation.z + delta.z), duration, interpolator);
    }

    /** Back to the base scale, no rotation and the origin. */
    public void reset() {
        // The tween is cancelled first, or its next tick would overwrite the reset values.
        cancelAnimation();
        scale = baseScale;
        rotation = new Vector3();
        position = new Vector3();
    }

    private void animate(float duration, TimeInterpolator interpolator, ValueAnimator.AnimatorUpdateListener listener) {
        // Starting any tween cancels the previous one, so at most one runs at a time.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        // ValueAnimator durations are in milliseconds, and any fraction of the float is truncated.
        animator.setDuration((long) duration);
        if (interpolator != null) {
            // A null interpolator keeps the animator's default.
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(listener);
        // ValueAnimator needs a thread with a Looper to start, and update callbacks arrive on that
        // thread.
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Size along each axis in model units before scaling, as getBounds computes it.
     */
    public static class Bounds {
        public final double width;
        public final double height;
        public final double depth;

        public Bounds(double width, double height, double depth) {
            this.width = width;
            this.height = height;
            this.depth = depth;
        }
    }
}
