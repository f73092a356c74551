/*
 * Builds a bottom bar made of a hint banner row above a horizontal container of child widgets. On
 * each bind, the banner text, colour and optional link button are set first, and the countdown
 * flag can then override the banner's visibility. After that, when the model has widgets, the old
 * child holders are released and the container is rebuilt from holders supplied by a factory
 * manager, with the last roundCount widgets wrapped in rounded containers. The static hintHeight
 * records whether a banner row is showing and is shared by every instance.
 */
package com.taobao.android.detail.kit.view.holder.bottombar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.TimeUtils;
import com.taobao.android.detail.kit.view.holder.DescWeexController;
import com.taobao.android.detail.kit.view.widget.RoundRelativeLayout;
import com.taobao.android.detail.sdk.event.basic.LinkEvent;
import com.taobao.android.detail.sdk.model.node.TradeNode;
import com.taobao.android.detail.sdk.utils.ColorParser;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;
import com.taobao.android.trade.event.EventCenter;

import java.util.ArrayList;
import java.util.List;

import app.support.BottomBarWidgetModel;
import app.support.DeviceInfo2;
import app.support.HolderFactoryManager2;

/**
 * 底部栏控件容器，包含提示条和一组子控件
 */
public class BottomBarWidgetHolder extends DescWeexController<BottomBarWidgetModel> {
    /**
     * This field is static, so all instances share one value. The constructor resets it to the
     * base height, each visible banner or pending countdown sets it to the base plus the dynamic
     * height, and hiding the banner resets it to the base.
     */
    public static int hintHeight;
    /**
     * Banner title; bindHintBanner fills it with the banner text followed directly by the
     * sub-text.
     */
    protected TextView titleView;
    protected TextView buttonView;
    protected LinearLayout container;
    protected ViewGroup bannerView;
    /**
     * Holders of the children currently in container, in the order they were added; release()
     * releases and clears them.
     */
    protected List<DescWeexController> itemHolders;
    /**
     * Read by the button's click listener when the click happens, so a later bind that stores a
     * new URL changes where the existing listener links to.
     */
    protected String buttonUrl = "";

    public BottomBarWidgetHolder(Context context) {
        super(context);
        itemHolders = new ArrayList<DescWeexController>();
        // Every new instance resets the shared static height to the base value, including for
        // instances that are already showing a banner.
        hintHeight = context.getResources().getDimensionPixelSize(R.dimen.trade_bottombar_widget_basehintheight);
    }

    @Override
    protected View inflateView(Context context) {
        // Inflates with the holder's own context field, then caches the views that bind uses; the
        // layout must contain these ids with the cast types.
        View rootView = View.inflate(this.context, R.layout.trade_core_bottombar_widget, null);
        container = (LinearLayout) rootView.findViewById(R.id.tb_bottom_bar_widget_container);
        titleView = (TextView) rootView.findViewById(R.id.tb_bottom_banner_title);
        buttonView = (TextView) rootView.findViewById(R.id.tb_bottom_banner_button);
        bannerView = (ViewGroup) rootView.findViewById(R.id.tb_bottom_banner_layout);
        return rootView;
    }

