/*
 * Lays out a group of child widgets under an optional section header. For each child model,
 * HolderFactoryManager2 supplies a holder that creates and binds the widget's view. Each view is
 * added to the container, followed by a thin divider. release removes all of the root's children,
 * while an invalid bind empties only the container.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.WidgetGroupViewModel;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

public class WidgetGroupViewHolder extends DetailViewHolder<WidgetGroupViewModel> {

	/**
	 * One params object is shared by every widget. With width 0 and weight 1, the widgets split
	 * the container's width equally when it is horizontal.
	 */
	private static final LinearLayout.LayoutParams equalWeightParams =
		new LinearLayout.LayoutParams(
			0, LinearLayout.LayoutParams.WRAP_CONTENT);
	static {
		equalWeightParams.weight = 1.0f;
	}

	private RelativeLayout rootLayout;
	private LinearLayout widgetContainer;
	private com.taobao.android.detail.kit.view.widget.main.SectionHeaderWidget sectionWidget;

	public WidgetGroupViewHolder(Context context) {
		super(context);
	}

	@Override
	protected View inflateView(Context context) {
		rootLayout = (RelativeLayout) View.inflate(
			context, R.layout.info_widget_group, null);

		widgetContainer = (LinearLayout) rootLayout
			.findViewById(R.id.item_widget_container);

		sectionWidget = new com.taobao.android.detail.kit.view.widget.main.SectionHeaderWidget(
			(LinearLayout) rootLayout.findViewById(R.id.item_header_container));

		return rootLayout;
	}

	@Override
	protected void bindModel(WidgetGroupViewModel data) {
		// An invalid model removes all widgets from the container and hides the header.
		if (data == null || !data.isValid()) {
			widgetContainer.removeAllViews();
			sectionWidget.setVisibility(View.GONE);
			return;
		}

		if (data.hideHeader) {
			sectionWidget.setVisibility(View.GONE);
			// Without a header, the container's width is set to fill its parent.
			widgetContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			sectionWidget.bind(data);
		}

		//下面绑定子view的数据
		HolderFactoryManager2 factoryManager
			= HolderFactoryManager2.getInstance();

		// The widgets of an earlier bind are removed first, and nothing is built unless the
		// context is an Activity.
		widgetContainer.removeAllViews();
		for (WidgetViewModel wvm : data.children) {
			if (context instanceof Activity) {
				DetailViewHolder<WidgetViewModel> widgetHolder
					= factoryManager.getWidgetHolder(
					(Activity) context, wvm);

				if (widgetHolder != null) {
					View view = widgetHolder.createView(wvm);
					// The view is created before the holder is bound, and the holder is bound even
					// when it returns no view.
					widgetHolder.bindData(wvm);

					if (view != null) {
                        widgetContainer.addView(view, equalWeightParams);
                        // A divider follows every widget, the last one included.
                        widgetContainer.addView(createDivider());
					}
				}
			}
		}
	}

    private View createDivider() {
        // Each divider is 1 dp wide, as tall as its parent, and drawn in the detail_divider
        // colour.
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.detail_divider));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
            (int) (1 * DeviceInfo2.screen_density), ViewGroup.LayoutParams.MATCH_PARENT);
        divider.setLayoutParams(lp);
        return divider;
    }

	@Override
	public void release(){
		super.release();
		clearRoot();
	}
	
	private void clearRoot(){
		if(rootLayout != null)
			rootLayout.removeAllViews();
	}
}
