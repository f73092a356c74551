/*
 * Opens a gift picker built from the JSON under "mappingData" and, on confirm, stores the picked
 * data back under that key and redispatches the event.
 */
package app.support;

import com.alibaba.android.ultron.trade.event.TradeEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.ext.event.panel.gift.GiftPickerData;
import com.taobao.android.purchase.ext.event.panel.gift.GiftPickerPanel;

public class GiftSelectEvent extends TradeEvent {
    public GiftSelectEvent() {
        this.init();
    }

    @Override
    public void handleEvent(final CartEvent event) {
        final JSONObject data = getEventData();
        if (data == null) {

            return;
        }

        String rawJsonData = data.getString("mappingData");

        if (rawJsonData == null) {

            return;
        }

        // Added only after the data and mapping string exist, and before the panel opens.
        event.addRollback(new ComponentRollback(component, serviceLocator));

        GiftPickerData selectComponent = new GiftPickerData();
        // No try/catch here, so a parse failure propagates to the caller.
        selectComponent.initOriginalData(JSONObject.parseObject(rawJsonData));

        GiftPickerPanel panel = new GiftPickerPanel(presenter);
        panel.setOnPanelConfirmListener(new BasePopupPanel.OnPanelConfirmListener<GiftPickerData>() {
            @Override
            public void onConfirm(GiftPickerData giftGoodsData) {
                // Replaces the string in the same event data object the rollback was registered
                // for, so the redispatched event carries the selection.
                data.put("mappingData", giftGoodsData.data.toJSONString());
                serviceLocator.getEventDispatcher().dispatch(component, event);
            }
        });
        panel.show(selectComponent);
    }
}
