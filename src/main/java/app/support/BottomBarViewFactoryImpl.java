/*
 * Builds a new BottomBarWidgetHolder for the activity on every call, and never reads the view
 * model argument.
 */
package app.support;

import android.app.Activity;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.kit.view.holder.bottombar.BottomBarWidgetHolder;

public class BottomBarViewFactoryImpl implements BottomBarViewFactory {

    @Override
    public DetailViewHolder<? extends BaseMainViewModel> create(Activity activity, BaseMainViewModel viewModel) {
        DetailViewHolder<? extends BaseMainViewModel> viewHolder;

        // Any view model, including null, gets the same holder type.
        viewHolder = new BottomBarWidgetHolder(activity);

        return viewHolder;
    }
}
