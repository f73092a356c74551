package app.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeData;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;

/**
 * The detail page's model as the detail plug-ins reach it from the host page (part P8's host).
 */
public class DetailModel extends axr {

    /** The page data with the item facts read from it; set by the host page with the data. */
    public NodeModel nodeModel;

    /** The page's SKU panel, once the host has built it. */
    public Fragment skuView;

    /** The fragment manager the page shows its panels with. */
    public FragmentManager fragmentManager;

    /** The args and extras of the last buy-now action. */
    public JSONObject buyNowArgs;
    public JSONObject buyNowExtras;

    /** The page's loading and error views; null until a host page that lays them out sets them. */
    protected View loadingView;
    protected View errorView;

    public View getLoadingView() {
        return loadingView;
    }

    public View getErrorView() {
        return errorView;
    }

    /**
     * Gives the model the first chance at a page action (4: go back); no action handler is
     * installed on the model in this build, so every action is left to the caller.
     */
    public boolean handleAction(int action, Object param) {
        return false;
    }

    public SkuPageModel getSkuPageModel() {
        return c();
    }

    /** The page data (r) as node data. */
    public NodeData getNodeData() {
        return new NodeData(r);
    }
}
