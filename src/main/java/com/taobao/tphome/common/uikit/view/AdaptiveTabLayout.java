/*
 * Adds helpers to a tab layout for custom tab labels and small dot badges. genCustomView builds
 * TabItemView labels. toggle(label, on) finds the tab whose text matches and asks its TabItemView
 * to show or hide an oval dot to the right of the text, which also changes the right margin of the
 * label's parent. fixTabWidth rewrites each tab view's layout params so it wraps its content with
 * fixed side margins, reaching the tab's text view through reflection.
 */
package com.taobao.tphome.common.uikit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.view.tablayout.ExTabLayout;

import java.lang.reflect.Field;

public class AdaptiveTabLayout extends ExTabLayout {

  /**
   * initStyle is called by every constructor in the chain, so one-argument construction runs it
   * three times; any code added to it must tolerate running more than once per instance.
   */
  public AdaptiveTabLayout(Context context) {
    this(context, null);
    initStyle();
  }

  public AdaptiveTabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    initStyle();
  }

  public AdaptiveTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initStyle();
  }

  public void initStyle() {
  }

  public void hideTabIndicator() {
    // The indicator is recoloured to opaque white rather than removed.
    setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
  }

  public void fixTabWidth() {
    try {
      // Assumes the first child is the LinearLayout strip holding one view per tab; any other type
      // throws ClassCastException, which is not caught here.
      LinearLayout layout = (LinearLayout) getChildAt(0);
      // Both side margins use 10dp, so neighbouring tabs end up 20dp apart.
      final int horzntMargin = DisplayUtils2.dpToPx(10);
      for(int i = 0; i < layout.getChildCount(); ++i) {
        final View tabView = layout.getChildAt(i);
        // Private fields are looked up by name on the tab view's runtime class, falling back from
        // mCustomView to mTextView when no custom view is set; if a field is missing, the loop
        // stops there and tabs already processed keep their changes.
        Field f = tabView.getClass().getDeclaredField("mCustomView");
        f.setAccessible(true);
        TextView textView = (TextView)f.get(tabView);
        if(textView == null) {
          f = tabView.getClass().getDeclaredField("mTextView");
          f.setAccessible(true);
          textView = (TextView)f.get(tabView);
        }
        // Clearing the padding and setting the width to WRAP_CONTENT sizes each tab to its label;
        // the cast assumes tab views carry FrameLayout.LayoutParams.
        tabView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabView.getLayoutParams();
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.leftMargin = horzntMargin;
        params.rightMargin = horzntMargin;
        tabView.setLayoutParams(params);
        tabView.invalidate();
      }
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  public void toggle(String label, boolean toggle) {
    int count = getTabCount();
    for(int i = 0 ; i < count; ++i) {
      final ExTabLayout.Tab tab = getTabAt(i);
      // Only the first tab whose text equals label and whose custom view is a TabItemView is
      // changed; tabs built without genCustomView are skipped, and an unmatched label does
      // nothing.
      if(TextUtils.equals(tab.getText(), label) && tab.getCustomView() instanceof TabItemView) {
        ((TabItemView)tab.getCustomView()).toggle(toggle);
        break;
      }
    }
  }

  public View genCustomView(String title, int size) {
    TabItemView textView = new TabItemView(getContext());
    // Colours come from a colour state list resource, so selected and unselected tabs can differ;
    // size goes to setTextSize(float), which reads it in sp.
    textView.setTextColor(ContextCompat.getColorStateList(getContext(), 2131100612));
    textView.setTextSize(size);
    textView.setText(title);
    textView.setTypeface(null, Typeface.NORMAL);
    return textView;
  }

  /**
   * Tab label that can show a small oval dot as its right compound drawable; mVisible records
   * whether the dot is shown.
   */
  public static class TabItemView extends android.support.v7.widget.AppCompatTextView{
    private static final int RED_DOT_RADIUS = 7;
    private static final int RED_DOT_PADDING = 2;
    private static final int BGColor =  Color.parseColor("#FF7B20");
    public TabItemView(Context context) {
      super(context);
    }

    private ShapeDrawable mShapeDrawable;
    private boolean mVisible = false;

    public void toggle(boolean toggle) {
      // Acts only when the state changes, so repeated calls with the same value leave drawables
      // and margins alone.
      if(mVisible != toggle) {
        // The dot is built once, on the first change, and reused; its bounds are a square
        // dpToPx(7) pixels wide, shifted 10px upward.
        if(mShapeDrawable == null) {
          final int radius = DisplayUtils2.dpToPx(RED_DOT_RADIUS);
          mShapeDrawable = new ShapeDrawable(new OvalShape());
          mShapeDrawable.getPaint().setColor(BGColor);
          mShapeDrawable.getPaint().setAntiAlias(true);
          mShapeDrawable.setBounds(0, -10, radius, -10 + radius);
          TabItemView.this.setCompoundDrawablePadding(DisplayUtils2.dpToPx(RED_DOT_PADDING));
        }
        // The flag is set before the layout changes, so if the parent cast below fails, the flag
        // and the compound drawable still change while the margin does not.
        mVisible = toggle;
        try {
          // Hiding gives the parent a 20dp right margin and showing drops it to 11dp; the parent
          // must be a LinearLayout with FrameLayout.LayoutParams, otherwise the exception is
          // printed and ignored.
          if(!mVisible) {
            TabItemView.this.setCompoundDrawables(null, null, null, null);
            ((FrameLayout.LayoutParams)((LinearLayout)getParent()).getLayoutParams()).rightMargin =
                DisplayUtils2.dpToPx(20);
          } else {
            TabItemView.this.setCompoundDrawables(null, null, mShapeDrawable, null);
            ((FrameLayout.LayoutParams)((LinearLayout)getParent()).getLayoutParams()).rightMargin =
                DisplayUtils2.dpToPx(11);
          }

        }catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    public boolean isRedDotVisible() {
      return mVisible;
    }
  }
}
