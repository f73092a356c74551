/*
 * Shows a full-width popup menu with an app logo, a title, a close button and a grid of menu
 * entries. Builder collects the logo, title, common and custom items and a listener, then create
 * passes them to setupMenu. setupMenu inflates the layout, sets up the popup window, and merges
 * all items into the common grid through setupGridLayout. Each grid cell forwards its tap to the
 * listener with its MenuItem2, and the close button dismisses the popup through onClick.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.ArrayList;
import java.util.List;

public class PriMenu extends PopupWindow implements View.OnClickListener {

    private static final String TAG = "Triver.PriMenu";

    protected Context mContext;
    private GridLayout mCommonMenuContainer;
    private TUrlImageView mAppLogo;
    private TextView mAppName;
    private ImageView mClose;
    private GridLayout mCustomMenuContainer;
    private View mCustomMenuDivider;

    public PriMenu(Context context) {
        super(context);
        mContext = context;
    }

    public PriMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PriMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * setupMenu must run before the popup is shown, because it sets the content view that the
     * other fields are found in.
     */
    protected void setupMenu(Context context,
                             String logoUrl,
                             CharSequence title,
                             List<MenuItem2> commonItems,
                             List<MenuItem2> customItmes,
                             MenuItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(2131494254, null, false);
        view.setBackgroundResource(2131233819);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int paddingTop = 0;
        // From API level 19 up, the top padding equals the status bar height, so the content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            paddingTop = DisplayUtils2.statusBarHeight(context);
            // miui private api
            if ("1".equals(DisplayUtils2.getSystemProperty("ro.miui.notch"))) {
                // When that property equals "1", the padding is reduced by 3dp.
                paddingTop -= DisplayUtils2.dpToPx(context, 3);
            }
        }

        view.setPadding(0, paddingTop, 0, DisplayUtils2.dpToPx(context, 20));

        setContentView(view);
        // A non-null background together with outside touchability and focus lets a tap outside
        // the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(2131821549);
        setOutsideTouchable(true);
        setFocusable(true);
        // With clipping off, the window may extend past the screen edges. The top padding set
        // above keeps the content clear of the status bar.
        setClippingEnabled(false);

        mAppName = (TextView)view.findViewById(2131362261);
        mAppLogo = (TUrlImageView) view.findViewById(2131362260);
        mClose = (ImageView)view.findViewById(2131362680);
        mClose.setOnClickListener(this);
        // The close button's hit rect is known only after layout, so the enlarged touch area is
        // computed in a posted runnable.
        mClose.post(new Runnable() {
            @Override
            public void run() {
                final Rect rect = new Rect();
                mClose.getHitRect(rect);
                // The tap area grows by 10dp on every side, and the root view delegates touches in
                // that area to the close button.
                rect.left -= DisplayUtils2.dpToPx(mContext, 10);
                rect.right += DisplayUtils2.dpToPx(mContext, 10);
                rect.top -= DisplayUtils2.dpToPx(mContext, 10);
                rect.bottom += DisplayUtils2.dpToPx(mContext, 10);
                view.setTouchDelegate(new TouchDelegate(rect, mClose));
            }
        });

        mCommonMenuContainer = (GridLayout)view.findViewById(2131362719);
        mCustomMenuContainer = (GridLayout)view.findViewById(2131362831);
        mCustomMenuDivider = view.findViewById(2131362832);

        // The custom grid and its divider stay hidden because custom items are placed in the
        // common grid below.
        mCustomMenuContainer.setVisibility(View.GONE);
        mCustomMenuDivider.setVisibility(View.GONE);

        mAppName.setText(title);
        mAppLogo.setImageUrl(logoUrl);
        mAppLogo.addFeature(new RoundFeature());

        // Common items come first and custom items follow, so custom entries fill the later cells.
        List<MenuItem2> allItems = new ArrayList<MenuItem2>();
        for (MenuItem2 mi : commonItems) {
            allItems.add(mi);
        }

        if (customItmes != null && !customItmes.isEmpty()) {
            for (MenuItem2 mi : customItmes) {
                allItems.add(mi);
            }
        }
        setupGridLayout(context, mCommonMenuContainer, allItems, listener);
    }

    private void setupGridLayout(Context context, GridLayout container, List<MenuItem2> items, MenuItemClickListener listener) {
        // With no items, the grid stays empty.
        if (items == null || items.isEmpty()) {
            return;
        }

        int columnCount = container.getColumnCount();
        for (int i = 0; i < items.size(); i++) {
            final MenuItem2 item = items.get(i);
            // The cell is inflated without being attached, so that it can be added at a chosen
            // index below.
            View menuItemImpl = LayoutInflater.from(context).inflate(2131494255, mCommonMenuContainer, false);

            // Every cell from index columnCount onward gets a 20dp top margin. For example, with 4
            // columns, items 4 to 7 start the second row and are spaced from the first.
            if (i >= columnCount) {
                LinearLayout linearLayout = menuItemImpl.findViewById(2131362743);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
                marginLayoutParams.topMargin = DisplayUtils2.dpToPx(context, 20);
                menuItemImpl.setLayoutParams(marginLayoutParams);
            }

            TextView titleView = menuItemImpl.findViewById(2131365993);
            ImageView iconView = menuItemImpl.findViewById(2131363800);

            titleView.setText(item.title);
            // An icon resource above zero wins over iconUrl. Custom items keep the default -1, so
            // they always load from their URL.
            if (item.iconRes > 0) {
                iconView.setImageResource(item.iconRes);
            } else if (item.iconUrl != null) {
                try {
                    Uri uri = Uri.parse(item.iconUrl);
                    // A URL with no scheme gets http as its scheme before the image proxy loads
                    // it.
                    if (TextUtils.isEmpty(uri.getScheme())) {
                        uri = uri.buildUpon().scheme("http").build();
                    }
                    RVProxy.get(IImageProxy.class).setImageUrl(iconView, uri.toString(), null);
                } catch (Exception e) {
                    // If the URL fails to parse, the error is logged and the cell is left without
                    // an icon instead of failing.
                    RVLogger.e(TAG, e);
                }

            }

            menuItemImpl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is captured per cell and may be null, in which case taps do
                    // nothing.
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });

            // A HOME item is inserted at the front of the grid, whatever position it was added in.
            if (item.menuType == IMenuAction.MENU_TYPE.HOME) {
                container.addView(menuItemImpl, 0);
            } else {
                container.addView(menuItemImpl);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is routed here, and it dismisses the popup.
        if (v.getId() == 2131362680) {
            this.dismiss();
        }
    }

    public interface MenuItemClickListener {
        void onItemClick(MenuItem2 menuItem2);
    }

    /**
     * Collects the menu contents. Each setter returns the builder so calls can be chained, and
     * create builds the popup from the current state.
     */
    public static class Builder {
        protected String logoUrl;
        protected CharSequence title;
        protected List<MenuItem2> commonItems = new ArrayList<MenuItem2>();
        protected List<MenuItem2> customItems = new ArrayList<MenuItem2>();
        protected MenuItemClickListener listener;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setLogoUrl(String url) {
            this.logoUrl = url;
            return this;
        }

        public Builder clearCustomItems() {
            customItems.clear();
            return this;
        }

        public Builder addCustomItem(final String title, final String url, final String subtitle, final String extra,
                                     final boolean has_badge) {
            // At most four custom items are kept. Further calls are silently ignored until
            // clearCustomItems runs.
            if (customItems.size() < 4) {
                MenuItem2 item = new MenuItem2();
                item.title = title;
                item.iconUrl = url;
                item.subtitle = subtitle;
                item.hasBadge = has_badge;
                item.extra = extra;
                customItems.add(item);
            }

            return this;
        }

        public Builder addCommonItem(String title, int iconRes, IMenuAction.MENU_TYPE menuType) {
            MenuItem2 item = new MenuItem2();
            item.title = title;
            item.iconRes = iconRes;
            item.menuType = menuType;
            commonItems.add(item);
            return this;
        }

        public Builder removeCommonItem(
            IMenuAction.MENU_TYPE menuType) {
            int size = commonItems.size();
            // Only the first item with the given type is removed. The break also stops the loop
            // before the changed size could make get go out of range.
            for (int i = 0; i < size; i++) {
                MenuItem2 item = commonItems.get(i);
                if (item.menuType == menuType) {
                    commonItems.remove(i);
                    break;
                }
            }
            return this;
        }

        public Builder setListener(MenuItemClickListener listener) {
            this.listener = listener;

            return this;
        }

        /**
         * Each call creates a new PriMenu from the builder's current lists and listener.
         */
        protected PriMenu create(Context context) {
            PriMenu menu = new PriMenu(context);
            menu.setupMenu(context, logoUrl, title, commonItems, customItems, listener);

            return menu;
        }
    }

    /**
     * Holds one menu entry. An iconRes of -1 means no resource, so the entry falls back to iconUrl
     * in setupGridLayout.
     */
    public static class MenuItem2 {
        public String title = null;
        public String iconUrl = null;
        public String subtitle = null;
        public int iconRes = -1;
        public String extra = null;
        public boolean hasBadge;
        public IMenuAction.MENU_TYPE menuType = null;
    }
}
