/*
 * Holder factory contract for main view models, producing detail view holders for them.
 */
package app.support;

import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

public interface MainHolderFactory extends HolderFactory<MainViewModel2, DetailViewHolder<? extends MainViewModel2>> {
}
