/*
 * Leaf of the material tree, standing for one downloadable item. load() resolves the zip URL,
 * fetching content details by tid when none is known, and checks the file cache. A cached result
 * marks the item refreshed as well. refresh() downloads and unpacks the zip into a directory and
 * stores it as zipPath. Flags start without the loaded bit, so refresh() waits until load()
 * succeeds.
 */
package com.taobao.taopai.dlc;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;

import app.support.BackgroundSchedulers;
import app.support.SchedulerProvider;

public class PasterItem extends AbstractLoadableItem {
    private final PasterItemBean item;
    private final int bizType;

    public PasterItem(DlcContext dlcContext, @NonNull PasterItemBean item) {
        super(dlcContext, 1);
        this.item = item;
        // Every item uses business type 9 for cache lookups and downloads.
        this.bizType = 9;
    }

    public PasterItemBean getItem() {
        return item;
    }

    @Override
    public long getId() {
        return item.tid.hashCode();
    }

    @NonNull
    @Override
    public String getName() {
        return item.name;
    }

    @Override
    protected Disposable createLoadTask() {
        // A null or empty zipUrl needs the content request first. Otherwise only the cache check
        // runs, on an io thread, with the result delivered on the main thread.
        if (item.zipUrl == null || "".equals(item.zipUrl)) {
            return context.getDataService().
                    getVideoMaterialContentParsed(item.tid)
                    .subscribe(this::onContentLoaded);

        } else {
            return Observable.create(this::downloadZip)
                    .subscribeOn(BackgroundSchedulers.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(this::onZipDownloaded, error -> onLoadResult(false, error));
        }
    }

    private void downloadZip(ObservableEmitter emitter) throws Exception {
        item.zipPath = context.getFileCache().getCached(bizType, item.tid, item.zipUrl);
        emitter.onNext(item);
    }

    /**
     * Does no downloading. It marks the item loaded and, when the cache had a file, refreshed as
     * well, which turns a later refresh() into a no-op.
     */
    private void onZipDownloaded(Object ignore) throws Exception {
        onLoadResult(true, null);
        if (null != item.zipPath) {
            onRefreshResult(true, null);
        }
    }

    private void onContentLoaded(MaterialContent content, Throwable error) {
        if (null != content) {
            item.zipUrl = content.downloadUrl;
            item.itemId = content.itemId;
            item.itemName = content.itemName;
            item.itemMainUrl = content.itemMainUrl;
            if (item.zipUrl != null) {
                item.zipPath = context.getFileCache().getCached(bizType, item.tid, item.zipUrl);
            }
        }

        // A cached zipPath also marks the item refreshed, so no download follows.
        onLoadResult(null != content, error);
        if (null != item.zipPath) {
            onRefreshResult(true, null);
        }
    }

    @Override
    protected Disposable createRefreshTask() {
        return context.getFileCache()
                .downloadAndUnpack(bizType, item.tid, item.zipUrl)
                .subscribe(this::onZipFetched);
    }

    /**
     * A null dir means failure, and the error is passed on for hasError().
     */
    private void onZipFetched(@Nullable File dir, @Nullable Throwable error) {
        if (null != dir) {
            item.zipPath = dir;
            onRefreshResult(true, null);
        } else {
            onRefreshResult(false, error);
        }
    }
}
