/*
 * Keeps the recorder's beauty filter list: a fixed "none" entry at index 0, followed by remote
 * filters appended as requests complete. initFilters seeds an empty list with that entry and calls
 * requestFilters. Depending on a config switch and the template id, requestFilters either takes a
 * category-then-materials route or fetches a paster list plus one content request per item. Each
 * filter's zip goes through the file cache in downloadFile, and a valid unpacked directory is
 * matched back to its entry by zip URL. The listener hears about list growth, finished downloads
 * and selections; indexOf and the callbacks need filters already set by initFilters or getFilters.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;
import app.support.OrangeConfigReader;
import io.reactivex.functions.BiConsumer;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.param.MaterialBaseRequestParams;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.ut.ErrorReporter;
import com.taobao.taopai.business.ut.UtTracker3;
import com.taobao.taopai.business.util.AppInfoUtil;
import com.taobao.taopai.business.util.DeviceUtil;
import com.taobao.taopai.dlc.FileCache;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 美颜滤镜管理器
 */

public class BeautyFilterManager {
    /**
     * Prefix put before a filter's tid when checkFilterReady asks FilterFileHelper whether the
     * filter is already on the device.
     */
    public static final String FILTER_PRE = "tp_";
    /**
     * The "no filter" entry built by initNoneFilter, with id 0, an empty tid and choosed set, so
     * it starts as the selected item.
     */
    public FilterRes1 noneFilter;

    /**
     * The same list object is handed out by getFilters and initFilters, so the panel's adapter
     * sees every entry appended here. When the list was seeded by initFilters, index 0 holds
     * noneFilter, which is why the loops over remote entries start at 1.
     */
    private ArrayList<FilterRes1> filters;
    private FilterListener listener;

    /**
     * When true, onMaterialsLoaded leaves status alone unless checkFilterReady found the filter
     * locally; when false, every loaded filter gets status 1 at once.
     */
    private boolean preselect;
    private DataService dataService;
    private Context context;
    private final int filterType;
    private final Long templateId;
    private final String bizId;
    private final String bizSource;

    /**
     * Cache that downloads a filter zip and unpacks it into a directory, reporting the result to
     * onFileDownloaded.
     */
    private final FileCache dlcManager;

