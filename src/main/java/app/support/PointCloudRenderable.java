/*
 * Renderable that only draws the frame's point cloud through a PointCloudRenderer; it has no extra
 * pass, no vertices, no setup or release work, and never reports a hit.
 */
package app.support;

import android.content.Context;

import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARPointCloud;
import com.huawei.hiar.c;
import com.taobao.arhome.arsdk.math.vector.Vector2;

/**
 * 点云
 */
public class PointCloudRenderable extends Renderable {

    public PointCloudRenderable(Context context) {
        super(context);
    }

    public PointCloudRenderer createPointCloudRenderer(){
        return new PointCloudRenderer();
    }

    /**
     * 获取渲染器
     */
    @Override
    public Renderer createRenderer() {
        return createPointCloudRenderer();
    }

    /**
     * 没有点位之外的渲染
     */
    @Override
    public BaseRenderer createPass() {
        return null;
    }

    /**
     * An empty array, so there is nothing here to project or hit test.
     */
    @Override
    public float[] getVertices() {
        return new float[0];
    }

    @Override
    protected void prepare(float[] viewPortMatrix, float[] projectionMatrix, float[] modelMatrix) {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean hitTest(float[] viewPortMatrix, float[] projectionMatrix, Vector2 point) {
        //点位不做相交运算

        return false;
    }

    @Override
    public void update(ARFrame arFrame, c camera, float[] viewPortMatrix, float[] projectionMatrix) {
        // The cloud is fetched on every frame, and drawing is skipped while no renderer is
        // attached.
        ARPointCloud pointCloud = arFrame.e();
        if (getRenderer() != null) {
            ((PointCloudRenderer) getRenderer()).draw(pointCloud,viewPortMatrix,projectionMatrix);
        }
    }
}
