package app.support;

import android.app.Activity;

import com.taobao.android.detail.core.detail.widget.container.NestedScrollContainer;
import com.taobao.android.detail.core.detail.widget.container.SectionItem;
import com.taobao.android.detail.core.detail.widget.recommend.DescRecommendController;

/**
 * The native description section a container provider makes: the description list controller (it
 * requests the item's description and lists its modules), for the item and seller the description's
 * model is read for.
 */
public class NativeContainerProvider extends DescRecommendController implements SectionItem {

    public NativeContainerProvider(Activity activity) {
        super(activity);
    }

    public void setConfig(DetailDescViewModel config) {
        setData(config.dmComponent != null
                ? new DescRecmdViewModel(config.dmComponent, config.nodeBundle)
                : new DescRecmdViewModel(config.component, config.nodeBundle));
    }

    /** The section names itself to the listener as its handle. */
    public void setScrollListener(NestedScrollContainer.ScrollListener listener, SectionItem sectionItem) {
        setScrollListener(listener);
    }
}
