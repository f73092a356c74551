/*
 * A DinamicX widget node that shows a two-state icon (selected or normal) in a
 * TwoStatusAnimationImageView. Attributes arrive as keyed values through onSetStringAttribute and
 * onSetIntAttribute and are stored in fields. onClone copies those fields onto new instances, and
 * onRenderView applies the selected state by picking one of two cached drawables. Both drawables
 * are loaded from app resources on first render and held in static fields, so every node shares
 * them.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.taobao.android.community.common.animation.AnimationType;
import com.taobao.android.community.common.animation.TwoStatusAnimationImageView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.tao.log.TLog;

public class TwoFormsWidgetNode extends DXWidgetNode {


    /** 点赞状态成员 */
    private boolean selected;
    /** 选中图标的url */
    private String selectedImageUrl;
    /** 未选中图标的url */
    private String normalImageUrl;
    /** 帖子id */
    private String postId;

    /** 点赞选中状态 成员*/
    public static final long DXTPTWOFORMSWIDGETNODE_CSELETED = 1724130310336233521l;

    /** 选中图标URL 成员，默认为空，使用时视情况确定是否需要设置 */
    public static final long DXTPTWOFORMSWIDGETNODE_CSELECTEDIMAGEURL = -6956988509834657357l;

    /** 未选中图标URL 成员，默认为空，使用时视情况确定是否需要设置 */
    public static final long DXTPTWOFORMSWIDGETNODE_CNORMALIMAGEURL = -4040712647898872591l;

    /** 跟spost相关的成员 */
    public static final long DXTPTWOFORMSWIDGETNODE_CPOSTID = 4726119679752223293l;

    /** 自定义控件TPTwoForms */
    public static final long DXWIDGET_TPTwoForms= 3986336991079075567l;
    /**
     * Loaded lazily on the first render using that render's Context, then reused by every instance
     * for the life of the class.
     */
    private static Drawable selectedIcon;
    private static Drawable normalIcon;

    public static final int DXTPTWOFORMS_CSELETED_TRUE = 0;
    public static final int DXTPTWOFORMS_CSELETED_FALSE = 1;

    /**
     * Returns a blank node; the framework then fills its fields through onClone or the attribute
     * setters.
     */
    @Override
    public DXWidgetNode build(Object tag){
        return new TwoFormsWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean finishLayout) {
        // Fields are copied only from another TwoFormsWidgetNode; for any other source, neither
        // super.onClone nor the field copy runs.
        if (dxWidgetNode != null && dxWidgetNode instanceof TwoFormsWidgetNode) {
            super.onClone(dxWidgetNode, finishLayout);
            TwoFormsWidgetNode widgetNode = (TwoFormsWidgetNode)dxWidgetNode;
            this.normalImageUrl = widgetNode.normalImageUrl;
            this.postId = widgetNode.postId;
            this.selectedImageUrl = widgetNode.selectedImageUrl;
            this.selected = widgetNode.selected;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        TwoStatusAnimationImageView view = new TwoStatusAnimationImageView(context);
        view.setAnimationType(AnimationType.Native_Animation);
        // The "TwoForms" tag lets other code find this view with findViewWithTag.
        view.setTag("TwoForms");
        return view;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if(selectedIcon == null){
            selectedIcon = context.getResources().getDrawable(R.drawable.timeline_like_icon_selected_bl);
        }
        if(normalIcon == null){
            normalIcon = context.getResources().getDrawable(R.drawable.timeline_like_icon_normal_bl);
        }
        TwoStatusAnimationImageView imageView = (TwoStatusAnimationImageView)view;
        try{
            // Both drawables are handed to the view before the current one is shown, and any
            // exception from the view is logged instead of thrown.
            imageView.setIconsDrawable(selectedIcon, normalIcon);
            if(!selected) {
                imageView.setImageDrawable(normalIcon);
            } else {
                imageView.setImageDrawable(selectedIcon);
            }
        }
        catch(Exception e){
            TLog.loge("TwoFormsConstructor", "", e);
        }

    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        // Each recognised key stores its value and returns; unknown keys fall through to the base
        // class.
        if (key == DXTPTWOFORMSWIDGETNODE_CNORMALIMAGEURL){
            normalImageUrl = value;
            return;
        }
        if (key == DXTPTWOFORMSWIDGETNODE_CPOSTID){
            postId = value;
            return;
        }
        if (key == DXTPTWOFORMSWIDGETNODE_CSELECTEDIMAGEURL){
            selectedImageUrl = value;
            return;
        }
        super.onSetStringAttribute(key, value);
    }

    @Override
    protected void onSetIntAttribute(long key, int value) {
        if (key == DXTPTWOFORMSWIDGETNODE_CSELETED) {
            // Only a value of exactly 1 marks the node selected; 0 or any other int means not
            // selected.
            selected =( value == 1);
            return;
        }
        super.onSetIntAttribute(key, value);
    }

    /**
     * A builder that creates a fresh node on each call, the same way build above does.
     */
    public static class TwoFormsBuilder implements x {
        @Override
        public DXWidgetNode build(Object tag) {
            return new TwoFormsWidgetNode();
        }
    }
}
