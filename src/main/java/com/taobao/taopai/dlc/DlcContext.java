/*
 * Holds the services shared by every node of the tree, namely the Android context, the data
 * service and the file cache. It creates the root MaterialCategory and hands it this context, so
 * the children reach the same services.
 */
package com.taobao.taopai.dlc;

import android.content.Context;

import com.taobao.taopai.business.request.DataService;

public class DlcContext {

    private final Context context;
    private final DataService dataService;
    private final FileCache fileCache;
    private final MaterialCategory category;

    public DlcContext(Context context, DataService dataService, FileCache fileCache, int typeId, String bizParam, String bizParam2, int bizType, long templateId) {
        this.context = context;
        this.dataService = dataService;
        this.fileCache = fileCache;
        this.category = new MaterialCategory(context, this, typeId, bizParam, bizParam2, bizType, templateId);
    }

    public FileCache getFileCache() {
        return fileCache;
    }

    public MaterialCategory getCategory() {
        return category;
    }

    /**
     * Package-private, so only code in this package can issue requests through it.
     */
    DataService getDataService() {
        return dataService;
    }
}
