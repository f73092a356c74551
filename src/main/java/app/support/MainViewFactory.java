/*
 * Specializes ViewFactory4 to build a DetailViewHolder from a MainViewModel.
 */
package app.support;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

public interface MainViewFactory extends ViewFactory4<MainViewModel, DetailViewHolder<? extends MainViewModel>> {
}
