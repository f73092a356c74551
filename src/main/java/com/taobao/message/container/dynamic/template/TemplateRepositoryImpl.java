/*
 * Serves template objects keyed by type and unique id. It reads a per-type in-memory cache first
 * and falls back to a remote data source. A missing or expired entry switches getTemplate to the
 * remote path, so a stale entry is emitted first and the fresh one follows. Remote fetches for one
 * unique key are merged: the first caller starts the request, and later callers park their
 * listeners in mRecordMap and get its result. At most MAX_LINE requests run at once; the rest wait
 * in mTasks and start from popTask as earlier ones finish.
 */
package com.taobao.message.container.dynamic.template;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.DependenciesRepository;
import com.taobao.message.container.common.template.TemplateDataSource;
import com.taobao.message.container.common.template.TemplateRepository;
import com.taobao.message.container.common.template.TemplateStuff;
import com.taobao.message.kit.cache.Cache;
import com.taobao.message.kit.cache.CacheConfig;
import com.taobao.message.kit.cache.CacheManager;
import com.taobao.message.kit.cache.MemCacheObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import tb.RxSchedulers;

public class TemplateRepositoryImpl implements TemplateRepository {

    private static final String TAG = "TemplateRepository";

    /**
     * Cap on concurrent remote requests; a sixth distinct key arriving while five are active is
     * queued instead of sent.
     */
    private static final int MAX_LINE = 5;
    /**
     * Requests handed to the data source and not yet finished; it is changed only under the
     * mRecordMap lock, via recordTask and popTask.
     */
    private int activeRequestCount = 0;
    /**
     * A key's presence means a request for that unique id is running or queued; its list holds the
     * listeners of later callers sharing that request, plus, while queued, the starting listener
     * at index 0.
     */
    private final Map<String, List<TemplateDataSource.TaskListener>> mRecordMap = new HashMap<>();
    private Queue<TemplateStuff> mTasks = new LinkedList<>();
    /**
     * Default TTL for the cache group and for entries without a usable TTL: 86,400,000.
     */
    private static final long EXPIRE = 24*60*60*1000;

    public static final String CONFIG_GROUP_TEMPLATE_INVALIDATE_TIME = "group_template_invalidate_time";

    @Override
    public Observable<TemplateStuff> getTemplate(@NonNull String unique, @NonNull String type) {
        return getTemplate(new TemplateStuff(unique, type), 0);
    }


    @Override
    public Observable<TemplateStuff> getTemplate(@NonNull final TemplateStuff target, final int retryCount) {
        // Any error from the lookup, whether the entry is absent or expired, is replaced by the
        // remote observable, which is subscribed only at that point.
        return Observable.create(new ObservableOnSubscribe<TemplateStuff>() {
            @Override
            public void subscribe(ObservableEmitter<TemplateStuff> e) throws Exception {
                Cache<String, MemCacheObject<TemplateStuff>> cache =  openCache(target.type);
                // Cache state is ignored so that an expired entry can still be emitted before the
                // refresh.
                MemCacheObject<TemplateStuff> cacheObject = (MemCacheObject<TemplateStuff>)cache.getIgnoreState(target.unique());
                if (cacheObject != null && cacheObject.getContent() != null) {
                    // An expired entry is marked with state 1 and emitted, then an error triggers
                    // the remote fetch; a fresh entry completes the stream at once.
                    boolean invaliable = isCacheInvalid(target, cache, cacheObject);
                    if(invaliable){
                        cacheObject.getContent().setState(1);
                    }
                    e.onNext(cacheObject.getContent());
                    if (!invaliable) {
                        e.onComplete();
                    } else {
                        e.onError(new Exception("cache invalid"));
                    }
                } else {
                    e.onError(new Exception("cache not existed"));
                }
            }
        })
                .subscribeOn(RxSchedulers.a())
                .onErrorResumeNext(getTemplateFromRemote(target));
    }

    @Nullable
    public TemplateStuff getTemplateFromMemoryByUnique(String unique, String type){
        // Returns whatever the cache holds, even if expired, and never goes to the network.
        Cache<String, MemCacheObject<TemplateStuff>> cache =  openCache(type);
        MemCacheObject<TemplateStuff> cacheObject = (MemCacheObject<TemplateStuff>) cache.getIgnoreState(unique);
        return cacheObject != null ? cacheObject.getContent() : null;
    }

    public boolean isCacheInvalid(@NonNull TemplateStuff stuff,Cache<String, MemCacheObject<TemplateStuff>> cache, MemCacheObject<TemplateStuff> cacheObject) {
        return cache.isTimeInvalid(cacheObject.created(),cacheObject.getTTL());
    }

