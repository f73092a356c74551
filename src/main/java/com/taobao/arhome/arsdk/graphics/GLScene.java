/*
 * Draws a list of model objects with a fixed camera and lets touch input pick one and turn it.
 * Each frame it clears, builds a model-view matrix pushed back 30 units, handles at most one
 * queued touch event, applies the base class's pan and pinch totals to the selected object, and
 * then draws every object. Selection, drag rotation and fling animation act only on the selected
 * object.
 */
package com.taobao.arhome.arsdk.graphics;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.DecelerateInterpolator;

import com.taobao.arhome.arsdk.math.vector.Vector3;
import com.taobao.arhome.arsdk.utils.Logger;
import com.taobao.arhome.arsdk.utils.TouchEvent;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.support.ModelAsset;
import app.support.ModelRenderable;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_TEST;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDepthMask;
import static android.opengl.GLES20.glEnable;
import static android.opengl.Matrix.perspectiveM;
import static android.opengl.Matrix.setIdentityM;
import static android.opengl.Matrix.translateM;

public class GLScene extends BaseRenderer {
    private final float[] projectionMatrix = new float[16];
    private ArrayList<ModelRenderable> objects = new ArrayList<ModelRenderable>();
    /**
     * The single selected object, or null; only selectObject assigns it.
     */
    private ModelRenderable selected;
    private Color clearColor = Color.valueOf(Color.BLACK);

    public GLScene(Context context) {
        super(context);
    }

    public ModelRenderable addObject(ModelAsset asset) {
        ModelRenderable object = new ModelRenderable(asset, context);
        objects.add(object);
        return object;
    }

    /**
     * release runs before removal, even when the object is not in the list; null returns false
     * without touching the list.
     */
    public boolean removeObject(ModelRenderable object) {
        if (null != object) {
            object.release();
            return objects.remove(object);
        }
        return false;
    }

    @Override
    public boolean isReady() {
        return hasSelection();
    }

    public boolean hasSelection() {
        if (selected != null) {
            return true;
        }
        return false;
    }

    @Override
    protected void onSurfaceResized(GL10 gl, int width, int height) {
        // Uses the size the base class stored just before this call; a 1080x1920 view gives aspect
        // 0.5625, with a 45-degree vertical field and a depth range of 0.1 to 100.
        perspectiveM(projectionMatrix, 0, 45.0f, (float) viewWidth / (float) viewHeight, 0.1f, 100f);
        glDepthMask(true);
        glEnable(GL_DEPTH_TEST);
    }

    @Override
    protected void drawScene() {
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        // The clear color is GL state, so a value set here is used by the next frame's glClear.
        glClearColor(clearColor.red(), clearColor.green(), clearColor.blue(), clearColor.alpha());

        float matrixModelView[] = new float[16];
        setIdentityM(matrixModelView, 0);
        // Rebuilt from identity every frame, so the camera stays fixed 30 units back from the
        // origin.
        translateM(matrixModelView, 0, 0f, 0f, -30f);

        // Hit testing and drag rotation run before gestures are applied and before drawing, so a
        // tap takes effect in the same frame.
        handleMotion(matrixModelView, projectionMatrix);

        applyGestures();

        for (ModelRenderable object : objects) {
            object.draw(matrixModelView, projectionMatrix);
        }
    }

    @Override
    protected void onContextReady(GL10 gl, EGLConfig config) {

    }

    public void setClearColor(int color) {
        clearColor = Color.valueOf(color);
    }

    private void handleMotion(float[] smv, float[] sproj) {
        // Takes at most one event per frame; any later events stay queued for the frames that
        // follow.
        TouchEvent motion = motionEvents.poll();
        if (motion == null) {
            return;
        }

        switch (motion.getType()) {
            case 5:
                selectObject(smv, sproj, motion);
                break;

            case 3:
                float density = context.getResources().getDisplayMetrics().density;

                // The offset is measured from the gesture start, not from the previous event, and
                // is converted to density-independent units.
                float dx = (motion.getCurrentPoint().getX() - motion.getStartPoint().getX()) / density;
                float dy = (motion.getCurrentPoint().getY() - motion.getStartPoint().getY()) / density;

                // A horizontal drag turns about the y axis and a vertical drag about the x axis,
                // at 0.36 per unit; a 100-unit horizontal drag gives (0, 36, 0).
                Vector3 tv = new Vector3(dy * 0.01f * 36, dx * 0.01f * 36, 0);
                if (null != selected) {
                    selected.rotate(tv);
                }
                break;

            case 4:
                if (null != selected) {
                    selected.endRotation();
                }
                break;

            case 6:
                dx = motion.getVelocityX() / 1000.0f * 0.5f;
                dy = motion.getVelocityY() / 1000.0f * 0.5f;
                tv = new Vector3(dy * 36, dx * 36, 0);

                // The fastest axis velocity divided by 8, kept between 200 and 1000; velocities
                // (4000, -1200) give speed 500 and the vector (-21.6, 72, 0).
                float speed = Math.min(1000.0f,
                        Math.max(200.0f,
                                Math.max(Math.abs(motion.getVelocityX()), Math.abs(motion.getVelocityY())) / 8.0f));
                if (null != selected) {
                    selected.animateRotation(tv, speed, new DecelerateInterpolator());
                }
                // falls through to the log below

            default:
                Logger.d("GLScene", "Unknown motion event type, and do nothing.");
        }
    }

    /**
     * The old selection is dropped first, so a tap that hits nothing leaves nothing selected; the
     * first hit in list order wins.
     */
    private void selectObject(float[] smv, float[] sproj, TouchEvent motion) {
        if (null != selected) {
            selected.setSelected(false);
            selected = null;
        }

        for (ModelRenderable object : objects) {
            if (object.hitTest(smv, sproj, motion.getStartPoint())) {
                object.setSelected(true);
                selected = object;
                break;
            }
        }
    }

    /**
     * Consumes the totals once per frame and resets them even when nothing is selected, so
     * gestures made without a selection are discarded. A pan total of 10 rotates by 36 about y.
     */
    private void applyGestures() {
        if (null != selected) {
            if (selected.isScalable() && scaleFactor != 1.0f) {
                selected.scale(scaleFactor);
            }

            if (selected.isRotatable() && translateAccum != 0.0f) {
                selected.rotate(new Vector3(0, translateAccum * 0.1f * 36, 0));
            }
        }
        resetInertia();
    }

    private void resetInertia() {
        scaleFactor = 1.0f;
        translateAccum = 0.0f;
    }
}
