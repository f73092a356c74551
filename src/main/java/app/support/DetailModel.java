package app.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.ext.view.widget.base.MultiMediaPopupWindow;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeData;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail page's model as the detail plug-ins reach it from the host page (the detail SDK's host).
 */
public class DetailModel {

    /** The page data. */
    public NodeBundle r;

    /** The page's gallery popup, made on first use. */
    public MultiMediaPopupWindow i;

    protected SkuPageModel skuPageModel;

    /** The SKU page model. */
    public SkuPageModel c() {
        return skuPageModel;
    }

    /** The page data with the item facts read from it; set by the host page with the data. */
    public NodeModel nodeModel;

    /** The page's SKU panel, once the host has built it. */
    public Fragment skuView;

    /** The fragment manager the page shows its panels with. */
    public FragmentManager fragmentManager;

    /** The args and extras of the last buy-now action. */
    public JSONObject buyNowArgs;
    public JSONObject buyNowExtras;

    /** The page's data nodes and the extra params its links carry. */
    public DetailData detailData;

    /** The page's main list data. */
    public MainDataHolder mainData;

    /** The params the order page is built with (the build-order event answers them). */
    public HashMap<String, String> buildOrderParams = new HashMap<>();

    /** The description page, while it shows, and the description module. */
    public Fragment descFragment;
    public DescModel descModel;

    /** The section index the page's sections last reported. */
    public int pageIndex;

    protected PropModel propModel = new PropModel();

    public PropModel getPropModel() {
        return propModel;
    }

    /** The page's data nodes and the extra params its links carry. */
    public static class DetailData {
        public NodeBundle nodes;
        protected Map<String, String> extraParams = new HashMap<>();

        public Map<String, String> getExtraParams() {
            return extraParams;
        }
    }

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
