/*
 * Middle level of the material tree: a group built from either a PasterType or a MaterialType. Its
 * refresh fetches the group's items and turns each one into a PasterItem child. Every child is
 * attached at its index and its load() is started at once, so items check their cache or fetch
 * content while the list is shown. Child changes come back through onChildChanged, which re-sets
 * the slot to make the list fire a per-item change. Flags start with the loaded bit, so refresh()
 * can run without load().
 */
package com.taobao.taopai.dlc;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.request.param.MaterialBaseRequestParams;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.paster.PasterType;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import app.support.OrangeConfigReader;

// パースター項目の分類
public class PasterGroup2 extends AbstractLoadableItem {
    private final ObservableArrayList<ListItem> items;
    /**
     * Each constructor sets whichever of pasterType and materialType it was not given to null.
     */
    private final PasterType pasterType;
    private final MaterialType materialType;
    private final int bizType;
    private final Long templateId;
    private final String bizParam;
    /**
     * Set by the creator after construction, and read only on the switch path of
     * createRefreshTask.
     */
    private String subBizParam;
    private final int sortType;
    private Context appContext;

    public PasterGroup2(Context context, DlcContext dlc, @NonNull PasterType item, int type, Long templateId, String bizParam, int sortType) {
        super(dlc, 3);
        this.items = new ObservableArrayList<>();
        this.appContext = context;
        this.pasterType = item;
        this.bizType = type;
        this.templateId = templateId;
        this.bizParam = bizParam;
        this.materialType = null;
        this.sortType = sortType;
    }

    public PasterGroup2(Context context, DlcContext dlc, @NonNull MaterialType item, int type, Long templateId, String bizParam, int sortType) {
        super(dlc, 3);
        this.items = new ObservableArrayList<>();
        this.appContext = context;
        this.materialType = item;
        this.bizType = type;
        this.templateId = templateId;
        this.bizParam = bizParam;
        this.pasterType = null;
        this.sortType = sortType;
    }

    public void setSubBizParam(String subBizParam) {
        this.subBizParam = subBizParam;
    }
    @Override
    public long getId() {
        return 0;
    }

    @NonNull
    @Override
    public String getName() {
        // Reads the name from whichever source type this group was built from.
        return null == pasterType ? materialType.name : pasterType.name;
    }

    @Nullable
    public ObservableList<ListItem> getChildren() {
        return items;
    }

    @Override
    public void onChildChanged(ListItem item, int index) {
        items.set(index, items.get(index));
    }

    protected Disposable createRefreshTask() {
        // The switch path and the path for templateId other than -1 read materialType.categoryId,
        // so they need a group built from a MaterialType. The templateId -1 path uses pasterType
        // instead.
        if (OrangeConfigReader.isMaterialNewRequestEnabled()) {
            final long templateId = MaterialBaseRequestParams.adjustTemplateId(this.templateId);
            final String bizParam = MaterialBaseRequestParams.adjustBizParam(this.bizParam);
            final String subBizParam = MaterialBaseRequestParams.adjustBizParam(this.subBizParam);
            return context.getDataService()
                    .getMaterialDatas(bizParam, subBizParam, sortType, templateId, 2, materialType.categoryId, 1, 40)
                    .subscribe(this::onPasterDataRefreshed);
        }

        // templateId is a boxed Long that this comparison unboxes, so it must not be null.
        if (templateId == -1) {
            return context.getDataService()
                    .getStickerList(1, 80, bizType, pasterType)
                    .subscribe(this::onPasterDataLoaded);
        } else {
            return context.getDataService()
                    .getMaterialDatas(bizParam, 1, 80, 2, templateId, materialType.categoryId, sortType)
                    .subscribe(this::onPasterDataRefreshed);
        }
    }

    /**
     * Children are built and started before the visible list is swapped, and then the clear and
     * addAll replace it. A non-null data counts as success even when data.items is null, which
     * leaves the old children in place.
     */
    private void onPasterDataLoaded(PasterData data, Throwable error) {
        if (null != data && null != data.items) {
            final ArrayList<ListItem> collector = new ArrayList<>();
            @SuppressWarnings("rawtypes") final int n = data.items.size();
            for (int i = 0; i < n; ++i) {
                final PasterItemBean item = data.items.get(i);
                final PasterItem paster = new PasterItem(context, item);
                paster.attach(this, i);
                paster.load();
                collector.add(paster);
            }
            items.clear();
            items.addAll(collector);
        }
        onRefreshResult(null != data, error);
    }

    private void onPasterDataRefreshed(PasterData data, Throwable error) {
        if (null != data && null != data.items) {
            items.clear();
            @SuppressWarnings("rawtypes") final int n = data.items.size();
            for (int i = 0; i < n; ++i) {
                final PasterItemBean item = data.items.get(i);
                final PasterItem paster = new PasterItem(context, item);
                paster.attach(this, i);
                // Each child is added before load() starts, so its index already exists in items
                // when it reports back through onChildChanged.
                items.add(paster);
                paster.load();
            }
        }
        onRefreshResult(null != data, error);
    }
}
