/*
 * Shows a list of bundle items, one row each, with image, price, quantity, title, chosen-spec text
 * and a select button, and tracks which sku the user picks for each row. At construction each item
 * is turned into two sku models keyed by itemId: a NewSkuModel and a SkuPageModel. Binding a row
 * registers a listener on that item's NewSkuModel. The listener writes the row's choice into
 * selectedSkuIds and selectedValueNames, which share the row index, and tells the
 * SkuSelectionListener whether every row now has a choice. Tapping select first rewrites stock in
 * filterValidSkuId, then posts two open-sku events carrying the item's models.
 */
package com.taobao.tao.sku;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.DetailNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundleWrapper;
import com.taobao.android.detail.datasdk.model.datamodel.node.SkuCoreNode;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.android.detail.datasdk.event.params.SkuBottomBarStyleDTO;
import com.taobao.android.detail.sdk.model.node.ItemNode;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.tao.sku.uimodel.BundletemVO;
import com.taobao.tao.sku.view.CombineGoodFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tb.ColorStyleConfig;
import tb.ColorStyleManager;
import app.support.DeviceInfo2;
import tb.ImageLoadOptions;
import tb.ImageLoaderProvider;
import tb.MapEncoder;
import tb.NavUtils;
import tb.OpenSkuEvent;
import tb.OpenSkuPageEvent;
import tb.PropPathUtils;

public class CombineGoodAdapter extends BaseAdapter {
    private ItemViewHolder holder;
    private final LayoutInflater inflater;
    private CombineGoodFragment.SkuSelectionListener listener;
    /**
     * Row source; position i in this list is the same index i used in selectedSkuIds and
     * selectedValueNames.
     */
    private List<BundletemVO> mBundleItems = null;
    private Context mContext;
    private JSONObject mMtopData;
    /**
     * Keys are sku combinations, read in filterValidSkuId as "~"-joined parts of the form
     * "itemId.skuId"; the values are never read here.
     */
    private Map<String, String> skuMap = null;
    /**
     * One model per non-null bundle item, keyed by itemId; a repeated itemId keeps only the last
     * item's model.
     */
    private Map<String, NewSkuModel> mNewSkuModelMap = new HashMap();
    private Map<String, SkuPageModel> mSkuPageModelMap = new HashMap();
    /**
     * Per row this holds "itemId.skuId" once a sku is chosen, the bare itemId for an item without
     * skus, or "" after clearing. Entries stay null until the row is bound. isSelectAllComplete
     * treats null and "" alike as not chosen.
     */
    public String[] selectedSkuIds = null;
    public String[] selectedValueNames = null;

    /**
     * bundleItems must be non-null, because its size() fixes the length of both selection arrays.
     */
    public CombineGoodAdapter(Context context, List<BundletemVO> bundleItems, Map<String, String> skuMap, JSONObject mtopData) {
        this.mMtopData = mtopData;
        this.mBundleItems = bundleItems;
        this.skuMap = skuMap;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        int length = bundleItems.size();
        this.selectedSkuIds = new String[length];
        this.selectedValueNames = new String[length];
        convertBundleItems2NewskuModels();
    }

    /**
     * Builds models only while mNewSkuModelMap is empty, so a call after the first filled build
     * leaves the existing models in place. Null items are skipped.
     */
    private void convertBundleItems2NewskuModels() {
        List<BundletemVO> list = this.mBundleItems;
        if (list != null && list.size() > 0) {
            Map<String, NewSkuModel> map = this.mNewSkuModelMap;
            if (map == null || map.size() <= 0) {
                for (BundletemVO bundletemVO : this.mBundleItems) {
                    if (bundletemVO != null) {
                        this.mNewSkuModelMap.put(bundletemVO.itemId, convert2NewSkuModel(bundletemVO));
                        this.mSkuPageModelMap.put(bundletemVO.itemId, convert2SkuPageModel(bundletemVO));
                    }
                }
            }
        }
    }

    public void setListener(CombineGoodFragment.SkuSelectionListener listener) {
        this.listener = listener;
    }

    public void setBundleItems(List<BundletemVO> bundleItems) {
        this.mBundleItems = bundleItems;
        convertBundleItems2NewskuModels();
    }

