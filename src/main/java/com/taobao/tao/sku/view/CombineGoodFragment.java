/*
 * Shows a dialog where the user picks SKUs for the items of a bundle and then confirms an
 * add-to-cart or buy action. onCreateView inflates the layout, wires listeners to the SkuBuyState
 * wrapper, and calls loadData, which either reuses a stored QueryCombineGoodListResult or starts
 * one of two request clients whose QueryResultCallback feeds setData. setData prunes the bundle
 * SKU map to SKUs with stock, renders prices and bottom-bar buttons, and binds a
 * CombineGoodAdapter. The adapter's selection callbacks join the chosen SKU ids with "~" and look
 * the key up in bundleSkuMap. conformClick resolves the final SKU id the same way and hands it to
 * ConfirmListener with an action code.
 */
package com.taobao.tao.sku.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.android.detail.sdk.request.client.CQueryCombineGoodRequestClient;
import com.taobao.android.detail.sdk.request.combinegood.QueryCombineGoodRequestClient;
import com.taobao.android.detail.sdk.request.combinegood.CQueryCombineGoodRequestParams;
import com.taobao.android.detail.sdk.request.combinegood.QueryCombineGoodListResult;
import com.taobao.android.detail.sdk.request.combinegood.QueryCombineGoodRequestParams;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.tao.sku.CombineGoodAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.MtopResponse;

import tb.PriceEvent;
import tb.Logger;
import app.support.DeviceInfo2;
import tb.SubPriceEvent;
import tb.SkuBuyState;
import tb.MapEncoder;

/**
 * The suppression is needed because both constructors take arguments and no no-argument
 * constructor is declared.
 */
@SuppressLint("ValidFragment")
public class CombineGoodFragment extends DialogFragment {
    /**
     * Toast text shown by handleError on every failure path, including a null result or one
     * without bundle items.
     */
    private static final String ErrorToast = "获取数据失败，请重试";
    private static final String TAG = "CombineGoodFragment";
    private View back;
    private TextView buyNow;
    private TextView cart;
    private View loadingView;
    private ConfirmListener listener;
    private ListView mListView;
    /**
     * Buy state built in the constructor from the caller's model. Quantity, price, selected SKU id
     * and property text are read from it and written to it, and it is passed to ConfirmListener on
     * the multi-SKU confirm path.
     */
    private SkuBuyState mNewSkuModelWrapper;
    /**
     * The "data" object inside the raw response, set by handleResult before setData runs. It is
     * handed to the adapter only when the adapter is first created, and on the stored-result path
     * in loadData it keeps whatever an earlier response left.
     */
    private JSONObject mMtopData;
    private TextView numDesc;
    private TextView numText;
    private View numView;
    private TextView priceTV;
    private TextView subPriceTV;
    private TextView title;
    /**
     * Cleared after the first automatic SKU expansion, so isAutoShowSku is true at most once per
     * fragment instance.
     */
    private boolean autoShowSku = true;
    /**
     * Created lazily by handleResult and cleared before each put, so it holds at most one entry,
     * keyed by itemId.
     */
    private HashMap<String, QueryCombineGoodListResult> dataCache = null;
    private CombineGoodAdapter combineGoodAdapter = null;
    /**
     * The default value matches neither special style checked in updateBottomBarStyle and setData,
     * so both cart and buy buttons show.
     */
    private String bottomBarStyle = "bottom_bar_style";
    private String itemId = "";
    /**
     * Last result displayed. conformClick and the selection listener read its bundleSkuMap, which
     * filterVaildSkuId may have replaced.
     */
    private QueryCombineGoodListResult result = null;
    private ImageButton mIncreaseBtn = null;
    private ImageButton mDecreaseBtn = null;

    /**
     * The first argument is the action code: 2 from the cart button or from the buy button in
     * cart-only style, otherwise 1. The second argument is null on the single-SKU path and the
     * SkuBuyState wrapper otherwise.
     */
    public interface ConfirmListener {
        void onConfirm(int i, Object obj);
    }

