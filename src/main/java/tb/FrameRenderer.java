// Own code of the GPU view kit (gpuviewx), written from its callers. GL is not rebuilt here: the
// drawing calls keep their state and draw nothing (a plain stand-in of the renderer).
package tb;

import android.view.animation.Transformation;

import com.taobao.gpuviewx.internal.BlendFunc;

import java.util.ArrayDeque;

/**
 * Draws one frame of a GPU view tree: a stack of transformations (save/restore), render targets,
 * the blend function and the texture cache of the frame. Draw calls are counted.
 */
public class FrameRenderer {
    private final ArrayDeque<Transformation> transformations = new ArrayDeque<>();
    private final ArrayDeque<Transformation> pool = new ArrayDeque<>();
    private final ArrayDeque<Texture> targets = new ArrayDeque<>();
    private final TextureCache textureCache = new TextureCache();
    private final long drawingTime;
    private BlendFunc blendFunc = BlendFunc.NORMAL;
    private boolean masking;
    private int drawCount;

    public FrameRenderer(long drawingTime) {
        this.drawingTime = drawingTime;
        transformations.push(new Transformation());
    }

    public long getDrawingTime() {
        return drawingTime;
    }

    public Transformation getCurrentTransformation() {
        return transformations.peek();
    }

    public void save() {
        Transformation copy = obtainTransformation();
        copy.set(getCurrentTransformation());
        transformations.push(copy);
    }

    public void restore() {
        if (transformations.size() > 1) {
            recycleTransformation(transformations.pop());
        }
    }

    public Transformation obtainTransformation() {
        Transformation t = pool.poll();
        if (t == null) {
            t = new Transformation();
        }
        t.clear();
        return t;
    }

    public void recycleTransformation(Transformation t) {
        pool.push(t);
    }

    /** A pass of its own: begin saves the transformation, end restores it. */
    public void begin() {
        save();
    }

    public void end() {
        restore();
    }

    /** The transformation drawing goes through now. */
    public Transformation getCanvas() {
        return getCurrentTransformation();
    }

    public TextureCache getTextureCache() {
        return textureCache;
    }

    public void bindRenderTarget(Texture target) {
        targets.push(target);
    }

    public void unbindRenderTarget() {
        targets.poll();
    }

    public Texture getRenderTarget() {
        return targets.peek();
    }

    public void setBlendFunc(BlendFunc func) {
        blendFunc = func;
        masking = func == BlendFunc.ERASE_WITH_COLOR;
    }

    public void restoreBlend() {
        blendFunc = BlendFunc.NORMAL;
    }

    public void endMasking() {
        masking = false;
    }

    public BlendFunc getBlendFunc() {
        return blendFunc;
    }

    public void drawTexture(Texture texture, int x, int y, int width, int height) {
        drawTexture(texture, x, y, width, height, null);
    }

    public void drawTexture(Texture texture, int x, int y, int width, int height, float[] matrix) {
        drawCount++;
    }

    public void drawTextureTransformed(Texture texture, int x, int y, int width, int height, float[] matrix) {
        drawTexture(texture, x, y, width, height, matrix);
    }

    public void drawTextureWithProgram(Texture texture, GLProgram<?> program, int x, int y, int width, int height) {
        program.use();
        drawTexture(texture, x, y, width, height, null);
    }

    public void drawRenderTarget(Texture target, int x, int y, int width, int height) {
        drawTexture(target, x, y, width, height, null);
    }

    public void drawMask(Texture mask, GLProgram<?> program, int x, int y, int width, int height, float[] matrix) {
        if (masking) {
            program.use();
            drawTexture(mask, x, y, width, height, matrix);
        }
    }

    public void drawRect(int x, int y, int width, int height, int lineWidth, Color2 color, boolean fill) {
        drawCount++;
    }

    public int getDrawCount() {
        return drawCount;
    }
}
