/*
 * Shows a shop's promotion block: an optional title row, a points line built from styled spans,
 * and a tap area that opens a fragment listing the promotions. inflateView looks up the child
 * views and wires the click once. bindModel sets visibility and text from the view model and
 * stores promotionList, which the click handler reads later. An invalid model hides the whole
 * block and clears that list, so the tap area does nothing. release empties the container and
 * drops it.
 */
package app.support;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.fragment.ShopPromotionFragment;
import com.taobao.android.detail.kit.utils.StyleSwitch;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.kit.view.widget.base.DetailSmallIcon;
import com.taobao.android.detail.sdk.model.node.ResourceNode;
import com.taobao.android.detail.sdk.vmodel.main.ShopPromotionViewModel;
import com.taobao.taobao.R;

import java.util.ArrayList;

/**
 * 店铺优惠信息。
 */
public class ShopPromotionHolder extends DetailViewHolder<ShopPromotionViewModel> {
  private LinearLayout container;

  private TextView pointsText;
  private DetailSmallIcon pointsIcon;
  private View clickArea;
  private View titleDivider;
  private TextView titleText;
  private DetailSmallIcon titleIcon;

  /**
   * Set by bindModel and read by the click handler; when it is null or empty, taps are ignored.
   */
  ArrayList<ResourceNode.ShopPromotion> promotionList;


  public ShopPromotionHolder(Context context) {
    super(context);
  }

  @Override
  protected View inflateView(Context context) {
    container = (LinearLayout) View.inflate(context, R.layout.detail_main_shop_promotion, null);

    pointsText = (TextView) container.findViewById(R.id.rl_promotion_points);
    pointsIcon = (DetailSmallIcon) container.findViewById(R.id.iv_promotion_normal_icon);
    clickArea = container.findViewById(R.id.promotion_area);

    clickArea.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (promotionList == null || promotionList.isEmpty() || context == null) {
          return;
        }
        // The fragment needs a FragmentActivity, so other contexts ignore the tap. The click is
        // tracked only when the fragment was started.
        if (context instanceof FragmentActivity) {
          ShopPromotionFragment.startFragment((FragmentActivity) context, "店铺优惠", promotionList);
          ActionTracker.trackShopPromotionClick(context);
        }
      }
    });

    titleDivider = container.findViewById(R.id.tt_title_divider);
    titleText = (TextView) container.findViewById(R.id.tt_title);
    titleIcon = (DetailSmallIcon) container.findViewById(R.id.iv_title_icon);
    return container;
  }

  @Override
  protected void bindModel(ShopPromotionViewModel vmodel) {
    if (vmodel == null || !vmodel.isValid()) {
      container.setVisibility(View.GONE);
      promotionList = null;
      return;
    }
    container.setVisibility(View.VISIBLE);
    promotionList = vmodel.promotionList;

    String title = vmodel.title;
    // The divider, title text and icon are shown or hidden together.
    if(TextUtils.isEmpty(title)){
      titleDivider.setVisibility(View.GONE);
      titleText.setVisibility(View.GONE);
     titleIcon.setVisibility(View.GONE);
    }else {
      titleText.setText(title);
      titleDivider.setVisibility(View.VISIBLE);
      titleText.setVisibility(View.VISIBLE);
      titleIcon.setVisibility(View.VISIBLE);
    }

    String points = vmodel.points;
    String pointsPrefix = vmodel.pointsPrefix;

    // Points are hidden when blank or exactly "0" after trimming. " 0 " hides the line, while "00"
    // or "0.0" still shows it.
    if (TextUtils.isEmpty(points) || "0".equals(points.trim())) {
      pointsIcon.setVisibility(View.GONE);
      pointsText.setVisibility(View.GONE);
    } else {
      // Builds prefix, fixed separator, points and currency suffix in that order; the span offsets
      // below depend on this order.
      SpannableStringBuilder pointsTextBuilder = new SpannableStringBuilder();
      if (!TextUtils.isEmpty(pointsPrefix)) {
        pointsTextBuilder.append(pointsPrefix);
        // Only the prefix characters, from 0 to its length, are coloured.
        pointsTextBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.detail_promotion_point)), 0, pointsPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pointsTextBuilder.append(context.getString(R.string.detail_shop_promotion_points_post_fix));
      }
      pointsTextBuilder.append(points);
      // The points span is measured back from the end right after the points are appended. With
      // prefix "A", a three-character separator and points "120", the builder length is 7 and the
      // span covers 4 to 7.
      if (StyleSwitch.isNewStyle()) {
        pointsTextBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.detail_promotion_point)),
                pointsTextBuilder.length() - points.length(), pointsTextBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      pointsTextBuilder.append(context.getString(R.string.detail_shop_promotion_rmb_post_fix));
      pointsText.setText(pointsTextBuilder);

      pointsIcon.setVisibility(View.VISIBLE);
      pointsText.setVisibility(View.VISIBLE);
    }

    // Exposure is registered only for valid models, because the invalid path returns earlier.
    trackExposure();
  }

  private void trackExposure() {
    ExposureTracker.track(container, viewModel, "ShopPromot");
    ExposureTracker.track(pointsIcon, viewModel, "ShopPromtLogo");
    ExposureTracker.track(pointsText, viewModel, "ShopPromtPoints");
    // The title icon and title text reuse the tracking names of the points views.
    ExposureTracker.track(titleIcon, viewModel, "ShopPromtLogo");
    ExposureTracker.track(titleText, viewModel, "ShopPromtPoints");
    ExposureTracker.track(titleDivider, viewModel, "ShopPromtMore");
  }

  @Override
  public void release() {
    super.release();
    clearViews();
  }

  /**
   * Nulls the container so the released holder keeps no reference to its views.
   */
  private void clearViews() {
    if (container != null) {
      container.removeAllViews();
      container = null;
    }
  }
}
