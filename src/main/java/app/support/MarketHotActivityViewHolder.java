/*
 * Shows a grid of hot promotion images, two per row, loaded by an asynchronous request. Binding a
 * model only sends the request with this holder as the callback. A response with a non-empty
 * activity list rebuilds every row and shows the block, while a failure or an empty list removes
 * the rows and hides it. Each row is a HotItemHolder that inflates its own layout, sizes both
 * images from the screen width and handles their clicks. Rows are recreated from scratch on every
 * successful response and recycled in onDestroy.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.model.network.market.MarketHotActivity;
import com.taobao.android.detail.sdk.model.network.market.MarketHotActivityData;
import com.taobao.android.detail.sdk.model.network.market.MarketHotActivityItem;
import com.taobao.android.detail.sdk.vmodel.main.MarketHotActivityViewModel;

import java.util.ArrayList;

public class MarketHotActivityViewHolder extends DetailViewHolder<MarketHotActivityViewModel>
        implements com.taobao.android.trade.boost.request.mtop.c {

    /**
     * Source name passed to the activity tracker calls.
     */
    public static final String TAG = "MarketHotActivityViewHolder";

    private ViewGroup contentView;
    //容纳热门活动视图的容器——LinearLayout。activityList数据会被两两分组成行：每行包含一个HotItemHolder
    private LinearLayout listContainer;

    //每行一个ItemHolder：活动数量为偶数时，所有行都包含两个活动ImageView；若是奇数，最后一行只有一个
    private ArrayList<HotItemHolder> itemHolders;

    public MarketHotActivityViewHolder(Context context) {
        super(context);

    }

    //更新热门活动业务数据
    public void updateActivity(MarketHotActivity response) {
        // A null body or an empty activity list goes to clearViews instead of binding.
        if (response != null && response.data != null && !EmptyUtils2.isEmpty(response.data.activityList)) {
            bindActivities(response);
            // Relies on inflateView having run first, since contentView is dereferenced directly.
            contentView.setVisibility(View.VISIBLE);
            ActivityEventTracker.trackHotActivitySuccess(TAG);
        } else {
            clearViews();
        }
    }

    //获取数据失败，清理UI
    public void handleFailure(anetwork.channel.h response) {
        clearViews();
    }

    @Override
    public void onFailure(Object data) {
        // The payload is cast to anetwork.channel.h and used only to trigger clearViews.
        handleFailure((anetwork.channel.h) data);
    }

    @Override
    public void onSuccess(Object data) {
        updateActivity((MarketHotActivity) data);
    }



    @Override
    protected View inflateView(Context context) {
        contentView = (ViewGroup) View.inflate(context, R.layout.dt_detail_sh_hot_activity, null);
        listContainer = (LinearLayout) contentView.findViewById(R.id.sh_detail_hot_sale_listview_container);
        // Stays hidden until a response with activities arrives.
        contentView.setVisibility(View.GONE);
        return contentView;
    }

    @Override
    protected void bindModel(MarketHotActivityViewModel vm) {
        // The view is filled later, in onSuccess or onFailure, not here.
        vm.requestHotActivity(context, this);
        ActivityEventTracker.trackHotActivity(TAG);
    }

    private void clearViews() {
        if (contentView != null) {
            // listContainer is assigned in inflateView together with contentView, so the
            // contentView check covers it.
            listContainer.removeAllViews();
            contentView.setVisibility(View.GONE);
        }

        // Tracked on every failure or empty response, even when no view exists yet.
        ChaoShiTracker.trackEnd();
    }

    //两两分组绑定热门活动
    private void bindActivities(MarketHotActivity response) {
        if (itemHolders == null) {
            itemHolders = new ArrayList<>();
        }
        // Previous row holders are dropped; their views go away with the removeAllViews call
        // below.
        itemHolders.clear();

        //设置数据，每次clear一遍，重新设置
        listContainer.removeAllViews();
        MarketHotActivityData activityData = response.data;
        // An empty list hides only the list container here, while clearViews hides the whole
        // block.
        if (activityData.activityList == null || activityData.activityList.isEmpty()) {
            listContainer.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            // The row count is the list size divided by two, rounded up. Example: 5 activities
            // give ceil(2.5) = 3 rows holding items 0-1, 2-3, and item 4 alone.
            for (int index = 0; index < Math.ceil(activityData.activityList.size() / 2.0); index++) {
                MarketHotActivityItem rightItem = null;
                // index << 1 is twice the row index, which is the left item's position in the
                // list.
                MarketHotActivityItem leftItem = activityData.activityList.get(index << 1);
                // The right item exists only if position 2*row + 1 is inside the list; otherwise
                // it stays null and its image is hidden.
                if ((index << 1) + 1 < activityData.activityList.size()) {
                    rightItem = activityData.activityList.get((index << 1) + 1);
                }
                // The holder inflates its row and adds it to listContainer itself, so rows appear
                // in loop order.
                HotItemHolder holder = new HotItemHolder(listContainer,
                        LayoutInflater.from(context), index);
                holder.bindItems(leftItem, rightItem);
                itemHolders.add(holder);
            }
        }
    }

    //销毁item
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each row drops its click listeners and children before the list is emptied.
        if (itemHolders != null && !itemHolders.isEmpty()) {
            for (HotItemHolder itemHolder : itemHolders) {
                itemHolder.recycle();
            }
            itemHolders.clear();
        }
        if (contentView != null) {
            contentView.removeAllViews();
        }
    }

    //热门活动Item的容器视图：一行
    class HotItemHolder implements View.OnClickListener {

        //比率：高/宽
        private float ratio = 0.57575756f;
        /**
         * Row position in the list, used to compute the click tracking indexes.
         */
        private int rowIndex = 0;

        //单行左右item数据及容器对象,
        public MarketHotActivityItem leftItem, rightItem;
        public AliImageView leftImage, rightImage;
        public ViewGroup container;

        public HotItemHolder(ViewGroup superView, LayoutInflater inflater, int row) {
            // With a null parent or inflater, the holder stays empty: container and images remain
            // null, and bindImage skips them.
            if (superView == null || inflater == null) {
                return;
            }
            rowIndex = row;
            //加载单行布局
            container = (ViewGroup) inflater.inflate(R.layout.dt_detail_sh_hot_activity_item, superView, false);
            //根据规则，计算出图片的宽高
            int imageWidth = (int) ((DeviceInfo2.screen_width - (3 * DeviceInfo2.screen_density)) / 2f);
            // Example: screen width 1080 and density 3 give (1080 - 9) / 2 = 535.5, cast to 535;
            // the height is 535 * 0.57575756 = 308.03, cast to 308.
            int imageHeight = (int) (imageWidth * ratio);

            //初始化左右图片
            leftImage = (AliImageView) container.findViewById(R.id.sh_detail_hot_sale_pic_left);
            rightImage = (AliImageView) container.findViewById(R.id.sh_detail_hot_sale_pic_right);

            //为左右ImageView设置大小
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftImage.getLayoutParams();
            // If the inflated image has no layout params, new ones are created; otherwise the
            // existing object is updated in place.
            if (leftParams == null) {
                leftParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                leftImage.setLayoutParams(leftParams);
            }
            leftParams.width = imageWidth;
            leftParams.height = imageHeight;
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightImage.getLayoutParams();
            if (rightParams == null) {
                rightParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                rightImage.setLayoutParams(rightParams);
            }
            rightParams.width = imageWidth;
            rightParams.height = imageHeight;

            // Both images share this holder as their listener, and onClick tells them apart by
            // view ID.
            leftImage.setOnClickListener(this);
            rightImage.setOnClickListener(this);

            // The row was inflated without attaching, so it is added to the parent here.
            superView.addView(container);
        }

        //根据热门Item的数据，绑定数据
        public void bindItems(MarketHotActivityItem item, MarketHotActivityItem optionalItem) {
            // The items are kept for onClick, which reads their URLs.
            leftItem = item;
            rightItem = optionalItem;
            bindImage(this.leftItem, leftImage);
            bindImage(this.rightItem, rightImage);
        }

        private void bindImage(MarketHotActivityItem item, AliImageView imageView) {
            if (imageView == null) {
                return;
            }
            // A missing item or an empty image URL makes the image INVISIBLE, keeping its half of
            // the row.
            if (item == null || TextUtils.isEmpty(item.img)) {
                imageView.setVisibility(View.INVISIBLE);
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            // Unlike the flash holder, no target size is passed to the loader.
            DetailImageLoader.getInstance(context).loadImage(imageView, item.img);
        }

        //UI控件销毁
        public void recycle() {
            // Each null check covers a holder whose constructor returned early.
            if (leftImage != null) {
                leftImage.setOnClickListener(null);

            }
            if (rightImage != null) {
                rightImage.setOnClickListener(null);
            }
            if (container != null) {
                container.removeAllViews();
            }
        }

        @Override
        public void onClick(View view) {
            // The IDs come from the row layout, so every row's images report the same two IDs.
            if (view.getId() == R.id.sh_detail_hot_sale_pic_left) {

                // Left clicks are tracked only when the item has a URL.
                if (!TextUtils.isEmpty(leftItem.url)) {
                    //埋点统计
                    int index = (rowIndex << 1) + 2;
                    // The index is 2*row + 2; for example, row 1 reports 4 for its left image.
                    ActionTracker.trackHotActivityClick(context, index);
                    //链接跳转
                    NavigationHelper.navigateTo(context, leftItem.url);
                }

            } else if (view.getId() == R.id.sh_detail_hot_sale_pic_right) {

                //埋点统计
                int index = (rowIndex << 1) + 3;
                // The index is 2*row + 3, for example 5 for row 1's right image; on this side the
                // click is tracked before the URL is checked.
                ActionTracker.trackHotActivityClick(context, index);
                //链接跳转
                if (!TextUtils.isEmpty(rightItem.url)) {
                    NavigationHelper.navigateTo(context, rightItem.url);
                }

            }
        }
    }
}
