/*
 * Lays out an item's subtitle strings in one horizontal row of single-line labels: the first
 * left-aligned, the last right-aligned and any others centred. The three layout-parameter objects
 * are static, so all instances share them. The constructor sets their weights and bindModel
 * adjusts the last one for each list. Each bind removes the old labels and rebuilds them from
 * infoList.
 */
package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.HtmlTextFormatter;
import com.taobao.android.detail.kit.utils.StyleSwitch;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.SubInfoViewModel;
import com.taobao.taobao.R;

import java.util.List;

/**
 * 商品的子标题
 */
public class SubInfoHolder extends DetailViewHolder<SubInfoViewModel> {
  /**
   * Width 0 with weight 1 gives each label an equal share of the row.
   */
  private static final LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
  private static final LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
  private static final LinearLayout.LayoutParams lastParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
  private LinearLayout container;

  public SubInfoHolder(Context context) {
    super(context);
    firstParams.weight = 1.0F;
    middleParams.weight = 1.0F;
    lastParams.weight = 1.0F;
  }

  @Override
  protected View inflateView(Context context) {
    container = new LinearLayout(context);
    Resources resources = context.getResources();
    int sidePadding = resources.getDimensionPixelSize(R.dimen.detail_main_header_padding_w);
    int pad6 = DetailDimens.SIZE_6;
    // The new style drops the top padding; the bottom and side padding stay the same.
    if (StyleSwitch.isNewStyle()) {
      container.setPadding(sidePadding, 0, sidePadding, pad6);
    } else {
      container.setPadding(sidePadding, pad6, sidePadding, pad6);
    }
    container.setGravity(Gravity.CENTER_VERTICAL);
    container.setOrientation(LinearLayout.HORIZONTAL);
    return container;
  }

  @Override
  public void release() {
    super.release();
    if (container != null) {
      container.removeAllViews();
      container = null;
    }
  }

  @Override
  protected void bindModel(SubInfoViewModel vmodel) {
    List<String> list = vmodel.infoList;

    container.removeAllViews();
    // With exactly two items, the last label wraps its content and the first takes the remaining
    // width. Otherwise every label, including the last, gets an equal share.
    int listSize = list.size();
    if (listSize == 2) {
      lastParams.weight = 0.0F;
      lastParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
    } else {
      lastParams.weight = 1.0F;
      lastParams.width = 0;
    }


    TextView tv;
    for (int i = 0; i < listSize; i++) {
      tv = createTextView();
      String text = list.get(i);

      // Text is formatted and then parsed as HTML, so markup in the strings is rendered rather
      // than shown.
      tv.setText(Html.fromHtml(HtmlTextFormatter.format(text)));

      // A single item only reaches this branch, so it is left-aligned with firstParams. With three
      // items the order is left, centre, right.
      if (i == 0) {
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        container.addView(tv, firstParams);
      } else if ((listSize - 1) == i) {
        tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Copies the shared lastParams so the added view keeps this bind's width and weight.
        container.addView(tv, new LinearLayout.LayoutParams(lastParams.width, lastParams.height, lastParams.weight));
      } else {
        tv.setGravity(Gravity.CENTER);
        container.addView(tv, middleParams);
      }

      trackSubInfo(tv);
    }
  }

  private TextView createTextView() {
    TextView tv = new TextView(context);
    tv.setSingleLine(true);
    tv.setEllipsize(TextUtils.TruncateAt.END);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    tv.setTextColor(context.getResources().getColor(R.color.detail_gray_deep));
    return tv;
  }


  private void trackSubInfo(TextView target) {
    // Called once per label, so the container is registered once for each item.
    ExposureTracker.track(container, viewModel, "subinfo");
    ExposureTracker.track(target, viewModel, "subinfoText");
  }
}