    @Override
    protected void bindModel(BottomBarWidgetModel model) {
        //刷新Banner
        bindHintBanner(model.banner);

        //刷新倒计时
        updateCountdownVisibility(model);

        // A null or empty widget list returns before touching the container, so the previous
        // children and their holders stay in place.
        if (model.widgets == null || model.widgets.isEmpty()) {
            return;
        }

        final int count = container.getChildCount();
        // Child holders are released before their views are removed, so they can still act on
        // their views while releasing.
        if (count > 0) {
            release();
            container.removeAllViews();
        }
        // Clears the list even when the container had no children, so it matches only the children
        // built below.
        itemHolders.clear();
        //在container中重新创建子控件
        HolderFactoryManager2 manager = HolderFactoryManager2.getInstance();
        // roundCount 1 pads 12 on both sides; roundCount 2 or more pads only the right side,
        // because the left rounded container is the second-to-last widget; 0 or less keeps the
        // existing padding.
        if (model.roundCount > 0) {
            container.setPadding(model.roundCount == 1 ? DeviceInfo2.SIZE_12 : 0, 0, DeviceInfo2.SIZE_12, 0);
        }
        LinearLayout.LayoutParams lp = null;
        int widgetSize = model.widgets.size();
        for (int i = 0; i < widgetSize; i++) {
            final WidgetViewModel gl = model.widgets.get(i);
            // The holder's context is cast to Activity, so it must have been built with an
            // Activity, or this throws ClassCastException.
            final DescWeexController holder = manager.getWidgetHolder((Activity) context, gl);
            // A widget with no holder or no view is skipped, but i still counts it, so the
            // rounding positions below count skipped widgets too.
            if (holder == null) {
                continue;
            }
            final View view = holder.createView(gl);
            if (view == null) {
                continue;
            }
            holder.bindData(gl);
            // Passes the model index, not the child count, so rounding is decided against the full
            // widget list.
            View containUi = wrapInRoundLayout(view, i);
            final ViewGroup.LayoutParams containerLayout = containUi.getLayoutParams();
            // A positive weight gives width 0 plus that weight, so LinearLayout splits the
            // leftover width; for example, weights 1 and 2 take one third and two thirds.
            if (gl.getWeight() > 0) {
                if (containerLayout == null) {
                    lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.weight = (float) gl.getWeight();

                } else {
                    // Copies the existing params (for a wrapped child, MATCH_PARENT wide and twice
                    // SIZE_20 high) and then forces width 0, so the weight controls the width
                    // while the height is kept.
                    lp = new LinearLayout.LayoutParams(containerLayout);
                    lp.weight = (float) gl.getWeight();
                    lp.width = 0;
                }
            } else {
                if (containerLayout == null) {
                    // Unweighted, unwrapped children size to their content and fill the bar's
                    // height.
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    lp = new LinearLayout.LayoutParams(containerLayout);
                }
            }
            // The tag lets code holding only the child view find its holder.
            containUi.setTag(holder);
            containUi.setLayoutParams(lp);
            container.addView(containUi, lp);
            itemHolders.add(holder);
        }
    }

