/*
 * Keeps the client's cache of deployed page configurations, keyed by URL, plus a per-authority
 * index of path prefixes for pages that carry a path experiment. The first tryUpdate loads a JSON
 * snapshot from the "pages" cache file in the background, then marks itself loaded and calls
 * tryUpdate again. From then on a deploy request is sent whenever the update token, the daily
 * expiry, the app version or the user id shows the snapshot is stale. A successful response is
 * merged by update, which rebuilds the indexes and saves the snapshot, and a static read-write
 * lock keeps saving and loading apart. Push payloads that arrive before any data has loaded are
 * buffered and replayed once pages exist.
 */
package com.taobao.ranger3.data;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.ranger.Ranger;
import com.taobao.ranger3.CacheFiles;
import com.taobao.ranger3.UrlUtils;
import com.taobao.ranger3.biz.DeployData;
import com.taobao.ranger3.biz.DeployRequest;
import com.taobao.ranger3.biz.DeployResponse;
import com.taobao.ranger3.biz.IDataObject;
import com.taobao.ranger3.util.ApiRequester;
import com.taobao.ranger3.util.RangerLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tb.DataApplier;
import tb.Guard;
import tb.IoUtils;
import tb.PatchTracker;
import tb.RangerConfig;
import tb.TaskRunner;

public class Pages implements IDataObject {
    /**
     * Page configs keyed by their url string; update changes existing entries in place, so
     * references held elsewhere see the new values.
     */
    public ConcurrentHashMap<String, Page> pages = new ConcurrentHashMap();
    /**
     * Maps an authority to a sorted set of path prefixes, each ending in "/"; updatePathIndex
     * rebuilds it from the pages whose pathExp is set.
     */
    public ConcurrentHashMap<String, Set<String>> paths = new ConcurrentHashMap();
    public String appVersion;
    public long updateTime = 0L;
    /**
     * Integer.MAX_VALUE read as a millisecond time falls about 25 days after the epoch, so any
     * current clock tick exceeds it and a fresh or cleared object counts as expired.
     */
    public long expireTime = 2147483647L;
    public long updateToken = 0L;
    public long orangePushToken = 0L;
    public String userId = "";
    public ConcurrentHashMap<Long, Long> experExpireTime = new ConcurrentHashMap();
    /**
     * Load state: 0 new, 1 cache load in progress, 2 loaded and allowed to request the deploy API.
     */
    private int status = 0;
    /**
     * Clock time before which tryUpdate returns at once; it is moved forward before each request
     * and again on failure to throttle calls.
     */
    private long criticalLock = 0L;
    /**
     * Set once pages come from the cache file or from a deploy response; until then push data is
     * held in accsCache.
     */
    private boolean onDataLoaded = false;
    public static final long TIME_SPAN = 86400000L;
    private static final int STATUS_NEW = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_LOADED = 2;
    /**
     * Five minutes in milliseconds, the back-off that onFailure applies.
     */
    private static final int RETRY_CRITICAL_TIME = 300000;
    /**
     * One minute, the guard window tryUpdate sets before a request outside debug mode; the debug
     * window is one second.
     */
    private static final int REENTER_CRITICAL_TIME = 60000;
    private static final int REENTER_CRITICAL_TIME_DEBUG = 1000;
    /**
     * Static, so saves and loads across all instances share one lock and a save never writes while
     * a load is reading the file.
     */
    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    /**
     * Raw push payloads (byte arrays) held while onDataLoaded is false; access is guarded by the
     * monitor of this object.
     */
    private ArrayList<Object> accsCache;

    public Pages() {
    }

