package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.api.widget.action.TitleWidget;

import app.support.BaseAction;
import app.support.BaseTitleBar;
import app.support.NavAction;

/**
 * The mini-app title view: a 48dp row with the left actions, the centre (title) actions and the right actions,
 * and an area below the row for bottom actions. The title and logo go to the title actions that show them.
 */
public class TRiverTitleView extends BaseTitleBar {
    private final LinearLayout left;
    private final LinearLayout center;
    private final LinearLayout right;
    private final LinearLayout bottom;

    public TRiverTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        left = new LinearLayout(context);
        center = new LinearLayout(context);
        right = new LinearLayout(context);
        row.addView(left, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(center, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        row.addView(right, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getBarHeight()));
        bottom = new LinearLayout(context);
        super.addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addLeftAction(BaseAction action) {
        add(left, action, left.getChildCount());
    }

    public void addRightAction(BaseAction action) {
        add(right, action, right.getChildCount());
    }

    public void addBottomAction(BaseAction action) {
        add(bottom, action, bottom.getChildCount());
    }

    @Override
    public void addCenterAction(BaseAction action, int index) {
        add(center, action, Math.min(index, center.getChildCount()));
    }

    private void add(ViewGroup area, BaseAction action, int index) {
        actions.add(action);
        View view = action.getView(getContext());
        if (view != null) {
            area.addView(view, index);
        }
    }

    public void removeAction(NavAction action) {
        if (action instanceof BaseAction) {
            removeAction((BaseAction) action);
        }
    }

    public int getBarHeight() {
        return DisplayUtils2.dip2px(getContext(), 48);
    }

    public void setTitle(String title) {
        for (BaseAction action : actions) {
            if (action instanceof TitleWidget) {
                ((TitleWidget) action).setTitle(title);
            }
        }
    }

    public void setLogo(String url) {
        for (BaseAction action : actions) {
            if (action instanceof TitleWidget) {
                ((TitleWidget) action).setImageUrl(url);
            }
        }
    }

    public View getContentView() {
        return this;
    }

    public void onShow() {
        setVisibility(VISIBLE);
    }

    public void onHide() {
        setVisibility(GONE);
    }

    public void onDestroy() {
        for (BaseAction action : actions) {
            if (action instanceof IMenuAction) {
                ((IMenuAction) action).onDestroy();
            }
        }
    }
}
