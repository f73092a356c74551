/*
 * Base model for drawable layers that holds geometry, margins, transforms, matte links and
 * per-property animator lists. Subclasses for text, image and video add content fields on top of
 * it.
 */
package com.taobao.ugcvision.core.script.models;

import android.graphics.PointF;
import android.util.ArrayMap;

import com.taobao.ugcvision.core.script.models.animators.BaseAnimatorModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VisualBaseModel extends BaseModel implements Serializable {
    /**
     * Maps a property name to its animators in insertion order; the map itself is final and is
     * filled only through putAnimatorModel.
     */
    public final Map<String, List<BaseAnimatorModel>> animators = new ArrayMap<>();

    /**
     * A matte layer and the layer it masks refer to each other through matteModel and originModel.
     */
    public VisualBaseModel matteModel;//用于保存遮罩的model
    public VisualBaseModel originModel;//用于如果当前model是个遮罩，用于保存被遮罩者
    public int matteType;
    //图层的尺寸以及位置属性
    public FrameModel frame;
    public PointF anchorPoint;
    public int marginLeft;//模板中定义的偏移量
    public int marginTop;//模板中定义的偏移量
    public int marginRight;//模板中定义的偏移量
    public int marginBottom;//模板中定义的偏移量
    public int innerMarginLeft = 0;//内部偏移的距离
    public int innerMarginTop = 0;//内部偏移的距离
    public int x;//x坐标偏移量
    public int y;//y坐标偏移量
    public int width;//尺寸
    public int height;//尺寸
    public float alpha = 1f;//透明度
    public float scale = 1f;//缩放比例，默认值为1（原始比例）
    public float scaleX = 1f;//x缩放比例，默认值为1（原始比例）
    public float scaleY = 1f;//y缩放比例，默认值为1（原始比例）
    public float rotate = 0f;//旋转角度
    public VisualBaseModel(){
    }

    public static class Shadow {}
    public Shadow mShadow;
    public int gravity;//居中方式

    /**
     * Creates the list for a property on its first use, then appends. A second animator for the
     * same property is kept beside the first rather than replacing it, and a null animator is
     * appended like any other.
     */
    public void putAnimatorModel(String property, BaseAnimatorModel animatorModel) {
        List<BaseAnimatorModel> list = animators.get(property);
        if (list == null) {
            list = new ArrayList<>();
            animators.put(property, list);
        }
        list.add(animatorModel);
    }
}
