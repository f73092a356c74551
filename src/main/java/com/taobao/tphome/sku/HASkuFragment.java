/*
 * Shows a product-option (SKU) panel as a Liquid feed, lets the user pick one value per property
 * group, and reports the chosen SKU, price, stock and quantity back to the host. onCreate reads
 * the arguments and, unless the panel is embedded in another page, parses cached detail data on a
 * worker thread; onCreateView builds the panel, and its network response is parsed on another
 * worker thread. convertData indexes the SKUs by id and by propPath, seeds the selection, locates
 * the top, option and bottom components, then works out which SKUs still match. Each value click
 * updates the selection map, rewrites fields in those component JSON objects and re-renders the
 * cached cells, while closing the panel hands mResult to the registered listener.
 */
package com.taobao.tphome.sku;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.lightvideo.VideoNetworkUtils;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.liquid_ext.feeds.Constants;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.sku.handle.SkuForwarder;
import com.taobao.tphome.sku.handle.SkuQuantityController;
import com.taobao.tphome.sku.handle.SkuRemoteHelper;
import com.taobao.tphome.sku.handle.SkuStockHelper;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import mtopsdk.common.util.StringUtils;

import app.support.ActionListener2;
import app.support.JsonCallback;
import app.support.PicJsonUtils;
import app.support.SearchMarker;
import app.support.ToastFactory;
import app.support.ToastQueue2;

public class HASkuFragment extends Fragment {

    private static final String TAG = "HASkuFragment";

    /**
     * Fallback top image used when neither the chosen SKU nor the first-loaded top item supplies a
     * picture.
     */
    private static final String DEFAULT_PIC = "https://gw.alicdn.com/imgextra/i4/O1CN019fQN9V1aq5Tn4ZrIa_!!6000000003380-2-tps-462-462.png";

    private View mRootView;
    private FrameLayout mPanel;

    private FeedsController mLiquidFeedView; //liquid feed view

    /**
     * Receives mResult when the panel is closed through the empty area, the close button or a
     * successful add-to-cart.
     */
    private JsonCallback mSkuEventListener;

    /**
     * Selection changes mutate the component objects inside this array in place, and refreshUI
     * then renders the whole array again.
     */
    private JSONArray mDatas = null; //liquid feed 数据
    private JSONObject mPageAllData = null;
    /**
     * An empty string marks a group that exists but has no selected value, which is how
     * changePropsSelectState tells a full selection from a partial one.
     */
    private HashMap<String, String> mSelectedPVMap = new HashMap<>(); //当前选中的属性值记录
    /**
     * Only SKUs with a non-empty id other than "0" get an entry, so "0" never appears among the
     * valid SKU ids.
     */
    private HashMap<String, String> mSkuPropPathMap = new HashMap<>(); //skuId to propPath
    /**
     * Includes the "0" entry, which serves as the default record while the selection is
     * incomplete.
     */
    private HashMap<String, JSONObject> mAllSkus = new HashMap<>();
    /**
     * Maps each pid to its option component item; filled by initSelectInfo and passed to the stock
     * helpers.
     */
    private HashMap<String, JSONObject> mAllProps = new HashMap<>();
    /**
     * Rebuilt on every recompute; holds the SKUs whose propPath contains every currently selected
     * pid:vid.
     */
    private Set<String> mValidSkuIds; //当前属性值对应的skuIds
    private String mItemId = "";
    private String mSelectedSkuId = "";
    private String mSelectedPVids = "";
    /**
     * Reset to 1 whenever a property value is clicked, and replaced by whatever the minus/plus
     * controller returns.
     */
    private int mQuantity = 1;
    /**
     * True only after the last recompute found no group left unselected; gates writing the
     * quantity into mResult.
     */
    private boolean hasSelctedProps = false;
    /**
     * Index of the tphome_sku_quantity component among the option items, set by initSelectInfo; it
     * stays 0 if no item has that name.
     */
    private int quantityIndex = 0;
    private View mTopEmptyView;
    private String mLiquidName = "item_skuinfo";
    private String mLiquidMscode = "2022080500";
    /**
     * When true, initData skips the cached detail data and the panel relies on its own network
     * response.
     */
    private boolean mInsetByOtherPage = false;
    /**
     * Panel height in dp, which the "init_panel_height" argument can override.
     */
    private float mInitHeightDp = 615;

