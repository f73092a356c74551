/*
 * Shows a recommendation block made of two horizontal item lists. On bind, the view model runs a
 * request with this holder as the callback. onSuccess passes the result to bindRecommend, which
 * fills each CategoryHolder; onFailure hides the block. The outer container starts hidden and is
 * shown only when at least one category has items. Every hide goes through clearView, which also
 * records an empty-result event. Each category owns an ItemAdapter, and tapping one of its
 * ItemViewHolders opens an item page.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.view.holder.DescWeexController;
import com.taobao.android.detail.sdk.event.params.TradeParams;
import com.taobao.android.detail.sdk.event.params.WrappedTradeParams;
import com.taobao.android.detail.sdk.request.market.MarketRecommendCategory;
import com.taobao.android.detail.sdk.request.market.MarketRecommendData;
import com.taobao.android.detail.sdk.request.market.MarketRecommendItem;
import com.taobao.android.detail.sdk.request.market.MarketRecommendResult;
import com.taobao.android.detail.sdk.vmodel.main.MarketRecommendViewModel;
import com.taobao.android.trade.boost.request.mtop.MtopCallback;
import com.taobao.android.trade.event.EventCenter;

import java.util.ArrayList;
import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 超市推荐商品
 */

public class MarketRecommendViewHolder extends DescWeexController<MarketRecommendViewModel> implements MtopCallback {

    public static String TAG = "MarketRecommendViewHolder";

    private ViewGroup container;
    /**
     * Index 0 wraps the first section in CATEGORY_VIEW_IDS and receives seeMore; index 1 wraps the
     * second and receives buyMore.
     */
    private CategoryHolder[] categoryHolders = new CategoryHolder[2];
    private static final int[] CATEGORY_VIEW_IDS = new int[] {
            R.id.detail_chaoshi_category_see_more,
            R.id.detail_chaoshi_category_buy_more,
    };

