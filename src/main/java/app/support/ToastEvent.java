package app.support;

import com.taobao.android.detail.sdk.event.EventIds;

/**
 * Asks the page to show a toast: its text, kind ("2": a system toast) and whether it stays longer.
 */
public class ToastEvent extends BaseEvent {
    public String message;
    public String toastType;
    public boolean longDuration;

    public ToastEvent(String message, String toastType, boolean longDuration) {
        this.message = message;
        this.toastType = toastType;
        this.longDuration = longDuration;
    }

    @Override
    public int getEventId() {
        return EventIds.EVENT_ID_SHOW_TOAST;
    }
}
