/*
 * Builds the overlay at the bottom of a video card and fills it from a VideoInfo and its cell. The
 * overlay holds the summary, title, author, collect toggle, share, refresh and a product strip
 * chosen by item count. The constructor inflates the layout once, caches its views and subscribes
 * to the StateHub "video"/"dismissLoading" event, so onStateUpdate can stop the spinner that the
 * refresh click starts. bind runs for each VideoInfo and resets visibility and listeners every
 * time, because the same views are reused. A collect click changes the VideoInfo and the cell's l
 * object and publishes the new state on the "collection" channel. The summary's open and close
 * callbacks show or hide a dark mask and a collapse button.
 */
package com.taobao.homeai.custom.videougc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.cmykit.liquid.LoginStateReceiver;
import com.taobao.android.cmykit.view.expandabletv.ExpandableTextView;
import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.dovecontainer.data.VideoInfo;
import com.taobao.homeai.dovecontainer.utils.DensityUtil;
import com.taobao.homeai.dovecontainer.utils.TrackUtils;
import com.taobao.homeai.utils.BizKeys;
import com.taobao.homeai.view.HomeToast;
import com.taobao.homeai.view.widgets.RoundRectViewGroup;
import com.taobao.tphome.common.interactive.InteractiveRequest;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.ShareContent;

import java.util.HashMap;

import app.support.CountFormatter2;
import app.support.Liquid;
import app.support.StateListener;
import app.support.VideoCard;
import app.support.VideoCardCallback;

/**
 * Acts as the host's VideoCard and serves three roles: click listener for collapseView only,
 * open/close callback for the expandable summary, and StateListener for the loading-dismiss event.
 */
public class VideoUgcCardView implements View.OnClickListener, ExpandableTextView.OpenCallback, StateListener, VideoCard {

    /**
     * Root of the inflated layout, returned by getView; initViews casts it, so the layout's root
     * element must be a ViewGroup.
     */
    private ViewGroup rootView;
    // Content
    public LinearLayout contentLayout;
    public LinearLayout cardLayout;
    public VideoUgcExpandLayout expandLayout;

    public TextView titleView;
    public ImageView refreshIcon;
    public View moreEntryView;

    // Action
    public ImageView shareIcon;

    // Author area
    public TUrlImageView avatarView;
    public TextView authorNameView;
    public View officialBadgeView;

    // Collect
    public LottieAnimationView collectAnimView;
    public TextView collectCountView;

    /**
     * Hidden when inflated and shown on every bind; while the summary is expanded it carries a
     * dark background and consumes the first touch to collapse the text.
     */
    public View maskView;

    public HorizontalScrollView itemsScrollView;
    public LinearLayout itemsLayout;
    /**
     * Three product cards; for a positive itemCount bind shows exactly one of them and hides the
     * other two, and for zero it hides all three.
     */
    public RoundRectViewGroup singleItemCard;
    public RoundRectViewGroup doubleItemCard;
    public RoundRectViewGroup multiItemCard;
    public VideoUgcPopScrollView popScrollView;

    public TextView itemCountView;
    public TextView collapseView;

    private Context context;

    /**
     * May stay null; the author-click handlers check it and call onEvent before navigating.
     */
    public VideoCardCallback actionListener;

    @Override
    public void setListener(VideoCardCallback listener){
        this.actionListener = listener;
    }

    public String pageName;

    /**
     * initViews runs here, before the two-argument constructor assigns pageName.
     */
    public VideoUgcCardView(Context context) {
        this.context = context;
        initViews();
    }

    public VideoUgcCardView(Context context, String pageName) {
        this(context);
        this.pageName = pageName;
    }

