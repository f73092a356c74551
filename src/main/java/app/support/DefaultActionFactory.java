/*
 * Maps an action model's type string to a detail SDK event built from its params. A null model, a
 * null type or an unknown type gives null, so the caller gets no event for it.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.detail.sdk.event.basic.LinkEvent;
import com.taobao.android.detail.sdk.event.basic.LocatorEvent;
import com.taobao.android.detail.sdk.event.basic.PromotionEvent;
import com.taobao.android.detail.sdk.event.basic.TrackEvent;
import com.taobao.android.trade.event.Event;

/**
 * The detail SDK's own actions: open a link, track (filled from the component's data), open the shop
 * promotions, scroll to a part of the page.
 */
public class DefaultActionFactory implements ActionFactory {

    @Override
    public Event createEvent(ActionModel actionModel, NodeBundle bundle) {
        if (actionModel == null || actionModel.type == null) {
            return null;
        }
        // The match is exact and case-sensitive. The type is checked for null above because a
        // switch on a null String throws.
        switch (actionModel.type) {
            case "open_url":
                return new LinkEvent(actionModel.params);
            case "user_track":
                // Only a tracking event also gets the bundle's root data, or null when no bundle
                // is passed.
                return new TrackEvent(actionModel.params, bundle == null ? null : bundle.getRootData());
            case "open_sale_promotion":
                return new PromotionEvent(actionModel.params);
            case "locator":
                return new LocatorEvent(actionModel.params);
            default:
                return null;
        }
    }
}
