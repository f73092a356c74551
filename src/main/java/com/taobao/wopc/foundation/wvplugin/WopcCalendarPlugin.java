/*
 * Adds, cancels or checks calendar reminders for a web page through CalendarAidlAdapter.
 * handleReminderCall parses the JSON into CalendarParams and builds a per-app, per-user event id.
 * It then either shows a confirmation dialog (add and cancel) or goes straight to the check. Each
 * request is stored in the reminders map under its event id before the adapter is called. The
 * adapter's answer comes back through onSuccess or onError, which find the stored ReminderCall,
 * answer its callback and remove it. One AlertDialog field is shared by all requests, so at most
 * one dialog is on screen.
 */
package com.taobao.wopc.foundation.wvplugin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ParseException;
import android.os.IBinder;
import android.os.RemoteException;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.calendar.aidl.business.CalendarAidlAdapter;
import com.taobao.calendar.aidl.listener.CalendarListener;
import com.taobao.calendar.aidl.model.ScheduleDTO;
import com.taobao.login4android.api.Login;
import com.taobao.wopccore.common.WopcError;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import app.support.JsonPayload;
import app.support.WVCallbackUtils;
import app.support.WopcCallbacks;

@SuppressLint("SimpleDateFormat")
public class WopcCalendarPlugin implements CalendarListener {

    /**
     * Holds pending requests keyed by full event id, from when a request is sent to the adapter
     * until its listener callback arrives. It is a concurrent map because entries are added by
     * requests and removed by the listener callbacks.
     */
    private ConcurrentHashMap<String, ReminderCall> reminders = new ConcurrentHashMap<String, ReminderCall>();

