package app.support;

import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;

/**
 * A factory of the description's modules.
 */
public interface DescriptionFactory extends ViewModelFactory<BaseViewModel> {
}
