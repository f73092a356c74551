/*
 * Renderable for a textured mesh: it supplies a ModelRenderer built from its asset, a
 * BoundingBoxRenderer pass, and a model matrix built from its anchor, local matrix, scale and y
 * rotation. Each update reads the frame's light estimate and draws through the renderer; hit tests
 * go to that renderer.
 */
package app.support;

import android.content.Context;
import android.opengl.Matrix;

import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARLightEstimate;
import com.huawei.hiar.c;
import com.taobao.arhome.arsdk.math.vector.Vector2;
import com.taobao.arhome.arsdk.utils.Logger;

public class ModelRenderable
        extends Renderable {
    private ModelAsset modelAsset;

    @Override
    public Renderer createRenderer() {
        return createModelRenderer();
    }

    public ModelRenderable(ModelAsset model, Context context) {
        super(context);
        modelAsset = model;
        Matrix.setIdentityM(localMatrix, 0);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public ModelRenderer createModelRenderer() {
        // The asset is cast to ModelSource for its mesh buffers and texture, so any other
        // ModelAsset throws ClassCastException here.
        return new ModelRenderer(((ModelSource) modelAsset).getMeshBuffers(), ((ModelSource) modelAsset).getTexture());
    }

    /**
     * 获取模型pass
     */
    @Override
    public BaseRenderer createPass() {
        return new BoundingBoxRenderer();
    }

    @Override
    public boolean hitTest(float[] viewMatrix, float[] projection, Vector2 point) {
        return ((ModelRenderer) getRenderer()).hitTest(viewMatrix, projection, this, point);
    }

    @Override
    public float[] getVertices() {
        return modelAsset.getVertices();
    }

    @Override
    public void update(ARFrame arFrame, c camera, float[] viewMatrix, float[] projection) {
        ARLightEstimate lightEstimate = arFrame.d();
        ((ModelRenderer) getRenderer()).draw(viewMatrix, projection, getLightIntensity(lightEstimate,camera) , this);
    }

    private float getLightIntensity(ARLightEstimate lightEstimate, c camera) {
        float lightIntensity = 1.0f;
        // The estimate's value is used only when bit 0 of camera.c() is set; otherwise full
        // intensity 1.0 is passed on.
        if ((camera.c() & 1)!= 0){
            lightIntensity = lightEstimate.b();
            Logger.debug("ARModelRenderable", "onDrawFrame: lightEstimate getPixelIntensity =" + lightIntensity);
        }
        return lightIntensity;
    }

    /**
     * The result is the anchor pose (identity without an anchor) times localMatrix, then a uniform
     * scale, then rotation.y degrees about y. Since each step multiplies on the right, a vertex is
     * rotated first and scaled second: with scale 2 and rotation.y 90, (1,0,0) becomes (0,0,-1)
     * and then (0,0,-2) before the local and anchor transforms.
     */
    @Override
    public float[] computeModelMatrix() {
        float[] modelMatrix = new float[16];
        if (anchor != null) {
            anchor.a().b().a(modelMatrix, 0);
        } else {
            Matrix.setIdentityM(modelMatrix, 0);
        }

        float[] scaleMatrix = new float[16];
        Matrix.multiplyMM(scaleMatrix, 0, modelMatrix, 0, localMatrix, 0);

        Matrix.scaleM(scaleMatrix, 0, scale, scale, scale);

        Matrix.rotateM(scaleMatrix, 0, (float) rotation.y, 0, 1, 0);

        return scaleMatrix;
    }
}
