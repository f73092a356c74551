package tb;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.SkuCoreNode;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.view.SkuView;

import java.util.ArrayList;
import java.util.List;

/**
 * The logic of the native SKU panel ({@link SkuView}): it keeps the buy state and the display
 * facts, shows the item's buy types in the panel's content, opens and closes the area list, and
 * keeps the related items' SKU data that arrives later.
 */
public class SkuController {

    private final SkuView skuView;
    private final AreaController areaController = new AreaController();
    private final PurchaseOptionModel purchaseOptionModel = new PurchaseOptionModel();
    private PurchaseOptionView purchaseOptionView;
    private ViewGroup contentView;
    private DisplayDTO displayDTO;
    private SkuBuyState skuModelWrapper;
    private JSONObject asyncSkuData;

    /** The item's buy types; enabled when there is at least one. */
    public static class PurchaseOptionModel {
        public boolean enabled;
        List<Object> types = new ArrayList<>();
    }

    /** Opens and closes the panel's area list. */
    public static class AreaController {
        private ViewGroup areaList;

        public void openNativeAreaView() {
            if (areaList != null) {
                areaList.setVisibility(View.VISIBLE);
            }
        }

        /** Closes an open area list; false when none was open. */
        boolean close() {
            if (areaList != null && areaList.getVisibility() == View.VISIBLE) {
                areaList.setVisibility(View.GONE);
                return true;
            }
            return false;
        }
    }

    public SkuController(SkuView skuView) {
        this.skuView = skuView;
    }

    public void init(DisplayDTO displayDTO, ViewGroup contentView, ViewGroup areaList) {
        this.displayDTO = displayDTO;
        this.contentView = contentView;
        areaController.areaList = areaList;
    }

    public void setDisplayDTO(DisplayDTO displayDTO) {
        this.displayDTO = displayDTO;
    }

    public void setAsyncSkuData(JSONObject asyncSkuData) {
        this.asyncSkuData = asyncSkuData;
    }

    /** Takes the buy state and shows its buy types, in place of those of an earlier state. */
    public void setSkuModelWrapper(SkuBuyState skuModelWrapper) {
        this.skuModelWrapper = skuModelWrapper;
        if (skuModelWrapper != null) {
            skuModelWrapper.register(skuView);
        }
        purchaseOptionModel.types = new ArrayList<>();
        NodeBundle bundle = skuModelWrapper == null ? null : skuModelWrapper.getNodeBundle();
        SkuCoreNode.SkuBuy skuBuy = bundle == null || bundle.skuCoreNode == null ? null : bundle.skuCoreNode.skuBuy;
        JSONArray types = skuBuy == null || skuBuy.buyPattern == null ? null : skuBuy.buyPattern.types;
        if (types != null) {
            purchaseOptionModel.types.addAll(types);
        }
        purchaseOptionModel.enabled = !purchaseOptionModel.types.isEmpty();
        if (contentView == null) {
            return;
        }
        if (purchaseOptionView != null) {
            contentView.removeView(purchaseOptionView);
            purchaseOptionView = null;
        }
        if (purchaseOptionModel.enabled) {
            purchaseOptionView = new PurchaseOptionView(contentView.getContext(), purchaseOptionModel.types);
            contentView.addView(purchaseOptionView);
        }
    }

    public PurchaseOptionModel getPurchaseOptionModel() {
        return purchaseOptionModel;
    }

    public PurchaseOptionView getPurchaseOptionView() {
        return purchaseOptionView;
    }

    public AreaController getAreaController() {
        return areaController;
    }

    public void onVisible() {
        if (purchaseOptionView != null) {
            purchaseOptionView.visible = true;
        }
    }

    public void onInvisible() {
        if (purchaseOptionView != null) {
            purchaseOptionView.visible = false;
        }
    }

    /** Back first closes an open area list. */
    public boolean onBackPressed() {
        return areaController.close();
    }

    /** A property value picked on another page goes with the trade as its "propValueId". */
    public void updatePropertyValue(String propValueId) {
        if (skuModelWrapper != null && propValueId != null) {
            skuModelWrapper.getExParams().put("propValueId", propValueId);
        }
    }
}
