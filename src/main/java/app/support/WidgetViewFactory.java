/*
 * Specializes ViewFactory4 to build a DetailViewHolder from a WidgetViewModel.
 */
package app.support;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

public interface WidgetViewFactory extends ViewFactory4<WidgetViewModel, DetailViewHolder<? extends WidgetViewModel>> {
}
