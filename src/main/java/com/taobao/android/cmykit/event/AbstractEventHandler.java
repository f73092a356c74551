/*
 * Runs one Dinamic event per dispatchEvent call. Each call first resets the shared per-event
 * fields (pendingUpdates, eventData, context, originalData, itemList, pageName), then runs the
 * subclass's handleEvent and, when shouldTrackClick allows, trackClick. Any Throwable from either
 * step is reported as a custom tracking event and an alarm, with a stack trace and a long toast
 * added in debug builds. Subclasses can queue path-to-value pairs in pendingUpdates and call
 * flushPendingUpdates, which writes each pair into originalData and sends one change broadcast
 * after the last write. parseRetValue pulls the text after "::" from the first "ret" entry of a
 * response.
 */
package com.taobao.android.cmykit.event;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.CmykitConfig;
import com.taobao.android.dinamic.dinamic.AbstractDinamicEventHandler;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.HomeToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractEventHandler extends AbstractDinamicEventHandler {
    public static final String TAG = "Page_iHomeAPP_Home";
    public static final String PARAMS_NEW_DATA = "PARAMS_NEW_DATA";
    public static final String PARAMS_COMMENT_UPDATE = "PARAMS_COMMENT_UPDATE";
    public static final String PARAMS_ACTION_WANT = "PARAMS_ACTION_WANT";
    public static final int ACTION_UPDATE_DATA = 1;
    public static final int ACTION_DELETE_ITEM = 2;
    /**
     * These are regular expressions for String.split, so the brackets and the dot are escaped to
     * match literally.
     */
    public static final String BRACKET_PRE = "\\[";
    public static final String BRACKET_SUF = "\\]";
    public static final String ACTION_COMMENT_CHANGE = "ACTION_COMMENT_CHANGE";
    public static final String ACTION_NOTIFY_CHANGE = "ACTION_NOTIFY_CHANGE";
    public static final String DOT = "\\.";
    public static final String KEY_EDIT_POSITION = "editPosition";

    private static final String exceptionTag = AbstractEventHandler.class.getSimpleName() + "#exception";

    /**
     * Holds eventArgs of the current dispatch; trackClick falls back to its first element when a
     * subclass left eventData null.
     */
    protected Object itemList;
    /**
     * Keys are JSON strings carrying an editPosition path and values are the new string values;
     * the map is recreated empty on every dispatch, so nothing queued carries over to the next
     * event.
     */
    protected HashMap<String, String> pendingUpdates;
    protected Object originalData;
    protected Context context;
    protected String pageName;
    protected Map<String, String> params;
    /**
     * Cleared on every dispatch; subclasses may set it before trackClick runs to choose what gets
     * reported.
     */
    protected JSONObject eventData;

    @Override
    public void dispatchEvent(View view, String eventName, Object eventArgs, Object data, Object extra) {
        super.dispatchEvent(view, eventName, eventArgs, data, extra);
        pendingUpdates = new HashMap<>();
        eventData = null;
        // The view must be non-null; this lookup runs before the try block, so a null view throws
        // straight to the caller.
        context = view.getContext();
        originalData = data;
        itemList = eventArgs;
        // Default page name. Only a String extra replaces it: extra "Page_Detail" gives pageName
        // "Page_Detail", while an Integer extra keeps the default.
        pageName = "Page_iHomeAPP_Home";
        if (extra != null && (extra instanceof String)) {
            pageName = (String) extra;
        }
        try {
            handleEvent(view, eventName, eventArgs, data, extra);
            if (shouldTrackClick()){
                trackClick();
            }
        } catch (Throwable t) {
            if (CmykitConfig.DEBUG) {
                t.printStackTrace();
                HomeToast.makeToast(AppContext2.getApplication().getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
            HashMap<String,String> errorMap = new HashMap<>();
            errorMap.put("error", t.getMessage());
            errorMap.put("originalData", originalData == null ? "originalData is null" : originalData.toString());
            EventTrackUtils.trackCustomEvent(pageName, this.getClass().getSimpleName()+"#exception", errorMap);
            AlarmUtil.commitXflushAlarm("handleEvent", "HAND_EVENT_EXCEPTION", errorMap);
        }
    }

    public void handleEventWithFlag(View view, String eventName, Object object, Object originalData, Object obj3, boolean flag) {

    }

    public abstract void handleEvent(View view, String eventName, Object eventArgs, Object data, Object extra);

    public abstract boolean shouldTrackClick();

    /**
     * 默认的点击事件上报
     */
    protected void trackClick() {
        String e = "click";

        // A non-list itemList, an empty list or a first element that is not a JSONObject throws
        // here; the exception is swallowed and eventData stays null.
        if (eventData == null) {
            try {
                eventData = (JSONObject) ((List) itemList).get(0);
            } catch (Exception e1) {

            }
        }

        if (eventData != null) {
            params = new HashMap<>();
            Set<Map.Entry<String, Object>> entries = eventData.entrySet();
            if (entries != null) {
                Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> p = iterator.next();
                        if (p != null) {
                            String key = p.getKey();
                            // A null value is reported as the text "null".
                            String value = p.getValue() == null ? "null" : p.getValue().toString();
                            // The "args" value is parsed as a JSON object and merged flat, "arg1"
                            // replaces the event name "click", and other keys are copied as
                            // strings. For example,
                            // {"arg1":"like","args":"{\"id\":\"7\"}","spm":"a"} is reported as
                            // event "like" with params {id:"7", spm:"a"}.
                            if (TextUtils.equals(key, "args")) {
                                params.putAll(JSON.parseObject(value,Map.class));
                            } else if (TextUtils.equals(key, "arg1")) {
                                e = value;
                            } else {
                                params.put(key, value);
                            }
                        }
                    }
                } else {
                    if (params != null) {
                        params.put("iterator", "isNull");
                    }
                }
            } else {
                if (params != null) {
                    params.put("entries", "isNull");
                }
            }

        } else {
            if (params != null) {
                params.put("clickObj", "isNull");
            }
        }

        /** 统一由此类上报点击事件 **/
        EventTrackUtils.trackClickEvent(pageName, e, params);
    }

    /**
     * Only the last entry passes true, so listeners get a single broadcast after all writes. The
     * order follows HashMap iteration, and an empty map writes and broadcasts nothing.
     */
    protected void flushPendingUpdates() {
        Set<Map.Entry<String, String>> entries = pendingUpdates.entrySet();
        int len = entries.size();
        int index = 0;
        for (Map.Entry<String, String> entry : entries) {
            applyUpdate(context, originalData, entry.getKey(), entry.getValue(), index == len - 1);
            index++;
        }
    }

    // 按 editPosition 路径（如 a.list[0].b）写入新值
    private void applyUpdate(Context context, Object originalData, String filedPath, String value, boolean sendBroadcast) {
        try {
            // filedPath is a JSON string, not a bare path. Its editPosition "a.list[0].b" splits
            // into "a", "list[0]" and "b". "a" descends by key. "list[0]" splits on "[" into
            // "list" and "0]", and then on "]" into index 0. "b" is the key that receives the
            // value, always stored as a String.
            JSONObject v2JSONObj = JSONObject.parseObject(filedPath);
            String editPosition = v2JSONObj.getString(KEY_EDIT_POSITION);
            String[] split = editPosition.split("\\.");
            // The root must be a JSONObject; otherwise the cast throws into the catch, where the
            // instanceof check also stops the broadcast.
            JSONObject o = (JSONObject) originalData;
            JSONObject fromObject = o;
            String key = split[split.length - 1];
            for (int i = 0; i < split.length - 1; i++) {
                final String sp = split[i];
                String[] spp = sp.split(BRACKET_PRE);
                if (spp.length > 1) {
                    int varDex = Integer.parseInt(spp[1].split(BRACKET_SUF)[0]);
                    fromObject = fromObject.getJSONArray(spp[0]).getJSONObject(varDex);
                } else {
                    fromObject = fromObject.getJSONObject(sp);
                }
            }
            fromObject.put(key, value);
            // The broadcast carries the whole root object, not only the changed field, along with
            // ACTION_UPDATE_DATA.
            if (sendBroadcast) {
                Intent intent = new Intent(ACTION_NOTIFY_CHANGE);
                intent.putExtra(PARAMS_NEW_DATA, o);
                intent.putExtra(PARAMS_ACTION_WANT, ACTION_UPDATE_DATA);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                String ts = System.currentTimeMillis() + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When the write fails on the last entry, the current root is still broadcast, so
            // listeners hear from the flush even if that entry's path did not resolve.
            if (sendBroadcast && originalData instanceof JSONObject) {
                Intent intent = new Intent(ACTION_NOTIFY_CHANGE);
                intent.putExtra(PARAMS_NEW_DATA, (JSONObject) originalData);
                intent.putExtra(PARAMS_ACTION_WANT, ACTION_UPDATE_DATA);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }


    /**
     * For "SUCCESS::ok" this returns "ok", and for "A::B::C" it returns "B". A null object, a
     * missing or empty "ret" array, an empty first entry or text without "::" all give null.
     */
    protected final String parseRetValue(JSONObject object) {
        if (object != null) {
            JSONArray retArray = object.getJSONArray("ret");
            if (retArray != null && retArray.size() > 0) {
                String ret = retArray.getString(0);
                if (!TextUtils.isEmpty(ret)) {
                    String retValue = null;
                    String[] retArr = ret.split("::");
                    if (retArr != null && retArr.length > 1) {
                        retValue = retArr[1];
                        return retValue;
                    }
                }
            }
        }
        return null;
    }
}
