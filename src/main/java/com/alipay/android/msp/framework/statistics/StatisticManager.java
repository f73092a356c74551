/*
 * Collects payment statistics into a StandardLogRecord owned by one StatisticManager per biz id,
 * and hands finished records to a static thread that writes them encrypted to the log directory
 * and uploads stored files. createInstance claims the lazily built default instance, parses the
 * order string and registers the result; getInstance falls back to the default for -1 or unknown
 * ids. putFieldEvent sends each timing step to an open main event, an open sub-event or a
 * standalone event. submit() queues the record, while forceSubmit and the static submit upload
 * directly and save a file on failure. Most methods forward to ipc$dispatch when $ipChange is set.
 */
package com.alipay.android.msp.framework.statistics;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.framework.statistics.logfield.LogField;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldApp;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldCount;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldError;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldEvent;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldIds;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldPerformance;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldResult;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldTrade;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldVid;
import com.alipay.android.msp.framework.statistics.record.StandardLogRecord;
import com.alipay.android.msp.framework.statistics.value.LogFieldEndCode;
import com.alipay.android.msp.framework.statistics.value.PrefValue;
import com.alipay.android.msp.framework.storage.FileUtils;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.ResData;
import com.alipay.android.msp.utils.DateUtil;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.OrderInfoUtil;
import com.alipay.android.msp.utils.Utils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Log.statistics file
 *
 */
public class StatisticManager {

    /**
     * When this static hook is non-null, most methods below skip their own body. They pass a
     * descriptor string and their arguments to ipc$dispatch and return its result cast to the
     * declared type. clearInstanceOf and the constructor have no such check and always run their
     * own code.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Static, so it serialises putField across all instances, not just one record; field puts from
     * callers and event flushes from submit threads therefore never interleave inside a record's
     * putField.
     */
    private static final Object logLock = new Object();
    /**
     * 主事件锁
     */
    private static final Object primaryEventLock = new Object();
    /**
     * 子事件锁
     */
    private static final Object subEventLock = new Object();
    /**
     * 杂锁
     */
    private static final Object miscLock = new Object();
    // 等待时间锁
    private static final Object waitLock = new Object();

    /**
     * Biz id of the latest createInstance call; -1 means none. getCurrentBizId lazily resets it to
     * -1 once its instance has left the instances map, and removeInstance resets it
     * unconditionally, whatever id it removes.
     */
    private static int currentBizId = -1;
    /**
     * Instance returned by getInstance for -1 or unregistered ids. It is created lazily under the
     * class lock and handed over, then set to null, by the next createInstance, so fields put
     * before a payment starts end up in that payment's record. It is never in the instances map at
     * the same time.
     */
    private static StatisticManager defaultInstance = null;
    /**
     * Registered instances keyed by biz id. createInstance adds entries; clearInstance removes
     * them, and so does the upload thread once it takes an instance's record from recordQueue.
     */
    private static ConcurrentHashMap<Integer, StatisticManager> instances = new ConcurrentHashMap();
    /**
     * Log directory, set once by ensureLogDir from MspConfig's logs path. cleanExpiredFiles lists
     * it, so ensureLogDir must have run before any clean, or the clean throws on null.
     */
    public static File logFile = null;
    /**
     * Defaults to the user-exit code from LogFieldEndCode. It is private and is only read and
     * written through the static getter and setter below, with no locking.
     */
    private static int logFieldEndCode = LogFieldEndCode.LOGFIELD_ENDCODE_USEREXIT;
    /**
     * Unbounded hand-off between submit() and the static upload thread: submit adds, the thread
     * blocks in take(), so records are written in the order they were queued.
     */
    private static final BlockingQueue<StandardLogRecord> recordQueue = new LinkedBlockingDeque();
    /**
     * Shared uploader. In every caller here, request(format) returning false counts as a failed
     * upload, and the content is kept as, or stays in, an encrypted file.
     */
    private static LogUploadTask uploadTask = new LogUploadTask();
    /**
     * Captures the 3 to 10 digits between the braces after resultStatus=; for
     * "resultStatus={6001};memo={}" group 1 is "6001", while "resultStatus={12}" does not match.
     */
    private static final Pattern resultStatusPattern = Pattern.compile("resultStatus=\\{(\\d{3,10})\\}");
    /**
     * Parsed from the order string in createInstance. The static submit also reads it to copy
     * trade and user ids into standalone records, and updateTradeNo fills its trade number later.
     */
    private LogFieldTrade tradeField = null;
    /**
     * Open main event. It is put into logRecord when a new main event starts, on step 14, or on
     * submit and forceSubmit; the last three also set it back to null.
     */
    private LogFieldEvent eventField = null;
    /**
     * Open sub-event for render actions. It has no close step and is flushed only when the next
     * sub-event starts, or by submit and forceSubmit.
     */
    private LogFieldEvent subEventField = null;
    /**
     * Record that every field of this instance is put into. The constructor creates it,
     * forceSubmit re-creates it if it is null, and submit() queues this same object to the upload
     * thread.
     */
    private StandardLogRecord logRecord;

