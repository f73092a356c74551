/*
 * Specializes ViewFactory4 to build a BaseDescHolder from a description BaseViewModel.
 */
package app.support;

import com.taobao.android.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;

public interface DescViewFactory extends ViewFactory4<BaseViewModel, BaseDescHolder<? extends BaseViewModel>> {
}
