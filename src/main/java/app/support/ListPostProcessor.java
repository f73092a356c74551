package app.support;

import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

import java.util.List;

/**
 * Reworks the list of view models built for a container (it may return another list).
 */
public interface ListPostProcessor {

    List<MainViewModel2> process(List<MainViewModel2> viewModels);
}