    @Override
    public int getCount() {
        List<BundletemVO> list = this.mBundleItems;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for any index at or past the end, and for an empty list.
        if (!this.mBundleItems.isEmpty() && i < this.mBundleItems.size()) {
            return this.mBundleItems.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Recycles rows through the ItemViewHolder stored as the view's tag. The holder field is
        // only scratch for the row being bound.
        if (view == null) {
            view = this.inflater.inflate(2131494140, (ViewGroup) null);
            ItemViewHolder itemViewHolder = new ItemViewHolder();
            this.holder = itemViewHolder;
            itemViewHolder.itemImage = (AliImageView) view.findViewById(2131366032);
            this.holder.priceText = (TextView) view.findViewById(2131366034);
            this.holder.timesBuyText = (TextView) view.findViewById(2131366036);
            this.holder.titleText = (TextView) view.findViewById(2131366039);
            this.holder.skuPropText = (TextView) view.findViewById(2131366038);
            this.holder.selectButton = (TextView) view.findViewById(2131366037);
            view.setTag(this.holder);
        } else {
            this.holder = (ItemViewHolder) view.getTag();
        }
        final BundletemVO bundletemVO = this.mBundleItems.get(i);
        if (bundletemVO == null) {
            return null;
        }
        // Found by itemId because the build loop stored a model for every non-null item.
        final NewSkuModel newSkuModel = this.mNewSkuModelMap.get(bundletemVO.itemId);
        if (bundletemVO.itemImages != null) {
            setImageUrl(this.holder.itemImage, bundletemVO.itemImages.mainImage);
        }
        if (!TextUtils.isEmpty(bundletemVO.price)) {
            if (!TextUtils.isEmpty(bundletemVO.priceChar)) {
                this.holder.priceText.setText(bundletemVO.priceChar + bundletemVO.price);
            } else {
                // Without a priceChar, the price falls back to a yuan sign prefix, so a price of
                // "99" shows as "￥99".
                this.holder.priceText.setText("￥" + bundletemVO.price);
            }
            this.holder.priceText.setVisibility(0);
            this.holder.priceText.setTextColor(MapEncoder.getHighlightedColor(this.mContext));
        } else {
            this.holder.priceText.setVisibility(8);
        }
        this.holder.timesBuyText.setText("x" + bundletemVO.timesBuy);
        this.holder.titleText.setText(bundletemVO.itemTitle);
        // Registered on each bind; the callback keeps this row's index i so the selection lands in
        // the matching array slot.
        newSkuModel.registerSkuIdChangedListener(new NewSkuModel.SkuIdChangedListener() {
            @Override
            public void onSkuIdChanged(String str, List<String> list) {
                // A non-empty sku id means a sku was chosen. The spec text is rebuilt first, so
                // mSkuPropText is current when it is copied into selectedValueNames.
                if (!TextUtils.isEmpty(str)) {
                    CombineGoodAdapter.this.updateSelectedSkuId(newSkuModel);
                    CombineGoodAdapter.this.selectedSkuIds[i] = newSkuModel.getItemId() + "." + str;
                    CombineGoodAdapter.this.selectedValueNames[i] = newSkuModel.mSkuPropText;
                    if (CombineGoodAdapter.this.listener == null) {
                        return;
                    }
                    // The SkuSelectionListener is told the selection changed only when every row
                    // has a choice; otherwise it is told the selection is cleared.
                    if (CombineGoodAdapter.this.isSelectAllComplete()) {
                        CombineGoodAdapter.this.listener.onSelectionChanged();
                        return;
                    }
                    CombineGoodAdapter.this.listener.onSelectionCleared();
                    return;
                }
                // An empty id clears this row. Since the row is now incomplete, only
                // onSelectionCleared is sent.
                CombineGoodAdapter.this.selectedSkuIds[i] = "";
                CombineGoodAdapter.this.selectedValueNames[i] = "";
                CombineGoodAdapter.this.updateSelectSkuAttr(newSkuModel, "");
                if (CombineGoodAdapter.this.listener == null) {
                    return;
                }
                CombineGoodAdapter.this.listener.onSelectionCleared();
            }
        });
        // Exactly one sku: the button is hidden and that sku's prop path is checked on the model.
        // That fires the listener above and fills this row's selection.
        if (bundletemVO.skuBase != null && bundletemVO.skuBase.skus != null && bundletemVO.skuBase.skus.size() == 1) {
            SkuBaseNode.SkuIdPropPath skuIdPropPath = bundletemVO.skuBase.skus.get(0);
            this.holder.selectButton.setVisibility(8);
            newSkuModel.checkPropValueId(PropPathUtils.parsePropPath(skuIdPropPath.propPath));
        } else if (bundletemVO.skuBase == null || bundletemVO.skuBase.skus == null || bundletemVO.skuBase.skus.size() == 0) {
            this.holder.selectButton.setVisibility(8);
            this.selectedSkuIds[i] = bundletemVO.itemId;
            this.selectedValueNames[i] = "";
        } else {
            this.holder.selectButton.setVisibility(0);
        }
        // The click handler reads this itemId back from the tag to know which item's sku panel to
        // open.
        this.holder.selectButton.setTag(bundletemVO.itemId);
        // The "已选择：" prefix is added only when spec text exists; otherwise the empty or null text
        // is shown as is.
        if (!TextUtils.isEmpty(newSkuModel.mSkuPropText)) {
            this.holder.skuPropText.setText("已选择：" + newSkuModel.mSkuPropText);
        } else {
            this.holder.skuPropText.setText(newSkuModel.mSkuPropText);
        }
        // The selected style applies once the model already holds a sku id.
        initSelectButton(this.holder.selectButton, !TextUtils.isEmpty(newSkuModel.getSkuId()));
        final String itemUrl = bundletemVO.itemUrl;
        if (!TextUtils.isEmpty(itemUrl)) {
            this.holder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    NavUtils.openUrl(CombineGoodAdapter.this.mContext, itemUrl);
                }
            });
        }
        return view;
    }

    /**
     * Builds the model from the sdk node types, wrapping the item's sku base, sku core and a
     * minimal ItemNode with images and id.
     */
    private NewSkuModel convert2NewSkuModel(BundletemVO bundle) {
        ItemNode itemNode = new ItemNode();
        if (bundle.itemImages == null || bundle.itemImages.images == null) {
            itemNode.images = new ArrayList<>(1);
        } else {
            itemNode.images = new ArrayList<>(Arrays.asList(bundle.itemImages.images));
        }
        itemNode.itemId = bundle.itemId;
        NodeBundle nodeBundle = new NodeBundle();
        nodeBundle.skuBaseNode = bundle.skuBase;
        nodeBundle.skuCoreNode = bundle.skuCore;
        nodeBundle.itemNode = itemNode;
        NewSkuModel newSkuModel = new NewSkuModel(nodeBundle);
        long buyNum = 1;
        try {
            // timesBuy becomes the purchase count. For example, "2" gives 2, while null or
            // non-numeric text throws inside parseLong and leaves the default of 1.
            buyNum = Long.parseLong(bundle.timesBuy);
        } catch (Throwable ignored) {
        }
        newSkuModel.setBuyNum(buyNum);
        newSkuModel.setChildrecBundleItem(true);
        return newSkuModel;
    }

    private <T extends DetailNode> String makeStoreKey(String name, Class<T> cls) {
        return NodeBundleWrapper.buildKey(name, cls);
    }

    /**
     * Builds the same data for the datasdk node types. Each node is serialized to JSON with
     * fastjson and parsed back as the datasdk class, copying fields that share a name. The three
     * nodes are stored under keys from NodeBundleWrapper.buildKey.
     */
    private SkuPageModel convert2SkuPageModel(BundletemVO bundle) {
        com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode itemNode = new com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode();
        if (bundle.itemImages == null || bundle.itemImages.images == null) {
            itemNode.images = new ArrayList<>(1);
        } else {
            itemNode.images = new ArrayList<>(Arrays.asList(bundle.itemImages.images));
        }
        itemNode.itemId = bundle.itemId;
        HashMap hashMap = new HashMap();
        hashMap.put(makeStoreKey("skuBase", com.taobao.android.detail.datasdk.model.datamodel.node.SkuBaseNode.class), JSON.parseObject(JSON.toJSONString(bundle.skuBase), com.taobao.android.detail.datasdk.model.datamodel.node.SkuBaseNode.class));
        hashMap.put(makeStoreKey("skuCore", SkuCoreNode.class), JSON.parseObject(JSON.toJSONString(bundle.skuCore), SkuCoreNode.class));
        hashMap.put(makeStoreKey("item", com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode.class), JSON.parseObject(JSON.toJSONString(itemNode), com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode.class));
        NodeBundleWrapper bundleModel = new NodeBundleWrapper(hashMap);
        SkuPageModel skuPageModel = new SkuPageModel(bundleModel);
        long buyNum = 1;
        try {
            buyNum = Long.parseLong(bundle.timesBuy);
        } catch (Throwable ignored) {
        }
        skuPageModel.setBuyNum(buyNum);
        skuPageModel.setChildrecBundleItem(true);
        return skuPageModel;
    }

    private void setImageUrl(AliImageView aliImageView, String str) {
        if (aliImageView != null && !TextUtils.isEmpty(str)) {
            // Loads a 92 dp square, center-cropped, using one drawable for both placeholder and
            // error. Nothing is loaded for a null view or an empty url.
            int size = DeviceInfo2.toPx(92);
            ImageLoadOptions options = new ImageLoadOptions.Builder().width(size).height(size).scaleType(ImageView.ScaleType.CENTER_CROP).placeholder(2131232197).errorImage(2131232197).build();
            ImageLoaderProvider.getLoader().loadImage(str, aliImageView, options);
        }
    }

    private void initSelectButton(TextView view, boolean z) {
        setSelectButtonStyle(view, z);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                try {
                    // Any exception while opening the sku panel is swallowed, so a tap on a
                    // malformed row does nothing.
                    CombineGoodAdapter.this.showSkuActivity((String) view2.getTag());
                } catch (Throwable ignored) {
                }
            }
        });
    }

    private void setSelectButtonStyle(TextView button, boolean z) {
        if (button == null) {
            return;
        }
        // When z is true, the selected look uses a fixed dark text colour. When false, the text
        // uses the highlight colour and the background depends on whether the color style type is
        // 1.
        if (z) {
            button.setTextColor(Color.parseColor("#051B28"));
            button.setText(this.mContext.getText(2131758334));
            button.setBackgroundResource(2131233538);
            return;
        }
        button.setText(this.mContext.getText(2131758333));
        button.setTextColor(MapEncoder.getHighlightedColor(this.mContext));
        ColorStyleConfig config = ColorStyleManager.getColorStyle();
        if (config != null && config.type == 1) {
            button.setBackgroundResource(2131233540);
        } else {
            button.setBackgroundResource(2131233539);
        }
    }

    /**
     * Returns an empty object when there is no mtop data or no itemId. Otherwise it returns the
     * raw bundleSkuMap, the entry of bundleItemList for this item, and the current selections.
     */
    private JSONObject getNewSkuCombineData(String itemId) {
        JSONObject mtopData = this.mMtopData;
        JSONObject result = new JSONObject();
        if (mtopData != null && !mtopData.isEmpty() && !TextUtils.isEmpty(itemId)) {
            JSONObject currentSkuItem = new JSONObject();
            JSONArray bundleItemList = this.mMtopData.getJSONArray("bundleItemList");
            if (bundleItemList != null && !bundleItemList.isEmpty()) {
                Iterator it = bundleItemList.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (next instanceof JSONObject) {
                        JSONObject bundleItem = (JSONObject) next;
                        // The itemId match ignores case, and the last matching entry wins. With no
                        // match, currentSkuItem stays an empty object.
                        if (itemId.equalsIgnoreCase(bundleItem.getString("itemId"))) {
                            currentSkuItem = bundleItem;
                        }
                    }
                }
            }
            StringBuffer stringBuffer = new StringBuffer();
            String[] skuIds = this.selectedSkuIds;
            if (skuIds != null) {
                // Joins the non-empty selections with "~". For example, ["1.a", "", "2"] becomes
                // "1.a~2~", and the trim below makes it "1.a~2".
                for (String skuId : skuIds) {
                    if (!TextUtils.isEmpty(skuId)) {
                        stringBuffer.append(skuId);
                        stringBuffer.append("~");
                    }
                }
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            result.put("bundleSkuMap", this.mMtopData.getJSONObject("bundleSkuMap"));
            result.put("currentSkuItem", currentSkuItem);
            result.put("selectedSkuIds", stringBuffer.toString());
        }
        return result;
    }

    /**
     * Does nothing for an empty itemId or an item with no model. Stock is filtered before the
     * events are posted, so the panel opens with availability already adjusted.
     */
    private void showSkuActivity(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        Map<String, NewSkuModel> map = this.mNewSkuModelMap;
        if (map != null && map.get(itemId) != null) {
            if (!TextUtils.isEmpty(this.mNewSkuModelMap.get(itemId).getSkuId())) {
                // The current id passed on is "itemId.skuId" when this item already has a sku, or
                // the bare itemId otherwise.
                filterValidSkuId(itemId + "." + this.mNewSkuModelMap.get(itemId).getSkuId());
            } else {
                filterValidSkuId(itemId);
            }
            SkuBottomBarStyleDTO styleDTO = SkuBottomBarStyleDTO.CONFIRM;
            OpenSkuEvent openSkuEvent = new OpenSkuEvent(styleDTO);
            openSkuEvent.skuModel = this.mNewSkuModelMap.get(itemId);
            EventCenter.post(this.mContext, openSkuEvent);
            com.taobao.android.detail.datasdk.event.params.SkuBottomBarStyleDTO pageStyleDTO = com.taobao.android.detail.datasdk.event.params.SkuBottomBarStyleDTO.CONFIRM;
            OpenSkuPageEvent openSkuPageEvent = new OpenSkuPageEvent(pageStyleDTO);
            openSkuPageEvent.skuPageModel = this.mSkuPageModelMap.get(itemId);
            // The page model also carries the NewSkuModel and the combined selection data, so the
            // page event holds everything the first event has and more. It assumes a SkuPageModel
            // exists for every itemId that has a NewSkuModel, as the build loop makes sure.
            openSkuPageEvent.skuPageModel.extras = this.mNewSkuModelMap.get(itemId);
            openSkuPageEvent.skuPageModel.mNewSkuCombineData = getNewSkuCombineData(itemId);
            EventCenter.post(this.mContext, openSkuPageEvent);
        }
    }

    /**
     * Stores the spec text on the model and re-stores the model under its itemId.
     * notifyDataSetChanged then rebinds the rows so the new text shows.
     */
    public void updateSelectSkuAttr(NewSkuModel newSkuModel, String skuPropText) {
        newSkuModel.mSkuPropText = skuPropText;
        String itemId = newSkuModel.getItemId();
        if (this.mNewSkuModelMap == null) {
            this.mNewSkuModelMap = new HashMap();
        }
        if (this.mNewSkuModelMap.get(itemId) != null) {
            this.mNewSkuModelMap.remove(itemId);
        }
        this.mNewSkuModelMap.put(itemId, newSkuModel);
        notifyDataSetChanged();
    }

    /**
     * Fails on the first null or empty entry. A zero-length array counts as complete.
     */
    private boolean isSelectAllComplete() {
        for (String str : this.selectedSkuIds) {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the checked property names and service names with ",". For example, "Red" and "Gift"
     * give "Red,Gift", and an empty service name gives just "Red". With neither, the text becomes
     * "".
     */
    private void updateSelectedSkuId(NewSkuModel newSkuModel) {
        if (newSkuModel == null) {
            return;
        }
        NewSkuModel.SkuChoiceVO skuChoiceVO = newSkuModel.getSkuChoiceVO();
        StringBuilder sb = new StringBuilder();
        String propValueNames = skuChoiceVO.checkedPropValueNames;
        String serviceNames = skuChoiceVO.checkedServiceNames;
        if (!TextUtils.isEmpty(propValueNames) || !TextUtils.isEmpty(serviceNames)) {
            if (sb.length() > 0) {
                sb.append("，");
            }
            if (!TextUtils.isEmpty(propValueNames)) {
                sb.append(propValueNames);
                sb.append(",");
            }
            if (!TextUtils.isEmpty(serviceNames)) {
                sb.append(serviceNames);
                sb.append(",");
            }
            // Safe here because at least one name was appended, so there is a trailing "," to
            // drop.
            sb.deleteCharAt(sb.length() - 1);
        }
        updateSelectSkuAttr(newSkuModel, sb.toString());
    }

    /**
     * Opens the sku panel directly only when the bundle has exactly one item; with zero or several
     * items it does nothing.
     */
    public void autoShowNABundleItemSku() {
        String itemId;
        List<BundletemVO> list = this.mBundleItems;
        if (list != null && list.size() == 1) {
            itemId = this.mBundleItems.get(0).itemId;
        } else {
            itemId = "";
        }
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        showSkuActivity(itemId);
    }

    /**
     * A skuMap key is dropped if some non-empty selection is not a substring of the key and does
     * not itself contain currentSkuId. For example, with selections ["1.a", "2.b"] and current
     * "1.a", the key "1.c~2.b" stays, because "1.a" is exempt as the current item's own choice and
     * "2.b" is in the key. The key "1.a~2.d" is dropped because "2.b" is missing. All matching is
     * by substring.
     */
    public void filterValidSkuId(String currentSkuId) {
        Map<String, String> map = this.skuMap;
        // With no skuMap, or no models, stock is left untouched.
        if (map == null || map.size() == 0) {
            return;
        }
        Map<String, NewSkuModel> map2 = this.mNewSkuModelMap;
        if (map2 != null && map2.size() != 0) {
            ArrayList validKeys = new ArrayList();
            ArrayList invalidKeys = new ArrayList();
            Iterator<Map.Entry<String, String>> it = this.skuMap.entrySet().iterator();
            while (true) {
                boolean hasNext = it.hasNext();
                // Reset for each key so the inner loop below scans every selection from the start.
                int i = 0;
                if (!hasNext) {
                    break;
                }
                Map.Entry<String, String> next = it.next();
                if (next != null) {
                    String key = next.getKey();
                    validKeys.add(key);
                    String[] skuIds = this.selectedSkuIds;
                    int length = skuIds.length;
                    for (; i < length; i++) {
                        String selectedId = skuIds[i];
                        if (!TextUtils.isEmpty(selectedId) && !key.contains(selectedId) && !selectedId.contains(currentSkuId)) {
                            invalidKeys.add(key);
                            break;
                        }
                    }
                }
            }
            // removeAll drops every copy of an invalid key, leaving only combinations that fit the
            // current selections.
            validKeys.removeAll(invalidKeys);
            // reset all stock, then mark combinations that remain valid as available
            for (Map.Entry<String, NewSkuModel> modelEntry : this.mNewSkuModelMap.entrySet()) {
                if (modelEntry != null) {
                    NewSkuModel value = modelEntry.getValue();
                    if (value != null && value.getSkuId2AttributeMap() != null && value.getSkuId2AttributeMap().size() != 0) {
                        for (Map.Entry<String, com.taobao.android.detail.sdk.model.node.SkuCoreNode.SkuAttribute> attributeEntry : value.getSkuId2AttributeMap().entrySet()) {
                            if (attributeEntry != null) {
                                com.taobao.android.detail.sdk.model.node.SkuCoreNode.SkuAttribute attribute = attributeEntry.getValue();
                                if (attribute != null) {
                                    attribute.quantity = 0L;
                                }
                            }
                        }
                    }
                }
            }
            Iterator it2 = validKeys.iterator();
            while (it2.hasNext()) {
                // Each part is split at the first dot into item and sku id. A part without a dot
                // uses "" as the sku id to look up.
                for (String itemId : ((String) it2.next()).split("~")) {
                    String[] split;
                    String skuId;
                    if (itemId.contains(".") && (split = itemId.split("\\.")) != null && split.length >= 2) {
                        itemId = split[0];
                        skuId = split[1];
                    } else {
                        skuId = "";
                    }
                    if (!TextUtils.isEmpty(itemId)) {
                        NewSkuModel newSkuModel = this.mNewSkuModelMap.get(itemId);
                        if (newSkuModel != null && newSkuModel.getSkuId2AttributeMap() != null) {
                            com.taobao.android.detail.sdk.model.node.SkuCoreNode.SkuAttribute attribute = (com.taobao.android.detail.sdk.model.node.SkuCoreNode.SkuAttribute) newSkuModel.getSkuId2AttributeMap().get(skuId);
                            if (attribute != null) {
                                // Every sku named in a surviving key gets quantity 100; skus in no
                                // surviving key keep the 0 set above.
                                attribute.quantity = 100L;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches one row's views, stored as the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    class ItemViewHolder {
        AliImageView itemImage;
        TextView priceText;
        TextView timesBuyText;
        TextView titleText;
        TextView skuPropText;
        TextView selectButton;

        ItemViewHolder() {
        }
    }
}