    //最后 roundCount 个控件包进圆角容器
    private View wrapInRoundLayout(View contentView, int position) {
        // Example with 4 widgets and roundCount 2: positions 0 and 1 return unwrapped, position 2
        // is the first rounded container and position 3 is the second; a roundCount of 0 never
        // wraps.
        int widgetCount = viewModel.widgets.size();
        int roundNum = viewModel.roundCount;
        
        if (position < widgetCount - roundNum) {
            return contentView;
        }
        
        // Centres the content in a rounded container that fills the whole wrapper.
        final RoundRelativeLayout roundView = new RoundRelativeLayout(context);
        roundView.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        roundView.addView(contentView, contentLayout);
        
        // A single rounded widget gets one uniform radius; with two, the first and second get
        // complementary four-value radii; with three or more, any further ones get no radius call.
        if (roundNum == 1) {
            roundView.setRadius(DeviceInfo2.SIZE_20);
        } else if (position == widgetCount - roundNum) {
            roundView.setRadius(DeviceInfo2.SIZE_20, 0, DeviceInfo2.SIZE_20, 0);
        } else if (position == widgetCount - roundNum + 1) {
            roundView.setRadius(0, DeviceInfo2.SIZE_20, 0, DeviceInfo2.SIZE_20);
        }
        // Height is SIZE_20 shifted left once, i.e. twice the corner radius, so a single rounded
        // widget's ends are fully round.
        ViewGroup.LayoutParams l2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo2.SIZE_20 << 1);
        roundView.setLayoutParams(l2);
        return roundView;
    }

    private void updateCountdownVisibility(BottomBarWidgetModel model) {

        // This runs after bindHintBanner, so an ended countdown hides a banner shown there and
        // resets the height, while a pending one sets it to the base plus the dynamic height.
        if (model.showCountdown) {
            // When showCountdown is false, the banner state and height set by bindHintBanner stay
            // as they are. An end time equal to now gives 0 and counts as ended.
            long now = TimeUtils.now();
            if (viewModel.countdownEnd - now > 0) {
                bannerView.setVisibility(View.VISIBLE);
                hintHeight = context.getResources().getDimensionPixelSize(R.dimen.trade_bottombar_widget_basehintheight)
                        + context.getResources().getDimensionPixelSize(R.dimen.trade_bottombar_widget_dynamichintheight);
            } else {
                bannerView.setVisibility(View.GONE);
                hintHeight = context.getResources().getDimensionPixelSize(R.dimen.trade_bottombar_widget_basehintheight);
            }
        }
    }

    @Override
    public void release() {
        // A null container means the view was never inflated, so there are no children to release.
        if (container == null) {
            return;
        }
        if (itemHolders != null) {
            // Releases the holders but leaves their views in the container; bindModel removes the
            // views after calling this.
            for (DescWeexController holder : itemHolders) {
                holder.release();
            }
            itemHolders.clear();
        }
    }

    //底部提示条的处理
    private void bindHintBanner(TradeNode.HintBanner banner) {
        boolean isBannerVaild = true;
        if (banner == null) {
            isBannerVaild = false;
        } else {
            // Sub-text is appended with no separator: text "A" and sub-text "B" show "AB"; a null
            // text with sub-text "B" shows "B".
            String title = banner.text;
            String subTitle = banner.subText;
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            if (!TextUtils.isEmpty(subTitle)) {
                title += subTitle;
            }
            // The banner counts as valid only if the joined text is non-empty; otherwise it falls
            // through to the hide branch at the end.
            if (TextUtils.isEmpty(title)) {
                isBannerVaild = false;
            } else {
                titleView.setText(title);
                if (!TextUtils.isEmpty(banner.bgColor)) {
                    // An unparsable colour is ignored, as is an empty one, so the background keeps
                    // whatever colour it had before.
                    try {
                        bannerView.setBackgroundColor(ColorParser.parseColor(banner.bgColor));
                    } catch (Exception e) {// error format for the color
                    }
                }
                bannerView.setVisibility(View.VISIBLE);
                hintHeight = context.getResources().getDimensionPixelSize(R.dimen.trade_bottombar_widget_basehintheight)
                        + context.getResources().getDimensionPixelSize(R.dimen.trade_bottombar_widget_dynamichintheight);

                // The button is shown only when there is button text and the event id is exactly
                // "open_url"; any other event id hides it even when there is text.
                if (!TextUtils.isEmpty(banner.buttonText) && "open_url".equals(banner.eventId)) {
                    titleView.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams titleLayout = (android.widget.LinearLayout.LayoutParams) titleView
                            .getLayoutParams();
                    titleLayout.setMargins(DeviceInfo2.SIZE_12, 0, DeviceInfo2.SIZE_10, 0);
                    buttonView.setText(banner.buttonText);
                    buttonView.setVisibility(View.VISIBLE);
                    // Storing the URL in a field rather than capturing it lets every bind refresh
                    // the target of the listener set below.
                    buttonUrl = banner.url;

                    buttonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventCenter.post(context, new LinkEvent(buttonUrl));
                        }
                    });
                } else {
                    buttonView.setVisibility(View.GONE);
                }
            }

        }
        // One exit handles both a null banner and empty text: the banner row is hidden and the
        // shared height goes back to the base value.
        if (!isBannerVaild) {
            bannerView.setVisibility(View.GONE);
            hintHeight = context.getResources().getDimensionPixelSize(R.dimen.trade_bottombar_widget_basehintheight);
        }
    }
}
