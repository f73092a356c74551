/*
 * Opens a delivery time picker from the JSON under "mappingData" with its default selection
 * applied. On confirm, the chosen data is written back under that key and the event is
 * redispatched for the same component. Returns early, with no rollback, when the event data or the
 * mapping string is null.
 */
package app.support;

import com.alibaba.android.ultron.trade.event.TradeEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.ext.event.panel.shipdatepicker.SelectDeliveryTime;
import com.taobao.android.purchase.ext.event.panel.shipdatepicker.ShipDatePickerPanel;

public class SelectDeliveryTimeEvent extends TradeEvent {
    public SelectDeliveryTimeEvent() {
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

        event.addRollback(new ComponentRollback(component, serviceLocator));

        SelectDeliveryTime shipDatePicker = new SelectDeliveryTime();
        shipDatePicker.initOriginalData(JSONObject.parseObject(rawJsonData));
        // Runs after the JSON is loaded and before the panel shows it.
        shipDatePicker.setDefault();

        // The panel receives the event's activity directly, without a cast.
        ShipDatePickerPanel popup = new ShipDatePickerPanel(event.getActivity());
        popup.setOnPanelConfirmListener(new BasePopupPanel.OnPanelConfirmListener<SelectDeliveryTime>() {
            @Override
            public void onConfirm(SelectDeliveryTime shipDatePicker) {

                // Replaces the original string in the same event data object that the redispatch
                // carries.
                data.put("mappingData", shipDatePicker.data.toJSONString());
                serviceLocator.getEventDispatcher().dispatch(component, event);
            }
        });
        popup.show(shipDatePicker);
    }
}
