package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.DisplayUtils2;

import app.support.BaseAction;

/**
 * Builds the title bar back button: a fixed-size framed background with a centred icon, created
 * once and reused on later calls. The click listener and theme are applied to that cached view, so
 * both calls do nothing until getView has built it. The class implements an interface with the
 * same simple name, so that interface is written fully qualified.
 */
public class BackAction extends BaseAction implements com.alibaba.triver.kit.api.widget.action.BackAction {

    private ImageView icon;
    private FrameLayout container;

    @Override
    public View getView(Context context) {
        // The container and icon are built together on the first call only, so later calls return
        // the same view and keep any listener and theme already applied.
        if (container == null) {
            container = new FrameLayout(context);
            // The container is 27dp square with a 9dp left margin, and the 20x17dp icon is centred
            // inside it.
            int containerSize = DisplayUtils2.dpToPx(context, 27);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(containerSize,containerSize);
            params.setMargins(DisplayUtils2.dpToPx(context, 9), 0, 0, 0);
            container.setLayoutParams(params);
            container.setBackgroundResource(2131233857);

            int iconWidth = DisplayUtils2.dpToPx(context, 20);
            int iconHeight = DisplayUtils2.dpToPx(context, 17);

            icon = new ImageView(context);
            // This is a fixed accessibility description for the icon.
            icon.setContentDescription("返回");
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconWidth,iconHeight);
            iconParams.gravity = Gravity.CENTER;

            container.addView(icon, iconParams);
            icon.setImageResource(2131233813);
        }

        return container;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        // The listener goes on the container, not the icon, so the whole 27dp frame is the tap
        // target.
        if (container != null) {
            container.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setTheme(String theme) {
        // The icon and container are created together, so a non-null icon also means the container
        // exists. Both the background and the icon image switch when isDarkTheme(theme) is true.
        if (icon != null) {
            container.setBackgroundResource(isDarkTheme(theme) ? 2131233858
                : 2131233857);
            icon.setImageResource(isDarkTheme(theme) ? 2131233812
                : 2131233813);
        }
    }
}