    public MarketRecommendViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        // container must be assigned before the loop, because each CategoryHolder looks up its
        // section inside it.
        container = (ViewGroup) View.inflate(context, R.layout.detail_chaoshi_recommend, null);
        for(int i=0; i<categoryHolders.length; i++) {
            categoryHolders[i] = new CategoryHolder(CATEGORY_VIEW_IDS[i]);
        }
        // Stays hidden until a response shows there is something to display.
        container.setVisibility(View.GONE);
        return container;
    }

    protected void bindModel(MarketRecommendViewModel model) {
        // The request runs asynchronously; its outcome comes back through onSuccess or onFailure
        // on this holder.
        viewModel.request(context, this);
        //超市埋点：采集为请求的网络
        ActivityEventTracker.trackRecommendChaoshi(TAG);
    }

    @Override
    public void onSuccess(Object o) {
        // The cast assumes the callback delivers a MarketRecommendData; any other type throws
        // ClassCastException.
        bindRecommend((MarketRecommendData) o);
    }

    @Override
    public void onFailure(Object o) {
        handleError((MtopResponse) o);
    }

    public void bindRecommend(MarketRecommendData data) {
        // Null data or a null resultValue counts as empty: the block is hidden and the empty
        // event is tracked.
        if(data == null || data.resultValue == null) {
            clearView();
            return ;
        }
        MarketRecommendResult recommendResult = data.resultValue;
        categoryHolders[0].bindCategory(recommendResult.seeMore);
        categoryHolders[1].bindCategory(recommendResult.buyMore);

        //如果都不可见，清空视图
        if (categoryHolders[0].container.getVisibility() != View.VISIBLE && categoryHolders[1].container.getVisibility() != View.VISIBLE) {
            clearView();
            return ;
        }
        container.setVisibility(View.VISIBLE);

    }

    /**
     * The response itself is not inspected; every failure is handled like an empty result.
     */
    public void handleError(MtopResponse response) {
        //接口异常
        clearView();
    }

    /**
     * Hides the block and keeps its children for later responses. Records an empty-result event
     * with page context when it is available.
     */
    private void clearView() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        //记录推荐为空的埋点
        HashMap<String, String> pageProperties = new HashMap<>();
        // Without viewModel the event is still sent, with no properties and an empty event name.
        if(viewModel != null) {
            pageProperties.put("tpId", viewModel.tpId);
            pageProperties.put("sellerId", viewModel.sellerId);
            pageProperties.put("logicArea", viewModel.logicArea);
        }
        ChaoShiTracker.trackEvent(viewModel != null ? viewModel.eventName : "", pageProperties);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removes the section views; the category holders still reference them and are not rebuilt
        // here.
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Binds one section: its title text and a horizontal RecyclerView of items.
     */
    class CategoryHolder {
        public ViewGroup container;
        public TextView titleView;
        public RecyclerView recyclerView;
        private ItemAdapter adapter;

        public CategoryHolder(int categoryResId) {
            container = (ViewGroup) MarketRecommendViewHolder.this.container.findViewById(categoryResId);
            titleView = (TextView) container.findViewById(R.id.detail_chaoshi_category_title);
            recyclerView = (RecyclerView) container.findViewById(R.id.detail_chaoshi_category_listview);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
        }

        public void bindCategory(MarketRecommendCategory category) {
            // A null category, null list or empty list hides only this section; bindRecommend
            // decides about the whole block.
            if(category == null || category.datalist == null || category.datalist.isEmpty()) {
                container.setVisibility(View.GONE);
                return ;
            }
            container.setVisibility(View.VISIBLE);
            titleView.setText(category.title);
            // The adapter and its tracking name are fixed on the first non-empty bind. Later binds
            // only replace the items, even if the category id changes.
            if(adapter == null) {
                String trackName = "BuyMore";
                // Only this exact id tracks as SeeMore; every other id, including null, tracks as
                // BuyMore.
                if("2015052019".equals(category.id)) {
                    //看了又看
                    trackName = "SeeMore";
                }
                adapter = new ItemAdapter(trackName);
                recyclerView.setAdapter(adapter);
            }
            // The success event that follows is sent once per non-empty category, so one response
            // can record it twice.
            adapter.setItems(category.datalist);

            //超市埋点：采集为请求到网络成功的埋点
            ActivityEventTracker.trackRecommendChaoshiSuccess(TAG);
        }
    }

    class ItemAdapter extends RecyclerView.Adapter {

        /**
         * The adapter's own list; setItems replaces its contents and never keeps the caller's
         * list.
         */
        private ArrayList<MarketRecommendItem> items = new ArrayList<>();
        private String trackName;

        public ItemAdapter(String trackName) {
            this.trackName = trackName;
        }

        public void setItems(ArrayList<MarketRecommendItem> items) {
            this.items.clear();
            // Null or empty input leaves the list empty; either way the whole list is redrawn.
            if(items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder)holder, position);
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout parameters declared on the item layout's root
            // are not applied.
            View itemView = View.inflate(parent.getContext(), R.layout.detail_chaoshi_recommend_item, null);

            return new ItemViewHolder(itemView, trackName);
        }

        public void bindItem(ItemViewHolder holder, int position) {
            MarketRecommendItem item = items.get(position);
            // The item id is kept as the root's tag. The click listener reads it at click time, so
            // a recycled holder opens the item it currently shows.
            holder.root.setTag(item.itemId);
            // The divider is hidden only before the first item, so it separates neighbours.
            holder.divider.setVisibility(position>0?View.VISIBLE :View.GONE);

            if (!TextUtils.isEmpty(item.picUrl)) {
                ImageDisplayConfig config = new ImageDisplayConfig.Builder()
                        .setTargetHeight(R.dimen.detail_chaoshi_thumb_height)
                        .build();
                DetailImageLoader.with(context).load(holder.image, item.picUrl,null,null,config);
            } else {
                // Clearing the image keeps a recycled holder from showing the previous item's
                // picture.
                holder.image.setImageDrawable(null);
            }
            if(!TextUtils.isEmpty(item.price)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(item.price);
            } else  {
                // INVISIBLE rather than GONE keeps the space reserved when the price or title is
                // missing.
                holder.price.setVisibility(View.INVISIBLE);
            }
            if(!TextUtils.isEmpty(item.title)) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(item.title);
            } else {
                holder.title.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public AliImageView image;
        public TextView price, title;
        public ImageView badge;
        public View divider;


        /**
         * trackName is the owning category's tracking name, captured for both click handlers.
         */
        public ItemViewHolder(View itemView, final String trackName) {
            super(itemView);
            this.root = itemView;
            image = (AliImageView) root.findViewById(R.id.detail_chaoshi_item_image);
            badge = (ImageView) root.findViewById(R.id.detail_chaoshi_item_badge);
            title = (TextView) root.findViewById(R.id.detail_chaoshi_item_title);
            price = (TextView) root.findViewById(R.id.detail_chaoshi_item_price);
            divider = root.findViewById(R.id.detail_chaoshi_item_divider);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String itemId = (String)view.getTag();
                    // Empty or missing ids are ignored. Otherwise the click is tracked, and an
                    // item page URL built from the id is opened with the application context.
                    if(!TextUtils.isEmpty(itemId)) {
                        ActionTracker.trackClick(context, trackName);
                        String url = String.format("https://a.m.taobao.com/i%s.htm", itemId);
                        NavigationHelper.navigateTo(context.getApplicationContext(), url);
                    }
                }
            });
            badge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The business type is read from the root's tag. When it is non-empty, the
                    // click is tracked and a page event is posted carrying the type and, if
                    // present, tpId.
                    String bizType = (String) root.getTag();
                    if (!TextUtils.isEmpty(bizType)) {
                        ActionTracker.trackBadgeClick(context, trackName);
                        HashMap<String, String> param = new HashMap<String, String>();
                        if(viewModel != null && !TextUtils.isEmpty(viewModel.tpId)) {
                            param.put("tpId", viewModel.tpId);
                        }

                        TradeParams contestParams = new TradeParams.Builder().withStartTime(1L).withBizType(bizType).withExtras(param).build();
                        WrappedTradeParams wrappedTradeParams = new WrappedTradeParams(contestParams, false);
                        PageEvent event = new PageEvent(wrappedTradeParams);
                        EventCenter.post(context, event);
                    }
                }
            });
        }
    }

}
