/*
 * Shows a limited-time flash sale block with a title, a countdown and up to three discounted
 * items. Binding a model only starts an asynchronous request with this holder as the callback. The
 * success callback fills and shows the block, while a failure or an empty item list hides it. When
 * the countdown finishes, the same request is fired again, so the block refreshes or hides itself.
 * The root view starts hidden and stays hidden until a response with items arrives.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.kit.view.widget.base.chronometer.ChronometerView;
import com.taobao.android.detail.sdk.model.network.market.MarketFlashActivity;
import com.taobao.android.detail.sdk.model.network.market.MarketFlashActivityData;
import com.taobao.android.detail.sdk.model.network.market.MarketFlashActivityItem;
import com.taobao.android.detail.sdk.vmodel.main.MarketFlashActivityViewModel;

/**
 * 商家弹营销——倒计时限时抢组件Holder
 */
public class MarketFlashActivityViewHolder extends DetailViewHolder<MarketFlashActivityViewModel>
        implements ChronometerView.OnCompleteListener, com.taobao.android.trade.boost.request.mtop.c {

    /**
     * Passed as the source name to the activity tracker calls.
     */
    public static final String TAG = "MarketFlashActivityViewHolder";

    private ViewGroup contentView;
    private TextView titleView;
    private ChronometerView countdownView;

    /**
     * The three ID arrays are parallel: index i names the image, price and container of the i-th
     * item slot.
     */
    private static final int[] imageIds = new int[]{
            R.id.sh_sale_bd_item_pic_1,
            R.id.sh_sale_bd_item_pic_2,
            R.id.sh_sale_bd_item_pic_3};

    private static final int[] textIds = new int[]{
            R.id.sh_sale_bd_item_price_1,
            R.id.sh_sale_bd_item_price_2,
            R.id.sh_sale_bd_item_price_3};

    //存放3个商品的容器的资源ID
    private static final int[] containerIds = new int[]{
            R.id.sh_sale_bd_item_container_1,
            R.id.sh_sale_bd_item_container_2,
            R.id.sh_sale_bd_item_container_3};

    //最多展示3个商品
    private FlashItemHolder[] itemHolders = new FlashItemHolder[3];

    public MarketFlashActivityViewHolder(Context context) {
        super(context);
    }

    @Override
    public void onFailure(Object data) {
        // The failure payload is cast to anetwork.channel.h and not read; it only leads to hiding
        // the block.
        handleFailure((anetwork.channel.h) data);
    }

    @Override
    public void onSuccess(Object data) {
        // A payload of any other type fails this cast with a ClassCastException.
        updateActivity((MarketFlashActivity) data);
    }

    @Override
    protected View inflateView(Context context) {
        contentView = (ViewGroup) View.inflate(context, R.layout.dt_detail_sh_flash_activity, null);
        titleView = (TextView) contentView.findViewById(R.id.sh_sale_title_info);
        countdownView = (ChronometerView) contentView.findViewById(R.id.sh_sale_time);
        // When the countdown completes, onComplete runs and requests fresh data.
        countdownView.setOnCompleteListener(this);

        // The loop bound 3 matches the length of the ID arrays and of itemHolders.
        for (int index = 0; index < 3; index++) {
            itemHolders[index] = new FlashItemHolder();
            itemHolders[index].imageView = (AliImageView) contentView.findViewById(imageIds[index]);
            itemHolders[index].priceView = (TextView) contentView.findViewById(textIds[index]);
            itemHolders[index].containerView = (ViewGroup) contentView.findViewById(containerIds[index]);
        }
        // The target URL comes from the view tag set in bindFlashData; with no tag nothing opens,
        // but the click is still tracked.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionTracker.trackFlashActivityClick(MarketFlashActivityViewHolder.this.context);
                String targetUrl = (String) v.getTag();
                if (!TextUtils.isEmpty(targetUrl)) {
                    NavigationHelper.navigateTo(
                            MarketFlashActivityViewHolder.this.context.getApplicationContext(), targetUrl);
                }

            }
        });
        // Hidden until a successful response with at least one item.
        contentView.setVisibility(View.GONE);
        return contentView;
    }

    @Override
    protected void bindModel(MarketFlashActivityViewModel vm) {
        // Each bind issues a new request; the view changes only when the callback arrives.
        vm.requestFlashActivity(context, this);
        ActivityEventTracker.trackTimelimitActivity(TAG);
    }


    @Override
    public void onComplete() {
        // viewModel is null until a model has been bound, so a countdown finishing earlier does
        // nothing.
        if (viewModel != null) {
            viewModel.requestFlashActivity(context, this);
        }
    }

    private void clearViews() {
        if (contentView != null) {
            // Hides contentView and keeps its children for later responses.
            contentView.setVisibility(View.GONE);
        }
        ChaoShiTracker.trackStart();
    }

    public void updateActivity(MarketFlashActivity response) {
        // A missing body or an empty item list is handled the same way as a failure.
        if (response != null && response.data != null && response.data.itemList != null && !response.data.itemList.isEmpty()) {
            bindFlashData(response);
            // Relies on inflateView having run, since contentView is dereferenced directly.
            contentView.setVisibility(View.VISIBLE);
            ActivityEventTracker.trackTimelimitActivitySuccess(TAG);
        } else {
            clearViews();
        }
    }

    public void handleFailure(anetwork.channel.h response) {
        clearViews();
    }

    private void bindFlashData(MarketFlashActivity flashActivity) {
        // Returns before any view is touched if inflateView has not run yet.
        if (contentView == null) {
            return;
        }
        MarketFlashActivityData activityData = flashActivity.data;

        //标题
        if (!TextUtils.isEmpty(activityData.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(activityData.title);
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            titleView.setVisibility(View.INVISIBLE);
        }
        //活动链接
        if (!TextUtils.isEmpty(activityData.url)) {
            // Without a new URL, the tag keeps the previous response's URL, if any.
            contentView.setTag(activityData.url);
        }
        //倒计时
        countdownView.setFutureTime(activityData.time).startTiming();


        // index is shared by both loops, so the hiding loop starts where the filling loop stopped.
        // Example: 1 item fills slot 0 and hides slots 1 and 2; 5 items fill slots 0 to 2 and hide
        // none.
        int index = 0;
        if (activityData.itemList != null && !activityData.itemList.isEmpty()) {
            for (; index < Math.min(activityData.itemList.size(), 3); index++) {
                FlashItemHolder holder = itemHolders[index];
                if (holder != null) {
                    holder.containerView.setVisibility(View.VISIBLE);
                    holder.bindItem(activityData.itemList.get(index));
                }
            }
        }
        //剩余的需要隐藏
        for (; index < 3; index++) {
            // Hiding the container hides that slot's image and price together.
            FlashItemHolder holder = itemHolders[index];
            if (holder != null) {
                holder.containerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the running countdown before the views are released.
        if (countdownView != null) {
            countdownView.stopTiming();
        }

        if (itemHolders != null) {
            for (FlashItemHolder itemHolder : itemHolders) {
                if (itemHolder != null) {
                    // recycle drops each slot container's click listener and children.
                    itemHolder.recycle();
                }
            }
        }

        if (contentView != null) {
            // Removing the children detaches the title, countdown and item views from the root.
            contentView.removeAllViews();
        }
    }

    //限时抢ImageView和价格对象
    class FlashItemHolder {
        public ViewGroup containerView;
        public AliImageView imageView;
        public TextView priceView;
        /**
         * Last item bound to this slot; null when the slot was hidden for a null entry.
         */
        private MarketFlashActivityItem item;

        public void recycle() {

            if (containerView != null) {
                containerView.setOnClickListener(null);
                containerView.removeAllViews();
            }

        }

        public void bindItem(MarketFlashActivityItem item) {
            this.item = item;
            // A null entry in the list hides only this slot, even though the caller has just made
            // it visible.
            if (this.item == null) {
                containerView.setVisibility(View.GONE);
                return;
            }

            if (!TextUtils.isEmpty(this.item.img)) {
                imageView.setVisibility(View.VISIBLE);
                // The image is requested at the view's current width and height.
                DetailImageLoader.getInstance(context).loadImage(imageView, this.item.img,
                        new Size2(imageView.getWidth(), imageView.getHeight()));
            } else {
                // INVISIBLE keeps the image's space in the slot.
                imageView.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(this.item.promPrice)) {
                //使用unicode输入 ￥
                priceView.setText("\u00a5" + this.item.promPrice);
            } else {
                // Clears the text so a reused slot does not show the previous price.
                priceView.setText("");
            }
        }
    }
}
