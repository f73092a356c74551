// Stand-in for the detail SDK's host page DetailCoreActivity: holds the page's detail model.
package com.taobao.android.detail.core.detail.activity;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeData;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;
import com.taobao.android.detail.core.detail.activity.base.TaobaoBaseActivity;

import app.support.DetailModel;

public class DetailCoreActivity extends TaobaoBaseActivity {

    protected DetailModel detailModel = new DetailModel();

    /** The page's query: the item it shows (the intent's "id", or the link's "id" parameter). */
    public static class QueryParams {
        public String itemId;
    }

    public final QueryParams queryParams = new QueryParams();

    /** Opens pages for the page's item. */
    public class Router {
        /** Opens url (another page of the item). */
        public void openUrl(String itemId, String url) {
            app.support.NavHelper.navigate(DetailCoreActivity.this, url);
        }
    }

    private final Router router = new Router();

    public Router getRouter() {
        return router;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.content.Intent intent = getIntent();
        queryParams.itemId = intent.getStringExtra("id");
        if (queryParams.itemId == null && intent.getData() != null) {
            queryParams.itemId = intent.getData().getQueryParameter("id");
        }
    }

    public DetailModel getDetailModel() {
        return detailModel;
    }

    /** The same detail model, under the name the plug-ins call. */
    public DetailModel m() {
        return detailModel;
    }

    /** Whether the page is destroyed, so no window may be shown on it. */
    public boolean isActivityDestroyed() {
        return isDestroyed();
    }

    /** The page data with the item facts read from it. */
    public NodeModel getNodeModel() {
        return detailModel.nodeModel;
    }

    /** The page's detail data: its node data. */
    public static class DetailData {
        public NodeData detailModel;
    }

    /** The page's controller: the video dialog, when one is open. */
    public static class DetailController {
        public DialogFragment videoDialogFragment;
        /** Where the page's delivery area comes from; none until an area chooser is set up. */
        public AreaProvider areaProvider;

        public AreaProvider getAreaProvider() {
            return areaProvider;
        }
    }

    /** The page's delivery area. */
    public interface AreaProvider {
        String getCurrentAreaFullName();
    }

    protected DetailController detailController = new DetailController();

    public DetailController getDetailController() {
        return detailController;
    }

    /** The page's controller, under the name the action factory calls. */
    public DetailController getController() {
        return detailController;
    }

    /** The view the page's content sits in. */
    public View getRootContentView() {
        return findViewById(android.R.id.content);
    }

    /** The page's action bar: its height. */
    public static class ActionBarController {
        private final DetailCoreActivity activity;

        ActionBarController(DetailCoreActivity activity) {
            this.activity = activity;
        }

        public int getActionBarHeight() {
            return activity.getSupportActionBar() == null ? 0 : activity.getSupportActionBar().getHeight();
        }
    }

    public ActionBarController getActionBarController() {
        return new ActionBarController(this);
    }

    /** The page's SKU service: the SKU panel's model. */
    public static class SkuService {
        private final DetailModel detailModel;

        SkuService(DetailModel detailModel) {
            this.detailModel = detailModel;
        }

        public com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel getSkuPageModel() {
            return detailModel.getSkuPageModel();
        }
    }

    public SkuService getSkuService() {
        return new SkuService(detailModel);
    }

    /** The page's picture text reader; none in this build. */
    public com.taobao.android.detail.core.utils.ocr.OcrManager getOcrManager() {
        return null;
    }

    public DetailData getDetailData() {
        DetailData data = new DetailData();
        data.detailModel = detailModel.getNodeData();
        return data;
    }
}
