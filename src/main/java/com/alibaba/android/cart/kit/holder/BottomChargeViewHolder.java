/*
 * Renders the cart's bottom charge bar from a ChargeComponent and turns taps on it into cart
 * events. onBind reads the footer component and its Pay data and picks a normal, managing or edit
 * layout. It then fills the optional dynamic cross-shop promotion strip, the price, fee and
 * discount memos, the submit title and the select-all checkbox, and checks whether the memos fit
 * beside the button. onClick and onCheckedChanged post submit, delete, favourite, select-all and
 * discount-detail events and report tracking. The bound component in mBottomChargeComponent holds
 * the discount-detail expanded flag that both onBind and onClick read and write.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.cart.kit.R;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.CartModel;
import com.alibaba.android.cart.kit.core.ComponentViewHolder;
import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.core.ViewBinder;
import com.alibaba.android.cart.kit.protocol.navi.Navigator;
import com.alibaba.android.cart.kit.protocol.trigger.SceneTrigger;
import com.alibaba.android.cart.kit.track.CartTrackEvents;
import com.alibaba.android.cart.kit.track.UserTrack;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.view.IconFontTextView;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.DynamicCrossShopPromotion;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeTotalData;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Pay;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;
import com.taobao.wireless.trade.mcart.sdk.utils.CartManageUtil;
import com.taobao.wireless.trade.mcart.sdk.utils.CartResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.CartEventNames;
import app.support.CartItemFilter;
import app.support.ChargeComponent;
import app.support.ColorResolver;
import app.support.DensityUtils3;
import app.support.ImageUtil;
import app.support.LayoutUtil;
import app.support.PriceUtil2;
import app.support.SourceProvider;
import app.support.StyleHelper;
import app.support.TextHelper;
import app.support.ToastUtil;
import app.support.VenusService;

public class BottomChargeViewHolder extends ComponentViewHolder<View, ChargeComponent>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final    String                                                                  TAG     = "BootomChargeViewHolder";
    /**
     * Factory the framework uses to build this holder; it only forwards the context, engine and
     * component class to the constructor.
     */
    public static final    ViewBinder<View, ChargeComponent, BottomChargeViewHolder> FACTORY = new ViewBinder<View, ChargeComponent, BottomChargeViewHolder>() {

        @Override
        public BottomChargeViewHolder createViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends Object> cartEngine, @NonNull Class<? extends ChargeComponent> componentClass) {
            return new BottomChargeViewHolder(context, cartEngine, componentClass);
        }
    };
    //view
    protected ViewGroup      mLayoutNormalStatus;
    protected View           mViewAddFavourite;
    protected View           mViewDelete;
    /**
     * Holds the real checked state and fires onCheckedChanged, while mIconCheckboxCharge only
     * draws the matching icon through setIconChecked, so both must be changed together.
     */
    protected CheckBox       mCheckboxCharge;
    protected IconFontTextView mIconCheckboxCharge;
    protected TextView       mCheckboxLabel;
    protected TextView       mTextViewPriceLabel;
    protected TextView       mTextViewPrice;
    protected TextView       mTextViewExtraFeeMemo;
    protected TextView       mTextViewDiscountMemo;
    protected TextView       mButtonCharge;
    protected View           mDynamicPromotionSplitLine;
    protected ViewGroup      mDynamicPromotionContainer;
    protected ViewGroup      mChargeBarContainer;
    protected LinearLayout   mDiscountDetailLayout;
    protected TextView       mDiscountDetailTipView;
    protected ImageView      mDiscountDetailIconView;

    //data
    protected ChargeComponent mBottomChargeComponent   = null;
    //强制隐藏优惠明细模块
    protected boolean         mForceHideDiscountDetail = false;

    /**
     * Engine service read once in the constructor; its isVenusEnabled result picks the middle
     * branch of the fee and discount display in onBind.
     */
    protected VenusService mVenusManager;

    /**
     * Both the service lookup and the force-hide flag are read once here, so later changes to
     * either only take effect in a newly created holder.
     */
    public BottomChargeViewHolder(Context context, AbsCartEngine<?, ? extends Object> engine, Class<? extends ChargeComponent> componentType) {
        super(context, engine, componentType, BottomChargeViewHolder.class);
        mVenusManager = engine.getService(VenusService.class);
        mForceHideDiscountDetail = SceneTrigger.isForceHideDiscountDetail();
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        // Inflates without attaching (false), leaving the framework to add the root view to the
        // parent.
        return mLayoutInflater.inflate(R.layout.cart_component_charge_bottom, parent, false);
    }

    @Override
    protected void onViewCreated(@NonNull View rootView) {
        // Caches every child view once; onBind, onClick and the layout helpers rely on these
        // fields being non-null, so this must run before any bind.
        mDynamicPromotionSplitLine = rootView.findViewById(R.id.dynamic_promotion_split_line);
        mDynamicPromotionContainer = (ViewGroup) rootView.findViewById(R.id.dynamic_promotion_container);
        mChargeBarContainer = (ViewGroup) rootView.findViewById(R.id.rl_charge_bar);
        mCheckboxCharge = (CheckBox) rootView.findViewById(R.id.cb_container);
        mIconCheckboxCharge = (IconFontTextView) rootView.findViewById(R.id.checkbox_charge);
        mCheckboxLabel = (TextView) rootView.findViewById(R.id.choose_all);
        mTextViewPriceLabel = (TextView) rootView.findViewById(R.id.tv_price_label);
        mTextViewPrice = (TextView) rootView.findViewById(R.id.tv_price);
        mTextViewExtraFeeMemo = (TextView) rootView.findViewById(R.id.bottom_charge_post_fee);
        mTextViewDiscountMemo = (TextView) rootView.findViewById(R.id.bottom_charge_discount_memo);
        mButtonCharge = (TextView) rootView.findViewById(R.id.btn_charge);
        mViewDelete = rootView.findViewById(R.id.tv_delete);
        mViewAddFavourite = rootView.findViewById(R.id.tv_add_favourite);
        mLayoutNormalStatus = (ViewGroup) rootView.findViewById(R.id.layout_normal_status);
        mDiscountDetailLayout = (LinearLayout) rootView.findViewById(R.id.discount_detail_layout);
        mDiscountDetailTipView = (TextView) rootView.findViewById(R.id.discount_detail_tip);
        mDiscountDetailIconView = (ImageView) rootView.findViewById(R.id.discount_detail_icon);
        //设置提交按钮背景色
        Drawable backgroundDrawable = mContext.getResources().getDrawable(R.drawable.cart_button_red_selector);
        // The submit button's red selector background and white text are set in code and override
        // the layout; onBind later only changes the text alpha.
        mButtonCharge.setBackgroundDrawable(backgroundDrawable);
        mButtonCharge.setTextColor(Color.WHITE);

        mViewDelete.setOnClickListener(this);
        mViewAddFavourite.setOnClickListener(this);
        mCheckboxCharge.setOnCheckedChangeListener(this);
        mButtonCharge.setOnClickListener(this);
        // The select-all label has no state of its own; its click flips mCheckboxCharge, which
        // then runs onCheckedChanged as a direct checkbox tap would.
        mCheckboxLabel.setOnClickListener(this);
    }

    @Override
    protected void onBind(ChargeComponent data) {
        // Kept so the click and check handlers can reach the footer component and the
        // discount-detail flag between binds.
        mBottomChargeComponent = data;
        CartModel cartModel = mEngine.getService(CartModel.class);
        FooterComponent mChargeComponent = mBottomChargeComponent.getFooterComponent();
        // With no footer or an empty cart the bar is hidden and nothing else is bound. The parent
        // is hidden too so that its container does not keep reserving space.
        if (mChargeComponent == null || cartModel.countItems() == 0) {
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootView.getParent()).setVisibility(View.GONE);
            }
            mRootView.setVisibility(View.GONE);
            return;
        } else {
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootView.getParent()).setVisibility(View.VISIBLE);
            }
            mRootView.setVisibility(View.VISIBLE);
        }

        // EditMode.NON is the normal shopping state; any other edit mode swaps the price and
        // submit area for the favourite and delete buttons.
        if (mBottomChargeComponent.getEditMode() == EditMode.NON) {
            mLayoutNormalStatus.setVisibility(View.VISIBLE);
            mViewAddFavourite.setVisibility(View.GONE);
            mViewDelete.setVisibility(View.GONE);
            if (CartManageUtil.isManaging()) {
                // 如果是管理状态, 底部提交按钮半透且不可点
                mButtonCharge.setEnabled(false);
                int color = mButtonCharge.getCurrentTextColor();
                // The mask keeps RGB and cuts alpha to at most 0x80, so white 0xFFFFFFFF becomes
                // 0x80FFFFFF, a half-transparent look for the disabled button.
                int alphaColor = 0x80ffffff & color;
                mButtonCharge.setTextColor(alphaColor);
                //管理状态 但是宿主是天猫客户端 提交按钮被加入收藏和删除按钮代替
                CartFrom cartFrom = mEngine.getCartFrom();
                // For these two CartFrom values the managing state also replaces the submit area
                // with the favourite and delete buttons, as edit mode does.
                if (CartFrom.TMALL_CLIENT == cartFrom || CartFrom.TSM_NATIVE_TMALL == cartFrom) {
                    mLayoutNormalStatus.setVisibility(View.GONE);
                    mViewAddFavourite.setVisibility(View.VISIBLE);
                    mViewDelete.setVisibility(View.VISIBLE);
                }
            } else {
                mButtonCharge.setEnabled(true);
                int color = mButtonCharge.getCurrentTextColor();
                // ORing in 0xff000000 restores full opacity after a managing pass, e.g. 0x80FFFFFF
                // goes back to 0xFFFFFFFF.
                int alphaColor = 0xff000000 | color;
                mButtonCharge.setTextColor(alphaColor);
            }
        } else {
            //编辑模式, 隐藏动态权益条, 显示收藏和删除按钮
            mDynamicPromotionSplitLine.setVisibility(View.GONE);
            mDynamicPromotionContainer.setVisibility(View.GONE);
            mDynamicPromotionContainer.removeAllViews();

            mLayoutNormalStatus.setVisibility(View.GONE);
            mViewAddFavourite.setVisibility(View.VISIBLE);
            mViewDelete.setVisibility(View.VISIBLE);
        }


        FooterComponent footerInfo = mBottomChargeComponent.getFooterComponent();
        // detectChargePromotionSpaceExceed grows the bar height by adding to its current value, so
        // resetting to the 54dp default on each bind stops the height from building up across
        // rebinds.
        resetChargeBarDefaultHeight();
        // EDIT_ALL skips the promotion strip, memos and space check. Other non-NON edit modes
        // still run this block, so the strip hidden just above can be shown again here.
        if (EditMode.EDIT_ALL != mBottomChargeComponent.getEditMode()) {
            //检查是否有动态权益条需求
            if (footerInfo != null && LayoutUtil.isLargeScreen(mContext)
                    && !footerInfo.getPay().isMultipleCurrencySymbol()
                    && footerInfo.getDynamicCrossShopPromotions() != null && footerInfo.getDynamicCrossShopPromotions().size() > 0) {
                //有的话就要显示动态权益工具条
                mDynamicPromotionContainer.removeAllViews();
                mDynamicPromotionSplitLine.setVisibility(View.VISIBLE);
                mDynamicPromotionContainer.setVisibility(View.VISIBLE);
                List<DynamicCrossShopPromotion> dynamicCrossShopPromotionList = footerInfo.getDynamicCrossShopPromotions();
                // A single promotion row is at least 40dp high; with two or more rows each gets
                // 28dp, e.g. three rows take at least 84dp instead of 120dp.
                int maxHeightPixels = DensityUtils3.dp2px(mContext, 40);
                int maxSize = dynamicCrossShopPromotionList.size();
                if (maxSize > 1) {
                    maxHeightPixels = DensityUtils3.dp2px(mContext, 28);
                }
                for (int i = 0; i < maxSize; i++) {
                    View itemView = generateDynamicPromotionItemView(dynamicCrossShopPromotionList.get(i), maxHeightPixels);
                    // Rows with an empty title come back null and are skipped, so the container
                    // may end up visible but with fewer children than the list.
                    if (itemView != null) {
                        mDynamicPromotionContainer.addView(itemView);
                    }
                }
            } else {
                //隐藏动态权益条及其分隔线
                mDynamicPromotionSplitLine.setVisibility(View.GONE);
                mDynamicPromotionContainer.setVisibility(View.GONE);
                mDynamicPromotionContainer.removeAllViews();
            }

            // Price label starts without vertical centring; only the Venus no-discount branch and
            // the default branch turn it back on.
            setChargeLineVerticalGravity(false);
            if (footerInfo != null && footerInfo.getPay() != null) {
                Pay pay = footerInfo.getPay();
                String priceValue = pay.getPriceTitle();
                String currencySymbol = pay.getCurrencySymbol();
                if (!TextUtils.isEmpty(priceValue)) {
                    String oldValue = mTextViewPrice.getText().toString();
                    priceValue = DensityUtils3.normalizeText(priceValue);

                    // The price is rewritten only when the normalised text differs from what is
                    // shown, which saves work on repeated binds with the same total.
                    if (priceValue != null && !priceValue.equals(oldValue)) {
                        PriceUtil2.setPrice(mTextViewPrice, priceValue, currencySymbol);
                    }
                }

                // Checked components are taken from the engine's shared state rather than from the
                // bound data; the Venus and default branches use them to decide whether discount
                // info is shown.
                List<Component> itemComponents = CartItemFilter.getCheckedComponents(mEngine.getCartFrom());
                // Three display modes follow: TSM native, Venus-enabled, and default. Each sets
                // its own visibility, colour and style for the fee and discount memos.
                if (mEngine.isTsmNative()) {
                    mTextViewExtraFeeMemo.setVisibility(View.GONE);
                    mTextViewDiscountMemo.setTextColor(mContext.getResources().getColor(2131099923));
                    StyleHelper.applyStyle(mTextViewDiscountMemo, "bottomCharge_discountMemoMkt");
                    // Without a TSM total discount only the post title is shown, in the discount
                    // memo view, and the fee memo stays hidden.
                    if (TextUtils.isEmpty(pay.getTsmTotalDiscount())) {
                        mTextViewDiscountMemo.setVisibility(View.VISIBLE);
                        String priceTitle = pay.getPostTitle();
                        DensityUtils3.setTextSafely(mTextViewDiscountMemo, priceTitle);
                    } else {
                        autoScaleChargeButtonWidth();
                        mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
                        mTextViewDiscountMemo.setVisibility(View.VISIBLE);

                        String tsmTotal = pay.getTsmTotalDiscount();
                        DensityUtils3.setTextSafely(mTextViewDiscountMemo, tsmTotal);

                        //tsm 的运费显示 与其他逻辑不太一样，只有有折扣信息的时候才显示运费信息
                        String tsmPostTitle = pay.getPostTitle();
                        if (!TextUtils.isEmpty(tsmPostTitle)) {
                            // Example: a post title of "X" becomes " (X)", so it reads as a
                            // parenthetical after the discount text; empty titles give empty text.
                            tsmPostTitle = " (" + tsmPostTitle + ")";
                        } else {
                            tsmPostTitle = "";
                        }
                        DensityUtils3.setTextSafely(mTextViewExtraFeeMemo, tsmPostTitle);
                    }

                } else if (mVenusManager.isVenusEnabled()) {
                    autoScaleChargeButtonWidth();
                    //显示运费，判断是否包含多币种，大屏下才会出现
                    if (pay.isMultipleCurrencySymbol() || !LayoutUtil.isLargeScreen(mContext)) {
                        mTextViewExtraFeeMemo.setVisibility(View.GONE);
                    } else {
                        mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
                    }
                    mTextViewDiscountMemo.setVisibility(View.GONE);
                    mTextViewDiscountMemo.setTextColor(mContext.getResources().getColor(R.color.cart_bottom_charge_discount_memo_text_color));
                    StyleHelper.applyStyle(mTextViewDiscountMemo, "bottomCharge_discountMemo");
                    String priceTitle = pay.getPostTitle();//运费

                    DensityUtils3.setTextSafely(mTextViewExtraFeeMemo, priceTitle);

                    priceTitle = pay.getTotalDiscountTitle();//折扣
                    if (!TextUtils.isEmpty(priceTitle)) {
                        mTextViewDiscountMemo.setVisibility(View.VISIBLE);
                        mTextViewDiscountMemo.setText(priceTitle);
                    } else {
                        // With no discount title the fee memo is forced visible even when the
                        // check above hid it, and the price label is centred since only one memo
                        // line remains.
                        autoScaleChargeButtonWidth();
                        setChargeLineVerticalGravity(true);
                        mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
                        mTextViewDiscountMemo.setVisibility(View.GONE);
                        priceTitle = pay.getPostTitle();//运费
                        DensityUtils3.setTextSafely(mTextViewExtraFeeMemo, priceTitle);
                    }
                    //处理优惠内容
                    boolean showDiscountDetail = CartEngine.getInstance(mEngine.getCartFrom()).hasDiscountDetail() && itemComponents.size() > 0;
                    if (!showDiscountDetail || mForceHideDiscountDetail) {
                        mDiscountDetailLayout.setVisibility(View.GONE);
                        // Clearing the listener keeps a hidden layout from reaching the
                        // discount_detail_layout branch of onClick.
                        mDiscountDetailLayout.setOnClickListener(null);
                    } else {
                        mDiscountDetailLayout.setVisibility(View.VISIBLE);
                        //添加埋点
                        CartTrackEvents.Builder builder = CartTrackEvents.Builder.of(
                                mEngine, UserTrackKey.UT_DISCOUNT_DETAIL_EXPO
                        );
                        // An exposure tracking event is sent on every bind in which the entry is
                        // visible, not only on the first one.
                        UserTrack.track(builder.build());

                        mDiscountDetailTipView.setText(CartEngine.getInstance(mEngine.getCartFrom()).getDiscountDetailTips());
                        mDiscountDetailLayout.setOnClickListener(this);
                        int padding = 10;
                        DensityUtils3.setPaddingDp(mContext, mDiscountDetailLayout, padding);
                        StyleHelper.applyStyle(mDiscountDetailTipView, "bottomCharge_discount_detail_tip");
                        StyleHelper.applyStyle(mDiscountDetailIconView, "bottomCharge_discount_detail_icon");
                        //处理优惠展开内容
                        if (mBottomChargeComponent.isDiscountDetailExpanded() && mDynamicPromotionContainer.getChildCount() > 0) {
                            mDynamicPromotionContainer.setVisibility(View.GONE);
                            mDynamicPromotionSplitLine.setVisibility(View.GONE);
                        } else if (mDynamicPromotionContainer.getChildCount() > 0) {
                            mDynamicPromotionContainer.setVisibility(View.VISIBLE);
                            mDynamicPromotionSplitLine.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    autoScaleChargeButtonWidth();
                    setChargeLineVerticalGravity(true);
                    mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
                    mTextViewDiscountMemo.setTextColor(mContext.getResources().getColor(R.color.cart_bottom_charge_discount_memo_text_color));
                    StyleHelper.applyStyle(mTextViewDiscountMemo, "bottomCharge_discountMemo");

                    // Discount tips appear only when something is checked and the tips text is
                    // non-empty; otherwise the memo is emptied as well as hidden.
                    if (itemComponents != null && itemComponents.size() > 0 && !TextUtils.isEmpty(pay.getDiscountTips())) {
                        mTextViewDiscountMemo.setVisibility(View.VISIBLE);
                        mTextViewDiscountMemo.setText(pay.getDiscountTips());
                    } else {
                        mTextViewDiscountMemo.setVisibility(View.GONE);
                        mTextViewDiscountMemo.setText("");
                    }
                    String priceTitle = pay.getPostTitle();
                    DensityUtils3.setTextSafely(mTextViewExtraFeeMemo, priceTitle);
                }

            }
            // Measures after the memos are filled, so the check sees this bind's texts; when the
            // text would overflow, the select-all label is hidden to give it room.
            boolean chooseAllSpaceExceed = detectChargePromotionSpaceExceed(footerInfo.getPay());
            mCheckboxLabel.setVisibility(chooseAllSpaceExceed ? View.GONE : View.VISIBLE);
        }


        // A positive quantity is appended to the submit title, e.g. title "Checkout" with 3 items
        // gives "Checkout(3)"; a zero quantity shows the bare title.
        if (footerInfo.getQuantity() != null) {
            if (footerInfo.getQuantity().getValue() > 0) {
                mButtonCharge.setText(footerInfo.getDealtSubmitTitle() + "(" + footerInfo.getQuantity().getValue() + ")");
                mButtonCharge.setClickable(true);
            } else {
                mButtonCharge.setText(footerInfo.getDealtSubmitTitle());
            }
            //合计
            mTextViewPriceLabel.setText(footerInfo.getDealtTotalTitle());
        } else {
            mButtonCharge.setText(footerInfo.getDealtSubmitTitle());
            mButtonCharge.setClickable(false);
            // Without quantity data the button is made unclickable and a fixed total label is used
            // instead of the footer's title.
            mTextViewPriceLabel.setText("合计:");
        }


        if (footerInfo.getCheckAll() != null) {
            if (footerInfo.getCheckAll().isChecked()) {
                // The listener is detached while syncing the checkbox to the model so that
                // onCheckedChanged does not fire and post a check event or tracking for a change
                // that did not come from the user.
                mCheckboxCharge.setOnCheckedChangeListener(null);
                mCheckboxCharge.setChecked(true);
                setIconChecked(true);
                mCheckboxCharge.setOnCheckedChangeListener(this);
                mCheckboxCharge.setContentDescription("取消全选");
            } else {
                mCheckboxCharge.setOnCheckedChangeListener(null);
                mCheckboxCharge.setChecked(false);
                setIconChecked(false);
                mCheckboxCharge.setContentDescription("全选");
                mCheckboxCharge.setOnCheckedChangeListener(this);
            }
        }


    }
    //--------------------动态权益条开始----------------------

    private View generateDynamicPromotionItemView(final DynamicCrossShopPromotion dynamicCrossShopPromotion, int maxHeightPixels) {
        // Returns null for a promotion with an empty title, and the caller then skips it. Each row
        // is inflated afresh, as onBind clears the container before adding rows.
        if (!TextUtils.isEmpty(dynamicCrossShopPromotion.getTitle())) {
            View dynamicProductLayoutView = LayoutInflater.from(mContext).inflate(R.layout.cart_layout_bottom_charge_dynamic_product_item, null);
            LinearLayout seamlessOfferItemLayout = (LinearLayout) dynamicProductLayoutView.findViewById(R.id.dynamic_promotion_bottom_layout);
            ImageView dynamicRuleImageView = (ImageView) dynamicProductLayoutView.findViewById(R.id.bottom_charge_dynamic_rule);
            TextView dynamicTitleTextView = (TextView) dynamicProductLayoutView.findViewById(R.id.bottom_charge_dynamic_title);
            LinearLayout dynamicSloganLayout = (LinearLayout) dynamicProductLayoutView.findViewById(R.id.slogan_layout);
            TextView dynamicSloganTitleTextView = (TextView) dynamicProductLayoutView.findViewById(R.id.bottom_charge_dynamic_slogan_title);
            IconFontTextView arrowTextView = (IconFontTextView) dynamicProductLayoutView.findViewById(R.id.right_arrow);
            //填充数据
            seamlessOfferItemLayout.setMinimumHeight(maxHeightPixels);
            if (!TextUtils.isEmpty(dynamicCrossShopPromotion.getColor())) {
                // Colour text is parsed with white as the fallback; with an empty colour the
                // layout's own background is kept.
                seamlessOfferItemLayout.setBackgroundColor(ColorResolver.parseColor(dynamicCrossShopPromotion.getColor(), Color.WHITE));
            }
            ImageUtil.loadImage(dynamicRuleImageView, dynamicCrossShopPromotion.getIcon());
            dynamicTitleTextView.setText(dynamicCrossShopPromotion.getTitle());
            // The slogan area with its arrow is shown only when both the next title and the URL
            // are present, since tapping it opens that URL.
            if (!TextUtils.isEmpty(dynamicCrossShopPromotion.getNextTitle()) && !TextUtils.isEmpty(dynamicCrossShopPromotion.getUrl())) {
                dynamicSloganLayout.setVisibility(View.VISIBLE);
                dynamicSloganTitleTextView.setText(dynamicCrossShopPromotion.getNextTitle());
                final String url = dynamicCrossShopPromotion.getUrl();
                // The listener reads mBottomChargeComponent when tapped, so the tracking parameter
                // is whatever component is bound at click time, not at build time.
                dynamicSloganLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //外层动态条埋点
                        CartTrackEvents.Builder builder = CartTrackEvents.Builder.ofScrape(
                                mEngine, UserTrackKey.UT_DYNAMICSTATE_SCRAPE_CLICK
                        ).withParam(mBottomChargeComponent);
                        UserTrack.track(builder.build());
                        Navigator.open(mContext, url, null);
                    }
                });
            } else {
                dynamicSloganLayout.setVisibility(View.GONE);
            }

            StyleHelper.applyStyle(dynamicRuleImageView, "bottomCharge_dynamic_promotion_rule");
            StyleHelper.applyStyle(dynamicTitleTextView, "bottomCharge_dynamic_promotion_title");
            StyleHelper.applyStyle(dynamicSloganTitleTextView, "bottomCharge_dynamic_promotion_next_title");
            StyleHelper.applyStyle(arrowTextView, "bottomCharge_dynamic_promotion_next_title_arrow");
            // An exposure event is tracked for each generated row on each bind.
            CartTrackEvents.Builder builder = CartTrackEvents.Builder.ofScrape(
                    mEngine, UserTrackKey.UT_BAR_SCRAPE
            ).withParam(mBottomChargeComponent);
            UserTrack.track(builder.build());
            return dynamicProductLayoutView;
        }
        return null;
    }
    //--------------------动态权益条结束----------------------

    /**
     * 探测权益内容溢出空间
     */
    private boolean detectChargePromotionSpaceExceed(Pay payComponent) {
        // Returns false, changing nothing, when the normal status layout is absent or not visible,
        // e.g. in edit or Tmall managing states.
        if (mLayoutNormalStatus == null || mLayoutNormalStatus.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Extra margin of 2dp added to text widths before the second fit test, so text that only
        // just fits still counts as too wide.
        int addOn = DensityUtils3.dp2px(mContext, 2);
        String detectDescription = payComponent.getPostTitle();
        String discountDescription = payComponent.getTotalDiscountTitle();
        // In TSM native mode the TSM total discount is measured instead of the total discount
        // title, matching what onBind put on screen.
        if (mEngine.isTsmNative()) {
            discountDescription = payComponent.getTsmTotalDiscount();
        }
        if (payComponent.isMultipleCurrencySymbol()) {
            return false;
        }
        RelativeLayout.LayoutParams buttonChargeParams = (RelativeLayout.LayoutParams) mButtonCharge.getLayoutParams();
        // Starts from the full screen width and subtracts every fixed part of the bar. The
        // measured widths come from the last layout pass, so they can be zero before the first
        // one. Example: 1080 − 300 button − 20 margins − 60 checkbox − 80 label − 24 padding =
        // 596px free.
        int emptySpace = DensityUtils3.getScreenWidth(mContext);
        //去除提交按钮横向占位
        int chargeButtonOccupyWidth = buttonChargeParams.leftMargin + buttonChargeParams.rightMargin;
        emptySpace = emptySpace - mButtonCharge.getMeasuredWidth() - chargeButtonOccupyWidth;
        //去除勾选框占位
        emptySpace = emptySpace - mCheckboxCharge.getMeasuredWidth() - mCheckboxLabel.getMeasuredWidth();
        //去除layout 前置间隔
        emptySpace = emptySpace - mChargeBarContainer.getPaddingLeft();
        boolean discountExceed = false;
        //探测折扣信息
        Rect discountDescriptionRect = DensityUtils3.measureText(mTextViewDiscountMemo.getPaint(), discountDescription);
        int discountDescriptionWidth = discountDescriptionRect == null ? 0 : discountDescriptionRect.width();
        // If the discount text fills the free width it counts as overflow. If it is also too wide
        // with the select-all label's width reclaimed (e.g. 700 + 6 > 596 + 80), the bar is made
        // taller by the text height so the memo can wrap.
        if (discountDescriptionWidth >= emptySpace) {
            discountExceed = true;
            int gapWidth = emptySpace + mCheckboxLabel.getMeasuredWidth();
            if (discountDescriptionWidth + addOn > gapWidth) {
                int discountDescriptionHeight = discountDescriptionRect == null ? 0 : discountDescriptionRect.height();
                RelativeLayout.LayoutParams chargeBarParams = (RelativeLayout.LayoutParams) mChargeBarContainer.getLayoutParams();
                chargeBarParams.height = chargeBarParams.height + discountDescriptionHeight;
                mChargeBarContainer.setLayoutParams(chargeBarParams);
            }
        }
        //探测快递信息
        boolean detectExceed = false;
        Rect detectDescriptionRect = DensityUtils3.measureText(mTextViewExtraFeeMemo.getPaint(), detectDescription);
        int detectDescriptionWidth = detectDescriptionRect == null ? 0 : detectDescriptionRect.width();
        //去除运费信息右边距
        RelativeLayout.LayoutParams chargeDetectParams = (RelativeLayout.LayoutParams) mTextViewExtraFeeMemo.getLayoutParams();
        // The fee memo shares its line with the total label and price, so those widths and its
        // right margin are removed from the remaining free space before it is tested.
        emptySpace = emptySpace - chargeDetectParams.rightMargin;
        //去除合计占位
        emptySpace = emptySpace - mTextViewPriceLabel.getMeasuredWidth();
        //去除合计金额占位
        String price = TextHelper.toPlainText(mTextViewPrice.getText());
        Rect priceRect = DensityUtils3.measureText(mTextViewPrice.getPaint(), price);
        int priceRectWidth = priceRect == null ? 0 : priceRect.width();
        emptySpace -= priceRectWidth;
        // A fee memo that fits only after hiding the select-all label is kept visible and reported
        // as overflow. One that is too wide even then is hidden and does not set the flag.
        if (detectDescriptionWidth >= emptySpace) {
            int gapWidth = emptySpace + mCheckboxLabel.getMeasuredWidth();
            if (detectDescriptionWidth + addOn >= gapWidth) {
                //隐藏全选文字也放不下时隐藏运费信息
                mTextViewExtraFeeMemo.setVisibility(View.GONE);
            } else {
                detectExceed = true;
                mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
            }
        }
        //是否有权益空间溢出
        return discountExceed || detectExceed;
    }

    private void resetChargeBarDefaultHeight() {
        // The returned value names the charge bar container's params, not the button's; it sets
        // the height that detectChargePromotionSpaceExceed may later increase.
        RelativeLayout.LayoutParams buttonChargeParams = (RelativeLayout.LayoutParams) mChargeBarContainer.getLayoutParams();
        int chargeLineDefaultHeight = DensityUtils3.dp2px(mContext, 54);
        buttonChargeParams.height = chargeLineDefaultHeight;
        mChargeBarContainer.setLayoutParams(buttonChargeParams);
    }

    /**
     * The parameter only chooses between adding and removing the CENTER_VERTICAL rule on the price
     * label.
     */
    private void setChargeLineVerticalGravity(boolean Gravity) {
        if (mTextViewPriceLabel != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTextViewPriceLabel.getLayoutParams();
            if (Gravity) {
                // In RelativeLayout a rule value of -1 (TRUE) applies the rule and 0 removes it.
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            } else {
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            }
        }
    }

    private void autoScaleChargeButtonWidth() {
        int screenWidth = DensityUtils3.getScreenWidth(mContext);
        // Applies only on screens 720px wide or narrower, fixing the button at 80dp (160px at
        // density 2); wider screens keep their current width.
        if (screenWidth <= 720) {
            ViewGroup.LayoutParams buttonChargeParams = mButtonCharge.getLayoutParams();
            int chargeButtonWidth = DensityUtils3.dp2px(mContext, 80);
            buttonChargeParams.width = chargeButtonWidth;
            mButtonCharge.setLayoutParams(buttonChargeParams);
        }
    }

    @Override
    protected void onApplyStyle() {
        // Styles are applied after the base class's own styling, with named keys that StyleHelper
        // resolves for each view.
        super.onApplyStyle();
        StyleHelper.applyStyle(mButtonCharge, "bottomCharge_submit");
        StyleHelper.applyStyle(mViewAddFavourite, "bottomCharge_addFav");
        StyleHelper.applyStyle(mViewDelete, "bottomCharge_delete");
        StyleHelper.applyStyle(mTextViewPrice, "bottomCharge_price");
        StyleHelper.applyStyle(mIconCheckboxCharge, "bottomCharge_checkBox");
        StyleHelper.applyStyle(mDynamicPromotionSplitLine, "bottomCharge_dynamicPromotionSplitLine");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_charge) {
            // charge() has already shown a toast or posted the group-charge event whenever it
            // returns null, so a null here only means the submit does nothing more.
            List<ItemComponent> chargeItemList = charge();

            if (chargeItemList != null) {
                Map<String, String> business3 = new HashMap<>();
                SourceProvider sourceProvider = mEngine.getService(SourceProvider.class);
                if (sourceProvider != null && sourceProvider.isAvailable()) {
                    StringBuilder itemIds = new StringBuilder();
                    StringBuilder shopIds = new StringBuilder();
                    try {
                        for (ItemComponent itemComponent : chargeItemList) {
                            itemIds.append(itemComponent.getItemId());
                            itemIds.append(",");
                            shopIds.append(itemComponent.getShopId());
                            shopIds.append(",");
                        }
                        // Drops the trailing comma, e.g. items 11 and 12 from shop 5 give "11,12"
                        // and "5,5". The list from charge() is never empty, and any error in this
                        // loop is only printed, leaving the partial strings.
                        itemIds.deleteCharAt(itemIds.length() - 1);
                        shopIds.deleteCharAt(shopIds.length() - 1);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    business3.put("Itemid", itemIds.toString());
                    business3.put("Shopid", shopIds.toString());

                    // A single space is sent as Source when the provider gives no
                    // promotionBusinessId.
                    String sourceString = " ";
                    Map<String, String> extra = sourceProvider.getSourceParams(mEngine.getActivity());
                    if (extra != null && extra.get("promotionBusinessId") != null) {
                        sourceString = extra.get("promotionBusinessId");
                    }

                    business3.put("Source", sourceString);
                }

                // The submit event carries the checked items; the tracking event that follows also
                // carries the Itemid, Shopid and Source map, which stays empty when no source
                // provider is available.
                mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_SUBMIT, mEngine)
                                .withParam(chargeItemList)
                                .build()
                );
                CartTrackEvents.Builder builder = CartTrackEvents.Builder.of(
                        mEngine, UserTrackKey.UT_CHARGE_GOTO_SUBMIT
                ).withParam(chargeItemList).withParam(business3);
                UserTrack.track(builder.build());
            }
        } else if (v.getId() == R.id.choose_all) {
            // Flipping the checkbox calls onCheckedChanged, which updates the model and posts the
            // check event.
            mCheckboxCharge.setChecked(!mCheckboxCharge.isChecked());
        } else if (v.getId() == R.id.tv_delete) {
            // Delete and add-to-favourite both act on the currently checked components and show a
            // toast instead when none are checked.
            List<Component> cartItemList = CartItemFilter.getCheckedComponents(mEngine.getCartFrom());
            if (cartItemList != null && cartItemList.size() > 0) {
                mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_DELETE, mEngine)
                        .withParam(cartItemList)
                        .withExtra("isCombo", false)
                        .build());
                CartTrackEvents.Builder builder = CartTrackEvents.Builder.of(
                        mEngine, UserTrackKey.UT_CHARGE_EDIT_STATUS_DELETE_BUTTON_CLICK
                ).withParam(cartItemList);
                UserTrack.track(builder.build());
            } else {
                ToastUtil.showToast(mContext, R.string.biz_cart_no_valid_item_selected, Toast.LENGTH_SHORT);
            }
        } else if (v.getId() == R.id.tv_add_favourite) {
            List<Component> cartItemList = CartItemFilter.getCheckedComponents(mEngine.getCartFrom());
            if (cartItemList != null && cartItemList.size() > 0) {
                mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_ADD_FAVOURITE, mEngine)
                        .withParam(cartItemList)
                        .build());
                // After adding to favourites a second event is posted on the engine's event
                // center, asking the list to scroll back to its top.
                CartEvent cartEvent = CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_BACK_TO_LIST_TOP, mEngine).build();
                mEngine.getEventCenter().post(cartEvent);
                CartTrackEvents.Builder builder = CartTrackEvents.Builder.of(
                        mEngine, UserTrackKey.UT_CHARGE_ADD_TO_FAVORITE
                ).withParam(cartItemList);
                UserTrack.track(builder.build());
            } else {
                ToastUtil.showToast(mContext, R.string.biz_cart_no_valid_item_selected, Toast.LENGTH_SHORT);
            }
        } else if (v.getId() == R.id.discount_detail_layout) {
            //控制数据
            boolean isExpand = mBottomChargeComponent.isDiscountDetailExpanded();
            if (isExpand) {
                //优惠明细是展开的，则收起
                mBottomChargeComponent.setDiscountDetailExpanded(false);
                //收起的时候需要让顶部悬浮区域显示
                if (mDynamicPromotionContainer.getChildCount() > 0) {
                    mDynamicPromotionContainer.setVisibility(View.VISIBLE);
                    mDynamicPromotionSplitLine.setVisibility(View.VISIBLE);
                }
            } else {
                //优惠明细是收起的状态，则展开
                mBottomChargeComponent.setDiscountDetailExpanded(true);
                //展开的时候顶部悬浮区域需要隐藏
                if (mDynamicPromotionContainer.getChildCount() > 0) {
                    mDynamicPromotionContainer.setVisibility(View.GONE);
                    mDynamicPromotionSplitLine.setVisibility(View.GONE);
                }
            }
            String discountDetailUrl = CartEngine.getInstance(mEngine.getCartFrom()).getDiscountDetailUrl();
            mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_SHOW_DISCOUNT_DETAIL_PANEL, mEngine)
                    .withExtra("discountDetailUrl", discountDetailUrl)
                    .withExtra("showDiscountDetailPanel", !isExpand)
                    .build()
            );
            CartLogProfiler.e("BootomChargeViewHolder", "onClick:discount_detail_layout");
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignored before the first bind or without footer data. Otherwise the model's check-all is
        // only changed and tracked when it differs from the new state, but the check event is
        // always posted.
        if (mBottomChargeComponent != null && mBottomChargeComponent.getFooterComponent() != null) {
            setIconChecked(isChecked);
            FooterComponent footerComponent = mBottomChargeComponent.getFooterComponent();
            if (isChecked) {
                if (!footerComponent.getCheckAll().isChecked()) {
                    CartTrackEvents.Builder builder = CartTrackEvents.Builder.of(mEngine,
                            UserTrackKey.UT_CHARGE_ALL_CHECKBOX_CHECKED
                    );
                    UserTrack.track(builder.build());
                    footerComponent.getCheckAll().setChecked(true, true);
                }
            } else {
                if (footerComponent.getCheckAll().isChecked()) {
                    CartTrackEvents.Builder builder = CartTrackEvents.Builder.of(
                            mEngine, UserTrackKey.UT_CHARGE_ALL_CHECKBOX_UNCHECK
                    );
                    UserTrack.track(builder.build());
                    footerComponent.getCheckAll().setChecked(false, true);
                }
            }
            List<Component> chooseComponents = CartItemFilter.getCheckedComponents(mEngine.getCartFrom());
            mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_CHECK, mEngine)
                    .withParam(chooseComponents)
                    .build());
        }
    }

    /**
     * Selection state drives the icon's style, and the glyph is swapped between the checked mark
     * and the empty box.
     */
    private void setIconChecked(boolean isChecked) {
        if (isChecked) {
            mIconCheckboxCharge.setSelected(true);
            mIconCheckboxCharge.setText(Html.fromHtml("&#xe618;"));//全选完成 √
        } else {
            mIconCheckboxCharge.setSelected(false);
            mIconCheckboxCharge.setText(Html.fromHtml("&#xe617;"));//全选未完成 空心框
        }
    }

    /**
     * Returns the checked valid items when submitting may go ahead and null otherwise. It tracks
     * the pay attempt first, then checks for a missing engine, an empty selection, too many items,
     * and a failed submit check, in that order.
     */
    private List<ItemComponent> charge() {
        CartTrackEvents.Builder builder = CartTrackEvents.Builder.of(
                mEngine, UserTrackKey.UT_CHARGE_PAY
        ).withParam(mBottomChargeComponent);
        UserTrack.track(builder.build());
        CartEngineForMtop cartEngine = CartEngineForMtop.getInstance(mEngine.getCartFrom());
        if (cartEngine == null) {
            return null;
        }
        List<ItemComponent> itemList = cartEngine.getAllCheckedValidItemComponents();
        int itemSize = itemList != null ? itemList.size() : 0;
        if (itemSize > 0) {
            int checkMax = cartEngine.getCheckMax();
            // Example: with checkMax 50 and 51 checked items, a toast showing the limit is
            // displayed and nothing is submitted.
            if (itemSize > checkMax) {
                String message = mContext.getString(R.string.biz_cart_max_charge_num_out, checkMax);
                ToastUtil.show(mContext, message, Toast.LENGTH_SHORT);
                return null;
            } else {
                CartResult checkSubmitItems = cartEngine.checkSubmitItems();
                // A failed submit check in normal mode posts the group-charge data so another
                // panel can handle the submit, and returns null. In any other edit mode, or on
                // success, the items are returned.
                if (checkSubmitItems != null && !checkSubmitItems.isSuccess() && mBottomChargeComponent.getEditMode() == EditMode.NON) {
                    GroupChargeTotalData groupChargeTotalData = cartEngine.getGroupCommitData();
                    mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_SHOW_GROUP_CHARGE, mEngine)
                            .withParam(groupChargeTotalData)
                            .build());
                    CartTrackEvents.Builder groupChargeTrackEventsBuilder = CartTrackEvents.Builder.of(
                            mEngine, UserTrackKey.UT_CHARGE_GOTO_GROUP_SUBMIT
                    ).withParam(groupChargeTotalData);

                    UserTrack.track(groupChargeTrackEventsBuilder.build());
                    return null;
                } else {
                    return itemList;
                }

            }

        } else {
            ToastUtil.showToast(mContext, R.string.biz_cart_no_valid_item_selected, Toast.LENGTH_SHORT);
            return null;
        }
    }
}