    /**
     * Only the paster-list subscription in requestFilters is added here.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public BeautyFilterManager(Context context, DataService dataService, FileCache fileCacheManager,
                               int filterType, Long templateId, String bizId, String bizSource) {
        this.context = context;
        this.dlcManager = fileCacheManager;
        this.dataService = dataService;
        preselect = DeviceUtil.isPreselectEnabled();
        this.filterType = filterType;
        this.templateId = templateId;
        this.bizId = bizId;
        this.bizSource = bizSource;
        // Runs after context is assigned because the none entry's label is read from string
        // resources.
        initNoneFilter();
    }

    /**
     * Linear search that compares the argument with each entry's name field and returns the first
     * matching position. It returns -1 for a null argument or when nothing matches.
     */
    public int indexOf(String tid){
        if(tid==null){
            return -1;
        }
        for(int i=0;i<filters.size();i++) {
            if (tid.equals(filters.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Status 1 is the same value the other methods set on a filter that is ready to use.
     */
    public void initNoneFilter() {
        noneFilter = new FilterRes1();
        noneFilter.id = 0;
        noneFilter.status = 1;
        noneFilter.name = context.getString(R.string.tp_filter_none);
        noneFilter.choosed = true;
        noneFilter.drawableId = R.drawable.tp_beauty_btn_forbid_nor;
        noneFilter.tid = "";
    }

    public interface FilterListener {
        /**
         * called when the filter list has changed
         */
        void onFiltersUpdated(ArrayList<FilterRes1> filters);

        void onFilterDownloaded(String tid);

        void onFilterSelected(FilterRes1 filterRes1, int index);
    }

    /**
     * For every entry after index 0 whose tid matches, this stores the content's download URL and
     * runs checkFilterReady. It then marks the entry ready, records its position in filterIndex
     * and starts the download. A null content, or a null or empty list, changes nothing.
     */
    public void applyMaterialContent(String tid, MaterialContent content) {
        if (filters != null && filters.size() > 0) {
            if(content!=null) {
                for (int i = 1; i < filters.size(); ++i) {
                    if (filters.get(i).tid.equals(tid)) {
                        filters.get(i).zipUrl = content.downloadUrl;
                        checkFilterReady(tid, filters.get(i), i);
                        filters.get(i).status = 1;
                        filters.get(i).filterIndex = i;
                        downloadFile(tid, content.downloadUrl, i);
                    }
                }
            }
        }
    }

    /**
     * Matches on zip URL with Objects.equals, so a null URL matches entries whose zipUrl is also
     * null. Every matching entry is updated, not just the first. dirPath is only filled in when a
     * directory was given.
     */
    private void markDownloaded(String filterURL, File filterDir){
        if(this.filters != null) {
            if(!filters.isEmpty()) {
                for (int i = 1; i < filters.size(); ++i) {
                    FilterRes1 filter = filters.get(i);
                    if (Objects.equals(filter.zipUrl, filterURL)) {
                        filter.status = 1;
                        filter.dir = filterDir;
                        if (filterDir != null) {
                            filter.dirPath = filterDir.getAbsolutePath();
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-empty list is adopted as is and no request is made. A null list is replaced by a new
     * one, and an empty list gets noneFilter and then a remote request. For example, passing the
     * empty list from getFilters stores that same object, puts noneFilter at index 0, and later
     * appends remote filters at 1, 2 and so on.
     */
    public ArrayList<FilterRes1> initFilters(ArrayList<FilterRes1> filterList){
        this.filters = filterList;
        if(filterList == null || filterList.isEmpty()) {
            if(filterList == null){
                filterList = new ArrayList<>();
                this.filters = filterList;
            }
            filterList.add(noneFilter);
            /**
             * load remote filters list
             */
            requestFilters(filterType);
        }
        return filterList;
    }

    /**
     * Creates the list lazily, so a caller can hold the reference before initFilters fills it.
     */
    public ArrayList<FilterRes1> getFilters(){
        if(filters == null){
            filters = new ArrayList<>();
        }
        return filters;
    }

    /**
     * Three routes. With the config switch on, categories are requested using adjusted template
     * and biz parameters. With it off and a template id other than -1, material types are
     * requested. Otherwise the paster filter list is fetched, and type is only used on this last
     * route.
     */
    public void requestFilters(int type) {
        if(OrangeConfigReader.isMaterialNewRequestEnabled()) {
            long templateId = MaterialBaseRequestParams.adjustTemplateId(this.templateId);
            String bizId = MaterialBaseRequestParams.adjustBizParam(this.bizId);
            String bizSource = MaterialBaseRequestParams.adjustBizParam(this.bizSource);

            dataService.getMaterialCategorys(bizId,bizSource, AppInfoUtil.getAppInfo(context), templateId, 1, 0L)
                    .subscribe(this::onCategoriesLoaded);
        } else {
            if (-1 != templateId) {
                dataService.getMaterialTypes(1, bizId, templateId, AppInfoUtil.getAppInfo(context))
                        .subscribe(this::onCategoriesLoaded);
            } else {
                PasterType pasterType = new PasterType();
                // Failures reach the empty error consumer, so a failed request leaves the list
                // holding only what it already had.
                disposables.add(dataService.getFilterList(type, 1, 80, pasterType)
                        .doOnDispose(new Action() {
                            @Override
                            public void run() {

                            }
                        })
                        .subscribe(new Consumer<PasterData>() {
                            @Override
                            public void accept(PasterData pasterData) {
                                onPasterData(pasterData);
                            }

                            void onPasterData(PasterData pasterData){
                                addPasterFilters(pasterData);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        }));
            }
        }
    }

    /**
     * Only the first category returned is used, and its categoryId drives the materials request. A
     * null or empty result, as on an error, ends the chain here.
     */
    private void onCategoriesLoaded(List<MaterialType> types, Throwable error) {
        if (types != null && types.size() > 0) {
            if(OrangeConfigReader.isMaterialNewRequestEnabled()) {
                long templateId = MaterialBaseRequestParams.adjustTemplateId(this.templateId);
                String bizId = MaterialBaseRequestParams.adjustBizParam(this.bizId);
                String bizSource = MaterialBaseRequestParams.adjustBizParam(this.bizSource);

                this.dataService.getMaterialDatas(bizId,bizSource, AppInfoUtil.getAppInfo(context),
                        templateId, 1, types.get(0).categoryId, 1, 40)
                        .subscribe(this::onMaterialsLoaded);
            } else {
                this.dataService.getMaterialDatas(bizId, 1, 80, 1,
                        templateId, types.get(0).categoryId, AppInfoUtil.getAppInfo(context))
                        .subscribe(this::onMaterialsLoaded);
            }
        }
    }

    /**
     * Each item becomes an entry appended after the existing ones. id counts from 1 within this
     * batch, while filterIndex is the entry's position in the shared list. For example, with only
     * noneFilter present, the first item gets id 1 and filterIndex 1. The listener is notified
     * once, after the whole batch.
     */
    private void onMaterialsLoaded(PasterData materialData, Throwable error) {
        if (materialData != null && materialData.items != null) {
            for (int i = 0, length = materialData.items.size(); i < length; i++) {
                FilterRes1 filter = new FilterRes1();
                filter.logo = materialData.items.get(i).coverUrl;
                filter.id = i + 1;
                filter.tid = materialData.items.get(i).tid;
                filter.name = materialData.items.get(i).name;
                filter.zipUrl = materialData.items.get(i).zipUrl;
                // Runs before the preselect check, so a filter found on the device is marked ready
                // even when preselect is on.
                checkFilterReady(filter.tid, filter, i);
                if (!preselect) {
                    filter.status = 1;
                }
                filter.filterIndex = filters.size();
                filters.add(filter);
                downloadFile(filter.tid, filter.zipUrl, i);
            }

            if (listener != null) {
                listener.onFiltersUpdated(filters);
            }
        }
    }

    /**
     * Entries built on this route carry only logo, id, tid and name. Their zip URL arrives later,
     * when loadMaterialContent leads to applyMaterialContent. The listener is notified even when
     * nothing was added.
     */
    private ArrayList<FilterRes1> addPasterFilters(PasterData list) {
        if (list != null && list.items != null && list.items.size() > 0) {
            for (int i = 0, length = list.items.size(); i < length; i++) {
                FilterRes1 filter = new FilterRes1();
                filter.logo = list.items.get(i).coverUrl;
                filter.id = i + 1;
                filter.tid = list.items.get(i).tid;
                filter.name = list.items.get(i).name;
                filters.add(filter);
                loadMaterialContent(list.items.get(i).tid);
            }
        }
        if (listener != null) {
            listener.onFiltersUpdated(filters);
        }
        return filters;
    }

    /**
     * On an error, the content passed on is expected to be null, in which case
     * applyMaterialContent does nothing for this tid.
     */
    public void loadMaterialContent(String tid) {
        dataService.getVideoMaterialContentParsed(tid)
                .subscribe(new BiConsumer<MaterialContent, Throwable>() {
                    @Override
                    public void accept(MaterialContent content, Throwable throwable) throws Exception {
                        onContent(content,throwable);
                    }
                    void onContent(MaterialContent materialContent, Throwable errorMsg) {
                        applyMaterialContent(tid, materialContent);
                    }
                });
    }

    /**
     * A missing URL or tid is reported as DLC_NOT_READY and nothing is downloaded. filterIndex is
     * not used in the body. The lambda captures url and tid so the result can be matched back by
     * URL.
     */
    public void downloadFile(String tid, String url, int filterIndex) {
        if (url == null || tid == null) {
            ErrorReporter.reportErrorFormatted("DLC_NOT_READY",null,"tid=%s url=%s",tid,url);
            return;
        }

        dlcManager.downloadAndUnpack(14,tid,url)
                .subscribe((file, throwable) -> onFileDownloaded(url, tid, file, throwable));
    }

    /**
     * A non-null directory means the cache produced an unpacked copy, which then goes through
     * validation.
     */
    private void onFileDownloaded(String filterURL, String tid, File filterDir, Throwable error) throws Exception{
        if (filterDir!=null) {
            unzipFilter(filterDir, filterURL);
        } else {
            UtTracker3 tracker = UtTracker3.TRACKER;
        }
    }

    /**
     * The entry is marked downloaded only when FilterFileHelper accepts the directory for that
     * URL. The listener is told in either case and receives the URL, not a tid. Any exception is
     * caught and printed, so the listener call is skipped when validation throws.
     */
    private void unzipFilter(final File filterDir, String filterURL) {
        try {
            if (FilterFileHelper.isValidFilter(filterDir, filterURL)) {
                markDownloaded(filterURL,filterDir);
            }
            if (listener != null) {
                listener.onFilterDownloaded(filterURL);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the listener, which in the panel selects the entry and scrolls to it.
     */
    public void onFilterSelected(FilterRes1 filter, int index) {
        if (listener != null) {
            listener.onFilterSelected(filter, index);
        }
    }

    public static void extractFilter(Context context, String filterURL, String privateDir) {
        FilterFileHelper.extractFilter(context, filterURL, privateDir);
    }

    /**
     * When a copy already exists under the prefixed tid, the entry is marked ready. If it has no
     * directory yet, it is run through downloadFile to obtain one. When no local copy exists,
     * nothing changes here.
     */
    public void checkFilterReady(String tid, FilterRes1 filter, int index) {
        if (FilterFileHelper.hasFilter(context, FILTER_PRE + filter.tid)) {
            filter.status = 1;
            if(filter.dir == null){
                downloadFile(tid, filter.zipUrl, index);
            }
        }
    }
}
