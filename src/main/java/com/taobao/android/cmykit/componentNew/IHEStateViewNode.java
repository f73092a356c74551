/*
 * A DinamicX widget node that collects attributes for an IHEStateView and pushes them into it when
 * rendering. String and int attributes arrive keyed by long ids and are stored in fields. onClone
 * copies those fields so a clone renders the same way, and onRenderView hands them to the view and
 * loads the image for the selected state. Both build and the nested factory return fresh, empty
 * nodes.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.tao.log.TLog;

public class IHEStateViewNode extends DXWidgetNode {

    /**
     * Attribute ids compared in the setters below; each matched id routes one incoming value to a
     * field.
     */
    public static final long DXIHESTATEVIEW_NORMALIMAGEURL = 6987078198976585133l;
    public static final long DXIHESTATEVIEW_SELETEDIMAGEURL = -6903834045551360245l;
    public static final long DXIHESTATEVIEW_SELECTED = 6456471229575806289l;
    public static final long DXIHESTATEVIEW_SELETEDANIMATIONNAME = 698179250881591323l;
    public static final long DXIHESTATEVIEW_IHESTATEVIEW = 7710231853668102014l;
    public static final long DXIHESTATEVIEW_SELETEDANIMATIONURL = 1407176299744775628l;
    public static final long DXIHESTATEVIEW_TAGID = 19616566657710l;

    private String normalUrl;//对应正常时候的图片
    private boolean selected;
    private String animName;
    private String selectUrl;
    private String animUrl;
    private String tagValue;

    @Override
    public DXWidgetNode build(Object node) {
        return new IHEStateViewNode();
    }

    @Override
    public void onClone(DXWidgetNode node, boolean recursive) {
        // Returns before calling super when the source is null or of another node type, so nothing
        // is copied from it.
        if(node == null || !(node instanceof IHEStateViewNode)) {
            return;
        }

        super.onClone(node, recursive);

        IHEStateViewNode originalNode = (IHEStateViewNode)node;
       // Copies every field the setters fill; a new attribute field needs a line here too, or
       // clones would lose it.
       this.normalUrl = originalNode.normalUrl;
       this.selected = originalNode.selected;
       this.animName = originalNode.animName;
       this.selectUrl = originalNode.selectUrl;
       this.animUrl = originalNode.animUrl;
        this.tagValue = originalNode.tagValue;
    }

    @Override
    protected View onCreateView(Context context) {
        return new IHEStateView(context);
    }


    @Override
    protected void onRenderView(Context context, View view) {
        String normalImageUrl = this.normalUrl;
        String selectedImageUrl = this.selectUrl;

        try {
            // The cast and the setters are inside the try, so a view of another type is logged
            // rather than breaking rendering.
            IHEStateView stateView = ((IHEStateView) view);
            stateView.setAnim(context, animName);
            // Without a tag attribute the view gets the default tag TwoForms.
            if(TextUtils.isEmpty(tagValue)) {
                stateView.setTag("TwoForms");
            }else {
                stateView.setTag(tagValue);
            }
            stateView.setAnimUrl(context, animUrl);
            stateView.setImgs(normalImageUrl, selectedImageUrl);
            // setSelect has to come after setImgs because it reads the URLs just stored.
            stateView.setSelect(selected);
        } catch (Exception e) {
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
        // Unknown keys fall through to super so base attributes still apply.
        if (DXIHESTATEVIEW_NORMALIMAGEURL == key) {
            normalUrl = value;
        } else if (DXIHESTATEVIEW_SELETEDANIMATIONNAME == key) {
            this.animName = value;
        } else if (DXIHESTATEVIEW_SELETEDIMAGEURL == key) {
           this.selectUrl = value;
        }else if(DXIHESTATEVIEW_SELETEDANIMATIONURL == key) {
           this.animUrl = value;
        } else if (DXIHESTATEVIEW_TAGID == key) {
            this.tagValue = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    protected void onSetIntAttribute(long key, int value) {
        if (DXIHESTATEVIEW_SELECTED == key) {
            // Any non-zero value counts as selected, e.g. 1 and -1 are true and 0 is false.
            selected = (value != 0);
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    /**
     * Implements x by returning a new empty node on each build, the same as build above.
     */
    public static class NodeFactory implements x {

        @Override
        public DXWidgetNode build(Object token) {
            return new IHEStateViewNode();
        }
    }
}
