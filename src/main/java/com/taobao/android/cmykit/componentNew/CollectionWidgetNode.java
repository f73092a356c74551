/*
 * Renders a collection toggle as a CollectionComponent from attributes. Setters store icon size,
 * icon URLs, the selected state and a state ID, which may be rebuilt from values in the runtime
 * context; onClone copies these to another node. onRenderView turns them into a StyleConfig
 * through buildStyleConfig. It applies that config with the state ID, a state listener and the
 * state hub flag, and calls initUI with the selected state last.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.support.DensityUtils2;

import com.fenrinex.homeai.interaction.InteractType;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.taobao.android.cmykit.R;
import com.taobao.android.community.collection.component.CollectionComponent;
import com.taobao.android.community.collection.component.state.CollectionStateListener;
import com.taobao.android.community.collection.component.state.StyleConfig;
import com.taobao.android.community.collection.service.CollectionData;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.utils.BizKeys;

public class CollectionWidgetNode extends DXWidgetNode {
    @Override
    public DXWidgetNode build(Object param) {
        return new CollectionWidgetNode();
    }

    /**
     * Attribute IDs matched in the setters; DXTPCLGCOLLECTION_CISSELECTED_FALSE is an int value
     * compared in onSetIntAttribute, not an ID.
     */
    public static final long DXTPCLGCOLLECTIONWIDGETNODE_CEDITSELECTED = 7455894420400253727L;
    public static final long DXTPCLGCOLLECTIONWIDGETNODE_CEDITSELECTEDNUM = -8211820728263513518L;
    public static final long DXTPCLGCOLLECTIONWIDGETNODE_CICONHEIGHT = -4117067283732328880L;
    public static final long DXTPCLGCOLLECTIONWIDGETNODE_CICONWIDTH = -6931836371793589514L;
    public static final long DXTPCLGCOLLECTIONWIDGETNODE_CISSELECTED = 5295000292382270803L;
    public static final int DXTPCLGCOLLECTION_CISSELECTED_FALSE = 1;
    public static final int DXTPCLGCOLLECTION_CISSELECTED_TRUE = 0;
    public static final long DXTPCLGCOLLECTIONWIDGETNODE_CNORMALICONURL = 550869489879009686L;
    public static final long DXTPCLGCOLLECTIONWIDGETNODE_CSELECTEDICONURL = -5766375279735242152L;
    public static final long DXTPCLGCOLLECTIONWIDGETNODE_CSTATEID = 1724197062374275609L;
    public static final long DXTPCLGCOLLECTION_FORCENETIMAGE = 2094183959909394982L;

    public static final long DXWIDGET_TPCLGCollection = -6784233687200322155L;

    /**
     * Fixed per instance, never set by attributes or copied in onClone; buildStyleConfig passes
     * them on at every render.
     */
    private int normalIconResId = R.drawable.view_action_icon_favorite;
    private int selectedIconResId = R.drawable.view_action_icon_favorite_selected;

    private String selectedIconUrl;
    private String normalIconUrl;

    private int forceNetImage;

    private String editSelectedNumText;
    private String editSelectedText;
    private int iconHeight;
    private int iconWidth;
    private boolean isSelected;
    private String stateId;


    @Override
    public void onClone(DXWidgetNode oldTPCLGCollection, boolean isFullClone) {
        // A null source or one of another type returns before super.onClone, so nothing is copied.
        if (oldTPCLGCollection == null || !(oldTPCLGCollection instanceof CollectionWidgetNode)) {
            return;
        }
        super.onClone(oldTPCLGCollection, isFullClone);

        editSelectedText = ((CollectionWidgetNode) oldTPCLGCollection).editSelectedText;
        editSelectedNumText = ((CollectionWidgetNode) oldTPCLGCollection).editSelectedNumText;
        iconHeight = ((CollectionWidgetNode) oldTPCLGCollection).iconHeight;
        iconWidth = ((CollectionWidgetNode) oldTPCLGCollection).iconWidth;
        isSelected = ((CollectionWidgetNode) oldTPCLGCollection).isSelected;
        selectedIconUrl = ((CollectionWidgetNode) oldTPCLGCollection).selectedIconUrl;
        stateId = ((CollectionWidgetNode) oldTPCLGCollection).stateId;
        normalIconUrl = ((CollectionWidgetNode) oldTPCLGCollection).normalIconUrl;
        forceNetImage = ((CollectionWidgetNode) oldTPCLGCollection).forceNetImage;
    }

    @Override
    protected View onCreateView(Context context) {
        return new CollectionComponent(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // A view of another type gets only the base class rendering and none of the collection
        // settings.
        CollectionComponent collectionComponent = null;
        if (view instanceof CollectionComponent) {
            collectionComponent = (CollectionComponent) view; //类型转换，将view转换成collectionComponent类型
        }
        if (collectionComponent == null) {
            return;
        }
        // Clickability, style, listener, state ID and state hub are all applied before
        // initUI(isSelected), which is called last.
        collectionComponent.setClickable(false);
        collectionComponent.setStyleConfig(buildStyleConfig(collectionComponent, view));
        // The anonymous listener overrides nothing, so it adds no handling of its own.
        collectionComponent.setOnStateChangeListener(new CollectionStateListener<MtopResult<CollectionData>>() {
        });
        collectionComponent.setStateId(stateId);
        collectionComponent.setStateHub(true);
        collectionComponent.initUI(isSelected);
    }


    private StyleConfig buildStyleConfig(CollectionComponent collectionComponent, View view) {
        // Starts from the component's default config and overwrites parts of it. iconWidth and
        // iconHeight pass through DensityUtils2.dp2px into marginLeft and marginTop.
        // normalIconResId and selectedIconResId go into width and height.
        StyleConfig styleConfig = collectionComponent.getDefStyleConfig();
        ///设置间距、大小
        styleConfig.marginLeft = DensityUtils2.dp2px(view.getContext(), iconWidth, 0);
        styleConfig.marginTop = DensityUtils2.dp2px(view.getContext(), iconHeight, 0);
        String tempNormalIconUrl = normalIconUrl;
        String tempSelectedIconUrl = selectedIconUrl;
        // An empty URL keeps the value getDefStyleConfig supplied; the normal icon URL is written
        // to selectedText and the selected icon URL to text.
        if (!TextUtils.isEmpty(tempNormalIconUrl)) {
            styleConfig.selectedText = tempNormalIconUrl;
        }
        if (!TextUtils.isEmpty(tempSelectedIconUrl)){
            styleConfig.text = tempSelectedIconUrl;
        }
        styleConfig.width = normalIconResId;
        styleConfig.height = selectedIconResId;
        return styleConfig;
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
    protected void onSetStringAttribute(long attributeId, String value) {
        if (attributeId == DXTPCLGCOLLECTIONWIDGETNODE_CEDITSELECTED) {
            this.editSelectedText = value;
        } else if (attributeId == DXTPCLGCOLLECTIONWIDGETNODE_CEDITSELECTEDNUM) {
            this.editSelectedNumText = value;
        } else if (attributeId == DXTPCLGCOLLECTIONWIDGETNODE_CSELECTEDICONURL) {
            this.selectedIconUrl = value;
        } else if (attributeId == DXTPCLGCOLLECTIONWIDGETNODE_CSTATEID) {
            this.stateId = value;
            // When the object returned by d() holds both contentTypeName and postId, the given
            // value is replaced. The replacement joins InteractionManager's collection biz key for
            // that content type with the postId. If either key is missing or the runtime context
            // is null, the attribute value stays.
            if (getDXRuntimeContext() != null && getDXRuntimeContext().d() != null &&
                    getDXRuntimeContext().d().containsKey("contentTypeName")
                    && getDXRuntimeContext().d().containsKey("postId")) {
                ///获取入参中的contentTypeName
                this.stateId = BizKeys.join(InteractionManager.getInstance().getBizKey(getDXRuntimeContext().d().getString("contentTypeName"), InteractType.COLLECTION, BizKeys.contentType), getDXRuntimeContext().d().getString("postId"));}
        } else if (attributeId == DXTPCLGCOLLECTIONWIDGETNODE_CNORMALICONURL) {
            this.normalIconUrl = value;
        } else {
            super.onSetStringAttribute(attributeId, value);
        }
    }

    @Override
    protected void onSetIntAttribute(long attributeId, int value) {
        if (attributeId == DXTPCLGCOLLECTIONWIDGETNODE_CICONHEIGHT) {
            this.iconHeight = value;
        } else if (attributeId == DXTPCLGCOLLECTIONWIDGETNODE_CICONWIDTH) {
            this.iconWidth = value;
        } else if (attributeId == DXTPCLGCOLLECTIONWIDGETNODE_CISSELECTED) {
            // True only when the value equals DXTPCLGCOLLECTION_CISSELECTED_FALSE, which is 1; 0
            // or any other value stores false.
            this.isSelected = value == DXTPCLGCOLLECTION_CISSELECTED_FALSE;
        } else if (attributeId == DXTPCLGCOLLECTION_FORCENETIMAGE){
            this.forceNetImage = value;
        } else {
            super.onSetIntAttribute(attributeId, value);
        }
    }

    public static class CollectionBuilder implements x {
        @Override
        public DXWidgetNode build(Object param) {
            return new CollectionWidgetNode();
        }
    }
}
