/*
 * Queues resource downloads as Task objects on a four-thread pool and stores them under a cache
 * directory plus an optional sub path. Tasks run on the pool, but results are delivered only when
 * the owner calls pool(), which retries failed tasks or reports results to the listener and the
 * native side. Preload tasks are also kept in a static map keyed by URL and shared by every
 * instance, so a repeated request reuses them. After stop(), new tasks are parked and never run;
 * shutDown() waits for the pool, destroys all tasks and releases the native object.
 */
package com.alibaba.acetiny;

import android.content.Context;
import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Keep
public class Downloader {

    public static String TAG = "AceTiny";

    /**
     * Native handle from nativeCreate; set to 0 by shutDown, and pool() returns early when it is
     * not positive.
     */
    private long mPtr = 0;
    public ThreadPoolExecutor mThreadPool;
    /**
     * Incremented at the start of every addTask call, including calls that return early, so ids
     * can skip values.
     */
    private int mTaskID = 0;
    public TaskListener mCallBack;
    private String mLocalResPath;
    private String mSubPath;
    private String mAppResourceUrl;
    private boolean mStopped;

    /**
     * Static, so preload tasks outlive a single instance's pool() cleanup until shutDown clears
     * them.
     */
    public static HashMap<String,Task> PreloadTasks = new HashMap<String,Task>();
    private Map<Integer, Task> mTasks;
    /**
     * Tasks added after stop(); they are never submitted and are only destroyed in shutDown.
     */
    private Map<Integer, Task> mDeadTasks;

    public static Downloader DefaultDownloader = null;

    public Downloader(Context context, String subPath, String appResourceUrl, TaskListener callBack) {
        mTasks = new ConcurrentHashMap<Integer, Task>();
        mStopped = false;
        mDeadTasks = new ConcurrentHashMap<>();
        mSubPath = subPath;
        mAppResourceUrl = appResourceUrl;
        mCallBack = callBack;
        // The queue is unbounded, so submissions never block. With core timeout allowed, idle
        // threads exit after one second.
        mThreadPool = new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        mThreadPool.allowCoreThreadTimeOut(true);
        File cacheDir = context.getExternalCacheDir();
        if(cacheDir == null) cacheDir = context.getCacheDir();
        // For example, a cache dir "/x/cache" gives "/x/cache/ace_tiny_resources".
        mLocalResPath = cacheDir.getPath()+"/ace_tiny_resources";
        if(mSubPath != null) {
            // Rejects a sub path such as "../other" that resolves outside the root, before the
            // native object is created.
            if(!isInsideBase(mLocalResPath, mSubPath))
                throw new IllegalArgumentException("invalid sub path: " + mSubPath);
            mLocalResPath += File.separator + mSubPath; 
        }
        mPtr = nativeCreate();
    }

    /**
     * Both paths are canonicalised, resolving "..", and the child must equal the base or start
     * with base plus a separator, so "/a/res2" does not pass for base "/a/res". An I/O error
     * counts as outside.
     */
    private static boolean isInsideBase(String base, String child) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String childPath = new File(base, child).getCanonicalPath();
            return childPath.equals(basePath) || childPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void setAppResourceUrl(String appResourceUrl) {
        mAppResourceUrl = appResourceUrl;
    }

    public void setCallBack(TaskListener callBack) {
        mCallBack = callBack;
    }

    public String getLocalResPath() {
        return mLocalResPath;
    }
    
    public long addPreloadTask(String url, int priority) {
        return addTask(url, priority, url, true);
    }
    
    public long addTask(String url, int priority) {
        return addTask(url, priority, url, false);
    }

    /**
     * Returns the task's native handle, or 0 when the path leaves the root. The one-URL overloads
     * pass the URL as domain, so domain is empty only for an empty URL.
     */
    public long addTask(String domain, int priority, String url, boolean preload) {
        mTaskID++;
        boolean is_url = url.regionMatches(true, 0, "https:", 0, 6) || url.regionMatches(true, 0, "http:", 0, 5);
        String path = url;
        if(is_url) {
            // The reuse check applies only to http(s) inputs and creates no new task.
            if(PreloadTasks.containsKey(url)) {
                return PreloadTasks.get(url).getNativeHandle();
            }
            try{
                path = new URL(url).getPath();
                if(domain.length() > 0) path = path.substring(1);
            }catch(Exception e) {e.printStackTrace();}
        }
        if(!isInsideBase(mLocalResPath, path)) {
            AceTiny.log(TAG, "invalid destination path: " + path);
            return 0;
        }
        final Task task = new Task(mTaskID, mLocalResPath, mAppResourceUrl, domain, path);
        task.priority = priority;
        task.setDestFileName(path);
        task.setPreload(preload);
        // Even a parked task returns a handle.
        if(mStopped) {
            mDeadTasks.put(mTaskID, task);
        }else{
            mTasks.put(mTaskID, task);
            if(preload) PreloadTasks.put(task.getUrl(), task);
            mThreadPool.submit(task);
        }
        return task.getNativeHandle();
    }

