/*
 * Shows a list of child description items collapsed to the first one, with a footer button that
 * expands to show all of them and collapses back to the first. getView stores the model's items
 * and tracking key, then bindModel resolves a title, builds the toggle button and adds the first
 * item's view. The number of children in the item container is the only expand state: onClick
 * treats one child as collapsed and more than one as expanded. Every child view comes from a
 * holder that DescHolderFactory creates for that item.
 */
package app.support;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.core.open.DescHolderFactory;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

import java.util.ArrayList;

/**
 * 展开收起样式
 *
 */
public class ExpandableDescHolder extends BaseDescHolder implements View.OnClickListener {

    private LinearLayout rootView;
    private LinearLayout itemContainer;
    private LinearLayout footerContainer;
    private TextView toggleButton;
    /**
     * Replaced by getView on each bind; onClick indexes into it, so it must match what bindModel
     * laid out.
     */
    private ArrayList<DescModel> items = new ArrayList<DescModel>();
    /**
     * Kept across binds: when a later model has an empty title the earlier one stays, and the
     * string resource is used only when no title was ever set.
     */
    private String defaultTitle;
    private String trackingKey;

    public ExpandableDescHolder(Activity activity) {
        super(activity);
        rootView = (LinearLayout) View.inflate(activity, 2131494395, null);
    }

    @Override
    public boolean isInvalid(DescModel desc) {
        SizeChartViewModel model = (SizeChartViewModel) desc;
        return accepts(model);
    }

    @Override
    public View buildView(DescModel desc) {
        SizeChartViewModel model = (SizeChartViewModel) desc;
        return getView(model);
    }

    @Override
    public void fillView(DescModel desc) {
    }

    @Override
    public void refresh(MainViewModel2 viewModel) {
    }

    public View getView(SizeChartViewModel model) {
        items = model.getItems();
        trackingKey = model.trackKey;
        bindModel(model);
        return rootView;
    }

    public boolean accepts(SizeChartViewModel model) {
        return false;
    }

    private void bindModel(SizeChartViewModel model) {
        itemContainer = (LinearLayout) rootView.findViewById(R.id.container);
        String title = model.title;
        if (!EmptyUtils2.isEmpty(title)) {
            defaultTitle = title;
        }
        footerContainer = (LinearLayout) rootView.findViewById(R.id.footer_container);
        if (TextUtils.isEmpty(defaultTitle)) {
            defaultTitle = resources.getString(2131755883);
        }
        // With no items nothing is added and the footer keeps whatever visibility the layout gave
        // it.
        if (items.size() > 0) {
            /**
             * 创建底部展收控制view
             */
            createToggleButton(defaultTitle, this);
            footerContainer.addView(toggleButton);

            addItemView(items.get(0), false);

            // A single item needs no toggle, so the footer is hidden; two items show the first one
            // and a footer that reveals the second.
            if (items.size() > 1) {
                setFooterVisible(true);
            } else {
                setFooterVisible(false);
            }
        }
    }

    private void addItemView(DescModel item, boolean hasTopMargin) {
        // Each item gets its own holder; makeView builds the view and updateView fills it before
        // it joins the container.
        BaseDescHolder itemHolder = DescHolderFactory.create(context, item);
        View itemView = itemHolder.makeView(item);
        itemHolder.updateView(item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (hasTopMargin) {
            // Converts 15 dp to pixels, so a density of 3 gives a 45 px gap above the item.
            params.topMargin = (int) (15 * DisplayUtils3.density);
        }
        itemContainer.addView(itemView, params);
    }

    private void setFooterVisible(boolean isVisible) {
        if (isVisible) {
            footerContainer.setVisibility(View.VISIBLE);
        } else {
            footerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Zero children, as when no items were bound, matches neither branch and the click does
        // nothing.
        int addedChildCount = (itemContainer.getChildCount());
        // 展开所有的descItem
        if (addedChildCount == 1) {
            TrackUtils.trackExpand(context, ((SizeChartViewModel) glContext).trackName, ((SizeChartViewModel) glContext).trackParams);

            toggleButton.setText(resources.getString(2131755882));
            // Starts at 1 because the first item stays in place; with three items this adds items
            // 1 and 2, leaving three children.
            for (int index = 1; index < items.size(); index++) {
                addItemView(items.get(index), false);
            }
        }
        // 还原
        else if (addedChildCount > 1) {
            TrackUtils.trackCollapse(context, ((SizeChartViewModel) glContext).trackName, ((SizeChartViewModel) glContext).trackParams);

            toggleButton.setText(defaultTitle);
            // Removes from the end down to index 1 so the indices still to be removed don't shift
            // and the first item stays; three children lose index 2, then index 1.
            for (int index = addedChildCount - 1; index >= 1; index--) {
                itemContainer.removeViewAt(index);
            }
        }
    }

    public View createToggleButton(String title, View.OnClickListener listener) {

        // An empty title or a null listener returns a bare View and leaves toggleButton unset.
        if (TextUtils.isEmpty(title) || listener == null) {
            return new View(context);
        }
        // Styling is applied once to the reused TextView, while the text and listener are reset on
        // every call.
        if (toggleButton == null) {
            toggleButton = new TextView(context);
            toggleButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            toggleButton.setBackgroundColor(resources.getColor(2131100452));
            toggleButton.setPadding(0, DisplayUtils3.dpToPx(10), 0, DisplayUtils3.dpToPx(10));
            toggleButton.setGravity(Gravity.CENTER);
            toggleButton.setTextColor(resources.getColor(2131100380));
            toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        toggleButton.setText(title);
        toggleButton.setOnClickListener(listener);
        return toggleButton;
    }
}
