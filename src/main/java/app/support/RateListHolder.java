/*
 * Shows a list of short review entries. bindModel appends one inflated row per SimpleRateItem,
 * filling in nickname, content, optional SKU and date text, an avatar and a level badge. Taps on a
 * row or on the container track a click and post a RateKeywordEvent to open the full review list.
 * When PlatformUtils.isTmall() is true the badge is "T" plus a level over a placeholder avatar;
 * otherwise it is a rank image.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.utils.PlatformUtils;
import com.taobao.android.detail.kit.utils.RankUtils;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.kit.view.widget.base.RoundCornerImageView;
import com.taobao.android.detail.kit.view.widget.main.AdaptableRankImageView;
import com.taobao.android.detail.sdk.model.node.RateNode.SimpleRateItem;
import com.taobao.android.detail.sdk.vmodel.main.RateListViewModel;
import com.taobao.android.trade.event.EventCenter;

import java.util.ArrayList;

/**
 * 用户口碑评论列表展示
 *
 */
public class RateListHolder extends DetailViewHolder<RateListViewModel> {

    /**
     * Margin subtracted once per side when capping the nickname width.
     */
    public static final int DETAIL_HMARGIN = DeviceInfo2.SIZE_12;

    private LinearLayout rootView;
    private LinearLayout listContainer = null;
    /**
     * One listener is shared by every row and does the same tracking and event post as the
     * container's listener.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ActionTracker.trackRateClick(context);
            openRateList();
        }
    };

    public RateListHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        rootView = (LinearLayout) View.inflate(context, 2131493303, null);
        initContainer();
        return rootView;

    }

    private void initContainer() {
        // Taps on the container outside any row also open the list.
        listContainer = (LinearLayout) rootView.findViewById(R.id.detail_rate_info_list_container);
        listContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActionTracker.trackRateClick(context);
                openRateList();
            }
        });
    }

    @Override
    protected void bindModel(RateListViewModel vModel) {
        // Appends without clearing earlier rows and expects rateItems to be non-null; null entries
        // are skipped by createRateItemView.
        addRateItems(vModel.rateItems);
    }

    private void openRateList() {
        EventCenter.post(context, new RateKeywordEvent());
    }

    private void addRateItems(ArrayList<SimpleRateItem> items) {
        for (SimpleRateItem item : items) {
            View rateItemView = createRateItemView(item);
            if (rateItemView != null) {
                listContainer.addView(rateItemView);
            }
        }

    }


    private View createRateItemView(SimpleRateItem item) {
        if (item == null) {
            return null;
        }
        View itemView = View.inflate(context, 2131493281, null);
        itemView.setOnClickListener(itemClickListener);
        final RoundCornerImageView avatarView/*详情页头像*/ = (RoundCornerImageView) itemView.findViewById(R.id.detail_rate_avatar_image);
        avatarView.setRadius(DeviceInfo2.SIZE_16);
        avatarView.setBorderPadding(2);
        TextView rateUserNickName = (TextView) itemView.findViewById(R.id.detail_rate_info_nickname);
        TextView rateContent = (TextView) itemView.findViewById(R.id.detail_rate_info_content);

        TextView skuInfo = (TextView) itemView.findViewById(R.id.detail_rate_sku_info);
        // The SKU view is hidden only when skuInfo is null, so an empty string keeps it visible
        // but blank; the date view is hidden when null or empty.
        skuInfo.setText(item.skuInfo != null ? item.skuInfo : "");
        if (item.skuInfo == null) {
            skuInfo.setVisibility(View.GONE);
        }
        TextView dateTime = (TextView) itemView.findViewById(R.id.detail_rate_date_time_info);
        if (TextUtils.isEmpty(item.dateTime)) {
            dateTime.setVisibility(View.GONE);
        } else {
            dateTime.setVisibility(View.VISIBLE);
            dateTime.setText(item.dateTime);
        }

        String imgUrl = item.headPic;
        // A missing head picture falls back to a string resource resolved through the data adapter
        // with a 40 x 40 size.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = AdapterRegistry.getDataAdapter().resolveText(context.getString(2131757974), new Size2(40, 40));
        }

        rateUserNickName.setText(item.username != null ? item.username : "");

        // Caps the nickname at the screen width minus both margins and 132 dp of other content; at
        // density 3 the dp part is 84 + 312 = 396 px.
        rateUserNickName.setMaxWidth(DeviceInfo2.screen_width - DETAIL_HMARGIN * 2
                - (int) (DeviceInfo2.screen_density * 28)
                - (int) (DeviceInfo2.screen_density * 104));
        if (PlatformUtils.isTmall()) {
          //天猫，提取T等级打标
            TextView tmallIconText = (TextView) itemView.findViewById(R.id.detail_rate_info_icon_tmall);
            // A null or non-numeric tmallLevel stays 0, which hides the badge; 1 to 4 show "T"
            // plus the level, and other values leave the badge as inflated.
            int tmalLevel = 0;
            try {
            	tmalLevel = Integer.valueOf(item.tmallLevel);
            } catch(Exception e) {
            	// ignore
            }
            if(tmalLevel == 0) {
            	tmallIconText.setVisibility(View.GONE);
            }
            if(tmalLevel == 1 || tmalLevel == 2 || tmalLevel ==3 || tmalLevel ==4) {
            	tmallIconText.setVisibility(View.VISIBLE);
            	tmallIconText.setText("T" + tmalLevel);
            }
            // The placeholder avatar is set first; a URL equal to either placeholder string,
            // ignoring case, becomes an empty string before loading, and onFailure restores the
            // placeholder under the same platform check.
            avatarView.setImageResource(2131233640);
            if (isPlaceholderText(imgUrl)) {
                imgUrl = "";
            }
        } else {
            //淘宝，显示等级
            AdaptableRankImageView avatarIconRank = (AdaptableRankImageView) itemView.findViewById(R.id.detail_rate_avatar_icon_rank);
            avatarIconRank.setHeight(DeviceInfo2.SIZE_16);
            avatarIconRank.enableRankDraw();
            // RankUtils turns the item's level field into the rank level drawn by the badge;
            // invalidate redraws it with that level.
            avatarIconRank.setRankType(0, RankUtils.getRankLevel(item.taobaoLevel));
            avatarIconRank.invalidate();
            avatarIconRank.setVisibility(View.VISIBLE);
        }

        //加载头像
        DetailImageLoader.getInstance(context).load(avatarView, imgUrl, null, new ImageLoadCallback() {
			
			@Override
			public void onSuccess(ImageLoadResult imageLoadResult) {

			}
			
			@Override
			public void onFailure(ImageLoadResult imageLoadResult) {
				 if (PlatformUtils.isTmall()) {
					 avatarView.setImageResource(2131233640);
		        }
			}
		});
        
        rateContent.setText(item.content != null ? item.content : "");
        
        return itemView;
    }
    
    /**
     * True when the URL matches either placeholder string resource, ignoring case.
     */
    private boolean isPlaceholderText(String imageUrl){
    	return context.getString(2131757974).equalsIgnoreCase(imageUrl) || context.getString(2131757973).equalsIgnoreCase(imageUrl);
    }

}
