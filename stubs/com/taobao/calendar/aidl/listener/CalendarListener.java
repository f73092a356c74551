// Stand-in for the calendar service's callback (an AIDL interface): a reminder call's error or its result.
package com.taobao.calendar.aidl.listener;

import android.os.IInterface;
import android.os.RemoteException;

public interface CalendarListener extends IInterface {

    void onError(String errorMsg, String eventId) throws RemoteException;

    void onSuccess(boolean exist, String eventId, String[] result) throws RemoteException;
}
