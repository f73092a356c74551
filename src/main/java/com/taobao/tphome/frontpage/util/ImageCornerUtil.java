/*
 * Applies rounded corners to a TUrlImageView by attaching a RoundRectFeature; setRoundRadius is
 * the uniform shortcut that delegates to setRoundRadii with one value for all four corners.
 */
package com.taobao.tphome.frontpage.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.view.widgets.RoundRectFeature;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ImageCornerUtil {
    public static transient volatile IpChange $ipChange;

    public static void setRoundRadius(TUrlImageView view, float radius) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Lcom/taobao/uikit/extend/feature/view/TUrlImageView;F)V", new Object[]{view, new Float(radius)});
            return;
        }
        // For radius 8, all four corners become 8.
        setRoundRadii(view, radius, radius, radius, radius);
    }

    public static void setRoundRadii(TUrlImageView view, float leftTop, float rightTop, float rightBottom, float leftBottom) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Lcom/taobao/uikit/extend/feature/view/TUrlImageView;FFFF)V", new Object[]{view, new Float(leftTop), new Float(rightTop), new Float(rightBottom), new Float(leftBottom)});
            return;
        }
        RoundRectFeature feature = new RoundRectFeature();
        // Removing any existing RoundRectFeature first means repeated calls replace the corners
        // instead of stacking features; a null view throws here.
        view.removeFeature(RoundRectFeature.class);

        // Corners are set clockwise from the top-left, matching the parameter order.
        feature.setLeftTopRadius(leftTop);
        feature.setRightTopRadius(rightTop);
        feature.setRightBottomRadius(rightBottom);
        feature.setLeftBottomRadius(leftBottom);

        view.addFeature(feature);
    }

}
