package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.widget.container.Container;

import java.util.List;

/**
 * Routes the detail page's components: may replace the grouped components, and names the container
 * and presenter a component shows in (null: the page's own).
 */
public interface DetailRouteHandler {

    List<ComponentData> interceptComponents(List<ComponentData> grouped);

    Container getContainer(DetailCoreActivity activity, ComponentData component);

    ComponentPresenter getPresenter(DetailCoreActivity activity, ComponentData component);
}