    /**
     * Implemented inside setData and registered on the adapter, which reports selection changes
     * through it.
     */
    public interface SkuSelectionListener {
        void onSelectionChanged();

        void onSelectionCleared();
    }

    /**
     * Inner class, so it writes straight into the fragment's fields. Its type parameter is not
     * used by any of its methods. onFailure casts its argument to MtopResponse, and all three
     * callbacks end in handleResult or handleError.
     */
    private class QueryResultCallback<T extends QueryCombineGoodListResult> implements RequestListener {
        private QueryResultCallback() {
        }

        @Override // com.taobao.android.trade.boost.request.mtop.RequestListener
        public void onSuccess(Object obj) {
            handleResult((QueryCombineGoodListResult) obj);
        }

        @Override // com.taobao.android.trade.boost.request.mtop.RequestListener
        public void onFailure(Object obj) {
            handleError((MtopResponse) obj);
        }

        @Override // com.taobao.android.trade.boost.request.mtop.RequestListener
        public void onSystemFailure(MtopResponse mtopResponse) {
            handleError(mtopResponse);
        }

        /**
         * Unwraps the raw payload and drops results that arrive after the dialog is no longer
         * visible. Otherwise it resets the cache, renders the result, and stores it under itemId.
         * For example, a reply arriving after the user dismissed the dialog fails isVisible, so
         * handleError shows a toast and calls dismiss again.
         */
        public void handleResult(QueryCombineGoodListResult queryCombineGoodListResult) {
            if (queryCombineGoodListResult != null) {
                // mMtopData is assigned before the visibility check, so it is updated even when
                // the result is then rejected.
                CombineGoodFragment.this.mMtopData = queryCombineGoodListResult.mOriginalMtopData;
                if (CombineGoodFragment.this.mMtopData != null) {
                    CombineGoodFragment combineGoodFragment = CombineGoodFragment.this;
                    combineGoodFragment.mMtopData = combineGoodFragment.mMtopData.getJSONObject("data");
                }
            }
            if (queryCombineGoodListResult == null || !CombineGoodFragment.this.isVisible()) {
                handleError(null);
                return;
            }
            // Emptying an existing cache before the put keeps at most one item's result in memory.
            if (CombineGoodFragment.this.dataCache == null) {
                CombineGoodFragment.this.dataCache = new HashMap();
            } else {
                CombineGoodFragment.this.clearCache();
            }
            // A response without bundleItemList has nothing to list, so it is treated as a failure
            // and closes the dialog.
            if (queryCombineGoodListResult == null || queryCombineGoodListResult.bundleItemList == null) {
                handleError(null);
                return;
            }
            // setData runs before the put, so the cached object already carries the bundleSkuMap
            // filtered by filterVaildSkuId.
            CombineGoodFragment.this.setData(queryCombineGoodListResult);
            CombineGoodFragment.this.dataCache.put(CombineGoodFragment.this.itemId, queryCombineGoodListResult);
        }

        /**
         * Hides the spinner if it is showing, shows the error toast, and dismisses the dialog. The
         * response argument is never read, so every failure looks the same to the user.
         */
        public void handleError(MtopResponse mtopResponse) {
            if (CombineGoodFragment.this.loadingView != null && CombineGoodFragment.this.loadingView.getVisibility() == 0) {
                CombineGoodFragment.this.loadingView.setVisibility(8);
            }
            CombineGoodFragment.this.showErrorInfo(CombineGoodFragment.ErrorToast);
            CombineGoodFragment.this.dismiss();
        }
    }

    /**
     * Wraps the page model in a SkuBuyState. Listeners and views are attached later, in
     * onCreateView.
     */
    public CombineGoodFragment(boolean z, SkuPageModel skuPageModel, String itemId, ConfirmListener confirmListener) {
        this.mNewSkuModelWrapper = SkuBuyState.fromSkuPageModel(skuPageModel);
        this.itemId = itemId;
        this.listener = confirmListener;
    }

