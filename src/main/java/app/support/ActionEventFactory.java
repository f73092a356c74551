/*
 * Maps an action model's type string to a detail-page event object. Most branches only wrap the
 * action's params, but some also pass the data node, the extras map or the context. A null model,
 * an empty type or an unknown type yields null, so a caller chaining several factories (as the
 * manager in this package does, stopping at the first non-null event) can fall through to another.
 * The area chooser branch is the only one that reads state from outside its arguments: it takes
 * the current area name from the hosting activity.
 */
package app.support;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.basic.DisAppearEvent;
import com.taobao.android.detail.core.event.basic.LocalRefreshEvent;
import com.taobao.android.detail.core.event.basic.LocatorEvent;
import com.taobao.android.detail.core.event.basic.OpenProductParamsEvent;
import com.taobao.android.detail.core.event.basic.OpenTaxDescEvent;
import com.taobao.android.detail.datasdk.event.params.SkuBottomBarStyleDTO;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.trade.event.Event;

import java.util.Map;

public class ActionEventFactory implements ActionEventFactory3 {
    @Override
    public Event createEvent(ActionModel actionModel, NodeBundle dataNode, JSONObject extras, Map<String, Object> context) {
        // A null model or an empty type returns null before the switch, since switching on a null
        // string would throw a NullPointerException.
        if (actionModel == null || TextUtils.isEmpty(actionModel.type)) {
            return null;
        }
        switch (actionModel.type) {
            case "open_url":
                return new OpenUrlEvent2(actionModel.params);
            case "user_track":
                // Tracking data comes from the data node first; extras are used only when dataNode
                // is null, so with both present the extras are ignored.
                if (dataNode != null) {
                    return new OpenUrlEvent3(actionModel.params, dataNode.getData());
                } else if (extras != null) {
                    return new OpenUrlEvent3(actionModel.params, extras);
                }
                // without any tracking data the action falls back to the default event
                return new DefaultActionEvent(actionModel.params);
            // Exposure tracking always gets the same default event that user_track falls back to
            // when it has no tracking data.
            case "ut_exposure":
                return new DefaultActionEvent(actionModel.params);
            case "local_refresh":
                return new LocalRefreshEvent(actionModel.params);
            case "open_area_chooser":
                DetailCoreActivity detailCoreActivity;
                // The area starts as an empty string, so the chooser still opens when there is no
                // activity, controller, area provider or area name.
                String area = "";
                if (context != null && context.get("activity") != null) {
                    Activity activity = (Activity) context.get("activity");
                    // Only a DetailCoreActivity can supply an area; any other activity leaves the
                    // area empty.
                    if (activity instanceof DetailCoreActivity) {
                        detailCoreActivity = (DetailCoreActivity) activity;
                        if (detailCoreActivity.getController() != null && detailCoreActivity.getController().getAreaProvider() != null
                                && detailCoreActivity.getController().getAreaProvider().getCurrentAreaFullName() != null) {
                            // The full area name is URI-encoded because it becomes part of a URL;
                            // for example, a space turns into %20.
                            area = Uri.encode(detailCoreActivity.getController().getAreaProvider().getCurrentAreaFullName());
                        }
                    }
                }
                // The chooser page address is fixed, and only the area argument changes from call
                // to call.
                return new OpenAreaChooserEvent("//market.example/apps/market/detailrax/address-picker.html?spm=a2116h.app.0.0.16d957e9nDYOzv&wh_weex=true", area);
            case "update_item":
                return new UpdateItemEvent(actionModel.params);
            case "open_product_params":
                // Unlike most branches, this one passes the data node, which can be null here.
                return new OpenProductParamsEvent(dataNode, actionModel.params);
            case "open_desc":
                return new OpenDescEvent(actionModel.params);
            case "open_rate":
                return new OpenRateEvent(actionModel.params);
            case "open_sale_promotion":
                return new OpenSalePromotionEvent(actionModel.params);
            case "open_sku":
                // open_sku ignores the params and always asks for the add-to-cart-and-buy bottom
                // bar style.
                return new BottomBarEvent(SkuBottomBarStyleDTO.ADD_CART_AND_BUY);
            case "open_tax_desc":
                // The tax description event is built from the data node alone, without the params.
                return new OpenTaxDescEvent(dataNode);
            case "locator":
                return new LocatorEvent(actionModel.params);
            case "disappear":
                return new DisAppearEvent(actionModel.params);
            // The last three types hand all four inputs to the event, so the event can read
            // whatever it needs.
            case "closePopupWindow":
                return new ClosePopupEvent(actionModel, dataNode, extras, context);
            case "postMessage":
                return new OpenTargetEvent(actionModel, dataNode, extras, context);
            case "openPopupWindow":
                return new OpenPopupEvent(actionModel, dataNode, extras, context);
        }
        // Types that match no case return null.
        return null;
    }
}
