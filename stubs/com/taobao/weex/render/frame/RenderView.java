// Stand-in for the Weex render engine's page view (a renderer, not rebuilt): the view a page's platform views are placed
// in, through its embed container, for the page of the given id.
package com.taobao.weex.render.frame;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderView extends FrameLayout {

    private final String pageId;
    private final FrameLayout embedViewContainer;

    public RenderView(Context context) {
        this(context, null);
    }

    public RenderView(Context context, String pageId) {
        super(context);
        this.pageId = pageId;
        embedViewContainer = new FrameLayout(context);
        addView(embedViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The id of the page instance the view renders. */
    public String getPageId() {
        return pageId;
    }

    public FrameLayout getEmbedViewContainer() {
        return embedViewContainer;
    }
}