    public void initViews() {

        // The layout is inflated with no parent; the host attaches it through getView.
        View root = LayoutInflater.from(context).inflate(R.layout.homeai_video_card_ugc_bottom_new, null);
        popScrollView = root.findViewById(R.id.scroll_container);
        contentLayout = root.findViewById(R.id.content_layout);
        cardLayout = root.findViewById(R.id.ll_card);
        expandLayout = root.findViewById(R.id.expand_layout);
        // Registers this card so onOpen and onClose run when the summary expands or collapses.
        expandLayout.setOpenCallback(this);
        titleView = root.findViewById(R.id.title_view);
        refreshIcon = root.findViewById(R.id.icon_refresh);
        moreEntryView = root.findViewById(R.id.more_entry_view);
        shareIcon = root.findViewById(R.id.share_image);
        avatarView = root.findViewById(R.id.avatar);
        authorNameView = root.findViewById(R.id.author_name);
        officialBadgeView = root.findViewById(R.id.official_view);
        collectAnimView = root.findViewById(R.id.collect_anim_view);
        collectCountView = root.findViewById(R.id.collect_count_view);
        maskView = root.findViewById(R.id.item_list_transparent);
        maskView.setVisibility(View.GONE);
        itemsScrollView = root.findViewById(R.id.item_list_container);
        itemsLayout = root.findViewById(R.id.items_layout);
        rootView = (ViewGroup) root;
        singleItemCard = root.findViewById(R.id.single_item_container);
        doubleItemCard = root.findViewById(R.id.double_item_container);
        multiItemCard = root.findViewById(R.id.multi_item_container);

        itemCountView = root.findViewById(R.id.item_count_view);

        collapseView = root.findViewById(R.id.tv_collapse);

        // Each instance subscribes itself. Any "dismissLoading" published on the "video" channel
        // reaches onStateUpdate, which stops the refresh spinner.
        StateHubManager.getInstance().subscribe("video", "dismissLoading", this);

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bind(final VideoInfo info, final BaseCell cell, boolean itemListReady, boolean itemListOpen) {

        // The share listener captures this object; handleShare later reads "shareInfo" and
        // "contentId" from it.
        JSONObject extraInfo = cell.l;
        if(!TextUtils.isEmpty(info.summary)) {
            // Animation is off during reset so a reused layout returns to its collapsed state at
            // once. It is turned back on before the text is set, so user taps still animate.
            expandLayout.getExpandableTextView().setHasAnimation(false);
            expandLayout.reset();
            expandLayout.getExpandableTextView().setOpenSuffix("      ");
            expandLayout.getExpandableTextView().setHasAnimation(true);
            expandLayout.setText(info.summary);
            expandLayout.setMaxLines(2);
            expandLayout.setdTextSize(13.0);
            expandLayout.setLineSpacingMultiplier(1.3);
            expandLayout.setActionText("展开");
            expandLayout.setActionColor("#99FFFFFF");
            expandLayout.setTextColor("#E6FFFFFF");
            expandLayout.setVisibility(View.VISIBLE);
            // Every bind starts the summary collapsed, at most two lines, with the action label as
            // its expand control.
            expandLayout.setTextExpand(false);
            expandLayout.show();
        }else{
            expandLayout.setVisibility(View.GONE);
        }
        // The collapse button stays hidden until onOpen shows it. Its listener is this card's
        // onClick.
        collapseView.setVisibility(View.GONE);
        collapseView.setOnClickListener(this);
        if (!TextUtils.isEmpty(info.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(info.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // When there is no author, the else branch clears the image, the name and both listeners,
        // so a reused view cannot open the previous author's page.
        if (info.userInfo != null) {
            avatarView.setImageUrl(info.userInfo.avatar);
            // The URL is read once at bind time. The userId sent with tracking is read from info
            // when the click happens.
            final String clickUrl = info.userInfo.clickUrl;
            authorNameView.setText(info.userInfo.name);
            officialBadgeView.setVisibility(info.userInfo.official ? View.VISIBLE : View.GONE);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking sits in its own try block, so a failure there does not stop
                    // navigation below.
                    try {
                        HashMap<String, String> args = new HashMap<>();
                        args.put("AuthorId", info.userInfo.userId);
                        TrackUtils.trackClickEvent("Page_TPHome_videointeract", "AuthorInfo", args);
                    } catch (Exception e) {
                    }
                    if(actionListener != null){
                        actionListener.onEvent();
                    }
                    Nav.from(v.getContext())
                            .toUri(clickUrl);
                }
            });
            authorNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        HashMap<String, String> args = new HashMap<>();
                        args.put("AuthorId", info.userInfo.userId);
                        TrackUtils.trackClickEvent("Page_TPHome_videointeract", "AuthorInfo", args);
                    } catch (Exception e) {
                    }
                    if(actionListener != null){
                        actionListener.onEvent();
                    }
                    Nav.from(v.getContext())
                            .toUri(clickUrl);
                }
            });

        } else {
            avatarView.setImageUrl(null);
            authorNameView.setText("");
            officialBadgeView.setVisibility(View.GONE);
            avatarView.setOnClickListener(null);
            authorNameView.setOnClickListener(null);
        }
        // Rewired on every bind so the click shares the current cell's data.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShare(v.getContext(), extraInfo);
            }
        });
        // The mask is made visible on every bind; onOpen and onClose only change its background.
        maskView.setVisibility(View.VISIBLE);
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only an ACTION_DOWN while the summary is expanded is consumed. It collapses the
                // text and clears the mask background. Every other touch returns false and reaches
                // the views underneath.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(expandLayout.isTextExpand()) {
                        expandLayout.onClick(null);
                        maskView.setBackground(new ColorDrawable(0));
                        return true;
                    }
                }
                return false;
            }
        });

        bindCollect(rootView, cell, info);

        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the view's context to Activity, so the card must sit in an Activity. The
                // spinner started next keeps running until a "dismissLoading" event arrives.
                WebViewHelper.loadWebUrl((Activity) v.getContext(), info.itemsUrl);
                showLoadingState(VideoUgcCardView.this);
            }
        });

        // The more-entry view is visible by default and is hidden only in the zero-item branch.
        moreEntryView.setVisibility(View.VISIBLE);
        // Chooses the product layout by count: 0 hides everything, 1 and 2 get their own cards,
        // and anything else uses the multi card. For example, itemCount 5 calls bindMultiItems,
        // which shows the first three images and the label "5商品".
        if (info.itemCount == 0) {
            // 商品为空
            popScrollView.setHasItem(false);
            singleItemCard.setVisibility(View.GONE);
            doubleItemCard.setVisibility(View.GONE);
            multiItemCard.setVisibility(View.GONE);
            moreEntryView.setVisibility(View.GONE);
        } else if (info.itemCount == 1) {
            // 单个商品
            popScrollView.setHasItem(true);
            bindSingleItem(info);
        } else if (info.itemCount == 2) {
            // 两个商品
            popScrollView.setHasItem(true);
            bindDoubleItems(info);
        } else {
            // 多个商品
            popScrollView.setHasItem(true);
            bindMultiItems(info);
        }

        // INVISIBLE rather than GONE keeps the badge's space in the layout when there are no
        // items.
        if (info.itemCount > 0) {
            itemCountView.setVisibility(View.VISIBLE);
            itemCountView.setText(String.valueOf(info.itemCount));
        } else {
            itemCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps the icon to the loading drawable and spins it around its own centre, one full turn per
     * 1000 ms, repeating without end until onStateUpdate cancels it.
     */
    private void startLoadingAnimation() {
        refreshIcon.setImageResource(R.drawable.homeai_video_card_loading);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        refreshIcon.startAnimation(rotateAnimation);
    }

    /**
     * Requires info.items to hold at least one entry. Fills title, image and price from the first
     * item, then shows this card and hides the other two.
     */
    private void bindSingleItem(final VideoInfo info) {
        // Converts 5dp to pixels for the rounded corners.
        singleItemCard.setCornerRadius(DensityUtil.dip2px(5f));
        TextView title = singleItemCard.findViewById(R.id.floating_item_desc);
        title.setText(info.items.get(0).title);
        TUrlImageView img = singleItemCard.findViewById(R.id.floating_item_img);
        img.setImageUrl(info.items.get(0).image);
        // The listener reads items.get(0) when clicked. It navigates first and then reports the
        // click.
        singleItemCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext())
                        .toUri(info.items.get(0).clickUrl);
                reportItemClick(info.contentId, info.items.get(0).id);
            }
        });
        TextView price = singleItemCard.findViewById(R.id.price_text);
        price.setText(info.items.get(0).price);
        singleItemCard.setVisibility(View.VISIBLE);
        doubleItemCard.setVisibility(View.GONE);
        multiItemCard.setVisibility(View.GONE);
    }

    /**
     * Requires at least two items. The label is the count followed by "商品". Each image opens its
     * own item, and the transparent right-hand area opens the full item list page.
     */
    private void bindDoubleItems(final VideoInfo info) {
        doubleItemCard.setCornerRadius(DensityUtil.dip2px(5f));
        TextView count = doubleItemCard.findViewById(R.id.floating_item_desc);
        count.setText(info.itemCount + "商品");
        TUrlImageView img1 = doubleItemCard.findViewById(R.id.floating_item_img_1);
        img1.setImageUrl(info.items.get(0).image);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext())
                        .toUri(info.items.get(0).clickUrl);
                reportItemClick(info.contentId, info.items.get(0).id);
            }
        });
        TUrlImageView img2 = doubleItemCard.findViewById(R.id.floating_item_img_2);
        img2.setImageUrl(info.items.get(1).image);
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext())
                        .toUri(info.items.get(1).clickUrl);
                reportItemClick(info.contentId, info.items.get(1).id);
            }
        });
        View moreItemEntry = doubleItemCard.findViewById(R.id.floating_item_right_transparent);
        moreItemEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context stored by the constructor, not the clicked view's, and casts it
                // to Activity.
                WebViewHelper.loadWebUrl((Activity) getContext(VideoUgcCardView.this), info.itemsUrl);
                try {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("contentId", info.contentId);
                    TrackUtils.trackClickEvent("Page_TPHome_videointeract", "moreitemcard", args);
                } catch (Exception e) {
                }
            }
        });
        doubleItemCard.setVisibility(View.VISIBLE);
        singleItemCard.setVisibility(View.GONE);
        multiItemCard.setVisibility(View.GONE);
    }

    /**
     * Requires at least three items. Only the first three images are shown and linked, whatever
     * itemCount is; the label shows the full count.
     */
    private void bindMultiItems(final VideoInfo info) {
        multiItemCard.setCornerRadius(DensityUtil.dip2px(5f));
        TextView count = multiItemCard.findViewById(R.id.floating_item_desc);
        count.setText(info.itemCount + "商品");
        TUrlImageView img1 = multiItemCard.findViewById(R.id.floating_item_img_1);
        img1.setImageUrl(info.items.get(0).image);
        TUrlImageView img2 = multiItemCard.findViewById(R.id.floating_item_img_2);
        img2.setImageUrl(info.items.get(1).image);
        TUrlImageView img3 = multiItemCard.findViewById(R.id.floating_item_img_3);
        img3.setImageUrl(info.items.get(2).image);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext())
                        .toUri(info.items.get(0).clickUrl);
                reportItemClick(info.contentId, info.items.get(0).id);
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext())
                        .toUri(info.items.get(1).clickUrl);
                reportItemClick(info.contentId, info.items.get(1).id);
            }
        });
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext())
                        .toUri(info.items.get(2).clickUrl);
                reportItemClick(info.contentId, info.items.get(2).id);
            }
        });
        View moreItemEntry = multiItemCard.findViewById(R.id.floating_item_right_transparent);
        moreItemEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewHelper.loadWebUrl((Activity) getContext(VideoUgcCardView.this), info.itemsUrl);
                try {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("contentId", info.contentId);
                    TrackUtils.trackClickEvent("Page_TPHome_videointeract", "moreitemcard", args);
                } catch (Exception e) {
                }
            }
        });
        multiItemCard.setVisibility(View.VISIBLE);
        singleItemCard.setVisibility(View.GONE);
        doubleItemCard.setVisibility(View.GONE);
    }

    /**
     * Sends the "itemcard" event with content and item ids. Any exception is caught here, so the
     * click handler that called it, after navigating, is not affected.
     */
    private void reportItemClick(String contentId, String itemId) {
        try {
            HashMap<String, String> args = new HashMap<>();
            args.put("contentId", contentId);
            args.put("itemId", itemId);
            TrackUtils.trackClickEvent("Page_TPHome_videointeract", "itemcard", args);
        } catch (Exception e) {
        }
    }

    /**
     * Zero or a negative count shows an empty label; a positive count goes through
     * CountFormatter2. Progress 1.0 shows the animation's last frame, which marks the content as
     * collected, and 0 shows the first frame for not collected.
     */
    private void bindCollect(ViewGroup parent, final BaseCell cell, final VideoInfo info) {
        collectCountView.setText(info.collectNum <= 0 ? "" : CountFormatter2.formatCount(info.collectNum));
        if (collectAnimView != null) {
            collectAnimView.setAnimation(R.raw.collection_star_lottie);
            collectAnimView.loop(false);
            if (info.collect) {
                collectAnimView.setProgress(1.0f);
            } else {
                collectAnimView.setProgress(0);
            }
            collectAnimView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // With an empty user id, the toggle is deferred: it is registered as the
                    // login-success callback of LoginStateReceiver. With a user id, it runs at
                    // once.
                    if (TextUtils.isEmpty(ServiceLocator.getLoginService().getUserId())) {
                        LoginStateReceiver loginStateReceiver = Liquid.getInstance().getService(LoginStateReceiver.class);
                        loginStateReceiver.setLoginCallbacks(new Runnable() {
                            @Override
                            public void run() {
                                handleCollectClick(v, info, cell);
                            }
                        }, null);
                    } else {
                        handleCollectClick(v, info, cell);
                    }
                }
            });
        }
    }

    /**
     * Toggles the collect state. When login is disabled it shows a toast and returns with nothing
     * changed. Otherwise it sends the request, adjusts the count, updates the animation, label and
     * cell, then publishes the new state.
     */
    private void handleCollectClick(final View view, final VideoInfo info, final BaseCell cell) {
        try {
            if (LoginHelper.getInstance().isLoginDisabled()) {
                HomeToast.makeToast(view.getContext(), view.getContext().getResources().getString(R.string.homeai_farming_login_disable), 1).show();
                return;
            }

            // Stops any running animation before the branches play it or reset its progress, so
            // the two cannot overlap.
            collectAnimView.cancelAnimation();
            // Collecting sends the request, adds one and plays the star animation. Uncollecting
            // calls sendAlt, subtracts one and jumps to progress 0 without animating.
            if (!info.collect) {
                InteractiveRequest.send("content", info.contentId, null, null);
                info.collectNum++;
                // Writes the new count into the cell's l object as a string. For example, a count
                // of 41 becomes "42" after a collect.
                cell.l.put("collectNum", String.valueOf(info.collectNum));
                HashMap<String, String> args = new HashMap<>();
                args.put("contentId", info.contentId);
                TrackUtils.trackClickEvent("Page_TPHome_videointeract", "clickfav", args);
                collectAnimView.playAnimation();
            } else {
                InteractiveRequest.sendAlt("content", info.contentId, null, null);
                info.collectNum--;
                cell.l.put("collectNum", String.valueOf(info.collectNum));
                HashMap<String, String> args = new HashMap<>();
                args.put("contentId", info.contentId);
                TrackUtils.trackClickEvent("Page_TPHome_videointeract", "clickcancelfav", args);
                collectAnimView.setProgress(0);
            }
            // Uses the same rule as bindCollect. For example, uncollecting at a count of 1 leaves
            // 0 and an empty label.
            collectCountView.setText(info.collectNum <= 0 ? "" : CountFormatter2.formatCount(info.collectNum));
            // Order matters here. The cell gets the negation of the old flag before info.collect
            // is flipped, so both end up holding the new state.
            cell.l.put("collect", String.valueOf(!info.collect));
            info.collect = !info.collect;
            // 发布收藏状态变更
            String tracker = BizKeys.join("content", info.contentId);
            JSONObject status = new JSONObject();
            status.put("postNumber", info.collectNum);
            status.put("postSelected", info.collect);
            StateHubManager.getInstance().publish("collection", tracker, status);
        } catch (Exception e) {
        }
    }

    /**
     * Shares only when extraInfo has a "shareInfo" object and the context is an Activity; the
     * description reuses the title. The "clickshare" event is sent whether or not a share
     * happened.
     */
    private void handleShare(final Context context, JSONObject extraInfo) {
        JSONObject json = extraInfo.getJSONObject("shareInfo");
        ShareContent shareContent = new ShareContent();
        if (json != null) {
            try {
                shareContent.businessId = "tphome_video";
                shareContent.title = json.getString("title");
                shareContent.description = json.getString("title");
                shareContent.imageUrl = json.getString("imageUrl");
                shareContent.url = json.getString("url");

                if (context instanceof Activity) {
                    ShareBusiness.share((Activity) context, shareContent);
                }
            } catch (Throwable t) {
            }
        }

        try {
            HashMap<String, String> args = new HashMap<>();
            args.put("contentId", extraInfo.getString("contentId"));
            TrackUtils.trackClickEvent("Page_TPHome_videointeract", "clickshare", args);
        } catch (Exception e) {
        }
    }

    /**
     * Ignores action and obj. It cancels and clears any spinner and puts back the refresh drawable
     * that startLoadingAnimation replaced.
     */
    @Override
    public void onStateUpdate(String action, Object obj) {
        if (refreshIcon != null) {
            if(refreshIcon.getAnimation()!=null) {
                refreshIcon.getAnimation().cancel();
            }
            refreshIcon.clearAnimation();
            refreshIcon.setImageResource(R.drawable.homeai_video_card_refresh);
        }
    }

    private static void showLoadingState(VideoUgcCardView c) {
        c.startLoadingAnimation();
    }

    /**
     * Returns the constructor's context; the more-items listeners use it instead of the clicked
     * view's context.
     */
    private static Context getContext(VideoUgcCardView c) {
        return c.context;
    }
    private static ViewGroup getRootView(VideoUgcCardView c) {
        return c.rootView;
    }

    /**
     * Posted to maskView so the changes run on its UI thread after the current pass. It darkens
     * the mask, shows the collapse button and asks the root for a new layout.
     */
    @Override
    public void onOpen(int textLines) {
        if(maskView!=null){
            maskView.post(new Runnable() {
                @Override
                public void run() {
                    maskView.setBackground(new ColorDrawable(Color.parseColor("#CC000000")));
                    collapseView.setVisibility(View.VISIBLE);
                    getRootView(VideoUgcCardView.this).requestLayout();
                }
            });
        }
    }

    /**
     * Posted like onOpen. It clears the mask background and hides the collapse button again; no
     * relayout is requested.
     */
    @Override
    public void onClose(int textLines) {
        if(maskView!=null){
            maskView.post(new Runnable() {
                @Override
                public void run() {
                    maskView.setBackground(new ColorDrawable(0));
                    collapseView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Only collapseView is given this listener. The summary is toggled only while it is visible,
     * and the mask background is then cleared directly, without waiting for onClose.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_collapse){
            if(expandLayout!=null && expandLayout.getVisibility() == View.VISIBLE) {
                expandLayout.onClick(null);
                maskView.setBackground(new ColorDrawable(0));
            }
        }
    }
}
