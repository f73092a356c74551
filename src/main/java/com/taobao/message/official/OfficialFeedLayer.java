package com.taobao.message.official;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.layer.BaseLayer;

/**
 * One tab of the official accounts' page, for the tab's tag (its id): the feed area and a footer (the bottom menu).
 * The feed's own components (the official messages of the tag) are not in the tree, so the area stays empty.
 */
@ExportComponent(name = OfficialFeedLayer.NAME, register = true)
public class OfficialFeedLayer extends BaseLayer {

    public static final String NAME = "layer.message.official.feed";

    private LinearLayout mRootView;
    private FrameLayout mFooter;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mRootView = new LinearLayout(getRuntimeContext().getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout feed = new FrameLayout(getRuntimeContext().getContext());
        mRootView.addView(feed, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mFooter = new FrameLayout(getRuntimeContext().getContext());
        mRootView.addView(mFooter);
    }

    public void setFooterView(View view) {
        mFooter.removeAllViews();
        mFooter.addView(view);
    }

    @Override
    public View getUIView() {
        return mRootView;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
