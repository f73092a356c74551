/*
 * Fetches the text behind a url through the sticker provider's file cache. An existing cached file
 * is read on AsyncTask's serial executor, with no age check; otherwise the file is downloaded and
 * read in the download callback. Content is posted to the main thread, so a consumer such as
 * IndexedResultSorter is touched only there.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.Charset;

import app.support.DownloadCallback;
import app.support.ImageConfigManager;
import app.support.StickerProvider;
import app.support.StickerRequest;

public class UrlContentLoader
{
    public Context context;
    private StickerProvider downloader;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public UrlContentLoader(Context context)
    {
        this.context = context;

        downloader = ImageConfigManager.getStickerProvider();
    }

    public void load(final String url, final Charset charset, final ContentCallback callback)
    {
        StickerRequest stickerRequest = new StickerRequest(url, context);

        final File materialFile = downloader.getStickerFile(stickerRequest);

        if (materialFile.exists())
        {
            // SERIAL_EXECUTOR is one process-wide executor, so reads from all loaders run one at a
            // time.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    // json is null when the file cannot be read, and it is delivered as is.
                    String json = FileUtil2.readText(materialFile, charset);
                    deliver(url, json, callback);
                }
            });
        }
        else
        {
            downloader.download(stickerRequest, new DownloadCallback()
            {
                @Override
                public void onSuccess(String taskId, String path)
                {
                    File mappingFile = new File(path);
                    String text = FileUtil2.readText(mappingFile, charset);
                    deliver(taskId, text, callback);
                }

                @Override
                public void onError(String taskId, String message)
                {
                    deliverError(message, callback);
                }
            });
        }
    }

    private void deliver(final String url, final String content, final ContentCallback callback)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the main thread after the post.
                callback.onContentReady(url, content);
            }
        });
    }

    private void deliverError(final String message, final ContentCallback callback)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
            }
        });
    }

    public interface ContentCallback
    {
        /**
         * content is null when reading the file failed.
         */
        void onContentReady(String url, String content);
    }
}