    public static WopcCalendarPlugin getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static WopcCalendarPlugin instance = new WopcCalendarPlugin();
    }

    /**
     * Registers as the adapter's listener once, when the holder creates the single instance.
     */
    private WopcCalendarPlugin() {
        CalendarAidlAdapter.getInstance().registerListener(this);
    }

    public void init(Context context) {
        CalendarAidlAdapter.getInstance().init(context);
    }

    /**
     * Re-registers the listener on every call before any checks. An empty string, unparseable
     * JSON, or a missing api or eventId is then answered with PARAM_ERROR.
     */
    public void handleReminderCall(Context context, final String paramsStr, WVCallBackContext callBackContext) {
        if (context == null || callBackContext == null) {
            return;
        }
        CalendarAidlAdapter.getInstance().registerListener(getInstance());

        if (TextUtils.isEmpty(paramsStr)) {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        CalendarParams params;
        try {
            params = new CalendarParams(paramsStr);
        } catch (Exception e) {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }

        // Built before the api and eventId check, but only used once both are present.
        ReminderCall reminderCallback = new ReminderCall(callBackContext, params);
        if (TextUtils.isEmpty(params.api) || TextUtils.isEmpty(params.eventId)) {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        // For example, with appKey "k", user "7" and eventId "e", the id becomes wopc.k.7.e. With
        // no logged-in user it is wopc.k.e.
        String name = Login.getUserId();
        // event id: wopc.<appKey>.[<userId>.]<eventId>
        reminderCallback.setEventId("wopc." + params.appKey + "." + (TextUtils.isEmpty(name) ? "" : name + ".") + params.eventId);
        if ("addCalendarPlan".equals(params.api)) {
            Date date1;
            String time = "";
            try {
                // Both times are fourteen-digit year-to-second strings read in GMT+8. If either
                // fails to parse, parseDate returns null and getTime throws. time then stays
                // empty, which hides the time row in the dialog.
                date1 = parseDate(params.startTime, "yyyyMMddHHmmss");
                Date date2 = parseDate(params.endTime, "yyyyMMddHHmmss");
                // This formatter uses the device's default time zone, so the shown range is the
                // GMT+8 input converted to local time. It is shown as month-day and hours-minutes,
                // joined by " ~ ".
                SimpleDateFormat dataFormat = new SimpleDateFormat("MM-dd HH:mm");
                time = dataFormat.format(date1.getTime()) + " ~ " + dataFormat.format(date2.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String title;
            if (TextUtils.isEmpty(params.title)) {
                title = "添加提醒";
            } else {
                title = "添加" + params.title + "提醒";
            }
            showReminderDialog(context, title, params.description, time, new AddAction(params, reminderCallback));
        } else if ("cancelCalendarPlan".equals(params.api)) {
            String title;
            if (TextUtils.isEmpty(params.title)) {
                title = "取消提醒";
            } else {
                title = "取消" + params.title + "提醒";
            }
            // Cancelling shows no time row, since an empty time string hides it.
            showReminderDialog(context, title, params.description, "", new CancelAction(params, reminderCallback));
        } else if ("checkCalendarPlanIsExist".equals(params.api)) {
            // Checking needs no user confirmation and goes straight to the adapter.
            checkReminder(params, reminderCallback);
        } else {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.PARAM_ERROR);
        }
    }

    /**
     * Returns at once while a dialog is showing. A dialog left in the field but not showing is
     * reused, with its own decor view as the layout. Otherwise a fresh layout is inflated and a
     * new dialog built.
     */
    @SuppressLint("NewApi")
    private void showReminderDialog(Context context, final String title, final String text,
                    final String time, final ReminderAction action) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        View layout;

        if (dialog == null) {
            layout = View.inflate(context, R.layout.dialog_calendar, null);
            dialog = new AlertDialog.Builder(context, R.style.dialog_simple).create();
        } else {
            layout = dialog.getWindow().getDecorView();
        }

        bindDialogViews(layout, context, title, time, text, action);

        dialog.setCancelable(true);
        dialog.show();
        // The content view is set after show because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        dialog.getWindow().setContentView(layout);
        // A back press or outside touch counts as closing: the action reports USER_CANCEL and the
        // field is cleared, so the next request builds a new dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                action.onClose();
                resetDialog();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Sets a fixed size of 268 by 170 dp, so on a screen with density 2.0 the window is 536 by
        // 340 pixels.
        dialog.getWindow().setLayout(((int) (268 * dm.density)), ((int) (170 * dm.density)));
    }

    private void bindDialogViews(View dialogLayout, Context context,
                    final String title, final String time, final String text, ReminderAction action) {
        TextView closeButton = (TextView) dialogLayout.findViewById(R.id.calendar_close);
        TextView confirmButton = (TextView) dialogLayout.findViewById(R.id.calendar_confirm);
        TextView titleView = (TextView) dialogLayout.findViewById(R.id.calendar_title);
        TextView textView = (TextView) dialogLayout.findViewById(R.id.calendar_text);
        TextView timeView = (TextView) dialogLayout.findViewById(R.id.calendar_time);

        // An empty title or text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        if (TextUtils.isEmpty(time)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText(time);
            timeView.setVisibility(View.VISIBLE);
        }

        // One listener serves both buttons and tells them apart by view id.
        DialogClickListener listener = new DialogClickListener(action, context);
        closeButton.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
    }

    class DialogClickListener implements View.OnClickListener {
        ReminderAction action;
        Context context;

        public DialogClickListener(ReminderAction action, Context context) {
            this.action = action;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.calendar_close) {
                action.onClose();
            } else if (id == R.id.calendar_confirm) {
                action.onConfirm();
            }
            // Runs after either button, so the dialog is dismissed and the field cleared whichever
            // was pressed.
            resetDialog();
        }
    }

    /**
     * Defines what the dialog's confirm and close buttons do for one request. onClose also runs
     * when the dialog is cancelled.
     */
    public interface ReminderAction {
        void onConfirm();

        void onClose();
    }

    private class AddAction implements ReminderAction {
        CalendarParams params;
        ReminderCall call;

        public AddAction(CalendarParams params, ReminderCall call) {
            this.params = params;
            this.call = call;
        }

        @Override
        public void onConfirm() {
            // Sends the request and dismisses the dialog. The click listener's resetDialog then
            // clears the field.
            addReminder(params, call);
            dismissDialog();
        }

        @Override
        public void onClose() {
            WopcCallbacks.failWithErrorType(call.context, WopcError.ErrorType.USER_CANCEL);
        }
    }

    private class CancelAction implements ReminderAction {
        CalendarParams params;
        ReminderCall call;

        public CancelAction(CalendarParams params, ReminderCall call) {
            this.params = params;
            this.call = call;
        }

        @Override
        public void onConfirm() {
            // Does not dismiss here; the click listener's resetDialog does that after this
            // returns.
            cancelReminder(params, call);
        }

        @Override
        public void onClose() {
            WopcCallbacks.failWithErrorType(call.context, WopcError.ErrorType.USER_CANCEL);
        }
    }

    /**
     * Hides the dialog but keeps the field, so showReminderDialog can reuse it. resetDialog also
     * clears the field.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void resetDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;
    }

    /**
     * Shared by every request. It is null after resetDialog, which forces a fresh dialog next
     * time.
     */
    private AlertDialog dialog;

    /**
     * Copies the parameters into a ScheduleDTO and sends it. The call is stored in reminders
     * before setReminder, so a listener callback for this event id can find it.
     */
    private boolean addReminder(CalendarParams params, ReminderCall reminderCall) {
        if (params == null || reminderCall == null) {
            return false;
        }

        ScheduleDTO dto = new ScheduleDTO();
        dto.setEventId(reminderCall.getEventId());
        // sourceId is only set when it is not -1. An absent sourceId is parsed as 0, so it is
        // still sent.
        if (params.sourceId != -1) {
            dto.setSourceId(params.sourceId);
        }
        dto.setStartTime(params.startTime);
        dto.setEndTime(params.endTime);
        dto.setTitle(params.title);
        dto.setLink(params.link);
        dto.setRemind(params.remind);
        dto.setDescription(params.description);
        CalendarAidlAdapter.getInstance().registerListener(getInstance());
        reminders.put(reminderCall.getEventId(), reminderCall);
        CalendarAidlAdapter.getInstance().setReminder(dto);
        return true;
    }

    /**
     * Stores the pending call, then asks the adapter to cancel by sourceId and the full event id.
     * The answer arrives through onSuccess or onError.
     */
    private boolean cancelReminder(CalendarParams params, ReminderCall reminderCall) {
        if (params == null || reminderCall == null) {
            return false;
        }

        reminders.put(reminderCall.getEventId(), reminderCall);
        CalendarAidlAdapter.getInstance().cancelReminder(params.sourceId, reminderCall.getEventId());
        return true;
    }

    /**
     * Works like cancelReminder, but the adapter's answer reports in its boolean whether the
     * reminder exists.
     */
    private boolean checkReminder(CalendarParams params, ReminderCall reminderCall) {
        if (params == null || reminderCall == null) {
            return false;
        }

        reminders.put(reminderCall.getEventId(), reminderCall);
        CalendarAidlAdapter.getInstance().checkReminderExist(params.sourceId, reminderCall.getEventId());
        return true;
    }

    /**
     * Answers only requests still pending under this event id and removes them, so a repeated
     * callback for the same id is ignored.
     */
    @Override
    public void onError(String errorMsg, String eventId) throws RemoteException {
        ReminderCall reminderCall = reminders.get(eventId);
        if (reminderCall != null) {
            reminderCall.sendError(errorMsg, "add calendar error");
            reminders.remove(eventId);
        }
    }

    @Override
    public void onSuccess(boolean Exist, String eventId, String[] result) throws RemoteException {
        ReminderCall reminderCall = reminders.get(eventId);
        if (reminderCall != null) {
            // The Exist flag is sent as a string such as {flag:true}.
            String resultMsg = "{flag:" + Exist + "}";
            reminderCall.sendResult(resultMsg);
            reminders.remove(eventId);
        }
    }

    /**
     * Parses with a ParsePosition, so a mismatch returns null instead of throwing, and a null
     * input also returns null. Times are read in GMT+8 whatever the device zone.
     */
    public static Date parseDate(String dateString, String dateFormat) {
        if (dateString == null) {
            return null;
        }
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date date = null;
        try {
            date = sdf.parse(dateString, pos);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    class CalendarParams {
        public String appKey;
        public String api;
        public String eventId;
        public String title;
        public String description;
        public String startTime;
        public String endTime;
        public int remind;
        public String link;
        public int sourceId;

        public CalendarParams(String paramsStr) {
            parse(paramsStr);
        }

        /**
         * Invalid JSON throws to the caller. Without a "param" object only appKey and api are set,
         * so eventId stays null and handleReminderCall rejects the call. getIntValue yields 0 for
         * an absent remind or sourceId.
         */
        public void parse(String paramsStr) {
            JSONObject json = JSONObject.parseObject(paramsStr);
            appKey = json.getString("appKey");
            api = json.getString("api");
            JSONObject paramObj = json.getJSONObject("param");
            if (paramObj == null) {
                return;
            }

            eventId = paramObj.getString("eventId");
            title = paramObj.getString("title");
            description = paramObj.getString("description");
            startTime = paramObj.getString("startTime");
            endTime = paramObj.getString("endTime");
            link = paramObj.getString("link");
            remind = paramObj.getIntValue("remind");
            sourceId = paramObj.getIntValue("sourceId");
        }
    }

    /**
     * Pairs a request's bridge callback with its full event id. setEventId fills the id in after
     * construction, and the id keys the reminders map.
     */
    private class ReminderCall {
        private WVCallBackContext context;
        private String eventId;
        private CalendarParams params;

        public ReminderCall(WVCallBackContext callback, CalendarParams params) {
            context = callback;
            this.params = params;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getEventId() {
            return eventId;
        }

        public void sendResult(String result) {
            JsonPayload bridgeResult = new JsonPayload();
            bridgeResult.setData(result);
            WVCallbackUtils.callSuccess(context, bridgeResult);
        }

        /**
         * data becomes the error code and msg the message, so onError passes the adapter's text as
         * the code.
         */
        public void sendError(String data, String msg) {
            WopcCallbacks.failWithMessage(context, data, msg);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
