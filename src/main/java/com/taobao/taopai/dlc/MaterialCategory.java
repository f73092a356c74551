/*
 * Root of the material tree. It starts with the loaded bit set, so refresh() may run at once and
 * fetch the list of groups. The response is turned into PasterGroup2 children, each attached at
 * its index, and onRefreshResult then notifies observers. When a child reports a change, the
 * matching slot is re-set so list observers redraw it. The request used depends on a remote config
 * switch and on whether templateId is -1.
 */
package com.taobao.taopai.dlc;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.request.param.MaterialBaseRequestParams;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterType;

import app.support.OrangeConfigReader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MaterialCategory extends AbstractLoadableItem {
    private final int typeId;
    private final int bizType;
    private final long templateId;
    private final String bizParam;
    private final String bizParam2;
    private final ObservableArrayList<PasterGroup2> items;
    private Context appContext;

    public MaterialCategory(Context context, DlcContext dlc, int typeId, String bizParam, String bizParam2, int bizType, long templateId) {
        // Flags 3 include the loaded bit (2), so load() is a no-op and refresh() is allowed
        // immediately.
        super(dlc, 3);
        this.items = new ObservableArrayList<>();
        this.appContext = context;
        this.typeId = typeId;
        this.bizType = bizType;
        this.templateId = templateId;
        this.bizParam = bizParam;
        this.bizParam2 = bizParam2;
    }

    @Override
    public long getId() {
        return 0;
    }

    @NonNull
    @Override
    public String getName() {
        return "";
    }

    @Nullable
    public ObservableList<? extends ListItem> getChildren() {
        return items;
    }

    @Override
    void onChildChanged(ListItem item, int index) {
        // Setting a slot to its own element makes the ObservableArrayList fire a change for that
        // index only.
        items.set(index, items.get(index));
    }

    protected Disposable createRefreshTask() {

        // With the switch on, the ids and params first pass through the adjust helpers and the
        // reply arrives as MaterialType entries. Otherwise a templateId of -1 requests PasterType
        // entries, and any other value requests MaterialType entries.
        if (OrangeConfigReader.isMaterialNewRequestEnabled()) {
            final long templateId = MaterialBaseRequestParams.adjustTemplateId(this.templateId);
            final String bizParam = MaterialBaseRequestParams.adjustBizParam(this.bizParam);
            final String bizParam2 = MaterialBaseRequestParams.adjustBizParam(this.bizParam2);
            return context.getDataService()
                    .getMaterialCategorys(bizParam, bizParam2, bizType, templateId, 2, 0L)
                    .subscribe(this::onMaterialTypesLoaded);
        }

        if (templateId == -1) {
            return context.getDataService()
                    .getMaterialTypes("9", typeId, bizType)
                    .subscribe(this::onPasterTypesLoaded);
        } else {
            return context.getDataService()
                    .getMaterialTypes(2, bizParam, templateId, bizType)
                    .subscribe(this::onMaterialTypesLoaded);
        }

    }

    /**
     * A null list counts as failure: the old children are kept and the error is stored.
     */
    private void onPasterTypesLoaded(List<PasterType> list, Throwable error) {
        if (null != list) {
            items.clear();
            final ArrayList<PasterGroup2> collector = new ArrayList<>();
            @SuppressWarnings("rawtypes") final int n = list.size();
            for (int i = 0; i < n; ++i) {
                final PasterType item = list.get(i);
                // typeId goes into the slot that PasterGroup2 keeps as bizType, and bizType goes
                // into the one it keeps as sortType.
                final PasterGroup2 group = new PasterGroup2(appContext, context, item, typeId, templateId, bizParam, bizType);
                group.setSubBizParam(bizParam2);
                group.attach(this, i);
                collector.add(group);
            }
            // Adding the built groups in one call gives observers a single insert after the clear.
            items.addAll(collector);
        }
        onRefreshResult(null != list, error);
    }

    private void onMaterialTypesLoaded(List<MaterialType> list, Throwable error) {
        if (null != list) {
            items.clear();
            final ArrayList<PasterGroup2> collector = new ArrayList<>();
            @SuppressWarnings("rawtypes")
            final int n = list.size();
            for (int i = 0; i < n; ++i) {
                final MaterialType item = list.get(i);
                final PasterGroup2 group = new PasterGroup2(appContext, context, item, typeId, templateId, bizParam, bizType);
                group.setSubBizParam(bizParam2);
                group.attach(this, i);
                collector.add(group);
            }
            items.addAll(collector);
        }
        onRefreshResult(null != list, error);
    }
}