    /**
     * Same as the other constructor, but builds the SkuBuyState from a NewSkuModel.
     */
    public CombineGoodFragment(NewSkuModel newSkuModel, String itemId, ConfirmListener confirmListener) {
        this.mNewSkuModelWrapper = SkuBuyState.fromSkuModel(newSkuModel);
        this.itemId = itemId;
        this.listener = confirmListener;
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with a translucent theme that has no
        // title bar.
        setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Empty input is ignored so the default style stays. The value takes effect only in
     * onCreateView and setData, so it must be set before the view is created.
     */
    public void setBottomBarStyle(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.bottomBarStyle = str;
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_combine_sel_sku, viewGroup, false);
        // Order matters: initView creates the quantity footer and its buttons, which initEvent
        // attaches listeners to. loadData may call setData synchronously, which needs all views to
        // exist.
        initView(inflate);
        initEvent();
        updateBottomBarStyle(this.bottomBarStyle);
        loadData();
        return inflate;
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Applies the dark-mode preparation to the dialog once its view exists.
        com.taobao.android.autodark.AutoDarkHelper.prepareDialogDark(getDialog());
    }

    /**
     * Binds the layout's views to fields, then builds the quantity footer, which is a separate
     * layout.
     */
    private void initView(View view) {
        if (view == null) {
            return;
        }
        this.back = view.findViewById(R.id.back);
        this.title = (TextView) view.findViewById(R.id.title);
        this.priceTV = (TextView) view.findViewById(R.id.price_view);
        this.subPriceTV = (TextView) view.findViewById(R.id.subPrice_view);
        this.cart = (TextView) view.findViewById(R.id.add_cart);
        this.buyNow = (TextView) view.findViewById(R.id.buy_now);
        this.mListView = (ListView) view.findViewById(R.id.combine_listview);
        this.loadingView = view.findViewById(R.id.detail_loading_layout);
        initNumView();
    }

