/*
 * Routes detail-page components to display containers and can send the whole page to a web view.
 * interceptComponents reads a remote config switch and, when it is on, opens a web page for the
 * current item through the activity's router, choosing between two pages by the first component's
 * BC_type extra. getContainer resolves a component's type string and hands the main-info types one
 * PullRefreshContainer, which is created lazily and then shared. Every other type, and
 * getPresenter, yields null.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.widget.container.Container;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.orange.OrangeConfig;

import java.util.List;

/**
 * Desc: 这里通过重载，将Container和ComponentDate对应起来
 */
public class ContainerRouter implements DetailRouteHandler {

    /**
     * Supplies the item id and the router for the degrade redirect in interceptComponents.
     */
    private DetailCoreActivity activity;

    public ContainerRouter(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<ComponentData> interceptComponents(List<ComponentData> grouped) {
        // Only the first component's node bundle is consulted, so an empty list or a first entry
        // without a bundle skips the degrade check.
        if (grouped != null && !grouped.isEmpty() && grouped.get(0) != null && grouped.get(0).mNodeBundle != null) {
            NodeBundle node = grouped.get(0).mNodeBundle;
            //业务降级到h5
            if ("true".equals(OrangeConfig.getInstance().getConfig("trade_degrade", "detailDegrade", "false"))){
                String type = (String)node.getExtras().get("BC_type");
                String url = "http://h5.m.store.example/awp/core/detail.htm?id="+activity.queryParams.itemId+"&hybrid=true";
                // The lowercase comparison picks the second page for "b" or "B", while null or any
                // other value such as "c" keeps the first.
                if (type != null && "b".equals(type.toLowerCase())) {
                    url = "http://detail.m.market.example/item.htm?id="+activity.queryParams.itemId+"&hybrid=true";
                }
                activity.getRouter().openUrl(activity.queryParams.itemId, url);
            }

        }
        // Returns null whether or not the redirect fired.
        return null;
    }

    /**
     * Built on first use with the activity passed to that call, then reused for every later
     * detailInfo or detailInfoUltron component of this router.
     */
    private PullRefreshContainer cachedContainer;

    @Override
    public Container getContainer(DetailCoreActivity activity, ComponentData component) {

        String type = null;

        // Type precedence: the component's own type, then the "type" field of dmComponent;
        // getType() is used only when dmComponent has no fields at all.
        if (component.component != null) {
            type = component.component.type;
        } else if (component.dmComponent != null) {
            if (component.dmComponent.getFields() != null) {
                type = component.dmComponent.getFields().getString("type");
            } else {
                type = component.dmComponent.getType();
            }
        }

        // Null or empty type means no container.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        Container container;

        switch (type){
            case "detailInfoUltron":
            case "detailInfo":
                if (cachedContainer == null){
                    cachedContainer = new PullRefreshContainer(activity);
                }
                container = cachedContainer;
                break;

            // 只有主信息区使用下拉刷新容器
            case "detailDesc":
            case "descRecmd":
            // Description, recommendation and unknown types all get null.
            default:
                container = null;
        }

        return container;
    }

    @Override
    public ComponentPresenter getPresenter(DetailCoreActivity activity, ComponentData component) {
        // No custom presenter for any component.
        return null;
    }
}
