/*
 * Reads and writes one JSON file in the app's files directory that holds the resolver's cached
 * results. The instance is created lazily once the application object exists; until then
 * getInstance returns null. Read and write lock the same instance, so they never overlap. Each
 * successful write bumps a counter and records the time.
 */
package com.zenrelin.httpdns;

import com.taobao.tao.Globals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 解析结果的本地缓存文件：读出上次写入的 json，写入时记下次数和时间
 */
public class HttpDnsFileStorage {

    private static final String FILE_NAME = "httpdns_cache.json";
    private static HttpDnsFileStorage instance;

    private final File file;
    private long lastWriteTime;
    private int writeFileCount;

    private HttpDnsFileStorage(File file) {
        this.file = file;
    }

    public static synchronized HttpDnsFileStorage getInstance() {
        // Without an application there is no files directory, so callers get null and may try
        // again later.
        if (instance == null && Globals.getApplication() != null) {
            instance = new HttpDnsFileStorage(new File(Globals.getApplication().getFilesDir(), FILE_NAME));
        }
        return instance;
    }

    /** 文件不存在或读取失败时返回 null */
    public synchronized String read() {
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the file length; the loop reads until the buffer is full or the
        // stream ends, because one read may return fewer bytes than asked for.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // Decodes only the bytes actually read, in case the stream ended before the buffer
            // filled.
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void write(String content) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
            // The count and time change only after the bytes are written; a failed write leaves
            // both as they were.
            writeFileCount++;
            lastWriteTime = System.currentTimeMillis();
        } catch (IOException e) {
            HttpDnsLog.Loge("httpdns", "write cache file failed " + e.getMessage());
        }
    }

    public long getLastWriteTime() {
        return lastWriteTime;
    }

    public int getWriteFileCount() {
        return writeFileCount;
    }
}