    public Cache<String, MemCacheObject<TemplateStuff>> openCache(@NonNull String type) {
        CacheManager cacheManager = CacheManager.getInstance();
        // Group and type cache are set up on every call; CacheConfig's maps must contain a
        // "template" entry, or unboxing throws.
        cacheManager.initGroup("template", 0, 20, EXPIRE);
        int mGroupContentDefaultType = CacheConfig.mGroupContentDefaultTypeMap.get("template");
        int mGroupContentDefaultMaxSizeType = CacheConfig.mGroupContentDefaultMaxSizeMap.get("template");

        cacheManager.createIfNotExist(type, "template", mGroupContentDefaultType, mGroupContentDefaultMaxSizeType,EXPIRE);
        Cache<String,MemCacheObject<TemplateStuff>> cache = cacheManager.loadCache(type, "template");
        return cache;
    }
    /**
     * Parses the response as JSON for modifiedTime and a TTL; parse errors are swallowed and leave
     * the TTL at -1.
     */
    private void cacheTemplateStuff(Cache<String, MemCacheObject<TemplateStuff>> cache, TemplateStuff stuff, String data, long defaultTtl) {
        MemCacheObject<TemplateStuff> cacheObject = new MemCacheObject<>(stuff);
        cache.put(stuff.unique(), cacheObject);
        long ttl = -1;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                String modifiedTime = jsonObject.getString("modifiedTime");
                if (!TextUtils.isEmpty(modifiedTime)) {
                    stuff.modifiedTime = modifiedTime;
                }
                String strTtl = jsonObject.getString("ttl");
                if (!TextUtils.isEmpty(strTtl)) {
                    ttl = Long.parseLong(strTtl);
                }
            } catch (Exception e) {
            }
        }
        // TTL precedence is the response's own "ttl" field, then the data source's ttl, then
        // EXPIRE; data {"ttl":"600"} gives 600, while no field and a ttl of -1 gives 86,400,000.
        if (ttl >= 0) {
            cacheObject.setTTL(ttl);
        } else if (defaultTtl >= 0) {
            cacheObject.setTTL(defaultTtl);
        } else {
            cacheObject.setTTL(EXPIRE);
        }
    }
    private Observable<TemplateStuff> getTemplateFromRemote(@NonNull final TemplateStuff target) {
        return Observable.create(new ObservableOnSubscribe<TemplateStuff>() {
            @Override
            public void subscribe(final ObservableEmitter<TemplateStuff> e) throws Exception {
                recordTask(target, new TemplateDataSource.TaskListener<String>() {

                    @Override
                    public void onFinish(String code, final String data, long ttl) {
                        // Frees this key's request slot, starts the next queued key and passes the
                        // same result to every caller that joined this request.
                        notifyTask(popTask(target), code, data, ttl);

                        if ("SUCCESS".equals(code)) {

                            target.setTemplateData(data);
                            Cache<String, MemCacheObject<TemplateStuff>> cache = openCache(target.type);
                            if (cache != null) {
                                cacheTemplateStuff(cache, target, data, ttl);
                                cache.commit();
                                CacheManager.getInstance().commit();
                            }
                            e.onNext(target);
                            e.onComplete();
                        } else {
                            e.onError(new Exception("fail" + code));
                        }
                    }
                });
            }
        })
                .subscribeOn(RxSchedulers.a())
                .onErrorReturn(new Function<Throwable, TemplateStuff>() {
                    @Override
                    public TemplateStuff apply(Throwable throwable) throws Exception {
                        // A failed fetch never reaches the subscriber as an error; it gets a new
                        // TemplateStuff carrying only id and type.
                        return new TemplateStuff(target.id, target.type);

                    }
                });

    }

    private void recordTask(@NonNull final TemplateStuff stuff, TemplateDataSource.TaskListener listener) {
        synchronized (mRecordMap) {
            String withVersion = stuff.unique();
            // A request for this key is already pending, so the listener joins its list and no new
            // request is made.
            if (mRecordMap.containsKey(withVersion)) {
                List<TemplateDataSource.TaskListener> list = mRecordMap.get(withVersion);
                list.add(listener);
            } else {
                // The first caller's listener goes straight to request, not into the list, so
                // notifyTask reaches only later callers.
                mRecordMap.put(withVersion, new ArrayList<TemplateDataSource.TaskListener>());
                request(stuff, listener);
            }

        }
    }

    private List<TemplateDataSource.TaskListener> popTask(@NonNull TemplateStuff dto) {
        synchronized (mRecordMap) {
            String withVersion = dto.unique();
            // A null list means the key was already popped, so neither the counter nor the queue
            // is touched.
            List<TemplateDataSource.TaskListener> listeners = mRecordMap.remove(withVersion);
            if (listeners != null) {
                if (activeRequestCount > 0) {
                    activeRequestCount--;
                }
                // The freed slot goes to the oldest queued key, which gets back the listener
                // request stored at index 0 of its list.
                TemplateStuff stuff = mTasks.poll();
                if (stuff != null) {
                    List<TemplateDataSource.TaskListener> list = mRecordMap.get(stuff.unique());
                    TemplateDataSource.TaskListener l = list == null ? null : list.remove(0);
                    request(stuff, l);
                }
            }
            return listeners;
        }
    }


    private void request(TemplateStuff stuff, TemplateDataSource.TaskListener listener) {
        // Both callers hold the mRecordMap lock, so this check and the increment can't interleave
        // with another start.
        if (activeRequestCount < MAX_LINE) {
            TemplateDataSource remote = DependenciesRepository.getInstance().getRepository(TemplateDataSource.class);
            remote.getTemplateFromRemote(stuff, listener);
            activeRequestCount++;
        } else {
            // keep the queued task's listener first, popTask hands it back when the task is dequeued
            List<TemplateDataSource.TaskListener> waiting = mRecordMap.get(stuff.unique());
            if (waiting != null) {
                waiting.add(0, listener);
            }
            // The queued key keeps its mRecordMap entry, so further callers for it keep joining
            // the same list while it waits.
            mTasks.add(stuff);
        }

    }

    private void notifyTask(List<TemplateDataSource.TaskListener> list, String code, String data, long ttl) {
        if (list == null) {
            return;
        }
        // Each joined listener gets the same code, data and ttl and then runs its own onFinish,
        // caching and emitting for its own subscriber.
        for (TemplateDataSource.TaskListener listener : list) {
            listener.onFinish(code, data, ttl);
        }
    }


    private static String withVersion(@NonNull String unique, @NonNull String version) {
        String ret = unique.concat(":4:").concat(version);
        return ret;
    }
}
