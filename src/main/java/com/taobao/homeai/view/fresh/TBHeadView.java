/*
 * Builds a pull-down header from plain views. A bottom-aligned background image fills the screen
 * width, and over it sits a bottom-aligned vertical column with an HPRefreshHeader animation above
 * a "下拉刷新" label. The getters give callers the label and the refresh view so they can change text
 * and drive the animation.
 */
package com.taobao.homeai.view.fresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class TBHeadView extends FrameLayout {
  private View iRefreshView;
  private ImageView mFliggyFloorBackground;
  private TextView mRefreshState;
  private ImageView mSlogan;
  private ImageView mFliggyGifView;

  public TBHeadView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    Resources resources = this.getResources();
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    float density = displayMetrics.density;
    mFliggyFloorBackground = new ImageView(context);
    mFliggyFloorBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // With adjustViewBounds, these caps let the image scale to keep its aspect ratio without
    // growing past the screen size.
    mFliggyFloorBackground.setMaxWidth(displayMetrics.widthPixels);
    mFliggyFloorBackground.setMaxHeight(displayMetrics.heightPixels);
    mFliggyFloorBackground.setAdjustViewBounds(true);
    // Width is set to exactly the screen width in pixels, not MATCH_PARENT, so it does not follow
    // a narrower parent.
    LayoutParams layoutParams = new LayoutParams(
            displayMetrics.widthPixels,
            LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.BOTTOM;
    addView(mFliggyFloorBackground, layoutParams);

    LinearLayout mLinearLayout = new LinearLayout(context);
    mLinearLayout.setGravity(Gravity.CENTER);
    mLinearLayout.setOrientation(LinearLayout.VERTICAL);
    mLinearLayout.setId(0);
    // 6 dp converted to pixels and truncated. At density 3 this gives 18 px, and at density 1.5 it
    // gives 9 px, above and below the column.
    int vPadding = (int) (6 * density);
    mLinearLayout.setPadding(0, vPadding, 0, vPadding);
    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    layoutParams2.gravity = Gravity.BOTTOM;
    addView(mLinearLayout, layoutParams2);

    // Stored as a plain View, so callers must cast it to IRefreshView to call onPull, doRefresh or
    // stop.
    iRefreshView = new HPRefreshHeader(context);
    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    mLinearLayout.addView(iRefreshView, layoutParams3);

    TextView title = new TextView(context);
    title.setGravity(Gravity.CENTER);
    title.setText("下拉刷新");
    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
    title.setTextColor(0xff999999);
    title.setMaxLines(3);

    mLinearLayout.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    // Kept so callers can change the label through getRefreshStateText.
    mRefreshState = title;
  }

  public TextView getRefreshStateText() {
    return mRefreshState;
  }

  public ImageView getSlogan() {
    return mSlogan;
  }

  public View getIRefreshView() {
    return iRefreshView;
  }
}
