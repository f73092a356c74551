/*
 * Builds the central title of the title bar, which shows either text or an icon image. Each setter
 * makes one visible and hides the other. A tap on the text sends a "titleClick" event with a null
 * payload through the page's JS bridge, which is held only weakly. When the text is emptied, or
 * hidden while the icon is also hidden, relocateAction moves any follow action back next to the
 * title area. It does this on a later main-thread pass through the host title bar.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.JsBridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.api.widget.action.FollowWidget;
import com.alibaba.triver.kit.api.widget.action.IconWidget;
import com.alibaba.triver.kit.api.widget.action.NormalTitleWidget;

import java.lang.ref.WeakReference;

import app.support.BaseAction;
import app.support.BaseTitleBar;

/**
 * 标题区-文本
 */
public class TitleAction2 extends BaseAction implements IconWidget, NormalTitleWidget {
    private View rootView;
    private TextView titleText;
    private ImageView iconView;

    /**
     * The title bar that owns this action; relocateAction asks it to move the follow action.
     */
    private BaseTitleBar host;
    /**
     * Weak, so this action does not keep the bridge alive; once the bridge is collected, taps send
     * nothing.
     */
    private WeakReference<JsBridge> callbackRef;

    public TitleAction2(BaseTitleBar host) {
        this.host = host;
    }

    @Override
    public View createView(final Context context) {
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.triver_normal_title_action, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    DisplayUtils2.dip2px(context, 48));
            // A 12 dp left margin separates the title from whatever sits before it in the row.
            params.setMargins(DisplayUtils2.dip2px(context, 12), 0, 0, 0);
            rootView.setLayoutParams(params);
            titleText = rootView.findViewById(R.id.triver_normal_title_text);
            iconView = rootView.findViewById(R.id.triver_normal_title_icon);
            // Keeps the icon's aspect ratio when the view scales it to the 48 dp row height.
            iconView.setAdjustViewBounds(true);
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().sendEvent("titleClick", (JSONObject) null);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void bindPage(PageContext2 pageContext2) {
        super.bindPage(pageContext2);
        // A null page, or one without a bridge, leaves any earlier callbackRef in place rather
        // than clearing it.
        if (pageContext2 != null && pageContext2.getJsBridge() != null) {
            callbackRef = new WeakReference<JsBridge>(pageContext2.getJsBridge());
        }
    }

    @Override
    public void setTheme(String color) {
        if (titleText != null) {
            if ("light".equals(color)) {
                titleText.setTextColor(Color.WHITE);
            } else {
                titleText.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    @Override
    public void setTitle(String title) {
        // The text is shown and the icon is always hidden first. For example, setTitle("") ends
        // with both text and icon GONE and then a relocation.
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
        // Relocation needs titleText, since it posts through that view.
        if (TextUtils.isEmpty(title) && titleText != null) {
            titleText.setVisibility(View.GONE);
            relocateAction();
        }
    }

    @Override
    public void setTitleVisibility(int visibility) {
        if (titleText != null) {
            titleText.setVisibility(visibility);
            // Relocates only when nothing in the title area is left visible. iconView is set
            // together with titleText in createView, so it exists here.
            if (visibility == View.GONE && iconView.getVisibility() == View.GONE) {
                relocateAction();
            }
        }
    }

    @Override
    public void setIconUrl(String url) {
        if (iconView != null) {
            // The icon is shown and the text hidden; this is the reverse of setTitle, and no
            // relocation happens on this path.
            iconView.setVisibility(View.VISIBLE);
            IImageProxy.ImageStrategy options = new IImageProxy.ImageStrategy();
            options.sizeLimitType = "HEIGHT_LIMIT";
            // The proxy loads the URL into the view itself, with the "HEIGHT_LIMIT" size strategy.
            RVProxy.get(IImageProxy.class).setImageUrl(iconView, url, options);
        }
        if (titleText != null) {
            titleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setIcon(Drawable drawable) {
        // Same switch as setIconUrl, but with a drawable the caller already has, so nothing is
        // loaded.
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(drawable);
        }
        if (titleText != null) {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * 若还存在关注的Action，将其移除后重新加入中间区域，使其重新靠近标题位置
     */
    private void relocateAction() {
        // Posting waits until the current UI work has finished before the host's action list is
        // changed, so this runs after the caller returns.
        titleText.post(new Runnable() {
            @Override
            public void run() {
                FollowWidget followAction = host.getAction(FollowWidget.class);
                if (followAction != null) {
                    // Removing and adding again puts the follow action back into the centre area
                    // at the position passed as 2.
                    host.removeAction((BaseAction)followAction);
                    host.addCenterAction((BaseAction)followAction, 2);
                }
            }
        });
    }
}
