/*
 * Receives the engine object when a template preview starts and passes it twelve pairs of a long
 * key and a widget factory through dinamicXEngine.a. All twelve keys here also appear in
 * LiquidInitializer.createViewConstructors with the same factory classes, and that map holds eight
 * more. A key or class changed in one place and not the other makes the preview and the Liquid
 * setup pair that key with different widgets. The keys are used exactly as written and must not be
 * edited apart from their factories.
 */
package com.taobao.android.cmykit;

import android.util.Log;

import com.taobao.android.cmykit.componentNew.AitTextWidgetNode;
import com.taobao.android.cmykit.componentNew.ApngViewWidgetNode;
import com.taobao.android.cmykit.componentNew.CollectionWidgetNode;
import com.taobao.android.cmykit.componentNew.ExpandableTextNode;
import com.taobao.android.cmykit.componentNew.FlexLabelLayoutNode;
import com.taobao.android.cmykit.componentNew.IHEStateViewNode;
import com.taobao.android.cmykit.componentNew.TPGestureView;
import com.taobao.android.cmykit.componentNew.TPScrollerLayout;
import com.taobao.android.cmykit.componentNew.TwoFormsWidgetNode;
import com.taobao.android.dinamicx.ac;
import com.taobao.android.preview.DXTemplatePreviewActivity;
import com.taobao.homeai.view.dinamic.TipsWidgetNode;
import com.taobao.homeai.view.dinamic.TpTextWidgetNode;
import com.taobao.homeai.view.dinamic.VideoViewWidgetNode;

public class DXPreviewInterfaceImpl implements DXTemplatePreviewActivity.DXPreviewInterface {

    /**
     * 在模版预览的时候 如果有模版需要手动注册 在这里初始化
     */
    @Override
    public void previewEngineDidInitialized(ac dinamicXEngine) {
        Log.e("shandian", "反射调用previewEngineDidInitialized");
        // The keys are signed longs, and each must match its counterpart in createViewConstructors
        // digit for digit.
        dinamicXEngine.a(-4856657784458459742L, new FlexLabelLayoutNode.FlexLabelLayoutNodeFactory());
        dinamicXEngine.a(-3304571227072648468L, new ExpandableTextNode.ExpandableTextNodeFactory());

        dinamicXEngine.a(-8175032111084061340L, new AitTextWidgetNode.AitTextBuilder());
        dinamicXEngine.a(3986336991079075567L, new TwoFormsWidgetNode.TwoFormsBuilder());
        dinamicXEngine.a(-6784233687200322155L, new CollectionWidgetNode.CollectionBuilder());
        dinamicXEngine.a(-5229024232068910527L, new VideoViewWidgetNode.VideoViewWidgetNodeBuilder());
        dinamicXEngine.a(7883103603153610L, new TipsWidgetNode.TipsWidgetNodeBuilder());
        dinamicXEngine.a(3914625342721007342L, new TpTextWidgetNode.TpTextWidgetNodeBuilder());
        dinamicXEngine.a(-98256866072848017L, new ApngViewWidgetNode.ApngViewBuilder());
        dinamicXEngine.a(-5859958693140184456L, new TPScrollerLayout.TPScrollerLayoutFactory());
        dinamicXEngine.a(-3326740238502442453L, new TPGestureView.TPGestureViewFactory());
        dinamicXEngine.a(7710231853668102014L, new IHEStateViewNode.NodeFactory());
    }

}
