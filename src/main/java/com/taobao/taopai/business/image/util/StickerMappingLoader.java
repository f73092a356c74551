/*
 * Supplies the parsed sticker mapping. A file cached by the sticker provider is reused while the
 * timestamp in default shared preferences is within the validity interval; otherwise a fresh copy
 * is downloaded. Cached files are read on AsyncTask's serial executor, while parsing and the
 * callbacks run on the main thread. The timestamp is written on each successful download and
 * cleared when parsing fails, so an unparsable file forces a download on the next load.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.util.DeviceUtil;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.support.DownloadCallback;
import app.support.ImageConfigManager;
import app.support.StickerProvider;
import app.support.StickerRequest;

public class StickerMappingLoader
{
    /**
     * 贴纸映射缓存有效期：6小时
     */
    public static final long CACHE_VALIDITY_INTERVAL = 6 * 3600 * 1000;

    private Context context;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private StickerProvider downloader;
    private SharedPreferences preferences;

    /**
     * Holds the last parse result, replaced on every dispatch and null after a parse failure.
     */
    private Mapping mapping;

    public StickerMappingLoader(Context context)
    {
        this.context = context;

        downloader = ImageConfigManager.getStickerProvider();

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void load(final MappingCallback callback)
    {
        StickerRequest stickerRequest = new StickerRequest();
        stickerRequest.setStickerId(DeviceUtil.getStickerMappingUrl());
        stickerRequest.setContext(context);

        // A missing timestamp reads as 0, which makes the cache invalid. A saved time later than
        // now gives a negative gap and counts as valid.
        long lastTimestamp = preferences.getLong("timestamp", 0);
        long currentTimestamp = System.currentTimeMillis();

        boolean valid = (currentTimestamp - lastTimestamp) <= CACHE_VALIDITY_INTERVAL;

        final File mappingFile = downloader.getStickerFile(stickerRequest);
        // Both conditions must hold. A valid timestamp without a file, or a file past its
        // interval, goes to the download branch.
        if (mappingFile.exists() && valid)
        {
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        String json = FileUtil2.readText(mappingFile, StandardCharsets.UTF_8);
                        dispatchMapping(json, callback);
                    }
                    catch (Exception e)
                    {
                        // 读取失败，删除文件，以便下次重新下载
                        FileUtil2.deleteRecursively(mappingFile);
                        // The retry is posted to the main thread, and with the file deleted it
                        // takes the download branch.
                        mainHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                load(callback);
                            }
                        });
                    }
                }
            });
        }
        else
        {
            // 如果文件不存在或者文件失效了，那么删除并下载映射文件；
            FileUtil2.deleteRecursively(mappingFile);

            downloader.download(stickerRequest, new DownloadCallback()
            {
                @Override
                public void onSuccess(String taskId, String path)
                {
                    // Saved before the file is read, so the timestamp marks the download time;
                    // dispatchMapping clears it if the content will not parse. commit writes
                    // synchronously.
                    preferences.edit().putLong("timestamp", System.currentTimeMillis()).commit();

                    File mappingFile = new File(path);
                    // readText yields null if the downloaded file cannot be read, and that null
                    // still goes to dispatchMapping.
                    String json = FileUtil2.readText(mappingFile, StandardCharsets.UTF_8);
                    dispatchMapping(json, callback);
                }

                @Override
                public void onError(String taskId, String message)
                {
                    // A download error reports a null mapping on the main thread and leaves the
                    // saved timestamp as it was.
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onMappingLoaded(null);
                        }
                    });
                }
            });
        }
    }

    private void dispatchMapping(final String json, final MappingCallback callback)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // fastjson binds the JSON's mapping field to the public field of the same
                    // name.
                    mapping = JSON.parseObject(json, Mapping.class);
                }
                catch (Exception e)
                {
                    mapping = null;
                    // Without the timestamp, the next load downloads again instead of reusing the
                    // unparsable file.
                    preferences.edit().remove("timestamp").commit();
                }

                // Called on failure too, and then it receives null.
                callback.onMappingLoaded(mapping);
            }
        });
    }

    public static class Mapping implements Serializable
    {
        /**
         * Null when the JSON lacks the list; PasterGroupLoader treats that like a failed load.
         */
        public List<MappingItem> mapping;

        @Override
        public String toString()
        {
            return "Mapping{" +
                    "mapping=" + mapping +
                    '}';
        }
    }

    public interface MappingCallback
    {
        /**
         * 映射文件加载完成回调的方法
         *
         * @param mapping 解析得到的贴纸映射
         */
        void onMappingLoaded(Mapping mapping);
    }

    public static class MappingItem implements Serializable
    {
        /**
         * 贴纸组ID
         */
        public String id;

        /**
         * 贴纸组描述
         */
        public String desc;

        /**
         * 贴纸组URL
         */
        public String url;

        @Override
        public String toString()
        {
            return "MappingItem{" +
                    "id='" + id + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
