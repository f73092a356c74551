// Stand-in for the cashier SDK's log record (com.alipay.android.msp.framework.statistics.record.StandardLogRecord):
// the fields of one pay session, written as [(field),(field),...] to a file named by the record's time.
package com.alipay.android.msp.framework.statistics.record;

import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.framework.statistics.logfield.LogField;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldIds;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldVid;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StandardLogRecord {

    private final Map<String, List<LogField>> fields = new LinkedHashMap<>();
    private long logTime;
    private long logInitTime;
    private boolean happenUpload;

    public StandardLogRecord() {
        refreshLogTime();
    }

    public synchronized void initialize() {
        fields.clear();
        happenUpload = false;
    }

    /** The ids and the views shown go into every record. */
    public synchronized void initializeCommonField() {
        if (getIdsField() == null) {
            putField(new LogFieldIds());
        }
        putField(new LogFieldVid());
    }

    public synchronized void putField(LogField field) {
        List<LogField> list = fields.get(field.getName());
        if (list == null) {
            list = new ArrayList<>();
            fields.put(field.getName(), list);
        }
        if (field.isSingle()) {
            list.clear();
        } else if (list.contains(field)) {
            return;
        }
        list.add(field);
    }

    public synchronized LogFieldIds getIdsField() {
        List<LogField> list = fields.get("ids");
        return list == null || list.isEmpty() ? null : (LogFieldIds) list.get(0);
    }

    public synchronized String format() {
        StringBuilder builder = new StringBuilder("[");
        for (List<LogField> list : fields.values()) {
            for (LogField field : list) {
                builder.append(builder.length() > 1 ? "," : "").append(field.format());
            }
        }
        return builder.append(']').toString();
    }

    public void refreshLogTime() {
        logTime = System.currentTimeMillis();
    }

    public String getLogPath() {
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(logTime));
        return new File(MspConfig.getInstance().getLogsPath(), name + ".log").getPath();
    }

    public long getLogInitTime() {
        return logInitTime;
    }

    public void setLogInitTime(long logInitTime) {
        this.logInitTime = logInitTime;
    }

    public void updateLogUpdateTag(boolean happenUpload) {
        this.happenUpload = happenUpload;
    }

    public boolean isHappenUpload() {
        return happenUpload;
    }
}
