/*
 * Mutable holder for an item's position, scale, rotation and id, with plain getters and setters
 * and no checks; the position is stored by reference, so later changes to the passed Vector3 show
 * through.
 */
package app.support;

import com.taobao.arhome.arsdk.math.vector.Vector3;

public class RenderState {
    //位置
    private Vector3 position;
    //缩放
    private float scale;
    //旋转
    private float rotation;
    //id
    private int id;

    public Vector3 getPosition() {
        return position;
    }

    public void setPosition(Vector3 position) {
        this.position = position;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
