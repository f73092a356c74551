/*
 * Builds the "more" button of the title bar as a 45x48 dp icon-font glyph that opens the parent's
 * popup menu. A tap tracks a "More" event, with the page type resolved from the frame and the
 * RefluxInfo action, and then calls showMenu. The inherited context, frame, actionProvider and
 * menuBuilder fields link it to the parent class. The first createView also adds the complaints
 * entry to the menu and registers this action as the menu listener.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.api.utils.ResourceUtils;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.api.widget.action.RefluxInfo;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

import app.support.BaseTitleBar;

/**
 * 标题区-头部-[...]更多按钮Action
 */
public class MoreAction extends MoreMenuAction {

    private TIconFontTextView moreIcon;

    public MoreAction(BaseTitleBar host) {
        super(host);
    }

    @Override
    public View createView(final Context context) {
        // Stored on every call, even when the icon is reused, so showMenu checks the most recent
        // context.
        this.context = context;
        if (moreIcon == null) {
            moreIcon = new TIconFontTextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtils2.dip2px(context, 45),
                    DisplayUtils2.dip2px(context, 48));
            moreIcon.setLayoutParams(params);
            moreIcon.setGravity(Gravity.CENTER);
            moreIcon.setContentDescription("更多");
            moreIcon.setTextColor(DisplayUtils2.parseColor("#333333"));
            moreIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            moreIcon.setText(R.string.triver_more_action);
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until frame and actionProvider have been set, a tap does nothing: no
                    // tracking and no menu.
                    if (frame != null && actionProvider != null) {
                        DisplayUtils2.trackClick(frame, "More",
                                new Pair<String, String>("miniapp_object_type", resolvePageType(frame, actionProvider.getAction(RefluxInfo.class))));
                        showMenu();
                    }
                }
            });
            // This is inside the one-time creation branch, so the complaints item is added once
            // per instance even if createView runs again.
            menuBuilder.addCommonItem(ResourceUtils.getString(R.string.triver_menu_complain), R.drawable.triver_title_complaints, IMenuAction.MENU_TYPE.COMPLAINTS);
            menuBuilder.setListener(this);
        }
        return moreIcon;
    }

    @Override
    public void showMenu() {
        // The popup is shown only for an Activity context; otherwise the tap was tracked but
        // nothing opens.
        if (context instanceof Activity) {
            // Gravity.TOP with zero offsets places the menu at the top of the window that holds
            // moreIcon, not next to the icon.
            buildMenu().showAtLocation(moreIcon, Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void setTheme(String theme) {
        // Exactly "light" gives a white glyph; any other value gives #333333. moreIcon is only set
        // by createView, so this must run after it.
        if ("light".equals(theme)) {
            moreIcon.setTextColor(Color.WHITE);
        } else {
            moreIcon.setTextColor(Color.parseColor("#333333"));
        }
    }
}
