/*
 * Base for a module holding a presenter, its context, a data model and provider, three request
 * objects and two callback lists. The constructor checks the presenter, then runs the subclass's
 * init. Component refreshes go through updateComponent, which sends REFRESH-linked components to
 * the presenter and all others to refreshComponentInternal. JSON merges into the model are
 * followed by one a_2.a call.
 */
package app.support;

import android.content.Context;

import com.alibaba.android.ultron.trade.data.request.DataInfo;
import com.alibaba.android.ultron.trade.data.request.PageInfo;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.LinkageType;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTradeModule {

    protected DataModel dataModel;

    protected DataProvider dataProvider;

    /**
     * No duplicate or null check is made here or in the event listener list, and each getter
     * returns the same list it adds to.
     */
    protected List<DataCallback2> dataCallbacks = new ArrayList<>();

    protected List<Callback2> eventListeners = new ArrayList<>();

    /**
     * Only getters exist for the three requests, so they stay null unless a subclass assigns them.
     */
    protected com.alibaba.android.ultron.trade.data.request.a_2 primaryRequest;

    protected com.alibaba.android.ultron.trade.data.request.a_2 secondaryRequest;

    protected com.alibaba.android.ultron.trade.data.request.a_2 tertiaryRequest;

    protected Presenter presenter;

    protected Context context;

    public AbstractTradeModule(Presenter p) {

        if(p == null){
            throw new IllegalArgumentException("param presenter can not be null");
        }
        this.presenter = p;
        this.context = p.m();

        // init runs last, with presenter and context already set, but inside this constructor, so
        // a subclass field with its own initializer is set again after init returns.
        init();
    }

    public void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public com.alibaba.android.ultron.trade.data.request.a_2 getPrimaryRequest() {
        return primaryRequest;
    }

    public void addDataCallback(DataCallback2 dataCallback) {
        dataCallbacks.add(dataCallback);
    }

    public List<DataCallback2> getDataCallbacks() {
        return dataCallbacks;
    }

    public List<Callback2> getEventListeners() {
        return eventListeners;
    }

    public void addEventListener(Callback2 eventListener){
        eventListeners.add(eventListener);
    }

    public com.alibaba.android.ultron.trade.data.request.a_2 getSecondaryRequest() {
        return secondaryRequest;
    }

    public com.alibaba.android.ultron.trade.data.request.a_2 getTertiaryRequest() {
        return tertiaryRequest;
    }

    public void refreshComponent(IDMComponent c) {
        refreshComponentWithEvent(c, null);
    }

    public void refreshComponentWithEvent(IDMComponent c, CartEvent event) {
        // Defaults used here: resort true, no mode, no message.
        updateComponent(c, event, true, null, null);
    }

    public void updateComponent(IDMComponent c, CartEvent event, boolean resort, RefreshMode mode, Object msg) {
        // Null is ignored; a REFRESH-linked component goes to presenter.K().c() without using the
        // event, resort, mode or message; any other is passed on unchanged.
        if (c == null) return;
        if (c.getLinkageType() == LinkageType.REFRESH) {
            presenter.K().c();
        } else {
            refreshComponentInternal(c, event, resort, mode, msg);
        }
    }

    /**
     * 将传入数据合并到本地数据模型
     */
    public void updateFields(JSONObject p) {
        // The merge runs only when the model is a b; any other model, null included, skips it, but
        // a_2.a below still runs.
        com.taobao.android.ultron.datamodel.imp.f dataParser = new com.taobao.android.ultron.datamodel.imp.f();
        if(dataModel instanceof com.taobao.android.ultron.datamodel.imp.b) {
            dataParser.a((com.taobao.android.ultron.datamodel.imp.b) dataModel, p, null);
        }

        com.alibaba.android.ultron.trade.data.request.a_2.a(this, dataModel, context, false);
    }

    public void updateFieldsBatch(List<JSONObject> args) {
        // An empty or null list returns before reaching a_2.a, unlike updateFields, which always
        // reaches it.
        if (args == null || args.size() <= 0) {
            return;
        }
        for (JSONObject p : args) {
            com.taobao.android.ultron.datamodel.imp.f dataParser = new com.taobao.android.ultron.datamodel.imp.f();
            if(dataModel instanceof com.taobao.android.ultron.datamodel.imp.b) {
                dataParser.a((com.taobao.android.ultron.datamodel.imp.b) dataModel, p, null);
            }
        }
        // One a_2.a call follows all merges: three objects give three merges and one call.
        com.alibaba.android.ultron.trade.data.request.a_2.a(this, dataModel, context, false);
    }

    public abstract void refreshComponentInternal(IDMComponent c, CartEvent event, boolean resort, RefreshMode mode, Object msg);

    /**
     * 构造时调用的初始化
     */
    protected abstract void init();

    public interface DataCallback2 {
        void onPageLoaded(PageInfo pageInfo, DataInfo dataInfo);
    }

    public interface Callback2 {
        void onDismissed();
    }
}
