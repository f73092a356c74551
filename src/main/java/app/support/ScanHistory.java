/*
 * Stores scanned items, newest first, as one JSON array string in the message preferences, and
 * rewrites the whole array on each add.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.homeai.foundation.utils.MsgSpUtils;
import com.taobao.scancode.bean.ScanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the scan results, newest first, as a JSON array under "scan_history".
 */
public class ScanHistory {

    private static final String KEY = "scan_history";

    /**
     * Synchronized so that two adds cannot read the same list and lose one item.
     */
    public static synchronized void add(ScanItem item) {
        List<ScanItem> items = loadHistory();
        // Inserted at the front with no size limit or duplicate check, so a repeated scan is
        // stored twice.
        items.add(0, item);
        MsgSpUtils.putMsgString(KEY, JSON.toJSONString(items));
    }

    public static synchronized List<ScanItem> loadHistory() {
        String saved = MsgSpUtils.getMsgString(KEY, "");
        List<ScanItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            items.addAll(JSON.parseArray(saved, ScanItem.class));
        }
        return items;
    }

    public static synchronized void clearAll() {
        MsgSpUtils.putMsgString(KEY, "");
    }
}
