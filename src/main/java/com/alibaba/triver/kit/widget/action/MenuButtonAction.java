package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.DisplayUtils2;

import app.support.BaseAction;

/**
 * The custom menu button a mini-app page puts on its title bar; the menu tip points at it.
 */
public class MenuButtonAction extends BaseAction {
    private ImageView button;

    @Override
    public View createView(Context context) {
        if (button == null) {
            button = new ImageView(context);
            button.setContentDescription("菜单");
            button.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils2.dip2px(context, 40),
                    DisplayUtils2.dip2px(context, 48)));
        }
        return button;
    }

    /** The button, once the bar has built it; else null. */
    public View getView() {
        return button;
    }
}
