/*
 * Opens an installment picker from the JSON under "mappingData" and, on confirm, writes the
 * selected component's data back under that key and redispatches the event for the same component.
 * Returns early, with no rollback, when the event data or the mapping string is null.
 */
package app.support;

import com.alibaba.android.ultron.trade.event.TradeEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.ext.event.panel.installment.InstallmentPickerComponent;
import com.taobao.android.purchase.ext.event.panel.installment.InstallmentPickerPanel;

public class InstallmentPickerEvent extends TradeEvent {
    public InstallmentPickerEvent() {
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

        // The rollback is registered before the panel is shown.
        event.addRollback(new ComponentRollback(component, serviceLocator));

        final InstallmentPickerComponent installmentPickerComponent = new InstallmentPickerComponent();
        // Parse errors are not caught here and reach the caller.
        installmentPickerComponent.initOriginalData(JSONObject.parseObject(rawJsonData));
        InstallmentPickerPanel installmentPicker = new InstallmentPickerPanel(presenter);
        installmentPicker.setOnPanelConfirmListener(new BasePopupPanel.OnPanelConfirmListener<InstallmentPickerComponent>() {
            @Override
            public void onConfirm(InstallmentPickerComponent selectedComponent) {
                // Serialized from the component handed back by the panel on confirm, replacing the
                // original string.
                data.put("mappingData", selectedComponent.data.toJSONString());
                serviceLocator.getEventDispatcher().dispatch(component, event);
            }
        });
        installmentPicker.show(installmentPickerComponent);
    }
}
