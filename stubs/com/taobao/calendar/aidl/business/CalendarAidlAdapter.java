// Stand-in for the calendar service's client: the device calendar is a map of reminders by source and
// event id, kept for the run; each call answers the registered listener.
package com.taobao.calendar.aidl.business;

import android.content.Context;
import android.os.RemoteException;

import com.taobao.calendar.aidl.listener.CalendarListener;
import com.taobao.calendar.aidl.model.ScheduleDTO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CalendarAidlAdapter {

    private static final CalendarAidlAdapter INSTANCE = new CalendarAidlAdapter();

    private final Map<String, ScheduleDTO> reminders = new ConcurrentHashMap<>();
    private CalendarListener listener;

    public static CalendarAidlAdapter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void registerListener(CalendarListener listener) {
        this.listener = listener;
    }

    public void setReminder(ScheduleDTO dto) {
        reminders.put(dto.getEventId(), dto);
        answer(true, dto.getEventId());
    }

    public void cancelReminder(int sourceId, String eventId) {
        answer(reminders.remove(eventId) != null, eventId);
    }

    public void checkReminderExist(int sourceId, String eventId) {
        answer(reminders.containsKey(eventId), eventId);
    }

    private void answer(boolean exist, String eventId) {
        if (listener == null) {
            return;
        }
        try {
            listener.onSuccess(exist, eventId, new String[0]);
        } catch (RemoteException e) {
            // the listener lives in this process
        }
    }
}