    /**
     * The expiry is midnight at the start of the next day plus the configured delay. For an update
     * at 15:30, the date is moved 24 hours ahead and hour, minute, second and millisecond are set
     * to zero, which gives 00:00 on the following day.
     */
    public void stamp() {
        this.updateTime = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(this.updateTime + 86400000L));
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        // 次日零点加上配置中的延迟更新间隔
        this.expireTime = instance.getTimeInMillis() + RangerConfig.getUpdateDelay();
        RangerLogger.success("已完成本地实验更新");
    }

    /**
     * Returns true only when a deploy request has been sent. The first call starts the cache load
     * and returns false. The load's callbacks set status to 2 and call back in, so the staleness
     * check runs only after cached updateToken, expireTime, appVersion and userId are in place.
     */
    public boolean tryUpdate(long tick) {
        if (tick < this.criticalLock) {
            return false;
        } else if (this.status == 0) {
            this.status = 1;
            this.asyncLoad();
            return false;
        } else if (this.status == 1) {
            return false;
        } else {
            if (!RangerConfig.isAutoUpdateEnabled()) {
                RangerLogger.warn("自动更新禁用,不更新前置实验");
                return false;
            } else {
                PatchTracker.check(tick, this.orangePushToken);

                // 当前用户与缓存的用户不同时需要重新拉取
                String userId = Ranger.getAdapter().getUserId();
                if (userId == null) {
                    userId = "";
                }
                // Any one condition triggers a request: a raised config token, a tick past
                // expireTime, a changed app version or a changed user.
                if (this.updateToken < RangerConfig.getUpdateToken() || tick > this.expireTime || !TextUtils.equals(this.appVersion, Ranger.getAppVersion()) || !TextUtils.equals(this.userId, userId)) {
                    RangerLogger.info("缓存已失效，开始请求deploy接口...");
                    final DeployRequest request = new DeployRequest();
                    if (Ranger.useDebugDeploy) {
                        request.config = "debug";
                    }

                    // A non-empty configured deploy config overrides the debug setting chosen just
                    // above.
                    if (!TextUtils.isEmpty(RangerConfig.deployConfig)) {
                        request.config = RangerConfig.deployConfig;
                    }

                    // Set before sending so that calls made during the request return early for
                    // one second in debug or one minute otherwise, unless a callback moves it.
                    this.criticalLock = Ranger.isDebug ? tick + 1000L : tick + 60000L;
                    ApiRequester.Callback callback = new ApiRequester.Callback<DeployResponse>() {
                        @Override
                        public void onSuccess() {
                            // A response with no pages is tracked and handled as a failure, so an
                            // empty answer never wipes the cached pages.
                            if (this.response.getData() == null || this.response.getData().pages == null || this.response.getData().pages.isEmpty()) {
                                ApiRequester.trackEvent("ranger_depoly_empty", request.config == null ? "" : request.config);
                                onFailure();
                                return;
                            }
                            // Merging, applying and saving run on a background task; updateToken
                            // is set again after DataApplier so it holds the token current at
                            // completion.
                            TaskRunner.run(new TaskRunner.AsyncTask2("update pages") {
                                @Override
                                public Object doInBackground() throws Exception {
                                    Pages.this.update(response.getData().pages);
                                    Pages.this.checkNeedUpdateAccsData();
                                    new DataApplier().apply(response.getData());
                                    Pages.this.updateToken = RangerConfig.getUpdateToken();
                                    return null;
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            // The five-minute back-off is counted from the moment of failure, not
                            // from the tick passed in.
                            Pages.this.criticalLock = System.currentTimeMillis() + 300000L;
                            RangerLogger.fail("更新前置实验失败:\n%s", this.mtopResponse.getRetMsg());
                        }
                    };
                    ApiRequester.request(request, DeployResponse.class, callback);
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Merges a deploy result. Pages missing from the result are dropped, unless they have a gray
     * experiment; those stay with their other experiments cleared.
     */
    private void update(List<DeployData> deployData) {
        Guard.checkThread();
        if (deployData == null) {
            return;
        }
        RangerLogger.debug("获取前置实验成功, 开始更新本地实验（" + deployData.size() + "）...");
        // Stamped slightly ahead of now (1 s in debug, 60 s otherwise) so every page touched below
        // gets an updateTime above any earlier stamp. Any page the result did not touch then
        // compares lower and is treated as stale.
        this.updateTime = System.currentTimeMillis() + (Ranger.isDebug ? 1000 : 60000);
        List<Page> pageList = new ArrayList(deployData.size());
        Iterator iterator = deployData.iterator();

        while (iterator.hasNext()) {
            DeployData page = (DeployData) iterator.next();
            // Entries for which Page.create returns null are skipped.
            Page page1 = Page.create(page);
            if (page1 != null) {
                pageList.add(page1);
            }
        }

        for (Page page1 : pageList) {
            Page page = pages.get(page1.url);
            if (page == null) {
                pages.put(page1.url, page1);
                RangerLogger.debug("新增页面配置 - %s[%s]", page1.pageName, page1.pageId);
            } else {
                // Existing pages are updated in place with cloneFrom, so the same object keeps its
                // map slot.
                page.cloneFrom(page1);
                RangerLogger.debug("更新已有页面配置 - %s[%s]", page.pageName, page.pageId);
                page1 = page;
            }
            // The path index is emptied here and rebuilt by refreshIndex near the end.
            paths.clear();
            page1.updateTime = updateTime;
        }

        // Removing entries while iterating a ConcurrentHashMap's values is allowed, because its
        // iterator is weakly consistent.
        Iterator it = pages.values().iterator();
        while (it.hasNext()) {
            Page p = (Page) it.next();
            if (p.updateTime < updateTime) {
                if (p.grayExp != null) {
                    p.updateTime = updateTime;//整条数据更新掉
                    RangerLogger.debug("更新已有页面配置(灰度) - %s[%s]", p.pageName, p.pageId);
                    // Only the gray experiment survives; router, path and detail data are dropped,
                    // and routerExps is cleared under its own monitor.
                    p.routerExp = null;
                    synchronized (p.routerExpsMonitor) {
                        p.routerExps.clear();
                    }
                    p.detail = null;
                    p.pathExp = null;
                } else {
                    pages.remove(p.url);
                    RangerLogger.debug("删除已有页面配置 - %s[%s]", p.pageName, p.pageId);
                }
            }
        }

        this.appVersion = Ranger.getAppVersion();
        refreshIndex();
        this.onDataLoaded = true;
        this.userId = Ranger.getAdapter().getUserId();
        if (this.userId == null) {
            this.userId = "";
        }
        // Saved after the index and user id are set, so the written snapshot matches the in-memory
        // state.
        this.save();
        this.updateToken = RangerConfig.getUpdateToken();
        RangerLogger.notice("已更新前置实验！");
    }

    /**
     * Rebuilds the index from scratch; it is synchronized with addPathIndex so that rebuilds and
     * additions do not interleave.
     */
    public synchronized void updatePathIndex() {
        this.paths.clear();
        Iterator iterator = this.pages.values().iterator();

        while (iterator.hasNext()) {
            Page page = (Page) iterator.next();
            this.addPathIndex(page);
        }

    }

    /**
     * Pages without pathExp are not indexed. The path is normalized: null becomes "/" and a
     * trailing slash is added, so "/shop/item" is stored as "/shop/item/" under its authority.
     */
    public synchronized void addPathIndex(Page page) {
        if (page.pathExp != null) {
            Uri uri = UrlUtils.parse(page.url);
            String auth = uri.getAuthority();
            String path = uri.getPath();
            if (path == null) {
                path = "/";
            }

            if (!path.endsWith("/")) {
                path = path + "/";
            }

            // A TreeSet keeps prefixes in lexicographic order, and that order decides which prefix
            // getByPrefix tries first.
            Set<String> pathSet = (Set) this.paths.get(auth);
            if (pathSet == null) {
                pathSet = new TreeSet();
                this.paths.put(auth, pathSet);
            }

            ((Set) pathSet).add(path);
        }
    }

    public Page get(String url) {
        Page page = (Page) this.pages.get(url);
        return page == null ? null : page;
    }


    /**
     * Returns the page for the first indexed prefix of path under the given authority, or null for
     * a null or empty path or an unknown authority. For path "/a/b/c" with prefixes "/a/" and
     * "/a/b/", "/a/" is tried first and wins when prefix + "/a/" is a key in pages.
     */
    public Page getByPrefix(String prefix, String path) {
        Page page = null;
        if (path != null && path.length() != 0) {
            if (prefix == null) {
                prefix = "";
            }

            Set<String> pathSet = (Set) this.paths.get(prefix);
            if (pathSet != null && pathSet.size() != 0) {
                List<String> rm = new ArrayList();
                Iterator iterator = pathSet.iterator();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (path.startsWith(key)) {
                        String url = prefix + key;
                        page = (Page) this.pages.get(url);
                        if (page != null) {
                            break;
                        }
                        // A matching prefix with no page under prefix + key is stale, and it is
                        // removed from the index after the loop.
                        rm.add(key);
                    }
                }

                pathSet.removeAll(rm);
                return page;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Writes the whole object as JSON to the "pages" cache file. If the write lock is not obtained
     * within 100 ms the save is skipped and only logged, and I/O errors are tracked rather than
     * thrown.
     */
    public void save() {
        try {
            if (LOCK.writeLock().tryLock(100L, TimeUnit.MILLISECONDS)) {
                try {
                    Guard.checkThread();
                    File file = CacheFiles.getFile("pages");
                    IoUtils.writeFile(file, JSON.toJSONString(this));
                    RangerLogger.debug("缓存写入文件:" + file.getCanonicalPath());
                } catch (IOException e) {
                    ApiRequester.trackError("save", "", e);
                } finally {
                    LOCK.writeLock().unlock();
                }
            } else {
                RangerLogger.error("获取写锁失败，保存配置失败");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the cache file on a background task under the read lock, waiting up to 200 ms for it.
     */
    private void asyncLoad() {
        TaskRunner.run(new TaskRunner.AsyncTask2("load cache file") {
            @Override
            public Object doInBackground() throws Exception {
                if (!LOCK.readLock().tryLock(200L, TimeUnit.MILLISECONDS)) {
                    RangerLogger.error("获取读锁失败，读取配置失败");
                    return null;
                } else {
                    try {
                        File file = CacheFiles.getFile("pages");
                        if (!file.exists()) {
                            RangerLogger.warn("缓存文件为空！");
                            return null;
                        }

                        String jsonContent = IoUtils.readFile(file);
                        Pages pages1 = (Pages) JSON.parseObject(jsonContent, Pages.class);
                        // A snapshot with no pages counts as empty and yields null, which leaves
                        // the in-memory state unchanged.
                        if (pages1 != null && pages1.pages != null && pages1.pages.size() != 0) {
                            // A snapshot may lack paths; an empty map lets onResult's putAll run.
                            if (pages1.paths == null) {
                                pages1.paths = new ConcurrentHashMap();
                            }

                            Object result = pages1;
                            return result;
                        }

                        RangerLogger.warn("缓存文件为空！");
                    } catch (Throwable t) {
                        RangerLogger.error(IoUtils.getStackTrace(t));
                        ApiRequester.trackError("asyncLoad", "", t);
                        return null;
                    } finally {
                        LOCK.readLock().unlock();
                    }

                    return null;
                }
            }

            @Override
            public void onResult(Object data) {
                if (data instanceof Pages) {
                    Pages pages1 = (Pages) data;
                    // The maps are refilled in place rather than replaced, so holders of pages or
                    // paths see the loaded data; experExpireTime is taken by reference.
                    Pages.this.pages.clear();
                    Pages.this.pages.putAll(pages1.pages);
                    Pages.this.paths.clear();
                    Pages.this.paths.putAll(pages1.paths);
                    Pages.this.updateTime = pages1.updateTime;
                    Pages.this.expireTime = pages1.expireTime;
                    Pages.this.updateToken = pages1.updateToken;
                    Pages.this.orangePushToken = pages1.orangePushToken;
                    Pages.this.appVersion = pages1.appVersion;
                    Pages.this.experExpireTime = pages1.experExpireTime;
                    Pages.this.userId = pages1.userId;
                    if (Pages.this.experExpireTime == null) {
                        Pages.this.experExpireTime = new ConcurrentHashMap();
                    }

                    Pages.this.onDataLoaded = true;
                    RangerLogger.success("缓存加载成功！");
                    Pages.this.checkNeedUpdateAccsData();
                }

                // Runs whether or not a snapshot was loaded, so a missing or unreadable file still
                // leads on to the deploy check.
                Pages.this.status = 2;
                Pages.this.tryUpdate(System.currentTimeMillis());
            }

            @Override
            public boolean onError(Throwable e) {
                // Performs the same transition as onResult, so an error in the task does not leave
                // status stuck at 1.
                Pages.this.status = 2;
                Pages.this.tryUpdate(System.currentTimeMillis());
                return false;
            }
        });
    }

    /**
     * A linear scan that returns the first page whose pageId equals the argument, or null for an
     * empty id or no match.
     */
    private Page findByPageId(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return null;
        } else {
            Iterator iterator = pages.values().iterator();

            Page currentPage;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                currentPage = (Page) iterator.next();
            } while (currentPage == null || !TextUtils.equals(pageId, currentPage.pageId));

            return currentPage;
        }
    }

    /**
     * Clears the first experiment whose expId matches, checking each page's detail, routerExp,
     * grayExp and pathExp in that order; clearing detail also resets the page's expiry. The break
     * leaves only the inner loop, after which the outer loop reports the result and returns.
     */
    @Deprecated
    private void updateExper(boolean save, String expId) {
        if (!TextUtils.isEmpty(expId)) {
            Exper exper = null;
            String route = "";
            Iterator iterator = pages.values().iterator();

            while (true) {
                while (iterator.hasNext()) {
                    Page currentPage = (Page) iterator.next();
                    if (currentPage != null) {
                        if (currentPage.detail != null && currentPage.detail.exp != null && expId.equals(currentPage.detail.exp.expId)) {
                            exper = currentPage.detail.exp;
                            currentPage.detail = null;
                            currentPage.resetExpireTime();
                            route = "ABTest";
                            break;
                        }

                        if (currentPage.routerExp != null && currentPage.routerExp.exp != null && expId.equals(currentPage.routerExp.exp.expId)) {
                            exper = currentPage.routerExp.exp;
                            currentPage.routerExp = null;
                            route = "流量枢纽";
                            break;
                        }

                        if (currentPage.grayExp != null && currentPage.grayExp.exp != null && expId.equals(currentPage.grayExp.exp.expId)) {
                            exper = currentPage.grayExp.exp;
                            currentPage.grayExp = null;
                            route = "灰度";
                            break;
                        }

                        if (currentPage.pathExp != null && currentPage.pathExp.exp != null && expId.equals(currentPage.pathExp.exp.expId)) {
                            exper = currentPage.pathExp.exp;
                            currentPage.pathExp = null;
                            route = "路径枢纽";
                            break;
                        }
                    }
                }

                if (exper != null) {
                    // Saves only when asked to and when an experiment was cleared.
                    if (save) {
                        this.save();
                    }

                    RangerLogger.success("Ranger 已失效(%s)实验成功 - %s[%s]", route, exper.name, exper.expId);
                } else {
                    RangerLogger.info("未找到匹配的实验！");
                }

                return;
            }
        } else {
            RangerLogger.warn("实验id为空！");
        }
    }

    @Deprecated
    public void update(boolean save, String pageId, String expId) {
        RangerLogger.debug("开始update操作, pageId=" + pageId + ", expId=" + expId);
        Page currentPage = this.findByPageId(pageId);
        if (currentPage != null) {
            currentPage.offline = false;
            if (currentPage.detail == null || currentPage.detail.exp == null || currentPage.detail.exp.expId == null) {
                currentPage.updateTime = System.currentTimeMillis();
                currentPage.resetExpireTime();
            }

            RangerLogger.success("页面[%s]前置配置已更新", pageId);
        }

        this.updateExper(save, expId);
    }

    /**
     * Returns to the new state: status 0 makes the next tryUpdate past criticalLock reload the
     * cache file first.
     */
    public void clear() {
        this.pages.clear();
        this.updateTime = 0L;
        this.expireTime = 2147483647L;
        this.status = 0;
        this.experExpireTime = new ConcurrentHashMap();
    }

    /**
     * A zero expiry makes the next loaded tryUpdate see tick > expireTime, and a zero criticalLock
     * lets that call run at once.
     */
    public void expire() {
        this.expireTime = 0L;
        this.criticalLock = 0L;
    }

    /**
     * Replays buffered push payloads, but only when both the buffer and pages are non-empty.
     */
    private void checkNeedUpdateAccsData() {
        if (this.accsCache != null && this.accsCache.size() != 0 && this.pages.size() != 0) {
            RangerLogger.debug("开始处理accs数据...");
            TaskRunner.run(new TaskRunner.AsyncTask2("handleAccsData") {
                @Override
                public Object doInBackground() throws Exception {
                    List<Object> cached = null;
                    // Copies and empties the buffer under the monitor, so payloads added meanwhile
                    // are neither lost nor replayed twice.
                    synchronized (Pages.this) {
                        if (Pages.this.accsCache != null && Pages.this.accsCache.size() > 0) {
                            cached = new ArrayList<>(Pages.this.accsCache);
                            Pages.this.accsCache.clear();
                        }
                    }
                    if (cached != null) {
                        Iterator it = cached.iterator();

                        while (it.hasNext()) {
                            Object obj = it.next();

                            // Each payload is parsed on its own, so one bad entry is tracked and
                            // the others still apply.
                            try {
                                byte[] bytes = (byte[]) obj;
                                OperationData data = (OperationData) JSON.parseObject(bytes, OperationData.class);
                                Pages.this.handleAccsData(true, data);
                            } catch (Throwable t) {
                                RangerLogger.fail("Accs 数据解析失败!");
                                ApiRequester.trackError("checkNeedUpdateAccsData", "", t);
                            }
                        }
                    }

                    return null;
                }
            });
        }

    }

    /**
     * Buffers the payload until data has loaded; after that it parses the payload as OperationData
     * and applies it on a background task.
     */
    public void tryUpdateAccsData(String dataId, final byte[] bytes) {
        if (!this.onDataLoaded) {
            synchronized (this) {
                if (this.accsCache == null) {
                    this.accsCache = new ArrayList<>(4);
                }

                this.accsCache.add(bytes);
            }
            RangerLogger.warn("Ranger未完成初始化，已经dataId[%s]缓存!", dataId);
        } else {
            TaskRunner.run(new TaskRunner.AsyncTask2("handleAccsData") {
                @Override
                public Object doInBackground() throws Exception {
                    OperationData data;
                    try {
                        data = JSON.parseObject((byte[]) bytes, OperationData.class);
                        Pages.this.handleAccsData(true, data);
                    } catch (Throwable t) {
                        RangerLogger.fail("Accs 数据解析失败!");
                        ApiRequester.trackError("tryUpdateAccsData", "", t);
                    }

                    return null;
                }
            });
        }
    }

    /**
     * Applies a single operation through DataApplier.applyAll.
     */
    private void handleAccsData(boolean save, OperationData data) {
        new DataApplier().applyAll(Collections.singletonList(data));
    }

    /**
     * Copies the current push token, which tryUpdate passes to PatchTracker.check, and sets
     * PatchTracker.lastCheckTime to zero.
     */
    public void updatePatchToken() {
        this.orangePushToken = RangerConfig.getOrangePushToken();
        PatchTracker.lastCheckTime = 0L;
    }

    /**
     * Returns the live map, not a copy, and creates an empty one when it is null.
     */
    public Map<Long, Long> _getExperTrackExpireTime() {
        if (this.experExpireTime == null) {
            this.experExpireTime = new ConcurrentHashMap<>();
        }

        return this.experExpireTime;
    }

    /**
     * Refreshes each page's own index, then rebuilds the path index; any Throwable is tracked and
     * logged, never thrown.
     */
    public void refreshIndex() {
        try {
            if (pages != null) {
                Iterator it = this.pages.values().iterator();
                while (it.hasNext()) {
                    Page page = (Page) it.next();
                    if (page != null) {
                        page.refreshIndex();
                    }
                }
            }
            this.updatePathIndex();
        } catch (Throwable t) {
            ApiRequester.trackError("Pages.refreshIndex", "", t);
            RangerLogger.error(IoUtils.getStackTrace(t));
        }
    }
}