    /**
     * Passed to the listener and exposed by getmResult; fillSkuInfo writes the SKU fields and the
     * quantity buttons write "quantity".
     */
    private JSONObject mResult = new JSONObject();
    /**
     * Space-separated names of the selected values, rebuilt by initSelectInfo and shown as the top
     * caption once every group is chosen.
     */
    private StringBuilder mSelectVidNames = new StringBuilder();

    /**
     * The top item's picture and price as first loaded, kept as fallbacks for the display while
     * the selection is incomplete.
     */
    private String mInitPic;
    private JSONObject mInitPrice;

    /**
     * Makes sure the initial pic and price come from the first data only and are not overwritten
     * by later loads.
     */
    private boolean mHasInited = false;

    public JSONObject mTopComponent;

    public JSONObject mItemSkuInfoComponent;

    public JSONObject mBottomBarComponent;

    /**
     * 设置sku面板的回调监听
     * @param skuEventListener
     */
    public void setSkuEventListener(JsonCallback skuEventListener) {
        // With no listener set, dismissing the panel does nothing.
        this.mSkuEventListener = skuEventListener;
    }

    /**
     * 初始化参数数据
     */
    private void initData() {
        // itemId, skuId and pvids seed the initial selection in convertData; liquidName and mscode
        // choose the feed and fall back to their defaults when missing or empty.
        Bundle bundle = this.getArguments();
        mItemId = bundle.getString("itemId");
        mSelectedSkuId = bundle.getString("skuId");
        mSelectedPVids = bundle.getString("pvids");
        // A missing "quantity" key keeps the field's initial 1.
        mQuantity = bundle.getInt("quantity", mQuantity);
        mLiquidName = bundle.getString("liquidName");
        if(TextUtils.isEmpty(mLiquidName)) {
            mLiquidName = "item_skuinfo";
        }
        mLiquidMscode = bundle.getString("mscode");
        // "inset_parent" defaults to false when absent, so a standalone panel loads the cached
        // detail data below.
        mInsetByOtherPage = bundle.getBoolean("inset_parent");
        if(TextUtils.isEmpty(mLiquidMscode)) {
            mLiquidMscode = "2022080500";
        }

        mInitHeightDp = bundle.getFloat("init_panel_height", mInitHeightDp);

        if(!mInsetByOtherPage) {
            // Parsing runs on its own thread; convertData is synchronized, so this thread and the
            // feed response thread never index data at the same time.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject response = JSONObject.parseObject((String)StateHubManager.getInstance().get("detailSKU", mItemId));
                    convertData(response);
                }
            }).start();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        if(null == mRootView) {
            return;
        }

        RelativeLayout relativeLayout = (RelativeLayout) mRootView.findViewById(R.id.panel_parent);
        // Converts the configured dp height to pixels for the panel's parent.
        relativeLayout.getLayoutParams().height = VideoNetworkUtils.dipToPx(mInitHeightDp);

        mPanel = (FrameLayout)mRootView.findViewById(R.id.panel_container);
        mTopEmptyView = mRootView.findViewById(R.id.empty_layout);
        // Closing only delivers mResult to the listener; nothing in this class removes the
        // fragment.
        mTopEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSku();
            }
        });

        View mClosePanelBtn = mRootView.findViewById(R.id.sku_close_layout);
        mClosePanelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSku();
            }
        });

        initPanel();
    }

    private void dismissSku() {
        if(null != mSkuEventListener) {
            mSkuEventListener.onResult(mResult);
        }
    }

    /**
     * 初始化liquid panel
     */
    private void initPanel() {
        // Builds the feed controller with network-only loading, no load-more, and the liquid name
        // and item id as request parameters.
        FeedsController.Builder builder = new FeedsController.Builder(mLiquidName, mLiquidMscode);

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("liquidName", mLiquidName);
        requestParams.put("itemId", mItemId);

        builder.setNetStrategy(NetStrategy.NET_ONLY);
        builder.setParentContainer(this.mPanel);
        builder.setRequestParams(requestParams);
        // Each response is converted on a new worker thread; convertData updates the maps and
        // component objects but does not call renderCells itself.
        builder.setResponseListener(new FeedsController.ResponseListener() {
            @Override
            public void onResponse2(@NonNull final JSONObject data, boolean fromCache, boolean fromNetwork, boolean doPost) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        convertData(data);
                    }
                }).start();
            }
        });
        // mDatas can already be set here only by the initData thread; in that case the feed runs
        // in manual mode and is rendered from mDatas below.
        if(mDatas != null) {
            builder.setRunningMode(Constants.RunningMode.MANUAL);
        }
        builder.setAutoLoadMore(false);
        mLiquidFeedView = builder.build();
        mLiquidFeedView.setCellClickListener(new FeedsController.CellClickListener() {
            @Override
            public void onCellClick(@NonNull View view, @NonNull Object[] args, @Nullable BaseCell baseCell) {
                // args[0] names the action; later elements carry its payload, such as the clicked
                // value JSON at args[1].
                if(args == null || args.length <= 0) {
                    return;
                }
                String methodName = (String) args[0];
                // The main-image and confirm actions are accepted but have no handling.
                if("haSkuMainImageClicked".equalsIgnoreCase(methodName)) {

                } else if("haSkuItemClicked".equalsIgnoreCase(methodName)) {
                    //点击属性值
                    haSkuItemClicked(args, baseCell);

                } else if("haSkuMinusButtonClicked".equalsIgnoreCase(methodName)) {
                    //点击减数量
                    mQuantity = SkuQuantityController.decreaseQuantity(getContext(), mLiquidFeedView, args, baseCell);
                    //属性全部选中时记录数量
                    if(hasSelctedProps) {
                        if(mQuantity <= 0) {
                        } else {
                            mResult.put("quantity", String.valueOf(mQuantity));
                        }
                    }

                } else if("haSkuPlusButtonClicked".equalsIgnoreCase(methodName)) {
                    //点击加数量
                    mQuantity = SkuQuantityController.increaseQuantity(getContext(), mLiquidFeedView, args, baseCell);

                    //属性全部选中时记录数量
                    if(hasSelctedProps) {
                        if(mQuantity <= 0) {
                        } else {
                            mResult.put("quantity", String.valueOf(mQuantity));
                        }
                    }
                } else if("haSkuBuyNow".equalsIgnoreCase(methodName)) {
                    //点击立即购买

                    //上报买点击
                    EventTrackUtils.trackClickEvent("Page_TPHome_Detail_SKU", "_Button-Buy", null);

                    // Buying needs every property group to have a value; otherwise the handler
                    // stops here.
                    if(!SkuStockHelper.checkAllSelected(getContext(), mSelectedPVMap, mAllProps)) {
                        return;
                    }

                    // Forwards the item id, the SKU chosen by the last recompute and the current
                    // quantity.
                    SkuForwarder.forwardRequest(mItemId, mSelectedSkuId, mQuantity, new SearchMarker() {
                    });
                } else if("haSkuAddToCart".equalsIgnoreCase(methodName)) {
                    //点击加入
                    EventTrackUtils.trackClickEvent("Page_TPHome_Detail_SKU", "AddToIntentList", null);
                    if(!SkuStockHelper.checkAllSelected(getContext(), mSelectedPVMap, mAllProps)) {
                        return;
                    }
                    // On success a toast confirms the add and dismissSku delivers mResult; on
                    // failure only an error toast shows and the panel stays open.
                    SkuRemoteHelper.requestSkuData(mItemId, mSelectedSkuId, mQuantity, new ActionListener2() {
                        @Override
                        public void onAction() {
                            ToastQueue2.getInstance().enqueue(ToastFactory.makeToast("加购成功", 0));
                            dismissSku();
                        }

                        @Override
                        public void onActionWithValue(String error) {
                            ToastQueue2.getInstance().enqueue(ToastFactory.makeToast("加购失败，请重试！", 0));
                        }
                    });
                } else if("haSkuConfirm".equalsIgnoreCase(methodName)) {
                    //点击确定

                } else if("haSkuItemExpand".equalsIgnoreCase(methodName)) {
                    //点击展开按钮
                    haSkuExendClicked(args, baseCell);

                }
            }
        });

        if(null != mDatas) {
            mLiquidFeedView.renderCells(mDatas);
        }
    }

    /**
     * 点击展开按钮
     * @param args
     * @param baseCell
     */
    private void haSkuExendClicked(@Nullable Object[] args, @Nullable BaseCell baseCell) {
        // Acts only when args[1] is the value JSON, and passes that value's "pic" to
        // PicJsonUtils.sendPic only when it is non-empty.
        if(args.length > 1 && args[1] instanceof JSONObject) {
            JSONObject pvItem = (JSONObject) args[1];
            String picUrl = pvItem.getString("pic");
            if(TextUtils.isEmpty(picUrl)) {
                return;
            }

            PicJsonUtils.sendPic(picUrl);
        }
    }

    /**
     * Synchronized on the fragment like convertData, so a click cannot interleave with a data load
     * that rewrites the same maps.
     */
    private synchronized void haSkuItemClicked(@Nullable Object[] args, @Nullable BaseCell baseCell) {
        if(args.length > 1 && args[1] instanceof JSONObject) {
            JSONObject pvItem = (JSONObject) args[1];
            // Values whose isOutOfStock is "1", or whose selectState is missing or "-1", ignore
            // clicks; only "0" (selectable) and "1" (selected) toggle.
            String pvDisable = pvItem.getString("isOutOfStock");
            if("1".equals(pvDisable)) {
                return;
            }
            String selectStatus = pvItem.getString("selectState");
            if(TextUtils.isEmpty(selectStatus) || "-1".equalsIgnoreCase(selectStatus)) {
                return;
            }
            String pId = baseCell.l.getString("pid");
            String vId = pvItem.getString("vid");
            if(TextUtils.isEmpty(vId)) {
                return;
            }

            // Any selection change resets the quantity, so updateQuantityCell then shows 1.
            mQuantity = 1;

            // Example: values v1 (state "1") and v2 (state "0"); clicking v2 sets v1 to "0" and v2
            // to "1", and maps the pid to v2, leaving only the clicked value selected in the
            // group.
            if("0".equalsIgnoreCase(selectStatus)) { //可选状态，选中点击值设为选中，其他置为未选中
                JSONArray values = baseCell.l.getJSONArray("values");
                int len = values.size();
                for(int i = 0; i < len; i++) {
                    JSONObject pv = values.getJSONObject(i);
                    if(pv != null && vId.equalsIgnoreCase(pv.getString("vid"))) { //选中
                        pv.put("selectState", "1");
                        mSelectedPVMap.put(pId, vId);
                    } else if("1".equalsIgnoreCase(pv.getString("selectState"))) { //之前选中，置为未选中, 未选中状态不变
                        pv.put("selectState", "0");
                    }
                }
            } else if("1".equalsIgnoreCase(selectStatus)) {// 已选状态，置为未选中
                // Clicking the selected value deselects it; the pid stays in the map with "" so
                // the group counts as unselected.
                pvItem.put("selectState", "0");
                mSelectedPVMap.put(pId, "");
            }

            // Selection states and valid SKUs are recomputed first, then the invalidate flags are
            // written and the cells re-rendered.
            changPropsStatus();

            refreshUI();
        }
    }

    /**
     * 刷新UI
     */
    private void refreshUI() {
        // Sets "_flag_invalidate_" to "0" on the top item, on every option item and on the bottom
        // item, then renders mDatas, whose component objects earlier steps edited in place.
        if(mTopComponent != null && mTopComponent.getJSONArray("items") != null) {
            mTopComponent.getJSONArray("items").getJSONObject(0).put("_flag_invalidate_", "0");
        }

        if(mItemSkuInfoComponent != null && mItemSkuInfoComponent.getJSONArray("items") != null) {
            int len = mItemSkuInfoComponent.getJSONArray("items").size();
            for(int i = 0; i < len; i++) {
                mItemSkuInfoComponent.getJSONArray("items").getJSONObject(i).put("_flag_invalidate_", "0");
            }
        }

        if(mBottomBarComponent != null && mBottomBarComponent.getJSONArray("items") != null) {
            mBottomBarComponent.getJSONArray("items").getJSONObject(0).put("_flag_invalidate_", "0");
        }

        mLiquidFeedView.renderCells(mDatas);
    }

    /**
     * Stock states are updated after the selection recompute and from the same maps.
     */
    private void changPropsStatus() {
        //改变属性值状态
        changePropsSelectState();

        //更新库存状态
        SkuStockHelper.updateStockBySelection(mAllProps, mAllSkus, mSelectedPVMap);
    }

    /**
     * 改变属性值可选状态
     */
    private void changePropsSelectState() {
        // Selected groups go into pids and empty groups into noSelectpids; builder collects
        // "pid:vid;" for the result text.
        ArrayList<String> pids = new ArrayList<>();

        //之前选中的pvids
        ArrayList<String> inputPVs = new ArrayList<>();
        ArrayList<String> noSelectpids = new ArrayList<>();     //未选中值的pid
        StringBuilder builder = new StringBuilder();            //已选中的pid:vid,以;分隔

        Iterator<String> keyItr = mSelectedPVMap.keySet().iterator();
        String key;
        String value;
        // HashMap key order is unspecified, so pids, inputPVs and builder follow no fixed group
        // order.
        while(keyItr.hasNext()) {
            key = keyItr.next();
            value = mSelectedPVMap.get(key);

            if(TextUtils.isEmpty(value)) {
                //存在没有选中的属性
                noSelectpids.add(key);
                continue;
            } else {
                pids.add(key);
            }

            String keyValue = key + ":" + value;
            inputPVs.add(keyValue);
            builder.append(key + ":" + value);
            builder.append(";");
        }

        //获取所有选中的pvids，找到skuId
        Set<String> invalids = new HashSet<>();
        // Every sku starts out valid. A sku is dropped if its propPath lacks any selected
        // "pid:vid" as an entry, so with nothing selected every sku remains.
        mValidSkuIds = new HashSet<>();
        // Example: with selection p1:v2 and paths 101="p1:v1;p2:v3" and 102="p1:v2;p2:v3", the
        // entries of 101 lack "p1:v2", so 101 lands in invalids and only 102 stays valid.
        Iterator<String> ite = mSkuPropPathMap.keySet().iterator();
        String skuId;
        while(ite.hasNext()) {
            skuId = ite.next();
            mValidSkuIds.add(skuId);

            //判断是否skuPropPath包含选中的pvids
            String validPVPath = mSkuPropPathMap.get(skuId);

            for(String inputPV: inputPVs) {
                // Matching is on whole ";"-separated entries, so "p1:v2" does not match an entry
                // "p1:v22".
                if(!Arrays.asList(validPVPath.split(";")).contains(inputPV)) {
                    invalids.add(skuId);
                }
            }
        }
        mValidSkuIds.removeAll(invalids);

        // No empty group means the selection is complete; this also holds when the selection map
        // is empty.
        if(noSelectpids.isEmpty()) {
            //全部选中,更新下库存状态，更新TOP信息，更新BOTTOM信息
            hasSelctedProps = true;
            // With several matches the chosen SKU is whichever the HashSet iterator returns first;
            // with no match the id falls back to "0".
            if(mValidSkuIds != null && mValidSkuIds.iterator() != null && mValidSkuIds.iterator().hasNext()) {
                mSelectedSkuId = mValidSkuIds.iterator().next();
            } else {
                //数据有问题，设为0，取第一项
                mSelectedSkuId = "0";
            }

            //刷下库存状态
            SkuStockHelper.updateOutOfStock(pids, mValidSkuIds, mSkuPropPathMap, mAllSkus, mAllProps);

            //更新Top信息
            JSONObject selectedSku = mAllSkus.get(mSelectedSkuId);
            // If the SKU record is missing, the method logs and stops, so top, bottom, quantity
            // and mResult keep their earlier values.
            if(selectedSku == null) {
                Log.e(TAG, "选中的sku数据获取为空");
                return;
            }
            //更新Top信息
            updateTopCell(selectedSku);

            Integer skuQuantity = selectedSku.getInteger("inventory");
            // Missing or non-positive inventory counts as out of stock: inventory 0 gives
            // buttonType "3" and quantity 0/0, while inventory 5 gives buttonType "0" and a
            // maximum of 5.
            boolean isSkuCurrentSelectionOutOfStock = skuQuantity != null && skuQuantity > 0 ? false : true;

            //更新bottom信息
            updateBottomCell(isSkuCurrentSelectionOutOfStock);

            //更新数量cell
            updateQuantityCell(isSkuCurrentSelectionOutOfStock, skuQuantity);

            //更新result信息
            JSONObject price = selectedSku.getJSONObject("price");
            // Passes the selected SKU, its price texts and inventory, and the space-joined value
            // names, with -1 in the quantity slot.
            SkuStockHelper.fillSkuInfo(mResult, mSelectedSkuId, null, price.getString("priceText"), price.getString("originalPriceText"), selectedSku.getString("inventory"), mSelectVidNames.toString(), "", -1);

        } else {
            hasSelctedProps = false;

            //未全部选中，做3件事,1, 更新库存状态 2, 更新Top信息 3. 更新Bottom状态
            StringBuilder validOtherGroups = new StringBuilder();
            // The helper updates value states for the unselected groups and fills
            // validOtherGroups, whose text becomes the selection prompt.
            SkuStockHelper.updateSelectStates(noSelectpids, validOtherGroups, mValidSkuIds, mSkuPropPathMap, mAllSkus, mAllProps);

            //需要选的属性
            String validOtherGroupTxt = "";
            // Drops the final character of the helper's text; an empty builder leaves "".
            if(validOtherGroups.length() > 0) {
                validOtherGroupTxt = validOtherGroups.substring(0, validOtherGroups.length() - 1);
            }
            //更新Top cell信息
            if(mTopComponent != null) {
                JSONArray topDatas = mTopComponent.getJSONArray("items");
                // Only when a top component exists is the SKU id reset to "0"; the top then shows
                // the "0" record's picture and price if that record exists.
                mSelectedSkuId = "0";
                if(topDatas.size() > 0) {
                    JSONObject skuItem = mAllSkus.get(mSelectedSkuId);//默认没有选中，使用skuId为0的信息
                    JSONObject topItem = topDatas.getJSONObject(0);
                    if(topItem != null) {
                        String defPic = DEFAULT_PIC;
                        JSONObject defPrice = null;
                        if(skuItem != null) {
                            String skuPic = skuItem.getString("pic");
                            // Picture order is the "0" SKU's pic, then mInitPic, then DEFAULT_PIC;
                            // the price is the "0" SKU's price unless it is null or empty, then
                            // mInitPrice.
                            defPic = StringUtils.isEmpty(skuPic) ? mInitPic : skuPic;
                            if(StringUtils.isEmpty(defPic)) {
                                defPic = DEFAULT_PIC;
                            }

                            defPrice = skuItem.getJSONObject("price");
                            if(defPrice == null || defPrice.size() == 0) {
                                defPrice = mInitPrice;
                            }
                            topItem.put("pic", defPic);
                            topItem.put("price", defPrice);
                        }

                        // The caption is "请选择 " followed by the trimmed helper text, and is set
                        // even when no "0" SKU exists.
                        topItem.put("couponInfo", String.format("请选择 %s", validOtherGroupTxt));
                    }
                }

            }
            //更新Bottom状态
            updateBottomCell(false);
            //更新数量组件
            updateQuantityCell(false, 99);

            //更新result信息
            String originSelectedTxt = "";
            // Trims the trailing ";", so "p1:v2;p2:v3;" becomes "p1:v2;p2:v3".
            if(builder.length() > 0) {
                originSelectedTxt = builder.substring(0, builder.length() - 1);
            }
            String defSkuId = "";
            // A candidate SKU id is reported only when at least one group is chosen and some SKU
            // still matches; it is the first element of the HashSet's array.
            if(mValidSkuIds.size() > 0 && !pids.isEmpty()) {
                defSkuId = (String) mValidSkuIds.toArray()[0];
            }
            SkuStockHelper.fillSkuInfo(mResult, mSelectedSkuId, defSkuId, "", "", "", validOtherGroupTxt, originSelectedTxt, mQuantity);
        }
    }

    /**
     * 更新top cell信息
     * @param skuItem
     */
    private void updateTopCell(JSONObject skuItem) {
        // Copies pic and price from the selected SKU onto the first top item, and whitePic too,
        // using DEFAULT_PIC when it is empty; the rebuilt value names become the caption only when
        // non-empty.
        if(mTopComponent != null && mTopComponent.getJSONArray("items") != null) {
            JSONObject firstItem = mTopComponent.getJSONArray("items").getJSONObject(0);
            if(firstItem == null) {
                return;
            }
            //更新top信息
            firstItem.put("pic", skuItem.getString("pic"));
            String whiteImage = skuItem.getString("whitePic");
            firstItem.put("whitePic", StringUtils.isEmpty(whiteImage) ? DEFAULT_PIC : whiteImage);
            firstItem.put("price", skuItem.getJSONObject("price"));

            //更新选中的文案信息
            initSelectInfo();

            if(mSelectVidNames.length() > 0) {
                firstItem.put("couponInfo", String.format("%s", mSelectVidNames.toString()));
            }
        }
    }

    /**
     * 更新Bottom cell信息
     * @param isSkuCurrentSelectionOutOfStock
     */
    private void updateBottomCell(boolean isSkuCurrentSelectionOutOfStock) {
        if(mBottomBarComponent != null && mBottomBarComponent.getJSONArray("items") != null) {
            JSONObject firstItem = mBottomBarComponent.getJSONArray("items").getJSONObject(0);
            if(firstItem == null) {
                return;
            }

            // An out-of-stock selection sets buttonType "3", and any other case sets "0".
            if(isSkuCurrentSelectionOutOfStock) {
                firstItem.put("buttonType", "3");
            } else {
                firstItem.put("buttonType", "0");

            }
        }
    }

    /**
     * 更新数量信息
     * @param isSkuCurrentSelectionOutOfStock 是否无库存
     * @param skuQuantity 库存
     */
    private void updateQuantityCell(boolean isSkuCurrentSelectionOutOfStock, Integer skuQuantity) {
        if(mItemSkuInfoComponent != null && mItemSkuInfoComponent.getJSONArray("items") != null) {
            // Writes into the item at quantityIndex: out of stock or null inventory sets current
            // and max to "0"; otherwise current is mQuantity but at least 1, and max is the
            // inventory when it is non-negative.
            JSONObject firstItem = mItemSkuInfoComponent.getJSONArray("items").getJSONObject(quantityIndex);
            if(firstItem == null) {
                return;
            }

            if(isSkuCurrentSelectionOutOfStock || skuQuantity == null) {
                firstItem.put("currentQuantity", "0");
                firstItem.put("maxQuantity", "0");
            } else {
                //判断之前是否选中，选中count>1,未选中默认1
                firstItem.put("currentQuantity", mQuantity > 1 ? String.valueOf(mQuantity) : "1");
                if(skuQuantity != null && skuQuantity >= 0) {
                    firstItem.put("maxQuantity", skuQuantity);
                }
            }
        }
    }

    /**
     * 转化数据
     * @param pageAllData
     */
    private synchronized void convertData(JSONObject pageAllData) {
        // Stores the data even when it is null, then returns; SKU entries build up across calls,
        // so a later load overwrites matching ids and keeps the others.
        mPageAllData = pageAllData;

        if(null == mPageAllData) {
            return;
        }

        if(mPageAllData.containsKey("extra")
                && mPageAllData.getJSONObject("extra") != null) {
            JSONObject extra = mPageAllData.getJSONObject("extra");


            JSONObject skuBase = null;
            if(extra.containsKey("skuBase")) {
                skuBase = extra.getJSONObject("skuBase");
            }
            if(skuBase != null && skuBase.containsKey("skus")
                    && skuBase.getJSONArray("skus") != null) {
                JSONArray skus = skuBase.getJSONArray("skus");
                int len = skus.size();
                for(int i = 0; i < len; i++) {
                    JSONObject sku = skus.getJSONObject(i);
                    mAllSkus.put(sku.getString("skuId"), sku);

                    if(!TextUtils.isEmpty(sku.getString("skuId")) && !"0".equalsIgnoreCase(sku.getString("skuId"))) {
                        mSkuPropPathMap.put(sku.getString("skuId"), getPropPath(sku));
                    }
                }
            }

            //设置当前选中值
            if(!TextUtils.isEmpty(mSelectedSkuId) && !"0".equalsIgnoreCase(mSelectedSkuId) && mAllSkus.get(mSelectedSkuId) != null) {
                JSONObject sku = mAllSkus.get(mSelectedSkuId);
                String propPath = getPropPath(sku);
                String[] pvs = propPath.split(";");
                for(String pv: pvs) {
                    String[] p = pv.split(":");
                    mSelectedPVMap.put(p[0], p[1]);
                }
            } else if(!TextUtils.isEmpty(mSelectedPVids)){
                String[] pvs = mSelectedPVids.split(";");
                for(String pv: pvs) {
                    String[] p = pv.split(":");
                    mSelectedPVMap.put(p[0], p[1]);
                }
            }
        }

        // Runs only for a non-empty "data" array: the components are located first, then the
        // selection is mapped onto them, then the valid SKUs and states are recomputed.
        if(pageAllData.containsKey("data") && pageAllData.getJSONArray("data") != null
                && pageAllData.getJSONArray("data").size() > 0) {
            mDatas = pageAllData.getJSONArray("data");

            initComponentData();

            initSelectInfo();

            changPropsStatus();
        }
    }

    /**
     * Prefers "propPath" and falls back to "properties" when it is empty; returns null when both
     * are missing.
     */
    private String getPropPath(JSONObject sku) {
        String propPath = sku.getString("propPath");
        if(StringUtils.isEmpty(propPath)) {
            propPath = sku.getString("properties");
        }
        return propPath;
    }

    /**
     * 初始化选中之前的信息
     */
    private void initSelectInfo() {
        // For each option item, records the quantity component's index, registers items that carry
        // "pid" and "values" in mAllProps, and reconciles their values with mSelectedPVMap.
        if(mItemSkuInfoComponent != null && mItemSkuInfoComponent.getJSONArray("items") != null) {
            int len = mItemSkuInfoComponent.getJSONArray("items").size();
            JSONArray skuInfoItems = mItemSkuInfoComponent.getJSONArray("items");

            mSelectVidNames = new StringBuilder();
            for(int i = 0; i < len; i++) {
                JSONObject skuInfoItem = skuInfoItems.getJSONObject(i);
                if(skuInfoItem.containsKey("componentName") && "tphome_sku_quantity".equalsIgnoreCase(skuInfoItem.getString("componentName"))) {
                    quantityIndex = i;
                }
                if(skuInfoItem != null && skuInfoItem.containsKey("values") && skuInfoItem.containsKey("pid")) {
                    JSONArray pvs = skuInfoItem.getJSONArray("values");
                    String pid = skuInfoItem.getString("pid");
                    String selectVid = mSelectedPVMap.get(pid);

                    mAllProps.put(pid, skuInfoItem);

                    // With no stored vid the group is first marked empty, then any value the data
                    // already flags "1" becomes the selection; if several are flagged, the last
                    // one wins.
                    if(TextUtils.isEmpty(selectVid)) { //没有选中的值
                        mSelectedPVMap.put(pid, "");
                        //获取刚进来默认选中的属性值
                        int pvLens = pvs.size();
                        for(int j = 0; j < pvLens; j++) {
                            JSONObject pv = pvs.getJSONObject(j);
                            if(pv != null && pv.containsKey("selectState")) {
                                if("1".equalsIgnoreCase(pv.getString("selectState"))) {
                                    mSelectedPVMap.put(pid, pv.getString("vid"));
                                }
                            }
                        }
                    } else {
                        // A stored vid marks its matching value "1" and appends that value's name
                        // to mSelectVidNames; the states of the other values are left unchanged.
                        int pvLens = pvs.size();
                        for(int j = 0; j < pvLens; j++) {
                            JSONObject pv = pvs.getJSONObject(j);
                            if(pv != null && selectVid.equalsIgnoreCase(pv.getString("vid"))) {
                                pv.put("selectState", "1");
                                if(mSelectVidNames.length() > 0) {
                                    mSelectVidNames.append(" ");
                                }
                                mSelectVidNames.append(pv.getString("name"));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The three components are looked up by identifier on every load, while only the first call
     * records the initial top pic and price.
     */
    private void initComponentData() {
        if(null == mDatas) {
            return;
        }

        mTopComponent = PicJsonUtils.findByIdentify(mDatas, "SKU_TOP");
        if(!mHasInited) {
            if (mTopComponent != null) {
                JSONArray topDatas = mTopComponent.getJSONArray("items");
                if (topDatas != null && topDatas.size() > 0) {
                    JSONObject topData = topDatas.getJSONObject(0);
                    if (topData != null) {
                        mInitPic = topData.getString("pic");
                        JSONObject topPrice = topData.getJSONObject("price");
                        if (topPrice != null) {
                            // Rebuilt from its JSON text into a separate object, so later changes
                            // to the original price object do not reach mInitPrice.
                            mInitPrice = JSON.parseObject(topPrice.toString());
                        }
                    }
                }
            }
            mHasInited = true;
        }

        mBottomBarComponent = PicJsonUtils.findByIdentify(mDatas, "SKU_BOTTOM");

        mItemSkuInfoComponent = PicJsonUtils.findByIdentify(mDatas, "item_skuinfo");

        if(mBottomBarComponent == null || mTopComponent == null) {
            // This can run on a worker thread, so the layout change is posted to the main looper;
            // only a missing top component moves the panel down by 35dp.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(mPanel != null) {
                        if(mTopComponent == null) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPanel.getLayoutParams();
                            params.topMargin = VideoNetworkUtils.dipToPx(35);
                        }
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initView then sizes the panel and builds the feed.
        mRootView = inflater.inflate(R.layout.layout_sku_body, null);
        initView();

        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData runs here, before onCreateView, so the arguments and the height are read before
        // the views use them.
        initData();
    }

    /**
     * Returns the live result object itself rather than a copy.
     */
    public JSONObject getmResult() {
        return mResult;
    }

}
