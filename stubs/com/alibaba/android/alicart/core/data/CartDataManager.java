// Stand-in for the Ultron cart SDK's data manager (com.alibaba.android.alicart.core.data): queries
// the bag a page at a time (mtop.trade.query.bag), turns the answer into the page's components,
// keeps the checks (a query again keeps them on the entries still there), the manage mode and the
// totals of the submit bar, and sends the bag's changes (mtop.trade.update.bag) before it queries
// again. Page listeners hear of each page built.
package com.alibaba.android.alicart.core.data;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.model.CartGlobal;
import com.alibaba.android.ultron.trade.data.request.DataInfo;
import com.alibaba.android.ultron.trade.data.request.PageInfo;
import com.alibaba.android.ultron.trade.data.request.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.UltronDataContext;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.AbstractTradeModule;
import app.support.CartEvent;
import app.support.CartFilter;
import app.support.CartRequestCallback;
import app.support.DataModel;
import app.support.RefreshMode;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class CartDataManager extends AbstractTradeModule {

    private CartPresenter cartPresenter;
    private CartGlobal global;
    private JSONObject page;
    private JSONObject feature;
    private boolean manageMode;
    private boolean resetFlag;
    private String filterName;

    public CartDataManager(CartPresenter presenter) {
        super(presenter);
        this.cartPresenter = presenter;
    }

    @Override
    protected void init() {
    }

    public void requestCart(CartRequestCallback callback, Map<String, String> params) {
        query(1, params, callback, 0);
    }

    public void requestNextPage(CartRequestCallback callback, Map<String, String> params, boolean preload) {
        int pageNo = page == null ? 1 : page.getIntValue("pageNo") + 1;
        query(pageNo, params, callback, 1);
    }

    private void query(final int pageNo, Map<String, String> params, final CartRequestCallback callback, final int source) {
        Map<String, String> data = new HashMap<>(params);
        data.put("page", String.valueOf(pageNo));
        if (filterName != null) {
            data.put("filter", filterName);
        }
        send("mtop.trade.query.bag", data, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo out, Object context) {
                JSONObject answer = JSON.parseObject(response.getDataJsonObject().toString());
                Map<String, Object> result = new HashMap<>();
                result.put("protocolVersion", answer.getString("protocolVersion"));
                UltronDataContext model = source == 0 ? new UltronDataContext(answer, false) : (UltronDataContext) getDataModel();
                List<IDMComponent> footer = new ArrayList<>();
                if (source != 0) {
                    for (IDMComponent component : new ArrayList<>(model.getComponents())) {
                        if ("footer".equals(component.getData().getString("position"))) {
                            model.getComponents().remove(component);
                        }
                    }
                }
                Map<String, DMComponent> byId = new HashMap<>();
                List<String> checked = new ArrayList<>();
                for (IDMComponent item : getCheckedItems()) {
                    checked.add(item.getId());
                }
                JSONArray nodes = answer.getJSONArray("components");
                for (int i = 0; i < nodes.size(); i++) {
                    JSONObject node = nodes.getJSONObject(i);
                    if (source != 0 && "footer".equals(node.getString("position"))) {
                        footer.add(findFooter(node));
                        continue;
                    }
                    if ("item".equals(node.getString("tag")) && checked.contains(node.getString("id"))) {
                        node.getJSONObject("fields").put("isChecked", true);
                    }
                    DMComponent component = new DMComponent(node, byId.get(node.getString("parent")));
                    byId.put(node.getString("id"), component);
                    model.getComponents().add(component);
                }
                model.getComponents().addAll(footer);
                global = new CartGlobal(answer.getJSONObject("global"));
                page = answer.getJSONObject("page");
                feature = answer.getJSONObject("feature");
                setDataModel(model);
                secondaryRequest = hasNextPage() ? new a_2(new HashMap<String, String>()) : null;
                recalculate();
                callback.onSuccess(source, response, null, model, result);
                PageInfo pageInfo = !hasNextPage() ? PageInfo.LAST_PAGE : source == 0 ? PageInfo.FIRST_PAGE : PageInfo.NEXT_PAGE;
                DataInfo dataInfo = getCartItems().isEmpty() ? DataInfo.EMPTY_DATA : DataInfo.NORMAL_DATA;
                if (source == 0 && pageInfo == PageInfo.LAST_PAGE) {
                    // a single page is the first page too: first-page listeners hear it before the last-page ones
                    notifyPage(PageInfo.FIRST_PAGE, dataInfo);
                }
                notifyPage(pageInfo, dataInfo);
            }

            @Override
            public void onError(int type, MtopResponse response, Object context) {
                callback.onFailure(source, response, null, false, new HashMap<String, Object>());
                notifyPage(source == 0 ? PageInfo.FIRST_PAGE : PageInfo.NEXT_PAGE, DataInfo.ERROR_DATA);
            }

            @Override
            public void onSystemError(int type, MtopResponse response, Object context) {
                onError(type, response, context);
            }
        });
    }

    /** A further page's submit bar is the one the page has, with the page's checks kept. */
    private IDMComponent findFooter(JSONObject node) {
        DataModel model = getDataModel();
        for (IDMComponent component : model.getComponents()) {
            if (node.getString("id").equals(component.getId()) && node.getString("tag").equals(component.getTag())) {
                return component;
            }
        }
        return new DMComponent(node, null);
    }

    private void notifyPage(PageInfo pageInfo, DataInfo dataInfo) {
        for (DataCallback2 callback : new ArrayList<>(getDataCallbacks())) {
            callback.onPageLoaded(pageInfo, dataInfo);
        }
    }

    private void send(String api, Map<String, String> params, IRemoteBaseListener listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("5.0");
        request.setNeedSession(true);
        request.dataParams.putAll(params);
        RemoteBusiness.build(request, AppPackageInfo.getTtid()).reqMethod(MethodEnum.POST).registeListener(listener).startRequest();
    }

    /** Takes the page's answer as its data; the page may change it first. */
    public void updateData(DataModel model) {
        cartPresenter.onDataReceived(model);
        setDataModel(model);
    }

    public boolean shouldShowLoading() {
        return getDataModel() == null;
    }

    public boolean hasNextPage() {
        return page != null && page.getBooleanValue("hasMore");
    }

    /** A query failed over data already shown: the page keeps showing it. */
    public void handleErrorWithCache() {
        cartPresenter.rebuild();
    }

    public boolean isResetNeeded() {
        return resetFlag;
    }

    public void setResetFlag(boolean resetFlag) {
        this.resetFlag = resetFlag;
    }

    public JSONObject getSortParams() {
        return global == null ? null : global.getData().getJSONObject("cartSortParams");
    }

    public CartGlobal getCartGlobal() {
        return global;
    }

    public List<IDMComponent> getCartItems() {
        List<IDMComponent> items = new ArrayList<>();
        if (getDataModel() != null) {
            for (IDMComponent component : getDataModel().getComponents()) {
                if ("item".equals(component.getTag())) {
                    items.add(component);
                }
            }
        }
        return items;
    }

    /** The number of entries in the bag, of all pages. */
    public int getItemTotal() {
        return global == null ? 0 : global.getData().getIntValue("itemTotal");
    }

    public boolean isPreChecked() {
        return global != null && global.getData().getBooleanValue("preChecked");
    }

    public void applyFilter(CartFilter filter) {
        filterName = filter == null ? null : filter.getName();
        cartPresenter.reloadCart();
    }

    public List<IDMComponent> getCheckedItems() {
        List<IDMComponent> checked = new ArrayList<>();
        for (IDMComponent item : getCartItems()) {
            if (item.getFields().getBooleanValue("isChecked")) {
                checked.add(item);
            }
        }
        return checked;
    }

    public boolean isManageMode() {
        return manageMode;
    }

    /** Manage mode on or off; the page is drawn again and its listeners hear of it. */
    public void toggleManageMode() {
        manageMode = !manageMode;
        cartPresenter.rebuild();
        for (Callback2 listener : new ArrayList<>(getEventListeners())) {
            listener.onDismissed();
        }
    }

    /** Manage mode is offered while the bag has items. */
    public boolean isManageEnabled() {
        return !getCartItems().isEmpty();
    }

    public void setAllChecked(boolean checked) {
        for (IDMComponent item : getCartItems()) {
            item.getFields().put("isChecked", checked);
        }
        recalculate();
        cartPresenter.rebuild();
    }

    /** Checks an item, a shop's items (shop) or all (submit). */
    public void setChecked(IDMComponent component, boolean checked) {
        if (component == null) {
            return;
        }
        if ("submit".equals(component.getTag())) {
            setAllChecked(checked);
            return;
        }
        for (IDMComponent item : getCartItems()) {
            if (item == component || item.getParent() == component) {
                item.getFields().put("isChecked", checked);
            }
        }
        component.getFields().put("isChecked", checked);
        recalculate();
        cartPresenter.rebuild();
    }

    /** The submit bar's total, count and select-all from the checked items. */
    private void recalculate() {
        List<IDMComponent> items = getCartItems();
        List<IDMComponent> checked = getCheckedItems();
        BigDecimal total = BigDecimal.ZERO;
        long count = 0;
        for (IDMComponent item : checked) {
            long quantity = item.getFields().getLongValue("quantity");
            total = total.add(new BigDecimal(item.getFields().getString("priceValue")).multiply(BigDecimal.valueOf(quantity)));
            count += quantity;
        }
        for (IDMComponent component : getDataModel().getComponents()) {
            if ("shop".equals(component.getTag())) {
                boolean all = !component.getChildren().isEmpty();
                for (IDMComponent child : component.getChildren()) {
                    all &= child.getFields().getBooleanValue("isChecked");
                }
                component.getFields().put("isChecked", all);
            } else if ("submit".equals(component.getTag())) {
                component.getFields().getJSONObject("pay").put("priceTitle", "¥" + total.toPlainString());
                component.getFields().put("quantity", count);
                component.getFields().put("isChecked", !items.isEmpty() && checked.size() == items.size());
            }
        }
    }

    public int getMaxSubmitCount() {
        return global == null ? 0 : global.getData().getIntValue("maxSubmitCount");
    }

    public CalculatorConfig getCalculatorConfig() {
        return new CalculatorConfig(global == null ? null : global.getData().getJSONObject("calculator"));
    }

    public PageData getPageData() {
        return feature == null ? null : new PageData(feature);
    }

    public String getHeaderSlotIcon() {
        JSONObject slot = global == null ? null : global.getData().getJSONObject("headerSlot");
        return slot == null ? null : slot.getString("icon");
    }

    public String getHeaderSlotUrl() {
        JSONObject slot = global == null ? null : global.getData().getJSONObject("headerSlot");
        return slot == null ? null : slot.getString("url");
    }

    /** Deletes the checked items, or moves them to favourites, then queries the bag again. */
    public void updateCheckedItems(String operate) {
        StringBuilder ids = new StringBuilder();
        for (IDMComponent item : getCheckedItems()) {
            ids.append(ids.length() > 0 ? "," : "").append(item.getId());
        }
        update(operate, ids.toString(), null);
    }

    /** Sets an item's quantity, then queries the bag again. */
    public void updateQuantity(IDMComponent item, long quantity) {
        update("quantity", item.getId(), String.valueOf(quantity));
    }

    private void update(String operate, String cartIds, String quantity) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", operate);
        params.put("cartIds", cartIds);
        if (quantity != null) {
            params.put("quantity", quantity);
        }
        send("mtop.trade.update.bag", params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo out, Object context) {
                cartPresenter.reloadCart();
            }

            @Override
            public void onError(int type, MtopResponse response, Object context) {
                cartPresenter.getLoadingState().showPageError(1, response, true);
            }

            @Override
            public void onSystemError(int type, MtopResponse response, Object context) {
                onError(type, response, context);
            }
        });
    }

    @Override
    public void refreshComponentInternal(IDMComponent c, CartEvent event, boolean resort, RefreshMode mode, Object msg) {
        recalculate();
        cartPresenter.rebuild();
    }

    /** The price calculator's settings. */
    public static class CalculatorConfig {
        private final JSONObject data;

        CalculatorConfig(JSONObject data) {
            this.data = data;
        }

        public String getDetailUrl() {
            return data == null ? null : data.getString("detailUrl");
        }
    }

    /** The answer's page features. */
    public static class PageData {
        private final JSONObject feature;

        PageData(JSONObject feature) {
            this.feature = feature;
        }

        public PageData getFeature() {
            return this;
        }

        public JSONObject getOtherParams() {
            return feature.getJSONObject("otherParams");
        }
    }
}