    public void addPreLoadFile(String file, String content) {

    }
    
    /**
     * Destroys every preload task of every instance, then empties the shared map.
     */
    private static void clearPreloadTasks() {
        for(Map.Entry<String, Task> e : PreloadTasks.entrySet()) {
            e.getValue().destroy();
        }
        PreloadTasks.clear();
    }

    public void shutDown() {
        mThreadPool.shutdown();
        try {
            // Waits for the running tasks to end before any task is destroyed, logging once per
            // second of waiting.
            while (!mThreadPool.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
                AceTiny.log(TAG,"in shutdown thread pool");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (Integer k : mDeadTasks.keySet()) {
            Task t = mDeadTasks.get(k);
            t.destroy();
        }
        mDeadTasks.clear();
        
        Iterator<Map.Entry<Integer, Task>> iter = mTasks.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Task> entry = iter.next();
            Task v = entry.getValue();
            // Preload tasks are skipped because clearPreloadTasks destroys them just below.
            if(!v.isPreload())
                v.destroy();
        }
        mTasks.clear();
        clearPreloadTasks();

        nativeDestroy(mPtr);
        mPtr = 0;
    }

    public void stop() {
        mStopped = true;
    }

    /**
     * Must be polled by the owner. Priority doubles as a retry budget: with priority 3, failures
     * drop it to 2, 1, 0, and the fourth failure is reported.
     */
    public void pool() {
        if (mPtr <= 0) // has shut down
            return;

        if (mStopped) // has stopped
            return; 

        Iterator<Map.Entry<Integer, Task>> iter = mTasks.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Task> entry = iter.next();
            Task v = entry.getValue();
            if (v.getStatus() == TaskStatus.Failed) {
                if(v.priority > 0) {
                    --v.priority;
                    AceTiny.log(TAG, "task "+v.getId()+" failed, retrying");
                    // Marked Running before resubmitting, so a later scan does not submit it again
                    // while it waits in the queue.
                    v.setStatus(TaskStatus.Running);
                    mThreadPool.submit(v);
                }else {
                    if (mCallBack != null)
                        mCallBack.onEvent(v, v.getLocalPath(), v.getErrorMessage());
    
                    onFailed(v.getNativeHandle(), v.getLocalPath(), v.getErrorMessage());
                    // Preload tasks leave mTasks but are not destroyed, so the static map can
                    // still hand out their handles.
                    if(!v.isPreload()) v.destroy();
                    iter.remove();
                }
            } else if (v.getStatus() == TaskStatus.Finished) {
                if (mCallBack != null)
                    mCallBack.onEvent(v, v.getLocalPath());
                
                onFinish(v.getNativeHandle(), v.getLocalPath());
                if(!v.isPreload()) v.destroy();
                iter.remove();
            }
        }
    }
    
    /**
     * Returns 0 when no preload task exists for the URL.
     */
    public long getPreloadTask(String url) {
        if(PreloadTasks.containsKey(url))    
            return PreloadTasks.get(url).getNativeHandle();
        return 0;
    }
    
    /**
     * Expects {"params":{"appId":..., "files":[...]}}. appId becomes the sub path only when the
     * shared instance is first created, and each file is queued with priority 3.
     */
    public static void addPreloadFiles(Context context, String paramsJson) {
        JSONObject json = JSON.parseObject(paramsJson);
        json = json.getJSONObject("params");
        JSONArray files = json.getJSONArray("files");
        String subPath = json.getString("appId");

        if(DefaultDownloader == null) {
            DefaultDownloader = new Downloader(context, subPath, "", new TaskListener() {
                @Override
                public void onEvent(Task task, String file) {
                    AceTiny.log(TAG, "preload "+file+" finished.");
                }
                @Override
                public void onEvent(Task task, String file, String error) {
                    AceTiny.log(TAG, "preload "+file+" failed !!!");
                }
            });
        }

        for(int i = 0; i < files.size(); ++i) {
            DefaultDownloader.addPreloadTask(files.getString(i), 3);
        }
    }

    private native void onFinish(long ptr, String localPath);

    private native void onFailed(long ptr, String localPath, String errorMessage);

    private native void nativeDestroy(long ptr);

    private native long nativeCreate();

}
