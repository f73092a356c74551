/*
 * A reusable top bar. The constructor inflates a fixed layout, looks up its back, search, avatar,
 * message, settings, title, cart and scan controls, and wires click handlers that log an event and
 * navigate. bindView then attaches the bar to a host ViewGroup at the configured height, shows or
 * hides controls by BusinessScene, sets the title and appends custom views. For the message scene
 * and the shop, decoration or default scene it also registers a local broadcast receiver that
 * refreshes the avatar, which onDetachedFromWindow unregisters. Getters expose the inner views so
 * callers can adjust them after binding.
 */
package com.taobao.tphome.common.commonheader.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.common.commonheader.R;
import com.taobao.tphome.common.commonheader.contants.BusinessScene;
import com.taobao.tphome.common.userinfo.bean.TPHUserInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.mini.UTPageHitHelper;
import com.youku.asyncview.AsyncViewHelper;

import app.support.HeaderConfig;

public class CommonHeaderView extends RelativeLayout {
    private RelativeLayout rootView;
    private FrameLayout leftContainer;
    private TUrlImageView iv_back;
    private LinearLayout ll_search;
    private TUrlImageView iv_avator;
    private MessagePortalView iv_message;
    private ImageView iv_settings;
    private TextView tvTitle;
    private CartPortalView iv_cart;
    private ImageView iv_scan;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds rootView but does not add it to this layout; it is attached only later in bindView.
     * Until then the header has no visible children.
     */
    private void initView(final Context context) {

        // A pre-inflated instance of the layout is taken from AsyncViewHelper when one is
        // available, to avoid inflating on this thread.
        AsyncViewHelper asyncViewHelper = AsyncViewHelper.getInstance(context);
        if (asyncViewHelper != null) {
            rootView = (RelativeLayout) asyncViewHelper.getView(com.taobao.tphome
                    .common.commonheader.R.layout.view_common_small_header);
        }
        // Fallback when the helper is absent or returns nothing: inflate with a null parent, so
        // rootView stays detached until bindView adds it.
        if (rootView == null) {
            Log.e("AsyncViewHelper", "CommonHeaderView initView rootView == null");
            rootView = (RelativeLayout) LayoutInflater.from(context).inflate(com.taobao.tphome
                    .common.commonheader.R.layout.view_common_small_header, null);
        } else {
            Log.e("AsyncViewHelper", "CommonHeaderView initView AsyncViewHelper Success!!!!!!!");
        }
        // Every lookup below casts to a fixed type, so the layout must contain each id with that
        // view type. A missing id leaves a null that fails on the later setOnClickListener calls,
        // and a different type throws ClassCastException.
        iv_back = (TUrlImageView) rootView.findViewById(R.id.iv_back);
        ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
        iv_avator = (TUrlImageView) rootView.findViewById(R.id.iv_avator);
        iv_message = (MessagePortalView) rootView.findViewById(R.id.iv_message);
        iv_settings = (ImageView) rootView.findViewById(R.id.iv_settings);
        iv_settings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTrackUtils.trackClickEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "clickSettings",
                        null);
                Nav.from(getContext()).toUri("tphome://m.tphome.com/settings");
            }
        });
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        iv_cart = (CartPortalView) rootView.findViewById(R.id.iv_cart);
        iv_scan = (ImageView) rootView.findViewById(R.id.iv_scan);
        leftContainer = (FrameLayout) rootView.findViewById(R.id.flay_left_container);
        // Back only closes the screen when the header was built with an Activity context. With any
        // other context, such as the application, the tap does nothing.
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        ll_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTrackUtils.trackClickEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "Search", null);
                Nav.from(getContext()).toUri("tphome://m.tphome.com/searchHome");
            }
        });

        iv_avator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTrackUtils.trackClickEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "Mine", null);
                Nav.from(getContext()).toUri("tphome://m.tphome.com/mineAlone" + "?needLogin=true");
            }
        });
        iv_scan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTrackUtils.trackClickEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "clickScan",
                        null);
                Nav.from(getContext()).toUri("tphome://m.tphome.com/scancode");
            }
        });
    }

    /**
     * Listens for user-info changes and mirrors the avatar. A null extra or an empty avatarUrl
     * clears the image instead of keeping the old one. Any exception, for example a "user_info"
     * extra of another type, is printed and swallowed, so a bad broadcast cannot crash the view.
     */
    private BroadcastReceiver mUserInfoChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                TPHUserInfo tphUserInfo = (TPHUserInfo) intent.getSerializableExtra("user_info");
                if (tphUserInfo != null && !TextUtils.isEmpty(tphUserInfo.avatarUrl)) {
                    iv_avator.setImageUrl(tphUserInfo.avatarUrl);
                } else {
                    iv_avator.setImageUrl(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registration is not done on attach. It happens in bindView for the scenes that need it, so
     * re-attaching after a detach does not re-register unless bindView runs again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * Unregisters from the same application-level LocalBroadcastManager that bindView registers
     * with, so the receiver does not hold this view after it leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).unregisterReceiver(mUserInfoChangedReceiver);
    }

    /**
     * The getters below return the views found in initView. Each is null if the layout lacks that
     * id.
     */
    public View getMessageIcon() {
        return iv_message;
    }

    public View getSearchView() {
        return ll_search;
    }

    public View getBackView() {
        return iv_back;
    }

    public View getAvatorView() {
        return iv_avator;
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public CartPortalView getCartView() {
        return iv_cart;
    }

    public FrameLayout getLeftContainer() {
        return leftContainer;
    }

    /**
     * Expected once per header instance. A second call with a height would add the
     * already-parented rootView again, which ViewGroup.addView rejects. A null view or config
     * returns without any change.
     */
    public void bindView(View view, HeaderConfig useConfig) {
        if (view == null || useConfig == null) {
            return;
        }
        // The background value is a color resource id passed to getResources().getColor, so 0
        // means leaving the layout's own background.
        if (useConfig.getBackgroundColor() != 0) { //设置标题栏的背景色
            rootView.setBackgroundColor(getResources().getColor(useConfig.getBackgroundColor()));
        }
        // Attachment needs both a positive height and a ViewGroup host. Otherwise rootView is
        // never added, and the visibility and title work below has no visible effect. Example:
        // height 120 gives a full-width, 120px-tall bar that is appended as the last child of the
        // host.
        if (useConfig.getHeight() > 0 && view instanceof ViewGroup) {
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, useConfig.getHeight());
            addView(rootView, rootParams);
            ((ViewGroup) view).addView(this);
        }
        // Each scene branch sets all eight controls' visibility explicitly, so the outcome does
        // not depend on the layout's defaults.
        int scene = useConfig.getScene();
        if (scene == BusinessScene.SCENE_MINE) {//我的
            iv_message.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            iv_avator.setVisibility(View.GONE);
            ll_search.setVisibility(View.GONE);
            iv_cart.setVisibility(View.VISIBLE);
            iv_settings.setVisibility(View.VISIBLE);
            iv_scan.setVisibility(View.GONE);
        } else if (scene == BusinessScene.SCENE_MESSAGE) {//消息中心
            iv_message.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
            iv_avator.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            iv_cart.setVisibility(View.GONE);
            iv_settings.setVisibility(View.GONE);
            iv_scan.setVisibility(View.GONE);
            // An empty title keeps whatever text the layout already had.
            if (!TextUtils.isEmpty(useConfig.getTitle())) {
                tvTitle.setText(useConfig.getTitle());
            }
            // Only this branch and the default one register the avatar receiver. The SCENE_MINE
            // and SCENE_MINE_TAB branches never do.
            LocalBroadcastManager.getInstance(AppContext2.getApplication()).registerReceiver(mUserInfoChangedReceiver,
                    new IntentFilter("action_user_info_changed"));
        } else if (scene == BusinessScene.SCENE_MINE_TAB) {//我的tab
            iv_message.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            iv_avator.setVisibility(View.GONE);
            ll_search.setVisibility(View.GONE);
            iv_cart.setVisibility(View.VISIBLE);
            iv_settings.setVisibility(View.VISIBLE);
            // Title stays visible but blank, reserving its space without text.
            tvTitle.setText("");
            iv_scan.setVisibility(View.GONE);

        } else {//店铺、装修及其他场景
            iv_message.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            iv_avator.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.VISIBLE);
            iv_cart.setVisibility(View.VISIBLE);
            iv_settings.setVisibility(View.GONE);
            iv_scan.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(useConfig.getTitle())) {
                tvTitle.setText(useConfig.getTitle());
            } else if (scene == BusinessScene.SCENE_DECORATION) {
                tvTitle.setText("我家");
            } else if (scene == BusinessScene.SCENE_SHOP) {
                tvTitle.setText("探店");
            }
            // Seeds the avatar from LoginHelper's cached value before any broadcast arrives. If
            // that value is empty, the image is left unchanged.
            if (!TextUtils.isEmpty(LoginHelper.getInstance().getCachedAlias())) {
                iv_avator.setImageUrl(LoginHelper.getInstance().getCachedAlias());
            }
            LocalBroadcastManager.getInstance(AppContext2.getApplication()).registerReceiver(mUserInfoChangedReceiver,
                    new IntentFilter("action_user_info_changed"));
        }
        // Custom views are appended to rootView in list order, skipping null entries. Each keeps
        // any layout params it already carries. A view that already has a parent makes addView
        // throw.
        if (useConfig.getCustomViews() != null && !useConfig.getCustomViews().isEmpty()) {
            for (int i = 0; i < useConfig.getCustomViews().size(); i++) {
                if (useConfig.getCustomViews().get(i) != null) {
                    rootView.addView(useConfig.getCustomViews().get(i));
                }
            }
        }


    }

}
