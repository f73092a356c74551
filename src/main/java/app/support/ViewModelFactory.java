package app.support;

import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

/**
 * ComponentModel-based factory whose product is MainViewModel2 itself.
 */
public interface ViewModelFactory extends ComponentViewModelFactory<MainViewModel2> {
}
