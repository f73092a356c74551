/*
 * Opens a date picker for the event's component, writes the chosen date back into the event data
 * and redispatches the event. The picker is built from the JSON string stored under "mappingData";
 * a selection replaces that string in place, so the redispatch carries the new value. Any
 * exception while setting up is caught and printed.
 */
package app.support;

import android.app.Activity;
import android.util.Pair;

import com.alibaba.android.ultron.trade.event.TradeEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.ext.event.panel.datepicker.DatePickerComponent;
import com.taobao.android.purchase.ext.event.panel.datepicker.DatePickerPanel;

public class DatePickerEvent extends TradeEvent {
    public DatePickerEvent() {
        this.init();
    }

    @Override
    protected void handleEvent(final CartEvent event) {
        try {
            final JSONObject data = getEventData();
            if (data == null) {

                return;
            }

            String rawJsonData = data.getString("mappingData");

            if (rawJsonData == null) {

                return;
            }

            // The rollback is registered only once the event data and mapping string are present,
            // and before the picker opens.
            event.addRollback(new ComponentRollback(component, serviceLocator));

            final DatePickerComponent datePickerComponent = new DatePickerComponent(JSONObject.parseObject(rawJsonData));
            // The event's activity is cast to Activity; a failed cast is caught below like any
            // other setup error.
            DatePickerPanel picker = new DatePickerPanel((Activity) event.getActivity());
            picker.setOnDateSelectedListener(new DatePickerPanel.OnDateSelectedListener() {
                @Override
                public void onDateSelected(long date, String dateStr) {
                    datePickerComponent.setSelectedDate(date);
                    // Writes into the same JSONObject returned by getEventData, captured as final
                    // above.
                    data.put("mappingData", datePickerComponent.getData().toJSONString());
                    serviceLocator.getEventDispatcher().dispatch(component, event);
                }
            });
            picker.setDateValidator(new DatePickerPanel.DateValidator() {
                @Override
                public Pair<Boolean, String> validate(long timestamp) {
                    // Each candidate timestamp is checked by the component; the Pair holds whether
                    // it passes and a string.
                    return datePickerComponent.isValidWeekday(timestamp);
                }
            });
            picker.show(datePickerComponent.getDatePickerBase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
