/*
 * Opens an address page when an address picker component fires its event. An injected
 * purchaseDataProvider must be present, and the picker's source type chooses the location-based or
 * the plain flow. With no current delivery address, it opens the matching address entry and
 * returns FAILURE. Otherwise it builds extras from the picker, the chosen address and the page's
 * temporary data, then opens the address page with a request code set by the flow.
 * PurchaseProgress is marked on every path past the provider check.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.purchase.protocol.event.AbstractEventHandler;
import com.taobao.android.purchase.protocol.event.ComponentEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.Injector;
import com.taobao.tao.purchase.inject.Provider;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressOption;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.utils.LogUtil;

import java.util.HashMap;

/**
 *
 * 页面跳转的事件分发
 *
 */
public class SelectAddressSubscriber extends AbstractEventHandler {

    @ExternalInject
    public Provider<PurchaseData> purchaseDataProvider;

    @Override
    public EventOutcome handleEvent(Event event) {
        return dispatch((ComponentEvent) event);
    }

    public SelectAddressSubscriber() {
        Injector.inject(this);
    }
    @SuppressWarnings("unchecked")
    @Override
    public EventOutcome dispatch(ComponentEvent event) {
        LogUtil.log("SelectAddressSubscriber", "handleEvent");

        if (purchaseDataProvider.get() == null) {
            return EventOutcome.FAILURE;
        }

        // These casts assume an AddressPickerComponent and a purchase activity context. Any other
        // types throw ClassCastException.
        AddressPickerComponent aComponent = (AddressPickerComponent) event.component;
        Context context = event.context;

        PurchaseCoreActivity coContext = ((PurchaseCoreActivity)context);

        String sourceType = aComponent.getSourceType();
        boolean needLB = false;
        // A one-pass block in which break skips the check. Only the exact text "lbs" turns on the
        // location flow, so null, "" or "LBS" leave it off.
        do {
            if (TextUtils.isEmpty(sourceType)) {
                break;
            }
            if ("lbs".equals(sourceType)) {
                needLB = true;
            }
        } while (false);

        // Marked before the branch, so both the no-address path and the normal path record it.
        PurchaseProgress.onSelectAddress();

        AddressOption deliveryModel = (AddressOption) aComponent.getDeliveryAddress();
        // With no delivery address, it opens the location-based or plain address entry and still
        // returns FAILURE.
        if (deliveryModel == null) {
            if (needLB) {
                AddressNavigator.openLbsAddress(context, purchaseDataProvider.get());
            } else {
                AddressNavigator.openAddress(context, purchaseDataProvider.get());
            }
            return EventOutcome.FAILURE;
        }
        
        String sellerId = aComponent.getSellerId();
        String source = aComponent.getSource();
        String chooseDeliveryID = deliveryModel.getId();
        String agencyReceive = aComponent.getAgencyReceive();
        String agencyReceiveHelpUrl = aComponent.getAgencyReceiveHelpUrl();
        String agencyReceiveH5Url = aComponent.getAgencyReceiveH5Url();
        boolean needFindAgency = deliveryModel.isEnableAgency();
        String sites = aComponent.getSites();
        // Both values are 1 or 0, keyed on 4. A station type of 4 enables, and agencyReceive equal
        // to the text "4" supports. For example, type 4 with agencyReceive "3" gives enable 1 and
        // support 0.
        int enableAbroadStation = aComponent.getAbroadStationType() == 4 ? 1 : 0;
        int supportAbroadStation = String.valueOf(4).equals(agencyReceive) ? 1 :0;

        Bundle extras = new Bundle();
        extras.putString("sellerId", sellerId);
        extras.putString("chooseDeliveryID", chooseDeliveryID);
        extras.putString("agencyReceive", agencyReceive);
        extras.putString("agencyReceiveH5Url", agencyReceiveH5Url);
        extras.putString("agencyReceiveHelpUrl", agencyReceiveHelpUrl);
        extras.putBoolean("enableAgency", needFindAgency);
        extras.putString("source", source);
        extras.putInt("enableAbroadStation", enableAbroadStation);
        extras.putInt("supportAbroadStation", supportAbroadStation);
        extras.putString("sites", sites);

        // Temporary page data is passed only when set, and it is cast to a string map. A value of
        // any other type throws ClassCastException here.
        Object obj = coContext.orderState.getTempData();
        if (obj != null) {
            extras.putSerializable("tempData", (HashMap<String, String>)obj);
        }
        // The location flow adds the business type and store and uses request code 53. The plain
        // flow uses 52 without them. For biztype, BIANLI gives 2 and D2D gives 0, but an explicit
        // bizType overrides both; for example, BIANLI with no bizType ends as 2.
        if (needLB) {
            if (coContext.launchParams != null && "BIANLI".equals(coContext.launchParams.getStoreType())) {
                extras.putInt("biztype", 2);//便利店
            }
            if (coContext.launchParams != null && "D2D".equals(coContext.launchParams.getStoreType())) {
                extras.putInt("biztype", 0);//跑腿
            }
            if (coContext.launchParams != null) {
                if (coContext.launchParams.hasBizType()) {
                    extras.putInt("biztype", coContext.launchParams.getBizType());
                } 
            }
            if (coContext.launchParams != null) {
                if (!TextUtils.isEmpty(coContext.launchParams.getDefaultStoreId())) {
                    extras.putString("defaultStoreId", coContext.launchParams.getDefaultStoreId());
                } 
            }
            // The chosen id was already put as chooseDeliveryID. It is also copied as
            // defaultAddressId, but only when non-empty.
            if (!TextUtils.isEmpty(chooseDeliveryID)) {
                extras.putString("defaultAddressId", chooseDeliveryID);
            }
            purchaseDataProvider.get().openAddressPage(context, extras, 53);
        } else {
            purchaseDataProvider.get().openAddressPage(context, extras, 52);
        }
        // SUCCESS only on the path where an existing delivery address led to the address page.
        return EventOutcome.SUCCESS;
    }
}