    /**
     * Reuses a result with bundle items without a network call. That result comes from dataCache
     * or from the result field of an earlier setData on this instance. Otherwise it requests the
     * item, and the response arrives in QueryResultCallback.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(this.itemId)) {
            HashMap<String, QueryCombineGoodListResult> hashMap = this.dataCache;
            if (hashMap != null) {
                this.result = hashMap.get(this.itemId);
            }
        }
        QueryCombineGoodListResult queryCombineGoodListResult = this.result;
        if (queryCombineGoodListResult != null && queryCombineGoodListResult.bundleItemList != null) {
            setData(queryCombineGoodListResult);
            return;
        }
        // The wrapper decides which request client serves this item. Both clients take the item id
        // and the device's ttid.
        if (!this.mNewSkuModelWrapper.useDefaultRequestClient()) {
            CQueryCombineGoodRequestParams cQueryCombineGoodRequestParams = new CQueryCombineGoodRequestParams(this.itemId);
            new CQueryCombineGoodRequestClient().execute(cQueryCombineGoodRequestParams, new QueryResultCallback<>(), DeviceInfo2.getTtid());
            return;
        }
        QueryCombineGoodRequestParams queryCombineGoodRequestParams = new QueryCombineGoodRequestParams(this.itemId);
        new QueryCombineGoodRequestClient().execute(queryCombineGoodRequestParams, new QueryResultCallback<>(), DeviceInfo2.getTtid());
    }

    private void initEvent() {
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                CombineGoodFragment.this.dismiss();
            }
        });
        // Keeps the footer's quantity text in step with quantity changes made through the increase
        // and decrease buttons.
        this.mNewSkuModelWrapper.setNumberListener(new SkuBuyState.NumberListener() {
            @Override // tb.SkuBuyState.NumberListener
            public void onNumberChanged(long j) {
                CombineGoodFragment.this.numText.setText("" + j);
            }
        });
        // Rebuilds the price and sub-price events from the wrapper on every SKU change and posts
        // both to the activity's EventCenter.
        this.mNewSkuModelWrapper.setPriceListener(new SkuBuyState.PriceListener() {
            @Override // tb.SkuBuyState.PriceListener
            public void onSkuChanged(String str, List<String> list) {
                PriceEvent priceEvent = new PriceEvent(CombineGoodFragment.this.mNewSkuModelWrapper.getPriceEventData());
                SubPriceEvent subPriceEvent = new SubPriceEvent(CombineGoodFragment.this.mNewSkuModelWrapper.getSubPriceEventData());
                // With a non-empty SKU string, or while the dialog is not visible, the dialog's
                // price is redrawn and the events carry the selected SKU description. Otherwise
                // both descriptions are blanked.
                if (!TextUtils.isEmpty(str) || !CombineGoodFragment.this.isVisible()) {
                    CombineGoodFragment.this.displayPrice();
                    priceEvent.skuDesc = CombineGoodFragment.this.mNewSkuModelWrapper.getSelectedSkuDesc();
                    subPriceEvent.skuDesc = CombineGoodFragment.this.mNewSkuModelWrapper.getSelectedSkuDesc();
                } else {
                    priceEvent.skuDesc = "";
                    subPriceEvent.skuDesc = "";
                }
                // EventCenter is looked up per activity. When none is returned, the events are
                // only logged as not sent.
                EventCenter eventCenter = EventCenter.getInstance(CombineGoodFragment.this.getActivity());
                if (eventCenter != null) {
                    eventCenter.postEvent(priceEvent);
                    eventCenter.postEvent(subPriceEvent);
                    return;
                }
                Logger.d(CombineGoodFragment.TAG, "get eventcenter failed.");
            }
        });
        this.mIncreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // increaseQuantity returns false when the new quantity would leave the allowed
                // range, and the user then gets a toast.
                if (!CombineGoodFragment.this.mNewSkuModelWrapper.increaseQuantity()) {
                    DeviceInfo2.showToast("数量超出范围");
                }
            }
        });
        this.mDecreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The return value is not checked, so a decrease at the lower bound gives no
                // feedback.
                CombineGoodFragment.this.mNewSkuModelWrapper.decreaseQuantity();
            }
        });
        this.cart.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                CombineGoodFragment.this.conformClick(2);
            }
        });
        this.buyNow.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // In cart-only style the visible button is buyNow, so it sends the cart code 2
                // instead of 1.
                if ("bottombar_style_addcartonly".equals(CombineGoodFragment.this.bottomBarStyle)) {
                    CombineGoodFragment.this.conformClick(2);
                } else {
                    CombineGoodFragment.this.conformClick(1);
                }
            }
        });
    }

    /**
     * Resolves the SKU to confirm. A map with exactly one entry is used directly without any
     * selection. Otherwise the adapter's selected ids are joined and looked up in bundleSkuMap.
     * Any miss shows the "choose attributes" toast and does not call the listener.
     */
    private void conformClick(int i) {
        QueryCombineGoodListResult queryCombineGoodListResult = this.result;
        if (queryCombineGoodListResult != null && queryCombineGoodListResult.bundleSkuMap != null && this.result.bundleSkuMap.size() == 1) {
            Collection<String> values = this.result.bundleSkuMap.values();
            String str = "";
            // The map has exactly one value here, so the loop leaves that value in str.
            for (String value : values) {
                str = value;
            }
            if (!TextUtils.isEmpty(str)) {
                this.mNewSkuModelWrapper.setSkuId(str);
                ConfirmListener confirmListener = this.listener;
                if (confirmListener != null) {
                    // This path passes null as the second argument. The chosen id is only set on
                    // the wrapper.
                    confirmListener.onConfirm(i, null);
                    return;
                }
                return;
            }
        }
        CombineGoodAdapter combineGoodAdapter = this.combineGoodAdapter;
        if (combineGoodAdapter != null && combineGoodAdapter.selectedSkuIds != null && this.combineGoodAdapter.selectedSkuIds.length > 0) {
            int length = this.combineGoodAdapter.selectedSkuIds.length;
            StringBuffer stringBuffer = new StringBuffer();
            // Joins every selected id with "~". For example, ids {"p1","p2"} give "p1~p2~", and
            // the trailing "~" is removed next to form the key "p1~p2".
            for (int index = 0; index <= length - 1; index++) {
                stringBuffer.append(this.combineGoodAdapter.selectedSkuIds[index]);
                stringBuffer.append("~");
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            QueryCombineGoodListResult queryResult = this.result;
            if (queryResult != null && queryResult.bundleSkuMap != null) {
                // A missing key means the selection is incomplete or names a combination that
                // filterVaildSkuId removed for having no stock.
                String skuId = this.result.bundleSkuMap.get(stringBuffer.toString());
                if (TextUtils.isEmpty(skuId)) {
                    DeviceInfo2.showToast("请选择商品属性哦");
                    return;
                }
                this.mNewSkuModelWrapper.setSkuId(skuId);
                ConfirmListener confirmListener = this.listener;
                if (confirmListener != null) {
                    confirmListener.onConfirm(i, this.mNewSkuModelWrapper);
                    return;
                }
                return;
            }
            DeviceInfo2.showToast("请选择商品属性哦");
            return;
        }
        DeviceInfo2.showToast("请选择商品属性哦");
    }

    /**
     * Both special styles hide the cart button and leave only buyNow. setData then relabels and
     * re-enables buyNow to match the style.
     */
    private void updateBottomBarStyle(String str) {
        if ("bottombar_style_addcartonly".equals(str) || "bottombar_style_buyonly".equals(str)) {
            this.cart.setVisibility(8);
            this.buyNow.setVisibility(0);
            return;
        }
        this.cart.setVisibility(0);
        this.buyNow.setVisibility(0);
    }

    private void showErrorInfo(String str) {
        DeviceInfo2.showToast(str);
    }

    /**
     * Stores and filters the result, then draws the dialog: price, buttons, the adapter, and the
     * quantity footer. When no activity is attached, it only stores and filters.
     */
    private void setData(QueryCombineGoodListResult queryCombineGoodListResult) {
        this.result = queryCombineGoodListResult;
        // Filtering happens before the adapter is created, so the adapter and later lookups see
        // only combinations with stock.
        filterVaildSkuId();
        if (getActivity() != null) {
            View view = this.loadingView;
            if (view != null && view.getVisibility() == 0) {
                this.loadingView.setVisibility(8);
            }
            displayPrice();
            this.numDesc.setVisibility(0);
            // In cart-only style buyNow is enabled by canAddCart, in buy-only style by canBuy. In
            // the default style each button gets its own check, and server texts replace the
            // labels only when they are non-empty.
            if ("bottombar_style_addcartonly".equals(this.bottomBarStyle)) {
                this.buyNow.setText("确定");
                this.buyNow.setEnabled(this.mNewSkuModelWrapper.canAddCart());
                this.buyNow.setBackgroundResource(R.drawable.comment_summary_btn_bg);
            } else if ("bottombar_style_buyonly".equals(this.bottomBarStyle)) {
                this.buyNow.setText("确定");
                this.buyNow.setEnabled(this.mNewSkuModelWrapper.canBuy());
                this.buyNow.setBackgroundResource(R.drawable.comment_summary_btn_bg);
            } else {
                if (!TextUtils.isEmpty(queryCombineGoodListResult.cartText)) {
                    this.cart.setText(queryCombineGoodListResult.cartText);
                }
                if (!TextUtils.isEmpty(queryCombineGoodListResult.buyText)) {
                    this.buyNow.setText(queryCombineGoodListResult.buyText);
                }
                this.cart.setEnabled(this.mNewSkuModelWrapper.canAddCart());
                this.buyNow.setEnabled(this.mNewSkuModelWrapper.canBuy());
                this.cart.setBackgroundResource(R.drawable.sel_add_cart_button_bg);
                this.buyNow.setBackgroundResource(R.drawable.comment_summary_btn_bg);
            }
            // Runs after the style branches, so a presale item gets the deposit label and
            // background in every style.
            if (this.mNewSkuModelWrapper.getNodeBundle() != null && this.mNewSkuModelWrapper.getNodeBundle().presaleNode != null) {
                this.buyNow.setText("立即付定金");
                this.buyNow.setBackgroundColor(Color.parseColor("#7555f4"));
                this.buyNow.setBackgroundResource(R.drawable.bg_interactive_bottombar_pay_deposit);
            }
            if (this.combineGoodAdapter == null) {
                // The adapter is built once, from the first displayed result's items, SKU map and
                // raw data. Later calls pass only the new bundle items to it.
                this.combineGoodAdapter = new CombineGoodAdapter(getActivity(), queryCombineGoodListResult.bundleItemList, queryCombineGoodListResult.bundleSkuMap, this.mMtopData);
                this.combineGoodAdapter.setListener(new SkuSelectionListener() {
                    @Override // com.taobao.tao.sku.view.CombineGoodFragment.SkuSelectionListener
                    public void onSelectionCleared() {
                        if (TextUtils.isEmpty(CombineGoodFragment.this.mNewSkuModelWrapper.getSkuId())) {
                            return;
                        }
                        CombineGoodFragment.this.mNewSkuModelWrapper.setSkuId("");
                        CombineGoodFragment.this.mNewSkuModelWrapper.setSkuPropText("");
                    }

                    @Override // com.taobao.tao.sku.view.CombineGoodFragment.SkuSelectionListener
                    public void onSelectionChanged() {
                        if (CombineGoodFragment.this.combineGoodAdapter != null && CombineGoodFragment.this.combineGoodAdapter.selectedSkuIds != null && CombineGoodFragment.this.combineGoodAdapter.selectedSkuIds.length != 0) {
                            int length = CombineGoodFragment.this.combineGoodAdapter.selectedSkuIds.length;
                            StringBuffer stringBuffer = new StringBuffer();
                            StringBuffer valueNameBuffer = new StringBuffer();
                            for (int i = 0; i <= length - 1; i++) {
                                stringBuffer.append(CombineGoodFragment.this.combineGoodAdapter.selectedSkuIds[i]);
                                stringBuffer.append("~");
                            }
                            for (int j = 0; j <= length - 1; j++) {
                                valueNameBuffer.append(CombineGoodFragment.this.combineGoodAdapter.selectedValueNames[j]);
                                valueNameBuffer.append(" ");
                            }
                            if (stringBuffer.length() > 0) {
                                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                            }
                            String str = CombineGoodFragment.this.result.bundleSkuMap.get(stringBuffer.toString());
                            if (!TextUtils.isEmpty(str) && !str.equals(CombineGoodFragment.this.mNewSkuModelWrapper.getSkuId())) {
                                CombineGoodFragment.this.mNewSkuModelWrapper.setSkuPropText(valueNameBuffer.toString());
                                CombineGoodFragment.this.mNewSkuModelWrapper.setSkuId(str);
                            }
                        }
                    }
                });
            } else {
                combineGoodAdapter.setBundleItems(queryCombineGoodListResult.bundleItemList);
            }
            // The footer is removed before it is re-added, so repeated setData calls leave a
            // single quantity footer. It is added before setAdapter, as older ListView versions
            // require.
            if (this.mListView.getFooterViewsCount() > 0) {
                this.mListView.removeFooterView(this.numView);
            }
            this.mListView.addFooterView(this.numView);
            this.mListView.setAdapter(this.combineGoodAdapter);
            // Opens the SKU panel of a lone bundle item automatically, then clears the flag so
            // later setData calls don't reopen it.
            if (isAutoShowSku()) {
                this.combineGoodAdapter.autoShowNABundleItemSku();
                this.autoShowSku = false;
            }
        }
    }

    /**
     * True only while the flag is set, the wrapper allows it, and the result has exactly one
     * non-null bundle item whose skuBase holds more than one SKU. For example, one item with 3
     * SKUs qualifies, while one item with a single SKU or two bundle items does not.
     */
    private boolean isAutoShowSku() {
        return this.autoShowSku && this.mNewSkuModelWrapper.isAutoShowSkuEnabled() && this.result != null && this.result.bundleItemList != null && this.result.bundleItemList.size() == 1 && this.result.bundleItemList.get(0) != null && this.result.bundleItemList.get(0).skuBase != null && this.result.bundleItemList.get(0).skuBase.skus.size() > 1;
    }

    /**
     * Chooses the main and sub price strings, symbols and titles from the wrapper's current SKU
     * attribute and draws both lines. An invalid wrapper or a null attribute draws nothing.
     */
    private void displayPrice() {
        String priceChar;
        String priceTitle;
        String subPriceText;
        String priceText;
        String subPriceTitle = null;
        SkuBuyState skuBuyState = this.mNewSkuModelWrapper;
        if (skuBuyState != null && !SkuBuyState.isInvalid(skuBuyState)) {
            SkuCoreNode.SkuAttribute skuAttribute = this.mNewSkuModelWrapper.getSkuAttribute();
            if (skuAttribute == null) {
                return;
            }
            // Without a calculated price the server texts are used as they are. An empty sub-price
            // text later hides the sub-price line.
            if (!this.mNewSkuModelWrapper.hasCalculatedPrice()) {
                if (skuAttribute.priceData != null && !TextUtils.isEmpty(skuAttribute.priceData.priceText)) {
                    priceText = skuAttribute.priceData.priceText;
                } else {
                    priceText = "";
                }
                if (skuAttribute.subPrice != null && !TextUtils.isEmpty(skuAttribute.subPrice.priceText)) {
                    subPriceText = skuAttribute.subPrice.priceText;
                } else {
                    subPriceText = null;
                }
            } else {
                double price = this.mNewSkuModelWrapper.getCalculatedPrice();
                // A calculated price of exactly zero leaves the current display unchanged when the
                // wrapper asks to skip zero prices.
                if (price == 0.0d && this.mNewSkuModelWrapper.skipZeroPrice()) {
                    return;
                }
                // Formats to two decimals with Locale.CHINA, e.g. 12.5 gives "12.50".
                String format = String.format(Locale.CHINA, "%.2f", Double.valueOf(price));
                // When a sub-price exists, the calculated value fills the sub-price line and the
                // main line keeps the server's price text. Otherwise the calculated value becomes
                // the main price.
                if (skuAttribute.subPrice != null) {
                    if (skuAttribute.priceData == null || TextUtils.isEmpty(skuAttribute.priceData.priceText)) {
                        priceText = "";
                    } else {
                        priceText = skuAttribute.priceData.priceText;
                    }
                    subPriceText = format;
                } else {
                    priceText = format;
                    subPriceText = null;
                }
            }
            String subPriceChar = "¥";
            // Missing symbols fall back to "¥". The main title defaults only when priceData
            // exists, and the sub-price title is used as given, possibly null.
            if (skuAttribute.priceData != null) {
                priceChar = !TextUtils.isEmpty(skuAttribute.priceData.priceChar) ? skuAttribute.priceData.priceChar : "¥";
                priceTitle = !TextUtils.isEmpty(skuAttribute.priceData.priceTitle) ? skuAttribute.priceData.priceTitle : "单价";
            } else {
                priceTitle = "";
                priceChar = "¥";
            }
            if (skuAttribute.subPrice != null) {
                subPriceTitle = skuAttribute.subPrice.priceTitle;
                if (!TextUtils.isEmpty(skuAttribute.subPrice.priceChar)) {
                    subPriceChar = skuAttribute.subPrice.priceChar;
                }
            }
            displayPriceItem(this.priceTV, priceText, priceChar, priceTitle);
            displayPriceItem(this.subPriceTV, subPriceText, subPriceChar, subPriceTitle);
        }
    }

    /**
     * Hides the view when the price is empty. Otherwise it shows "title symbol+price" with the
     * part from the last symbol onwards in the highlight colour.
     */
    private void displayPriceItem(TextView textView, String price, String priceChar, String priceTitle) {
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(price)) {
            textView.setVisibility(8);
            return;
        }
        textView.setVisibility(0);
        // The buffer always begins with the title and a space, so an empty title still leaves a
        // leading space, e.g. " ¥12.00".
        StringBuffer stringBuffer = TextUtils.isEmpty(priceTitle) ? new StringBuffer() : new StringBuffer(priceTitle);
        stringBuffer.append(" ");
        stringBuffer.append(priceChar);
        stringBuffer.append(price);
        // Colour the text from the last occurrence of the currency symbol onwards
        Matcher matcher = Pattern.compile(Pattern.quote(priceChar)).matcher(stringBuffer.toString());
        // The loop keeps the last match, so a symbol that also appears in the title does not start
        // the colour early. Pattern.quote makes the symbol match literally. With title "Price",
        // symbol "¥" and price "12.00", the text is "Price ¥12.00" and the colour starts at index
        // 6.
        int i = 0;
        while (matcher.find()) {
            i = matcher.start();
        }
        SpannableString spannableString = new SpannableString(stringBuffer.toString());
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span runs to the end of the text.
        spannableString.setSpan(new ForegroundColorSpan(MapEncoder.getHighlightedColor(getActivity())), i, spannableString.length(), 33);
        textView.setText(spannableString);
    }

