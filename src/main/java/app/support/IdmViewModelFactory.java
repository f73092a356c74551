/*
 * IDM factory kind producing MainViewModel2 instances, used by createViewModel.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

public interface IdmViewModelFactory extends IdmFactory<MainViewModel2> {
}
