/*
 * A widget that shows a cover image in a DXTPGroupAnimationLogoView and plays its animation only
 * when the bound update count is a positive integer. Both values arrive as strings through
 * onSetStringAttribute, are carried to clones by onClone, and are applied on each onRenderView.
 * Any other string attribute goes to the base class.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class TPGroupAnimationLogoView extends DXWidgetNode {

    public static final long DXTPGROUPANIMATIONLOGOVIEW_TPGROUPANIMATIONLOGOVIEW = -4657690033139302507L;
    public static final long DXTPGROUPANIMATIONLOGOVIEW_IMAGEURL = 3520785955321526846L;
    public static final long DXTPGROUPANIMATIONLOGOVIEW_UPDATENUM = -2794377950624099908L;

    private String imageUrl;
    private String updateNum;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new TPGroupAnimationLogoView();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isOnlyClone) {
        // Fields are copied only when the source is also a TPGroupAnimationLogoView. Any other
        // source leaves this node untouched.
        if (widgetNode != null && widgetNode instanceof TPGroupAnimationLogoView) {
            super.onClone(widgetNode, isOnlyClone);

            TPGroupAnimationLogoView tpGroupAnimationLogoView = (TPGroupAnimationLogoView) widgetNode;
            this.imageUrl = tpGroupAnimationLogoView.imageUrl;
            this.updateNum = tpGroupAnimationLogoView.updateNum;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        return new DXTPGroupAnimationLogoView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view == null) {
            return;
        }

        DXTPGroupAnimationLogoView logoView = (DXTPGroupAnimationLogoView) view;
        logoView.setCover(this.imageUrl);

        // The count stays 0 when updateNum is null, empty or not an integer, so the animation
        // stops. For example, "3" plays, while "0", "-2", "3.0" and "abc" all stop.
        int num = 0;

        if (!TextUtils.isEmpty(updateNum)) {
            try {
                num = Integer.parseInt(updateNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (num > 0) {
            logoView.playAnim();
        } else {
            logoView.stopAnim();
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventType) {
        super.onBindEvent(context, view, eventType);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSetStringAttribute(long attrName, String attrValue) {
        // Attribute names are compared as precomputed long ids. Unmatched ids fall through to the
        // base class so common attributes still apply.
        if (DXTPGROUPANIMATIONLOGOVIEW_IMAGEURL == attrName) {
            this.imageUrl = attrValue;
        } else if (DXTPGROUPANIMATIONLOGOVIEW_UPDATENUM == attrName) {
            this.updateNum = attrValue;
        } else {
            super.onSetStringAttribute(attrName, attrValue);
        }
    }
}
