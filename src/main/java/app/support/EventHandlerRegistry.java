/*
 * Maps event type names to one shared handler instance each, filled once when the class loads.
 */
package app.support;

import java.util.HashMap;
import java.util.Map;

public class EventHandlerRegistry {
    /**
     * getEventHandlers returns this mutable map itself, so any change made through it is seen by
     * every caller.
     */
    private static Map<String, CartEventListener> eventHandlers = new HashMap<>();

    static {
        eventHandlers.put("selectDeliveryTime", new SelectDeliveryTimeEvent());
        eventHandlers.put("selectGift", new GiftSelectEvent());
        eventHandlers.put("installmentPicker", new InstallmentPickerEvent());
        eventHandlers.put("datePicker", new DatePickerEvent());
        eventHandlers.put("validateFailure", new ValidateFailureEvent());
    }

    public static Map<String, CartEventListener> getEventHandlers() {
        return eventHandlers;
    }
}
