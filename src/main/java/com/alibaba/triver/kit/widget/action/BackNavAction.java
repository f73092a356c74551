/*
 * Builds a back-arrow button as a 48 dp tall FrameLayout with a centred arrow image, and creates
 * it only once. A click is tracked as "BackNav", tagged "index" or "subpage" from the bound page.
 * It then goes to the listener from setClickListener if there is one. Otherwise it records an exit
 * through the page's JS bridge and finishes the hosting Activity. setTheme switches between light
 * and default arrow drawables.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.appmonitor.AppMonitor2;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.api.widget.action.BackActionWidget;

import app.support.BaseAction;

/**
 * 标题区-头部-原生导航回退的Action，样式为返回一个箭头
 */
public class BackNavAction extends BaseAction implements BackActionWidget {
    private FrameLayout rootLayout;
    private ImageView iconView;
    private View.OnClickListener clickListener;
    /**
     * Set by bindPage and read only inside the click handler, so a missing page just skips
     * tracking and the exit record.
     */
    private PageContext2 page;

    @Override
    public void bindPage(PageContext2 pageContext2) {
        this.page = pageContext2;
    }

    @Override
    public View createView(final Context context) {
        // The layout is built only once; a second createView returns the same FrameLayout even if
        // given another context.
        if (rootLayout == null) {
            rootLayout = new FrameLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                DisplayUtils2.dip2px(context, 48));
            rootLayout.setLayoutParams(params);
            // The spoken label for accessibility services, since the button has no visible text.
            rootLayout.setContentDescription("返回");
            iconView = new ImageView(context);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DisplayUtils2.dip2px(context, 39),
                DisplayUtils2.dip2px(context, 26));
            iconParams.gravity=Gravity.CENTER;
            iconView.setLayoutParams(iconParams);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setBackgroundResource(R.drawable.triver_title_nav_back_bg1);
            iconView.setImageResource(R.drawable.triver_title_nav_back);
            // Left 17.5, top 6.5, right 14.75 and bottom 6.5 dp inset the arrow inside its 39x26
            // dp background. That leaves 39 - 17.5 - 14.75 = 6.75 dp by 26 - 13 = 13 dp, and
            // FIT_XY stretches the arrow to fill this area.
            iconView.setPadding(DisplayUtils2.dip2px(context,17.5f),DisplayUtils2.dip2px(context,6.5f),DisplayUtils2.dip2px(context,14.75f),DisplayUtils2.dip2px(context,6.5f));
            rootLayout.addView(iconView);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page != null) {
                        DisplayUtils2.trackClick(page, "BackNav",
                                new Pair<String, String>("miniapp_object_type", page.isHomePage()?"index":"subpage"));
                    }
                    // A listener set before createView runs here, after tracking. If
                    // setClickListener is called after createView, it replaces this whole handler
                    // on the root view.
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    } else {
                        // With no custom listener and a non-Activity context, a click does nothing
                        // beyond tracking.
                        if (context instanceof Activity) {
                            if (page != null) {
                                AppMonitor2.commitExit(page.getJsBridge());
                            }
                            ((Activity)context).finish();
                        }
                    }
                }
            });
        }

        return rootLayout;
    }

    @Override
    public void setTheme(String theme) {
        // Only the exact string "light" picks the light drawables; null or any other value
        // restores the default arrow and background. iconView exists only after createView.
        if ("light".equals(theme)) {
            iconView.setImageResource(R.drawable.triver_title_nav_back_light);
            iconView.setBackgroundResource(R.drawable.triver_title_nav_back_bg_light);
        } else {
            iconView.setImageResource(R.drawable.triver_title_nav_back);
            iconView.setBackgroundResource(R.drawable.triver_title_nav_back_bg1);
        }
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Once the view exists, the new listener replaces the built-in one, so later clicks skip
        // the tracking and the default finish step.
        if (rootLayout != null) {
            rootLayout.setOnClickListener(clickListener);
        }
    }
}