    /**
     * Public so callers can drop the stored result. A cache that was never created is left as
     * null.
     */
    public void clearCache() {
        HashMap<String, QueryCombineGoodListResult> hashMap = this.dataCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Activity.isDestroyed exists from API 17, so older devices fall back to isFinishing.
     */
    private boolean isActivityValid() {
        if (getActivity() == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            return !getActivity().isDestroyed();
        }
        return !getActivity().isFinishing();
    }

    /**
     * The footer is inflated without a parent because setData attaches it to the ListView. When
     * the activity is not valid, the footer, its buttons and numDesc stay null.
     */
    private void initNumView() {
        if (isActivityValid()) {
            this.numView = getActivity().getLayoutInflater().inflate(R.layout.item_detail_controller, null);
            this.numDesc = (TextView) this.numView.findViewById(R.id.sku_num_desc);
            this.numText = (TextView) this.numView.findViewById(R.id.sku_num_text);
            this.mIncreaseBtn = (ImageButton) this.numView.findViewById(R.id.view_margin_btn);
            this.mDecreaseBtn = (ImageButton) this.numView.findViewById(R.id.view_reduce_btn);
            // Shows the wrapper's current quantity before any NumberListener callback arrives.
            this.numText.setText(this.mNewSkuModelWrapper.getBuyQuantity() + "");
        }
    }

    /**
     * Keeps only the bundleSkuMap entries whose SKU id is a key in the wrapper's attribute map
     * with quantity above zero. For example, {"p1~p2":"s1","p1~p3":"s2"} with s1 at 3 and s2 at 0
     * becomes {"p1~p2":"s1"}.
     */
    private void filterVaildSkuId() {
        HashMap hashMap = new HashMap();
        QueryCombineGoodListResult queryCombineGoodListResult = this.result;
        if (queryCombineGoodListResult == null || queryCombineGoodListResult.bundleSkuMap == null || this.result.bundleSkuMap.size() == 0) {
            return;
        }
        SkuBuyState skuBuyState = this.mNewSkuModelWrapper;
        // When the wrapper is invalid or has no attribute map, bundleSkuMap is left unfiltered.
        if (skuBuyState != null && !SkuBuyState.isInvalid(skuBuyState) && this.mNewSkuModelWrapper.getSkuAttributeMap() != null && this.mNewSkuModelWrapper.getSkuAttributeMap().size() != 0) {
            for (Map.Entry<String, String> entry : this.result.bundleSkuMap.entrySet()) {
                if (entry != null) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    for (Map.Entry<String, SkuCoreNode.SkuAttribute> skuEntry : this.mNewSkuModelWrapper.getSkuAttributeMap().entrySet()) {
                        String skuKey = skuEntry.getKey();
                        SkuCoreNode.SkuAttribute skuAttribute = skuEntry.getValue();
                        if (!TextUtils.isEmpty(skuKey) && skuKey.equals(value) && skuAttribute != null && skuAttribute.quantity > 0) {
                            hashMap.put(key, value);
                            break;
                        }
                    }
                }
            }
            // The map is replaced on the result object itself, so the filtered map is what
            // conformClick and the selection listener look keys up in.
            this.result.bundleSkuMap = hashMap;
        }
    }
}
