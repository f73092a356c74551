package app.support;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hiar.ARFrame;
import com.huawei.hiar.c;
import com.taobao.arhome.arsdk.math.vector.Vector2;

/**
 * A flat picture placed in the AR scene: a bitmap of a real width and height (metres), centred on
 * its anchor. The texture is uploaded on the first frame drawn.
 */
public class Camera2 extends Renderable {

    private Bitmap image;
    private float width;
    private float height;
    private int textureId = -1;

    public Camera2(Context context) {
        super(context);
    }

    public void setImage(Bitmap image, float width, float height) {
        this.image = image;
        this.width = width;
        this.height = height;
        textureId = -1;
    }

    /** A new picture for the placed item: the texture is uploaded again on the next frame. */
    public void updateImage(Bitmap image, float width, float height) {
        setImage(image, width, height);
    }

    @Override
    public Renderer createRenderer() {
        return ImageRenderer.getInstance();
    }

    @Override
    public BaseRenderer createPass() {
        return null;
    }

    @Override
    public boolean hitTest(float[] viewMatrix, float[] projection, Vector2 point) {
        return ((ImageRenderer) getRenderer()).hitTest(viewMatrix, projection, this, point);
    }

    /** The corners of the picture in its own plane. */
    @Override
    public float[] getVertices() {
        return new float[]{
                -width / 2f, -height / 2f, 0,
                width / 2f, height / 2f, 0,
                -width / 2f, height / 2f, 0,
                width / 2f, -height / 2f, 0
        };
    }

    @Override
    public void update(ARFrame arFrame, c camera, float[] viewMatrix, float[] projection) {
        ImageRenderer renderer = (ImageRenderer) getRenderer();
        if (textureId < 0 && image != null) {
            // loadTexture recycles the bitmap, so a copy goes to the GL side.
            textureId = renderer.loadTexture(image.copy(image.getConfig(), false));
        }
        if (textureId >= 0) {
            renderer.draw(viewMatrix, projection, textureId, width, height, this);
        }
    }
}