    static {
        // Single consumer thread started when the class loads. It loops for the life of the
        // process and catches each Throwable per record, so one failing record does not stop the
        // ones after it.
        new Thread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    while (true) {
                        try {
                            // Blocks until submit() queues a record. An interrupt throws here; the
                            // exception is logged and the loop simply takes again.
                            StandardLogRecord standardLogRecord = (StandardLogRecord) StatisticManager.getRecordQueue().take();
                            // Common fields are filled right before format, the same order
                            // forceSubmit and saveLogFile use, because format reads the record as
                            // it stands at that moment.
                            standardLogRecord.initializeCommonField();
                            // Removes the instance that owns this record, and resets the current
                            // biz id to -1 only when it belongs to that instance. Later getInstance
                            // calls for that id then fall back to the default instance.
                            StatisticManager.clearInstanceOf(standardLogRecord);
                            String format = standardLogRecord.format();
                            // Old files are trimmed before this record's file is written, so the
                            // file about to be written is never a candidate in this pass.
                            StatisticManager.cleanLogFiles();
                            LogUtil.printLog("mspUploadLog", format, 1);
                            LogUtil.record(4, "phonecashiermsp#log", "StatisticManager.static.UploadThread.run", format);
                            // The record always goes to its encrypted file first and is then
                            // tagged as written. The upload of stored files that follows decides
                            // what is sent, and a file is deleted only when its request succeeds.
                            FileUtils.encryptWrite(standardLogRecord.getLogPath(), format);
                            standardLogRecord.updateLogUpdateTag(true);
                            // Sends at most four stored files per record taken from the queue; any
                            // older files wait for later records.
                            StatisticManager.uploadLocalLogs();
                        } catch (Throwable t) {
                            LogUtil.printExceptionStackTrace(t);
                        }
                    }
                } else {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            }
        }).start();
    }

    /**
     * Static setter used by the anonymous Runnable in submit() to clear the main event after
     * flushing it; it returns the value it stored.
     */
    public static LogFieldEvent setEventField(StatisticManager statisticManager, LogFieldEvent logFieldEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            statisticManager.eventField = logFieldEvent;
            return logFieldEvent;
        }
        return (LogFieldEvent) ipChange.ipc$dispatch("a.(Lcom/alipay/android/msp/framework/statistics/StatisticManager;Lcom/alipay/android/msp/framework/statistics/logfield/LogFieldEvent;)Lcom/alipay/android/msp/framework/statistics/logfield/LogFieldEvent;", new Object[]{statisticManager, logFieldEvent});
    }

    /**
     * Static read of logRecord for the anonymous Runnables in saveLogFile, removeLogFile and
     * submit(). It may return null, which those callers check for or pass on.
     */
    public static StandardLogRecord getLogRecord(StatisticManager statisticManager) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return statisticManager.logRecord;
        }
        return (StandardLogRecord) ipChange.ipc$dispatch("a.(Lcom/alipay/android/msp/framework/statistics/StatisticManager;)Lcom/alipay/android/msp/framework/statistics/record/StandardLogRecord;", new Object[]{statisticManager});
    }

    /**
     * Static entry point from the upload thread to the private cleanExpiredFiles.
     */
    public static void cleanLogFiles() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            cleanExpiredFiles();
        } else {
            ipChange.ipc$dispatch("a.()V", new Object[0]);
        }
    }

    /**
     * Matches by identity, so only the instance whose logRecord is this exact object is dropped.
     * ConcurrentHashMap iteration tolerates the removals made inside the loop. A queued default
     * instance matches nothing here, because it is never in the map.
     */
    private static void clearInstanceOf(StandardLogRecord record) {
        for (Map.Entry<Integer, StatisticManager> entry : instances.entrySet()) {
            if (entry.getValue().logRecord == record) {
                if (entry.getKey().intValue() == currentBizId) {
                    clearInstance(entry.getKey().intValue());
                } else {
                    instances.remove(entry.getKey());
                }
            }
        }
    }

    /**
     * Removes the instance for bizId and also resets currentBizId to -1, even when bizId is not
     * the current id. clearInstanceOf calls it only for the current id, for that reason, and
     * removes other ids directly.
     */
    public static void clearInstance(int bizId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            removeInstance(bizId);
        } else {
            ipChange.ipc$dispatch("a.(I)V", new Object[]{Integer.valueOf(bizId)});
        }
    }

    /**
     * Static route to the private putField, used by the submit() Runnable to flush open events
     * into the record.
     */
    public static void addField(StatisticManager statisticManager, LogField logField) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            statisticManager.putField(logField);
        } else {
            ipChange.ipc$dispatch("a.(Lcom/alipay/android/msp/framework/statistics/StatisticManager;Lcom/alipay/android/msp/framework/statistics/logfield/LogField;)V", new Object[]{statisticManager, logField});
        }
    }

    /**
     * Sub-event counterpart of setEventField; it returns the value stored so the Runnable can
     * clear the field in one call.
     */
    public static LogFieldEvent setSubEventField(StatisticManager statisticManager, LogFieldEvent logFieldEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            statisticManager.subEventField = logFieldEvent;
            return logFieldEvent;
        }
        return (LogFieldEvent) ipChange.ipc$dispatch("b.(Lcom/alipay/android/msp/framework/statistics/StatisticManager;Lcom/alipay/android/msp/framework/statistics/logfield/LogFieldEvent;)Lcom/alipay/android/msp/framework/statistics/logfield/LogFieldEvent;", new Object[]{statisticManager, logFieldEvent});
    }

    /**
     * Lets the static submit copy trade number, out trade number and type, user id and partner id
     * from the current instance's trade field.
     */
    public static LogFieldTrade getTradeField(StatisticManager statisticManager) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return statisticManager.tradeField;
        }
        return (LogFieldTrade) ipChange.ipc$dispatch("b.(Lcom/alipay/android/msp/framework/statistics/StatisticManager;)Lcom/alipay/android/msp/framework/statistics/logfield/LogFieldTrade;", new Object[]{statisticManager});
    }

    /**
     * Raw-typed access to recordQueue for the anonymous Runnables; callers cast what they take or
     * add records directly.
     */
    public static BlockingQueue getRecordQueue() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return recordQueue;
        }
        return (BlockingQueue) ipChange.ipc$dispatch("b.()Ljava/util/concurrent/BlockingQueue;", new Object[0]);
    }

    /**
     * Returns currentBizId without the cleanup getCurrentBizId does, so it can give an id whose
     * instance is already gone. The static submit then finds null in the map and skips the id
     * copy.
     */
    public static int readCurrentBizId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return currentBizId;
        }
        return ((Number) ipChange.ipc$dispatch("c.()I", new Object[0])).intValue();
    }

    /**
     * Static read of the open main event for the submit() Runnable; null means nothing to flush.
     */
    public static LogFieldEvent getEventField(StatisticManager statisticManager) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return statisticManager.eventField;
        }
        return (LogFieldEvent) ipChange.ipc$dispatch("c.(Lcom/alipay/android/msp/framework/statistics/StatisticManager;)Lcom/alipay/android/msp/framework/statistics/logfield/LogFieldEvent;", new Object[]{statisticManager});
    }

    /**
     * Static read of the open sub-event for the submit() Runnable; null means nothing to flush.
     */
    public static LogFieldEvent getSubEventField(StatisticManager statisticManager) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return statisticManager.subEventField;
        }
        return (LogFieldEvent) ipChange.ipc$dispatch("d.(Lcom/alipay/android/msp/framework/statistics/StatisticManager;)Lcom/alipay/android/msp/framework/statistics/logfield/LogFieldEvent;", new Object[]{statisticManager});
    }

    /**
     * Static entry point from the upload thread to the private uploadLocalRecords.
     */
    public static void uploadLocalLogs() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            uploadLocalRecords();
        } else {
            ipChange.ipc$dispatch("d.()V", new Object[0]);
        }
    }

    /**
     * Static entry point from the standalone submit thread to the private ensureLogDir.
     */
    public static void prepareLogDir() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ensureLogDir();
        } else {
            ipChange.ipc$dispatch("e.()V", new Object[0]);
        }
    }

    /**
     * Raw-typed access to the instances map; the static submit looks up the current biz id through
     * it.
     */
    public static ConcurrentHashMap getInstances() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return instances;
        }
        return (ConcurrentHashMap) ipChange.ipc$dispatch("f.()Ljava/util/concurrent/ConcurrentHashMap;", new Object[0]);
    }

    /**
     * Static access to the shared uploader for the standalone submit thread.
     */
    public static LogUploadTask getUploadTask() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return uploadTask;
        }
        return (LogUploadTask) ipChange.ipc$dispatch("g.()Lcom/alipay/android/msp/framework/statistics/LogUploadTask;", new Object[0]);
    }

    /**
     * Monitor that the submit() Runnable waits on. The wait ends after 300 ms, or earlier if
     * another thread calls notify on this object.
     */
    public static Object getWaitLock() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return waitLock;
        }
        return ipChange.ipc$dispatch("h.()Ljava/lang/Object;", new Object[0]);
    }

    /**
     * Directory failures are logged and ignored so the instance still gets a record. logFile may
     * then stay null, or point to a directory that was not created.
     */
    private StatisticManager() {
        try {
            ensureLogDir();
        } catch (Throwable t) {
            LogUtil.printExceptionStackTrace(t);
        }
        this.logRecord = new StandardLogRecord();
    }

    /**
     * 获取log 实例
     *
     * @param bizId bizId
     * @return 本次请求日志实例
     */
    public static StatisticManager getInstance(int bizId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // -1 is never looked up, so it always yields the default instance. An id never
            // registered or already cleared does the same, so fields put for a finished payment
            // land in the default record, which the next createInstance takes over.
            StatisticManager registered = bizId != -1 ? instances.get(Integer.valueOf(bizId)) : null;
            if (registered != null) {
                return registered;
            }
            // The check and the creation happen under the class lock, so concurrent first calls
            // share one default; createInstance takes the same lock when it claims that default.
            synchronized (StatisticManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new StatisticManager();
                }
                return defaultInstance;
            }
        }
        return (StatisticManager) ipChange.ipc$dispatch("getInstance.(I)Lcom/alipay/android/msp/framework/statistics/StatisticManager;", new Object[]{Integer.valueOf(bizId)});
    }

    private static void removeInstance(int bizId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The reset comes before the removal and does not depend on bizId matching the current
            // id.
            currentBizId = -1;
            instances.remove(Integer.valueOf(bizId));
        } else {
            ipChange.ipc$dispatch("b.(I)V", new Object[]{Integer.valueOf(bizId)});
        }
    }

    /**
     * 获取当前的业务 id
     *
     * @return int
     */
    public static int getCurrentBizId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Lazily drops a stale id. Example: createInstance(7) throws while parsing, so 7 is
            // never put into the map, and this returns -1 and stores it. It does the same after
            // the upload thread has removed the current instance some other way.
            if (!instances.containsKey(Integer.valueOf(currentBizId))) {
                currentBizId = -1;
            }
            return currentBizId;
        }
        return ((Number) ipChange.ipc$dispatch("getCurrentBizId.()I", new Object[0])).intValue();
    }

    /**
     * 瘦身清理过期的日志
     */
    private static void cleanExpiredFiles() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // listFiles returns null when logFile is not an existing directory, and then nothing
            // is cleaned; a null logFile itself throws instead.
            File[] listFiles = logFile.listFiles();
            // Cleaning starts only at ten entries; with nine, nothing is touched.
            if (listFiles != null && listFiles.length >= 10) {
                // Sorts by name, ascending; the lowest names are deleted first and the ten highest
                // names are kept.
                Arrays.sort(listFiles, new Comparator<File>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public int compare(File file, File file2) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return file.getName().compareTo(file2.getName());
                        }
                        return ((Number) ipChange.ipc$dispatch("compare.(Ljava/io/File;Ljava/io/File;)I", new Object[]{this, file, file2})).intValue();
                    }
                });
                // Example: 13 entries sorted as indexes 0 to 12; the loop runs for i = 0, 1 and 2
                // and deletes those three. Subdirectories count toward the ten but are never
                // deleted, so fewer than ten files can remain.
                for (int i = 0; i < listFiles.length - 10; i++) {
                    File file = listFiles[i];
                    if (file != null && file.exists() && file.isFile()) {
                        file.delete();
                        LogUtil.record(1, "phonecashiermsp#log", "StatisticManager.cleanExpiresFile", "cleanExpiresFile:" + file.getName() + " has been dropped");
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("i.()V", new Object[0]);
        }
    }

    /**
     * 获取当前请求的  bizType
     *
     * @return 业务类型
     */
    public
    @NonNull
    String getCurrentBizType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Never returns null: an instance with no trade field yet, such as the default before
            // createInstance, or a trade field without a biz type, gives "".
            LogFieldTrade logFieldTrade = this.tradeField;
            if (logFieldTrade == null) {
                return "";
            }
            String bizType = logFieldTrade.getBizType();
            return bizType == null ? "" : bizType;
        }
        return (String) ipChange.ipc$dispatch("getCurrentBizType.()Ljava/lang/String;", new Object[]{this});
    }

    public static void createInstance(int bizId, Object... args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Called on the LogFieldEvent class before any event of the new payment is opened,
                // so it affects all instances, not just this one.
                LogFieldEvent.reset();
                StatisticManager statisticManager;
                // Claims the default instance if one exists, keeping the fields already put
                // through getInstance; otherwise it builds a fresh instance. Either way
                // defaultInstance ends up null, so the next getInstance for an unknown id builds a
                // new default.
                synchronized (StatisticManager.class) {
                    statisticManager = defaultInstance != null ? defaultInstance : new StatisticManager();
                    if (defaultInstance != null) {
                        defaultInstance = null;
                    }
                }
                // Set before any parsing. If args is empty or args[0] is not a String, the caught
                // exception leaves currentBizId pointing at an unregistered id, and
                // getCurrentBizId then reports -1.
                currentBizId = bizId;
                // Open events carried over from the claimed default are dropped here, not flushed,
                // so they never appear in this payment's record.
                statisticManager.eventField = null;
                statisticManager.subEventField = null;
                statisticManager.logRecord.refreshLogTime();
                statisticManager.logRecord.setLogInitTime(System.currentTimeMillis());
                // args[0] must be the order string; both the trade field and the app field are
                // parsed from it, and a non-String throws ClassCastException into the catch.
                statisticManager.tradeField = LogFieldTrade.analysis((String) args[0]);
                LogFieldApp analysis = LogFieldApp.analysis((String) args[0]);
                ensureLogDir();
                statisticManager.tradeField.setProcessTime(GlobalHelper.getInstance().getProcessTime());
                statisticManager.logRecord.putField(statisticManager.tradeField);
                statisticManager.logRecord.putField(analysis);
                // Registered last, so getInstance(bizId) returns this instance only after its
                // trade and app fields are in the record. Any exception earlier leaves the id
                // unregistered.
                instances.put(Integer.valueOf(bizId), statisticManager);
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("createInstance.(I[Ljava/lang/Object;)V", new Object[]{Integer.valueOf(bizId), args});
        }
    }

    /**
     * Creates the directory at most once per process. Later calls return at once because logFile
     * is set, even if mkdirs failed the first time.
     */
    private static void ensureLogDir() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (logFile == null) {
                logFile = new File(MspConfig.getInstance().getLogsPath());
                if (!logFile.exists()) {
                    logFile.mkdirs();
                }
            }
        } else {
            ipChange.ipc$dispatch("j.()V", new Object[0]);
        }
    }

    public void saveLogFile() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Writes a snapshot of this record to its encrypted file on a TaskHelper worker,
            // without flushing open events, queuing or uploading. The instance stays registered
            // and its record keeps collecting fields.
            TaskHelper.execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        try {
                            // A null record does nothing. The record is read again for each step,
                            // and any failure, including during format or the write, is only
                            // logged.
                            if (StatisticManager.getLogRecord(StatisticManager.this) != null) {
                                StatisticManager.getLogRecord(StatisticManager.this).initializeCommonField();
                                String format = StatisticManager.getLogRecord(StatisticManager.this).format();
                                StatisticManager.cleanLogFiles();
                                FileUtils.encryptWrite(StatisticManager.getLogRecord(StatisticManager.this).getLogPath(), format);
                            }
                        } catch (Throwable t) {
                            LogUtil.printExceptionStackTrace(t);
                        }
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("saveLogFile.()V", new Object[]{this});
        }
    }

    /**
     * 删除缓存文件
     */
    public void removeLogFile() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Deletes only this record's own file, and does so asynchronously; an empty path, a
            // missing file or a path that is a directory is left alone.
            TaskHelper.execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        try {
                            if (StatisticManager.getLogRecord(StatisticManager.this) != null) {
                                String logPath = StatisticManager.getLogRecord(StatisticManager.this).getLogPath();
                                if (!TextUtils.isEmpty(logPath)) {
                                    File file = new File(logPath);
                                    if (file.exists() && file.isFile()) {
                                        file.delete();
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            LogUtil.printExceptionStackTrace(t);
                        }
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("removeLogFile.()V", new Object[]{this});
        }
    }

    /**
     * 直接发送日志到服务器
     */
    public synchronized void forceSubmit() {
        // Runs on the calling thread and holds this instance's monitor, so two forced submits on
        // one instance run one after the other.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null record is replaced rather than skipped, so a forced submit always formats
            // something, even if it holds only common fields.
            if (this.logRecord == null) {
                this.logRecord = new StandardLogRecord();
            }
            // Open events are flushed before formatting and then cleared, so the next step in this
            // instance starts a new event instead of updating a flushed one.
            if (this.eventField != null) {
                this.logRecord.putField(this.eventField);
                this.eventField = null;
            }
            if (this.subEventField != null) {
                this.logRecord.putField(this.subEventField);
                this.subEventField = null;
            }
            this.logRecord.initializeCommonField();
            String format = this.logRecord.format();
            LogUtil.printLog("mspUploadLog", format, 1);
            // An empty format is neither sent nor saved. Only a failed request writes the
            // encrypted file and sets the update tag. Unlike submit(), the instance stays
            // registered.
            if (!TextUtils.isEmpty(format) && !uploadTask.request(format)) {
                FileUtils.encryptWrite(this.logRecord.getLogPath(), format);
                this.logRecord.updateLogUpdateTag(true);
            }
        } else {
            ipChange.ipc$dispatch("forceSubmit.()V", new Object[]{this});
        }
    }

    /**
     * Shortcut that tags standalone fields with the biz type cashier_log.
     */
    public static void submit(LogField... fields) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            submit("cashier_log", fields);
        } else {
            ipChange.ipc$dispatch("submit.([Lcom/alipay/android/msp/framework/statistics/logfield/LogField;)V", new Object[]{fields});
        }
    }

    public static void submit(final String bizType, final LogField... fields) {
        String tag = "phonecashiermsp#log";
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Null or empty fields do nothing. Otherwise each call starts its own thread, so
            // standalone records from different calls may be written or sent in any order.
            if (fields != null && fields.length != 0) {
                LogUtil.record(4, tag, "StatisticManager.submit", "Fields LogApi:" + SDKConfig.getLogAPI());
                new Thread(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            try {
                                // Without an application context the fields are dropped without
                                // logging.
                                if (GlobalHelper.getInstance().getContext() == null) {
                                    return;
                                }
                                StatisticManager.prepareLogDir();
                                // Builds a fresh record that belongs to no instance, so these
                                // fields never join a payment's main record.
                                StandardLogRecord standardLogRecord = new StandardLogRecord();
                                standardLogRecord.initializeCommonField();
                                LogFieldTrade logFieldTrade = new LogFieldTrade();
                                logFieldTrade.setBizType(bizType);
                                // Uses readCurrentBizId, not getCurrentBizId, so a stale id is not
                                // reset here. A missing instance or trade field just leaves the
                                // ids on the new trade field unset.
                                StatisticManager statisticManager = (StatisticManager) StatisticManager.getInstances().get(Integer.valueOf(StatisticManager.readCurrentBizId()));
                                if (statisticManager != null) {
                                    LogFieldTrade currentTrade = StatisticManager.getTradeField(statisticManager);
                                    if (currentTrade != null) {
                                        logFieldTrade.setTradeNo(currentTrade.getTradeNo());
                                        logFieldTrade.setOutTradeNo(currentTrade.getOutTradeNo());
                                        logFieldTrade.setOutTradeType(currentTrade.getOutTradeType());
                                        logFieldTrade.setUserId(currentTrade.getUserId());
                                        logFieldTrade.setPartnerId(currentTrade.getPartnerId());
                                    }
                                }
                                standardLogRecord.putField(logFieldTrade);
                                for (LogField logField : fields) {
                                    standardLogRecord.putField(logField);
                                }
                                String format = standardLogRecord.format();
                                // Same rule as forceSubmit: save an encrypted file only when a
                                // non-empty format fails to upload.
                                if (!TextUtils.isEmpty(format) && !StatisticManager.getUploadTask().request(format)) {
                                    FileUtils.encryptWrite(standardLogRecord.getLogPath(), format);
                                }
                                LogUtil.printLog("mspUploadLog", format, 1);
                                // Vid state is reset after every upload attempt, whether or not it
                                // succeeded, but the reset is skipped when an earlier step throws.
                                LogFieldVid.resetLogVid();
                                LogUtil.record(4, "phonecashiermsp#log", "StatisticManager.submit(LogField...)", "logs > " + format);
                            } catch (Exception e) {
                                LogUtil.record(8, "phonecashiermsp#log", "StatisticManager.submit(LogField...)", e.getMessage());
                            }
                        } else {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        }
                    }
                }).start();
            }
        } else {
            ipChange.ipc$dispatch("submit.(Ljava/lang/String;[Lcom/alipay/android/msp/framework/statistics/logfield/LogField;)V", new Object[]{bizType, fields});
        }
    }

    public synchronized void submit() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // synchronized covers only starting the thread; the wait, the flush and the enqueue
            // run later on the new thread, without this instance's monitor.
            new Thread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        try {
                            // Events reported in this window of up to 300 ms still land in the
                            // open fields that are flushed next.
                            synchronized (StatisticManager.getWaitLock()) {
                                StatisticManager.getWaitLock().wait(300);
                            }
                            if (StatisticManager.getEventField(StatisticManager.this) != null) {
                                StatisticManager.addField(StatisticManager.this, StatisticManager.getEventField(StatisticManager.this));
                                StatisticManager.setEventField(StatisticManager.this, null);
                            }
                            if (StatisticManager.getSubEventField(StatisticManager.this) != null) {
                                StatisticManager.addField(StatisticManager.this, StatisticManager.getSubEventField(StatisticManager.this));
                                StatisticManager.setSubEventField(StatisticManager.this, null);
                            }
                            // Queues the record object itself. Fields put after this point but
                            // before the upload thread formats it are included, and the upload
                            // thread then removes the owning instance.
                            StatisticManager.getRecordQueue().add(StatisticManager.getLogRecord(StatisticManager.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            }).start();
        } else {
            ipChange.ipc$dispatch("submit.()V", new Object[]{this});
        }
    }

    /**
     * Appends to LogFieldVid's static vid state, which the static submit resets after each
     * standalone record.
     */
    public static void putVidField(String vid) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LogFieldVid.appendLogVid(vid);
        } else {
            ipChange.ipc$dispatch("putVidField.(Ljava/lang/String;)V", new Object[]{vid});
        }
    }

    private void putField(LogField logField) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Null fields and instances without a record are ignored without any logging.
            if (!(logField == null || this.logRecord == null)) {
                // When the record reports isHappenUpload, it is re-initialised and its common
                // fields are refilled before this field is added.
                if (this.logRecord.isHappenUpload()) {
                    this.logRecord.initialize();
                    this.logRecord.initializeCommonField();
                }
                try {
                    // Each put is atomic across all instances because logLock is static; failures
                    // inside putField are logged, not thrown to the caller.
                    synchronized (logLock) {
                        this.logRecord.putField(logField);
                    }
                } catch (Throwable t) {
                    LogUtil.printExceptionStackTrace(t);
                }
            }
        } else {
            ipChange.ipc$dispatch("a.(Lcom/alipay/android/msp/framework/statistics/logfield/LogField;)V", new Object[]{this, logField});
        }
    }

    /**
     * Each element goes through putField, so null elements are skipped one by one; a null or empty
     * list does nothing.
     */
    public void putFields(List<LogField> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (list != null && list.size() > 0) {
                for (LogField logField : list) {
                    putField(logField);
                }
            }
        } else {
            ipChange.ipc$dispatch("putFields.(Ljava/util/List;)V", new Object[]{this, list});
        }
    }

    private void updateEventField(int step, String... args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Applies one step to the main event; every step other than 0 and 14 through 16
                // reads at most args[0].
                if (this.eventField == null && step != 0) {
                    synchronized (primaryEventLock) {
                        this.eventField = new LogFieldEvent();
                    }
                } else if (args == null) {
                } else {
                    // Only step 0 may run with no open event.
                    if (step != 0) {
                        if (step != 14) {
                            if (step != 15) {
                                if (step != 16) {
                                    // Steps 1 to 3 and 5 to 11 are split over two switches. Step
                                    // 4, steps 12 and 13, and steps above 16 fall to defaults that
                                    // do nothing. A step that needs args[0] but gets an empty
                                    // array throws; the exception is caught and logged.
                                    switch (step) {
                                        case 1:
                                            this.eventField.onPreTime();
                                            return;
                                        case 2:
                                            this.eventField.onSend(args[0]);
                                            return;
                                        case 3:
                                            this.eventField.onRecv(args[0]);
                                            return;
                                        default:
                                            switch (step) {
                                                case 5:
                                                    this.eventField.onShowWinName(args[0]);
                                                    return;
                                                case 6:
                                                    this.eventField.onParseTime(args[0]);
                                                    return;
                                                case 7:
                                                    this.eventField.onConvertTime();
                                                    return;
                                                case 8:
                                                    this.eventField.onFillDate(args[0]);
                                                    return;
                                                case 9:
                                                    this.eventField.onShowTime(args[0]);
                                                    return;
                                                case 10:
                                                    this.eventField.onNetCoast(args[0]);
                                                    return;
                                                case 11:
                                                    this.eventField.onServerCoast(args[0]);
                                                    return;
                                                default:
                                                    return;
                                            }
                                    }
                                } else {
                                    this.eventField.onUpdateActionType(args[0]);
                                }
                            } else {
                                this.eventField.onUpdateActionInfo(args[0]);
                            }
                        } else {
                            // Step 14 puts the event into the record and then clears the field, so
                            // the next step starts or creates a new event rather than updating the
                            // flushed one.
                            putField(this.eventField);
                            synchronized (primaryEventLock) {
                                this.eventField = null;
                            }
                        }
                    } else {
                        // Step 0 flushes any open main event into the record before starting the
                        // new one, so back-to-back starts each leave their own field.
                        if (this.eventField != null) {
                            putField(this.eventField);
                        }
                        synchronized (primaryEventLock) {
                            this.eventField = new LogFieldEvent();
                        }
                        // Needs at least three args; fewer throw inside the try, are logged, and
                        // leave the new event open without start data.
                        this.eventField.onActionStart(args[0], args[1], args[2]);
                    }
                }
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("a.(I[Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(step), args});
        }
    }

    /**
     * Applies one step to the sub-event. Step 0 flushes the previous sub-event and starts a new
     * one from args[0..2]; 15 and 16 update action info and type; 5 to 10 record window name,
     * parse, convert, fill, show and network values. Steps 1 to 3, 11 and 14 do nothing.
     */
    private void updateSubEventField(int step, String... args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                if (this.subEventField == null && step != 0) {
                    synchronized (subEventLock) {
                        this.subEventField = new LogFieldEvent();
                    }
                } else if (args == null) {
                } else {
                    if (step != 0) {
                        if (step != 15) {
                            if (step != 16) {
                                switch (step) {
                                    case 5:
                                        this.subEventField.onShowWinName(args[0]);
                                        return;
                                    case 6:
                                        this.subEventField.onParseTime(args[0]);
                                        return;
                                    case 7:
                                        this.subEventField.onConvertTime();
                                        return;
                                    case 8:
                                        this.subEventField.onFillDate(args[0]);
                                        return;
                                    case 9:
                                        this.subEventField.onShowTime(args[0]);
                                        return;
                                    case 10:
                                        this.subEventField.onNetCoast(args[0]);
                                        return;
                                    default:
                                        return;
                                }
                            } else {
                                this.subEventField.onUpdateActionType(args[0]);
                            }
                        } else {
                            this.subEventField.onUpdateActionInfo(args[0]);
                        }
                    } else {
                        // With no close step, a sub-event stays open until this restart or a
                        // submit flushes it.
                        if (this.subEventField != null) {
                            putField(this.subEventField);
                        }
                        synchronized (subEventLock) {
                            this.subEventField = new LogFieldEvent();
                        }
                        this.subEventField.onActionStart(args[0], args[1], args[2]);
                    }
                }
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("b.(I[Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(step), args});
        }
    }

    /**
     * Standalone event: only step 0 with at least three args becomes a field, put straight into
     * the record without touching the open main or sub-event. Every other step is dropped.
     */
    private void putActionEvent(int step, String... args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                if (step == 0 && args != null && args.length >= 3) {
                    putField(new LogFieldEvent(args[0], args[1], args[2]));
                }
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("c.(I[Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(step), args});
        }
    }

    /**
     * 通用上报方法
     *
     * @param step 事件步骤
     * @param args 事件数据
     */
    public void putFieldEvent(int step, String... args) {
        // 0: 独立事件, 1: 子事件, 2: 主事件
        int target = 0;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Missing or short args: steps 5 to 9 go to whichever open event, checked main first,
            // returns true from isFieldDataInvalid(step), and are dropped if neither does. Every
            // other step goes to the main event. Example: onShowTime(120) sends step 9 with
            // {"120"}.
            if (args == null || args.length < 2) {
                switch (step) {
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        LogFieldEvent logFieldEvent = this.eventField;
                        if (logFieldEvent != null && logFieldEvent.isFieldDataInvalid(step)) {
                            target = 2;
                            break;
                        }
                        LogFieldEvent logFieldEvent2 = this.subEventField;
                        if (logFieldEvent2 != null && logFieldEvent2.isFieldDataInvalid(step)) {
                            target = 1;
                            break;
                        }
                        return;
                    default:
                        target = 2;
                        break;
                }
            } else {
                // Two or more args: a render action in args[1] or args[2] picks the sub-event;
                // failing that, an RPC action picks the main event; otherwise the call stays
                // standalone. Example: onEventStart("t", "render", "page") picks 1, and
                // updateSubEventField(0, ...) opens a new sub-event.
                if (isRenderAction(args[1]) || (args.length >= 3 && isRenderAction(args[2]))) {
                    target = 1;
                } else if (Utils.isActionRpcRequest(args[1]) || (args.length >= 3 && Utils.isActionRpcRequest(args[2]))) {
                    target = 2;
                }
            }
            // target starts at 0, so any call not classified above becomes a standalone event
            // through putActionEvent.
            if (target == 1) {
                updateSubEventField(step, args);
            } else if (target == 2) {
                updateEventField(step, args);
            } else {
                putActionEvent(step, args);
            }
        } else {
            ipChange.ipc$dispatch("putFieldEvent.(I[Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(step), args});
        }
    }

    private boolean isRenderAction(String action) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Exact, case-sensitive matches against six fixed names; TextUtils.equals with null
            // gives false, so null is never a render action.
            return TextUtils.equals(action, "bncb") || TextUtils.equals(action, "bnvb") || TextUtils.equals(action, "showTpl") || TextUtils.equals(action, "openurl") || TextUtils.equals(action, "openweb") || TextUtils.equals(action, "render");
        }
        return ((Boolean) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Z", new Object[]{this, action})).booleanValue();
    }

    /**
     * 记录 zip 标记
     *
     * @param zip 标记值
     */
    public void onZip(boolean zip) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Sends step 12 with "zip", "1" or "0", and "". None of these is a render action, so
            // the routing in putFieldEvent depends on Utils.isActionRpcRequest for these strings.
            String[] args = new String[3];
            args[0] = "zip";
            args[1] = zip ? "1" : "0";
            args[2] = "";
            putFieldEvent(12, args);
            return;
        }
        ipChange.ipc$dispatch("onZip.(Z)V", new Object[]{this, Boolean.valueOf(zip)});
    }

    /**
     * 计算上行包起始点
     *
     * @param map 待统计的数据
     */
    public void onSend(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int i = 0;
            try {
                if (map != null) {
                    // The size is the total length of the non-null values; keys are not counted.
                    // Example: {"a":"xy","b":null,"c":"abc"} gives 5. An exception while iterating
                    // keeps the partial sum, which is still reported.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String value = entry.getValue();
                        if (value != null) {
                            i += value.length();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            onSend(i);
            return;
        }
        ipChange.ipc$dispatch("onSend.(Ljava/util/Map;)V", new Object[]{this, map});
    }

    /**
     * 计算上行包起始点
     *
     * @param size 待统计的数据
     */
    public void onSend(long size) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A single arg with step 2 always goes to the main event, where onSend(args[0])
            // records the size as text.
            putFieldEvent(2, size + "");
            return;
        }
        ipChange.ipc$dispatch("onSend.(J)V", new Object[]{this, Long.valueOf(size)});
    }

    /**
     * 计算请求开始的起始点
     */
    public void onPre() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An empty array still reaches the main event as step 1, which reads no argument.
            putFieldEvent(1, new String[0]);
        } else {
            ipChange.ipc$dispatch("onPre.()V", new Object[]{this});
        }
    }

    /**
     * 计算开窗时间
     */
    public void onShowTime(long time) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Step 9 is one of the steps that goes to the main or sub-event by isFieldDataInvalid,
            // and it is dropped when neither accepts it.
            putFieldEvent(9, time + "");
            return;
        }
        ipChange.ipc$dispatch("onShowTime.(J)V", new Object[]{this, Long.valueOf(time)});
    }

    /**
     * 统计解析报文
     */
    public void onParseTime(long time) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Step 6, routed to the main or sub-event like onShowTime; the time is passed as
            // decimal text.
            putFieldEvent(6, time + "");
            return;
        }
        ipChange.ipc$dispatch("onParseTime.(J)V", new Object[]{this, Long.valueOf(time)});
    }

    /**
     * 模板转换
     */
    public void onConvertTime() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Step 7 with an empty array; routed like steps 5 to 9, and the chosen event's
            // onConvertTime reads no value.
            putFieldEvent(7, new String[0]);
        } else {
            ipChange.ipc$dispatch("onConvertTime.()V", new Object[]{this});
        }
    }

    /**
     * 数据塞入到模板
     */
    public void onFillTime(long time) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Step 8 reaches onFillDate on whichever event the isFieldDataInvalid check selects.
            putFieldEvent(8, time + "");
            return;
        }
        ipChange.ipc$dispatch("onFillTime.(J)V", new Object[]{this, Long.valueOf(time)});
    }

    public void onShowWin(String winName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A single arg means step 5 gets the same main-or-sub choice; a null winName still
            // arrives as an array of length 1.
            putFieldEvent(5, winName);
            return;
        }
        ipChange.ipc$dispatch("onShowWin.(Ljava/lang/String;)V", new Object[]{this, winName});
    }

    /**
     * 计算网络耗时
     */
    public void onNetCoast(String cost) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Step 10 with one arg always targets the main event, since only steps 5 to 9 consult
            // isFieldDataInvalid.
            putFieldEvent(10, cost);
            return;
        }
        ipChange.ipc$dispatch("onNetCoast.(Ljava/lang/String;)V", new Object[]{this, cost});
    }

    /**
     * 计算服务端耗时
     */
    public void onServerCoast(String cost) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Step 11 is handled only by the main event; the sub-event ignores it.
            putFieldEvent(11, cost);
            return;
        }
        ipChange.ipc$dispatch("onServerCoast.(Ljava/lang/String;)V", new Object[]{this, cost});
    }

    /**
     * 计算下行包结束点
     *
     * @param resData 待统计的数据
     */
    public void onRecv(ResData resData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // A null response records nothing; any failure while converting it to a map is
                // logged.
                if (resData == null) {
                    return;
                }
                onRecvMap(resData.toMapData());
            } catch (Throwable t) {
                LogUtil.printExceptionStackTrace(t);
            }
        } else {
            ipChange.ipc$dispatch("onRecv.(Lcom/alipay/android/msp/network/model/ResData;)V", new Object[]{this, resData});
        }
    }

    /**
     * Received size is the total length of non-null values, computed the same way as in
     * onSend(Map); keys are not counted.
     */
    private void onRecvMap(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int i = 0;
            try {
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String value = entry.getValue();
                        if (value != null) {
                            i += value.length();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Hands the size to step 3, which only the main event handles.
            onRecv((long) i);
            return;
        }
        ipChange.ipc$dispatch("a.(Ljava/util/Map;)V", new Object[]{this, map});
    }

    /**
     * 计算下行包结束点
     *
     * @param size 待统计的数据
     */
    public void onRecv(long size) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // One arg, so step 3 always goes to the main event's onRecv.
            putFieldEvent(3, size + "");
            return;
        }
        ipChange.ipc$dispatch("onRecv.(J)V", new Object[]{this, Long.valueOf(size)});
    }

    public void onPayStart(String orderInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                String[] args = new String[3];
                args[0] = "initial";
                // Builds a start event for the main page; the action is click_rpc_checklogin when
                // OrderInfoUtil.isRewordRequest returns true, else click_rpc. Step 0 with three
                // args is then routed by putFieldEvent's action checks.
                if (OrderInfoUtil.isRewordRequest(orderInfo)) {
                    args[1] = "click_rpc_checklogin";
                } else {
                    args[1] = "click_rpc";
                }
                args[2] = "/cashier/main";
                putFieldEvent(0, args);
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("onPayStart.(Ljava/lang/String;)V", new Object[]{this, orderInfo});
        }
    }

    public void onPayStart(String orderInfo, String containerPage) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                String[] args = new String[3];
                args[0] = "initial";
                // The isRewordRequest check wins over containerPage; a non-empty containerPage
                // replaces both the action and the page; otherwise the values match the
                // one-argument overload.
                if (OrderInfoUtil.isRewordRequest(orderInfo)) {
                    args[1] = "click_rpc_checklogin";
                    args[2] = "/cashier/main";
                } else if (!TextUtils.isEmpty(containerPage)) {
                    args[1] = "container";
                    args[2] = containerPage;
                } else {
                    args[1] = "click_rpc";
                    args[2] = "/cashier/main";
                }
                putFieldEvent(0, args);
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("onPayStart.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, orderInfo, containerPage});
        }
    }

    public void onWebViewEvent(boolean enter, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Three args: type webview, action enter or click, and the url; because the url
                // sits in args[2], it is also checked as a render or RPC action during routing.
                putFieldEvent(0, "webview", enter ? "enter" : "click", url);
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("onWebViewEvent.(ZLjava/lang/String;)V", new Object[]{this, Boolean.valueOf(enter), url});
        }
    }

    public void onEventStart(String type, String action, String name) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String[] args = new String[3];
            // A null name is stored as "", so args[2] is never null; type and action are passed on
            // as given.
            if (name == null) {
                args[0] = type;
                args[1] = action;
                args[2] = "";
            } else {
                args[0] = type;
                args[1] = action;
                args[2] = name;
            }
            putFieldEvent(0, args);
            return;
        }
        ipChange.ipc$dispatch("onEventStart.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, type, action, name});
    }

    public void putFieldEvent(String caller, String action, Object result) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Puts a standalone event directly, bypassing the main and sub-event routing; an empty
            // caller or action drops it, and a null result is stored as "".
            if (!TextUtils.isEmpty(caller) && !TextUtils.isEmpty(action)) {
                putField(new LogFieldEvent(caller, action, result == null ? "" : result.toString()));
            }
        } else {
            ipChange.ipc$dispatch("putFieldEvent.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, caller, action, result});
        }
    }

    public void putFieldPref(String type, String code, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // All three strings must be non-empty. If perfLogThresholdMillisOf(type) returned 200,
            // then "350" would be recorded and "150" would not; "12ms" throws
            // NumberFormatException, which is logged.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(value)) {
                try {
                    if (Long.valueOf(value).longValue() > PrefValue.perfLogThresholdMillisOf(type)) {
                        putField(new LogFieldPerformance(type, code, value));
                    }
                } catch (Throwable t) {
                    LogUtil.printExceptionStackTrace(t);
                }
            }
        } else {
            ipChange.ipc$dispatch("putFieldPref.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, type, code, value});
        }
    }

    public void putFieldCount(String type, String code, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only type and code are required; value may be empty or null and is passed on
            // unchanged.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(code)) {
                putField(new LogFieldCount(type, code, value));
            }
        } else {
            ipChange.ipc$dispatch("putFieldCount.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, type, code, value});
        }
    }

    public void putFieldError(String type, String code, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An empty type or code drops the error; msg is passed through unchecked.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(code)) {
                putField(new LogFieldError(type, code, msg));
            }
        } else {
            ipChange.ipc$dispatch("putFieldError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, type, code, msg});
        }
    }

    public void putFieldError(String type, String code, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(code)) {
                // Same checks as the message overload; an empty message is stored with the
                // throwable.
                putField(new LogFieldError(type, code, throwable, ""));
            }
        } else {
            ipChange.ipc$dispatch("putFieldError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, type, code, throwable});
        }
    }

    public void putFieldError(String type, String code, Throwable throwable, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(code)) {
                // Same checks as the other overloads; both throwable and msg are passed through
                // unchecked.
                putField(new LogFieldError(type, code, throwable, msg));
            }
        } else {
            ipChange.ipc$dispatch("putFieldError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;Ljava/lang/String;)V", new Object[]{this, type, code, throwable, msg});
        }
    }

    public void putFieldSimpleError(String type, String code, Throwable throwable, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(code)) {
                // Flattens the message and a short stack summary into one text; a null msg appears
                // as the word null.
                putField(new LogFieldError(type, code, msg + " " + LogFieldError.getStackTraceSimpleMessage(throwable)));
            }
        } else {
            ipChange.ipc$dispatch("putFieldSimpleError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;Ljava/lang/String;)V", new Object[]{this, type, code, throwable, msg});
        }
    }

    public void putFieldResult(String result, String lastPage) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                LogFieldResult logFieldResult = new LogFieldResult();
                // A null result makes matcher throw; the exception is logged and no result field
                // is added.
                Matcher matcher = resultStatusPattern.matcher(result);
                // Example: "resultStatus={9000};memo={}" stores "9000"; a string without that
                // pattern, or with fewer than three digits, is stored whole.
                if (matcher.find()) {
                    logFieldResult.setResult(matcher.group(1));
                } else {
                    logFieldResult.setResult(result);
                }
                logFieldResult.setLastPage(lastPage);
                // Copies the record's init time, set by createInstance, so the result field
                // carries the same init time as its record.
                logFieldResult.setLogInitTime(this.logRecord.getLogInitTime());
                putField(logFieldResult);
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("putFieldResult.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, result, lastPage});
        }
    }

    private static void uploadLocalRecords() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LogUtil.record(4, "phonecashiermsp#log", "StatisticManager::uploadLocalRecord", "Fields LogApi:" + SDKConfig.getLogAPI());
            // Lists MspConfig's logs path directly rather than logFile, so it does not depend on
            // ensureLogDir having set logFile.
            File[] listFiles = new File(MspConfig.getInstance().getLogsPath()).listFiles();
            if (listFiles != null && listFiles.length > 0) {
                // Sorts names in descending order, the reverse of cleanExpiredFiles, so the
                // highest names are sent first.
                Arrays.sort(listFiles, new Comparator<File>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public int compare(File file, File file2) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return file2.getName().compareTo(file.getName());
                        }
                        return ((Number) ipChange.ipc$dispatch("compare.(Ljava/io/File;Ljava/io/File;)I", new Object[]{this, file, file2})).intValue();
                    }
                });
                // At most four files per call: the counter rises before the check, so the fifth
                // file ends the method. Example: with seven files, only the four highest names are
                // tried.
                int i = 0;
                for (File file : listFiles) {
                    i++;
                    if (i > 4) {
                        return;
                    }
                    try {
                        String decryptRead = FileUtils.decryptRead(file);
                        // Empty content is deleted without any request.
                        if (TextUtils.isEmpty(decryptRead)) {
                            FileUtils.delete(file);
                        } else {
                            // Replaces the content's last character with ",(date)]"; for content
                            // "[x,y]" this gives "[x,y,(date)]", so each stored record must end in
                            // one closing character that can be dropped.
                            String content = decryptRead.substring(0, decryptRead.length() - 1) + ",(" + DateUtil.format() + ")]";
                            // A failed request keeps the file for a later call; an exception on
                            // one file is logged and the loop moves on to the next.
                            if (uploadTask.request(content)) {
                                FileUtils.delete(file);
                            }
                        }
                    } catch (Throwable t) {
                        LogUtil.record(8, "phonecashiermsp#log", "StatisticManager.uploadLocalRecord", t.getMessage());
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("k.()V", new Object[0]);
        }
    }

    /**
     * Static value shared by all instances, set and read without locking; it is the only way to
     * change it from outside the class.
     */
    public static void setLogFieldEndCode(int endCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            logFieldEndCode = endCode;
        } else {
            ipChange.ipc$dispatch("setLogFieldEndCode.(I)V", new Object[]{Integer.valueOf(endCode)});
        }
    }

    /**
     * Returns the user-exit default until setLogFieldEndCode is called.
     */
    public static int getLogFieldEndCode() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return logFieldEndCode;
        }
        return ((Number) ipChange.ipc$dispatch("getLogFieldEndCode.()I", new Object[0])).intValue();
    }

    public void putSubmitValueError(final Map<String, String> params, final JSONObject requestJson, final RequestConfig requestConfig, final String apiName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The checks run on a TaskHelper worker, so their errors reach the record after this
            // call returns. Each missing value adds its own error field of type de.
            TaskHelper.execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        JSONObject json = requestJson;
                        if (json != null) {
                            // A key that is absent or maps to an empty string counts as missing.
                            if (!json.containsKey("action") || TextUtils.isEmpty(json.getString("action"))) {
                                StatisticManager.this.putFieldError("de", "mspm_action", "");
                            }
                            if (!json.containsKey("bp") || TextUtils.isEmpty(json.getString("bp"))) {
                                StatisticManager.this.putFieldError("de", "mspm_bp", "");
                            }
                            if (!json.containsKey("session") || TextUtils.isEmpty(json.getString("session"))) {
                                RequestConfig config = requestConfig;
                                // A missing session is allowed only for a request config of type
                                // tpl with method get; a null config always reports it.
                                if (config == null || !TextUtils.equals(config.getType(), "tpl") || !TextUtils.equals(config.getMethod(), "get")) {
                                    StatisticManager.this.putFieldError("de", "mspm_session", "");
                                }
                            }
                            if (!json.containsKey("tid") || TextUtils.isEmpty(json.getString("tid"))) {
                                StatisticManager.this.putFieldError("de", "mspm_tid", "");
                            }
                        }
                        if (params != null) {
                            // This api is checked against its own list of fm_ codes and then
                            // returns, so the cm_ checks below never run for it.
                            if ("alipay.msp.cashier.dispatch.logincheck.v2".equals(apiName)) {
                                if (TextUtils.isEmpty((CharSequence) params.get("api_nsp"))) {
                                    StatisticManager.this.putFieldError("de", "fm_api_nsp", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("api_nm"))) {
                                    StatisticManager.this.putFieldError("de", "fm_api_nm", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("action"))) {
                                    StatisticManager.this.putFieldError("de", "fm_action", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("synch"))) {
                                    StatisticManager.this.putFieldError("de", "fm_synch", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("decay"))) {
                                    StatisticManager.this.putFieldError("de", "fm_decay", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("external_info"))) {
                                    StatisticManager.this.putFieldError("de", "fm_external_info", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("user_id"))) {
                                    StatisticManager.this.putFieldError("de", "fm_user_id", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("subua1"))) {
                                    StatisticManager.this.putFieldError("de", "fm_subua1", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("subua2"))) {
                                    StatisticManager.this.putFieldError("de", "fm_subua2", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("mqp_apiver"))) {
                                    StatisticManager.this.putFieldError("de", "fm_mqp_apiver", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("mqp_bp"))) {
                                    StatisticManager.this.putFieldError("de", "fm_mqp_bp", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("mqp_tid"))) {
                                    StatisticManager.this.putFieldError("de", "fm_mqp_tid", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("utdid"))) {
                                    StatisticManager.this.putFieldError("de", "fm_mqp_utdid", apiName);
                                }
                                String mqpUa = (String) params.get("mqp_ua");
                                // The mqp_ua content check runs only when the value is non-empty;
                                // an empty value reports fm_mqp_ua instead. A value containing
                                // ")(1)(" passes, and any other non-empty value adds
                                // fm_mqp_apdidToken.
                                if (!TextUtils.isEmpty(mqpUa) && !mqpUa.contains(")(1)(")) {
                                    StatisticManager.this.putFieldError("de", "fm_mqp_apdidToken", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("mqp_ua"))) {
                                    StatisticManager.this.putFieldError("de", "fm_mqp_ua", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("subua3"))) {
                                    StatisticManager.this.putFieldError("de", "fm_mqp_subua3", apiName);
                                }
                                if (TextUtils.isEmpty((CharSequence) params.get("mqp_pa"))) {
                                    StatisticManager.this.putFieldError("de", "fm_mqp_pa", apiName);
                                    return;
                                }
                                return;
                            }
                            if (TextUtils.isEmpty((CharSequence) params.get("action"))) {
                                StatisticManager.this.putFieldError("de", "cm_action", apiName);
                            }
                            if (TextUtils.isEmpty((CharSequence) params.get("mqp_bp"))) {
                                StatisticManager.this.putFieldError("de", "cm_mqp_bp", apiName);
                            }
                            // Reported only when both mqp_ua and session are empty.
                            if (TextUtils.isEmpty((CharSequence) params.get("mqp_ua")) && TextUtils.isEmpty((CharSequence) params.get("session"))) {
                                StatisticManager.this.putFieldError("de", "cm_mqp_session", apiName);
                            }
                            if (TextUtils.isEmpty((CharSequence) params.get("mqp_apiver"))) {
                                StatisticManager.this.putFieldError("de", "cm_mqp_apiver", apiName);
                            }
                            // A missing mqp_tid is reported only with a non-null config whose
                            // method is not gentid.
                            if (TextUtils.isEmpty((CharSequence) params.get("mqp_tid")) && requestConfig != null && !TextUtils.equals(requestConfig.getMethod(), "gentid")) {
                                StatisticManager.this.putFieldError("de", "cm_mqp_tid", apiName);
                            }
                        }
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("putSubmitValueError.(Ljava/util/Map;Lcom/alibaba/fastjson/JSONObject;Lcom/alipay/android/msp/network/model/RequestConfig;Ljava/lang/String;)V", new Object[]{this, params, requestJson, requestConfig, apiName});
        }
    }

    public void updateTradeNo(String tradeNo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LogFieldTrade logFieldTrade = this.tradeField;
            // Fills the trade number only while it still holds the "-" value and the new one is
            // non-empty, so the first real number stays and later calls change nothing.
            if (logFieldTrade != null && TextUtils.equals(logFieldTrade.getTradeNo(), "-") && !TextUtils.isEmpty(tradeNo)) {
                this.tradeField.setTradeNo(tradeNo);
                // The same trade field object is put into the record again after the change.
                StandardLogRecord standardLogRecord = this.logRecord;
                if (standardLogRecord != null) {
                    standardLogRecord.putField(this.tradeField);
                }
            }
        } else {
            ipChange.ipc$dispatch("updateTradeNo.(Ljava/lang/String;)V", new Object[]{this, tradeNo});
        }
    }

    public void updateUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                if (this.logRecord != null) {
                    // The ids field is changed in place and put back into the record; a null
                    // record or ids field skips that part, but the logging context still gets the
                    // user id.
                    LogFieldIds logFieldIds = this.logRecord.getIdsField();
                    if (logFieldIds != null) {
                        logFieldIds.setUserId(userId);
                        this.logRecord.putField(logFieldIds);
                    }
                }
                LoggerFactory.getLogContext().setUserId(userId);
            } catch (Throwable t) {
                LogUtil.printExceptionStackTrace(t);
            }
        } else {
            ipChange.ipc$dispatch("updateUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
        }
    }
}
