/*
 * Renders a spacer section from an inflated layout. For space type 100 it shows a line whose
 * height is the model's spaceHeight in dp; for type 101 it shows a title instead of the line. All
 * model data is applied when the view is created. bindData is empty, so later updates do not
 * re-apply the colors, heights or title.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.sdk.utils.ColorParser;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.SpaceDescModel;
import com.taobao.taobao.R;

import app.support.DeviceInfo2;

/**
 * 处理空白部分，背景色, 分割线, 文字
 *
 */
public class SpaceDescHolder extends BaseDescHolder {

    private LinearLayout container;
    private View backgroundView;
    private View lineView;
    private TextView titleView;

    @Override
    protected boolean isHidden(BaseViewModel model) {
        return shouldHide((SpaceDescModel)model);
    }

    @Override
    protected View createView(BaseViewModel model) {
        return getView((SpaceDescModel)model);
    }

    public SpaceDescHolder(Activity activity) {
        super(activity);
        container = (LinearLayout)View.inflate(activity, R.layout.detail_component_desc_space, null);
        // Default background, replaced in getView by the model's bgColor.
        container.setBackgroundColor(resources.getColor(R.color.detail_desc_space_bg));
        backgroundView = container.findViewById(R.id.space_bg_view);
        lineView = container.findViewById(R.id.space_line);
        titleView = (TextView)container.findViewById(R.id.space_title);
    }


    protected View getView(SpaceDescModel vm) {
        // Applied for every space type. For types other than 100 and 101, the child views keep the
        // state the layout defines.
        container.setBackgroundColor(ColorParser.parseColor(vm.bgColor));
        switch (vm.spaceType) {
        case 100:
            backgroundView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = lineView.getLayoutParams();
            if (lp != null) {
                // spaceHeight is scaled by screen density; for example, 10 at density 3.0 gives 30
                // px. If the line has no params, none are created.
                lp.height = (int)(vm.spaceHeight * DeviceInfo2.screen_density);
            }
            lineView.setLayoutParams(lp);
            titleView.setVisibility(View.GONE);
            break;
        case 101:
            titleView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            // An empty title leaves the layout's own text in place.
            if (!TextUtils.isEmpty(vm.title)) {
                titleView.setText(vm.title);
            }
            break;
        }
        return container;
    }


    /**
     * 内部处理，不需要实现
     *
     * @param data
     */
    @Override
    protected void bindData(BaseViewModel data) {}

    protected boolean shouldHide(SpaceDescModel vm) {
        return false;
    }
}
