/*
 * Binds an advert view model into a row inflated from the info_advert layout. The row holds a main
 * icon, an optional tag icon, a title, and on the right either an endorsement mark, a badge or
 * neither. Views are looked up once at inflation and kept in fields, so bindModel relies on
 * inflateView having run first. Binding picks between a banner, an arrow and a rank image by
 * displayType, and loads every image through the data adapter from AdapterRegistry.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailConfig;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.kit.view.widget.main.AdaptableRankImageView;
import com.taobao.android.detail.kit.view.widget.main.WidthVariableImageView;
import com.taobao.android.detail.sdk.model.network.endorsement.EndorsementModel;
import com.taobao.android.detail.sdk.vmodel.main.AdvertViewModel;
import com.taobao.android.trade.event.EventCenter;

public class AdvertViewHolder extends DetailViewHolder<AdvertViewModel> {

    private AliImageView tagIcon;
    private RelativeLayout root;
    private AliImageView iconView;
    private TextView titleView;
    private AliImageView badgeIcon;
    private WidthVariableImageView bannerImage;
    private AdaptableRankImageView rankImage;
    private ImageView arrowIcon;

    private LinearLayout endorsementContainer;

    private EndorsementModel cachedModel = null;

    public AdvertViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        root = (RelativeLayout) View.inflate(context,
            R.layout.info_advert, null);
        findViews();
        return root;
    }

    private void findViews() {
        iconView = (AliImageView) root.findViewById(R.id.advert_icon);
        titleView = (TextView) root.findViewById(R.id.advert_title);
        badgeIcon = (AliImageView) root.findViewById(R.id.advert_badge);
        tagIcon = (AliImageView) root.findViewById(R.id.advert_tag);
        arrowIcon = (ImageView) root.findViewById(R.id.popupIcon);

        endorsementContainer = (LinearLayout) root.findViewById(R.id.item_mark_container);

        bannerImage = (WidthVariableImageView) root.findViewById(R.id.advert_banner);
        // The banner's width may vary from SIZE_12 up to 100 dp, and the banner and the rank image
        // both get the SIZE_12 height.
        bannerImage.setWidthRange(DeviceInfo2.SIZE_12, (int) (100 * DeviceInfo2.screen_density));
        bannerImage.setHeight(DeviceInfo2.SIZE_12);

        rankImage = (AdaptableRankImageView) root.findViewById(R.id.advert_rank);
        rankImage.setHeight(DeviceInfo2.SIZE_12);
    }

    @Override
    protected void bindModel(AdvertViewModel data) {
        if (data == null) {
            // A null model hides the whole row and binds nothing.
            root.setVisibility(View.GONE);
            return;
        }

        bindAdvert(data);
    }

    private void bindAdvert(AdvertViewModel data) {
        String iconURL = data.iconUrl;

        if (EmptyUtils2.isEmpty(iconURL)) {
            // With no icon URL, a default icon URL is built from the default_social_icon string
            // resource at a 40 by 40 size, so the icon view always has something to load.
            iconURL = AdapterRegistry.getDataAdapter()
                .buildImageUrl(context.getString(R.string.default_social_icon),
                    new Size2(40, 40));
        }

        // tag icon
        if(!EmptyUtils2.isEmpty(data.tagIconUrl)){
            tagIcon.setVisibility(View.VISIBLE);
            AdapterRegistry.getDataAdapter()
                .loadImage(data.tagIconUrl, tagIcon);
        }

        AdapterRegistry.getDataAdapter().loadImage(iconURL, iconView);

        // An endorsement with a non-empty icon takes the badge slot. Otherwise the title's max
        // width leaves room on the right, more room when a badge is shown. With screen_width 1080
        // and density 3 that is 1080 - 279 - 2 = 799 px without a badge, and 1080 - 402 - 2 = 676
        // px with one.
        if (data.endorsement != null && !TextUtils.isEmpty(data.endorsement.icon)) {
            bindEndorsement(data);
        } else if (TextUtils.isEmpty(data.badgeUrl)) {
            badgeIcon.setVisibility(View.GONE);
            int maxWidth = (int) (DeviceInfo2.screen_width
                - 93 * DeviceInfo2.screen_density - 2);
            titleView.setMaxWidth(maxWidth);
        } else {
            AdapterRegistry.getDataAdapter().loadImage(data.badgeUrl, badgeIcon);
            badgeIcon.setVisibility(View.VISIBLE);
            int maxWidth = (int) (DeviceInfo2.screen_width
                - 134 * DeviceInfo2.screen_density - 2);
            titleView.setMaxWidth(maxWidth);
        }

        if (data.title != null) {
            titleView.setText(data.title);
        }

        // Display type 2 shows the banner or the arrow. A banner URL shows the banner and hides
        // the arrow. Without one, outside compact style, the banner is hidden and the arrow is
        // shown unless hideArrow is set. In compact style without a banner URL, neither view is
        // changed.
        if (data.displayType == 2) {
            if (!TextUtils.isEmpty(data.bannerUrl)) {
                AdapterRegistry.getDataAdapter().loadImage(data.bannerUrl, bannerImage);
                bannerImage.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);
            } else if (!DetailConfig.isCompactStyle()) {
                arrowIcon.setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.GONE);
                if (data.hideArrow) {
                    arrowIcon.setVisibility(View.GONE);
                }
            }
        } else {
            if (!TextUtils.isEmpty(data.bannerUrl)) {
                AdapterRegistry.getDataAdapter().loadImage(data.bannerUrl, bannerImage);
                bannerImage.setVisibility(View.VISIBLE);
            }
            // Any other display type may show both banner and rank; a positive rankLevel draws the
            // rank as type 1 at that level.
            if (data.rankLevel > 0) {
                rankImage.enableRankDraw();
                rankImage.setRankType(1, data.rankLevel);
                rankImage.setVisibility(View.VISIBLE);
                if (bannerImage.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
                    if (params != null) {
                        // Passing 0 to addRule removes the ALIGN_LEFT rule, and the banner is then
                        // placed right of the rank image with a SIZE_8 left margin.
                        params.addRule(RelativeLayout.ALIGN_LEFT, 0);
                        params.addRule(RelativeLayout.RIGHT_OF, rankImage.getId());
                        params.leftMargin = DeviceInfo2.SIZE_8;
                        bannerImage.setLayoutParams(params);
                    }
                }
            }
        }
    }

    private void bindEndorsement(AdvertViewModel data) {
        // Clicks on the endorsement mark post an Event20041 through the EventCenter of this
        // holder's context.
        endorsementContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Event20041 event20041 = new Event20041();

                    EventCenter.getInstance(AdvertViewHolder.this.context).postEvent(event20041);
                }
            });

        badgeIcon.setVisibility(View.VISIBLE);
        AdapterRegistry.getDataAdapter().loadImage(data.endorsement.icon, badgeIcon);

        TextView markTitleView = (TextView) endorsementContainer.findViewById(R.id.item_mark_title);

        // When the endorsement text is empty, the mark title keeps its previous text, yet it is
        // made visible in either case.
        if (!TextUtils.isEmpty(data.endorsement.text)) {
            markTitleView.setText(data.endorsement.text);
        }
        markTitleView.setVisibility(View.VISIBLE);
    }
}
