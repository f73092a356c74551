/*
 * Holder factory contract specialised to component view models and detail holders.
 */
package app.support;

import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;

public interface ComponentViewModelHolderFactory extends HolderFactory<ComponentViewModel, DetailViewHolder<? extends ComponentViewModel>> {
}
