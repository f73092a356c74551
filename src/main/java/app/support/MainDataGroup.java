package app.support;

import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

import java.util.List;

/**
 * The view models of the detail page's main list, top first.
 */
public class MainDataGroup {
    public List<MainViewModel2> viewModels;
}
