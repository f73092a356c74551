package app.support;

import android.app.Activity;

import com.taobao.android.detail.core.detail.widget.container.Container;
import com.taobao.android.detail.core.detail.widget.listview.features.PullToRefreshFeatureRV;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * A detail page's container: the page, its list that hosts the list features, and the list's pull-to-refresh
 * feature, which a container adds when it wants it.
 */
public class BaseContainer implements Container {

    protected final Activity activity;
    protected final TRecyclerView featureContainer;
    protected final PullToRefreshFeatureRV pullRefreshFeature;

    public BaseContainer(Activity activity) {
        this.activity = activity;
        this.featureContainer = new TRecyclerView(activity);
        this.pullRefreshFeature = new PullToRefreshFeatureRV(activity);
    }
}
