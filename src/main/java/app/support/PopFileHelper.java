/*
 * Persists one JSON document in a "pop" subfolder of the app's files directory. Reads happen
 * synchronously on the caller's thread, while writes and clears run on a private single-thread
 * executor. Saves and clears therefore run one at a time in submission order, and the write
 * methods also share the instance lock. Read, parse and write failures are logged rather than
 * thrown.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.utils.FileUtil;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.ThreadHelper;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PopFileHelper {
    private final String fileName;
    private final ThreadPoolExecutor executor;

    public PopFileHelper(String fileName) {
        this.fileName = fileName;
        // One core and one max thread with an unbounded queue serializes the writes.
        // allowCoreThreadTimeOut lets that thread end after 30 idle seconds; it is recreated on
        // the next task.
        this.executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                new LinkedBlockingDeque(),
                new ThreadHelper.NamedThreadFactory("PopFileHelperThread-" + fileName));
        this.executor.allowCoreThreadTimeOut(true);
    }

    public JSONObject readJson() {
        return readJsonFromFile();
    }

    private void writeString(String content) {
        writeToFile(content);
    }

    public void saveAsync(String content) {
        this.executor.execute(() -> writeString(content));
    }

    public void clearAsync() {
        this.executor.execute(() -> clearFile());
    }

    private JSONObject readJsonFromFile() {
        // Always returns a non-null object. It is empty when the content is empty or parsing
        // fails; on a parse failure the raw text is first passed to ParseErrorRecorder.record.
        JSONObject jsonObject = new JSONObject(new ConcurrentHashMap());
        try {
            String content = FileUtil.readFileToString(getFilePath());
            if (!TextUtils.isEmpty(content)) {
                try {
                    jsonObject.putAll(JSON.parseObject(content));
                } catch (Throwable e) {
                    ParseErrorRecorder.record(content);
                    PopLayerLog.log("pageLifeCycle", "", "PopFileHelper.doReadAndSetup.parseObject.");
                }
            }
        } catch (Throwable e2) {
            PopLayerLog.logError("PopFileHelper.doReadAndSetup.error.", e2);
        }
        return jsonObject;
    }

    private synchronized void writeToFile(String content) {
        try {
            FileUtil.writeStringToFile(getFilePath(), content);
        } catch (Throwable e) {
            PopLayerLog.logError("PopFileHelper.saveStringToFile.error.", e);
        }
    }

    private synchronized void clearFile() {
        // Clearing writes an empty JSON object, so later reads yield an empty result rather than a
        // parse failure. The call to writeToFile re-enters the same lock.
        writeToFile(new JSONObject().toJSONString());
    }

    public String getFilePath() {
        return PopLayer.getReference().getApp().getFilesDir().getAbsolutePath() +
               File.separator + "pop" + File.separator + this.fileName;
    }
}
