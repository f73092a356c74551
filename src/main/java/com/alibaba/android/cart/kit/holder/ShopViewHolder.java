/*
 * Renders one shop header row in a shopping-cart list and turns taps on it into cart events and
 * tracking calls. Binding flows from onBind through setShopView, which fills in the title,
 * checkbox and edit or coupon buttons, to loadShopIcon and onApplyShopIconStyle, which pick the
 * shop icon. One click listener handles coupon, edit and go-to-shop taps. The shop checkbox calls
 * onCheckedChanged, which writes the checked state back to the ShopComponent and posts a check
 * event. A static cache of style-kit icon lookups is shared by every instance.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ComponentHelper;
import com.alibaba.android.cart.kit.core.ComponentViewHolder;
import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.core.ViewBinder;
import com.alibaba.android.cart.kit.track.CartTrackEvents;
import com.alibaba.android.cart.kit.track.UserTrack;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.view.IconFontTextView;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.utils.CartManageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.CartEventNames;
import app.support.CartItemFilter;
import app.support.CartShopComponent;
import app.support.CornerDrawableUtil;
import app.support.ImageLoader7;
import app.support.StyleHelper;
import app.support.TextHelper;

public class ShopViewHolder extends ComponentViewHolder<View, CartShopComponent> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Cache keyed by shop type (which may be null) and filled once per type by
     * onApplyShopIconStyle. first is whether the style kit names an icon for that type. second is
     * the drawable id looked up for that name: -1 when there is no name, 0 when the name does not
     * match a drawable. The first lookup for a type is reused for every later bind.
     */
    private static final Map<String, Pair<Boolean, Integer>> sShopIconResIdFromStyleKit = new HashMap<>();
    /**
     * Factory to create ShopViewHolder.
     */
    public static final ViewBinder<View, CartShopComponent, ShopViewHolder> FACTORY = new ViewBinder<View, CartShopComponent, ShopViewHolder>() {

        // Called by the cart framework for each shop row it needs; every call builds a new holder.
        @Override
        public ShopViewHolder createViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends Object> cartEngine, @NonNull Class<? extends CartShopComponent> componentClass) {
            return new ShopViewHolder(context, cartEngine, componentClass);
        }
    };
    protected CheckBox mCheckBoxShop;
    protected TextView mTextViewShopIcon;
    protected IconFontTextView mIconCheckboxShop;
    protected IconFontTextView mIconCheckboxShopBg;
    protected ImageView mImageViewShopIcon;
    protected TextView mTextViewShopTitle;
    protected TextView mTextViewPromotion;
    protected TextView mTextViewEdit;
    protected CartShopComponent mCartShopComponent;
    protected ShopComponent mShopComponent;
    protected View mViewSplitLine;
    protected View mShopBottomDivider;
    /**
     * One listener shared by the root view, the coupon button and the edit button, dispatched on
     * the clicked view's id; clicks from any other id do nothing.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_bonus) {
                // 优惠券
                mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_SHOW_COUPON, mEngine)
                        .withParam(mCartShopComponent)
                        .build());
                UserTrack.track(CartTrackEvents.Builder
                        .of(mEngine, UserTrackKey.UT_SHOP_COUPON_BUTTON_CLICK)
                        .withParam(mCartShopComponent)
                        .build());
            } else if (v.getId() == R.id.tbBtnEdit) {
                // 编辑
                if (mCartShopComponent != null) {
                    // 获取editmode，要在更改editmode之前
                    EditMode editMode = mCartShopComponent.getEditMode();
                    // Tracking fires only when the row is currently in EditMode.NON, so only the
                    // tap that starts editing is counted, while the edit event is posted on every
                    // tap.
                    if (editMode != null && editMode == EditMode.NON) {
                        UserTrack.track(CartTrackEvents.Builder
                                .of(mEngine, UserTrackKey.UT_SHOP_EDIT_BUTTON_CLICK)
                                .withParam(mCartShopComponent)
                                .build());
                    }
                    mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_EDIT_SHOP, mEngine)
                            .withParam(mCartShopComponent)
                            .build());
                }
            } else if (v.getId() == R.id.shopContainer) {
                // Tracks, then posts the go-to-shop event; both carry mShopComponent, which may be
                // null if the component has no shop data.
                UserTrack.track(CartTrackEvents.Builder
                        .of(mEngine, UserTrackKey.UT_SHOP_GOTO_SHOP_PAGE)
                        .withParam(mShopComponent)
                        .build());
                mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_GOTO_SHOP, mEngine)
                        .withParam(mShopComponent)
                        .build());
            }
        }
    };

    /**
     * Create a new ShopViewHolder.
     */
    public ShopViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends Object> cartEngine, Class<? extends CartShopComponent> componentClass) {
        // Passes its own class so the base holder knows which holder type it is.
        super(context, cartEngine, componentClass, ShopViewHolder.class);
    }

    @Override
    protected View onCreateView(@Nullable ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params; the list attaches the
        // row itself.
        return mLayoutInflater.inflate(
                R.layout.app_support_shop,
                parent, false);
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        // Views are looked up once here and reused across every later bind of this recycled
        // holder.
        mImageViewShopIcon = (ImageView) mRootView.findViewById(R.id.ivShopIcon);
        mTextViewShopIcon = (TextView) mRootView.findViewById(R.id.tvShopIcon);
        mTextViewShopTitle = (TextView) mRootView.findViewById(R.id.tvShopName);
        mTextViewEdit = (TextView) mRootView.findViewById(R.id.tbBtnEdit);
        mViewSplitLine = mRootView.findViewById(R.id.view_split_line);
        mTextViewPromotion = (TextView) mRootView.findViewById(R.id.btn_bonus);
        mCheckBoxShop = (CheckBox) mRootView.findViewById(R.id.cbx_select_shop);
        mIconCheckboxShop = (IconFontTextView) mRootView.findViewById(R.id.iconCheckBox);
        mIconCheckboxShopBg = (IconFontTextView) mRootView.findViewById(R.id.iconCheckBoxBack);
        mShopBottomDivider = mRootView.findViewById(R.id.bottomDivider);
        view.setOnClickListener(mOnClickListener);

        CartFrom cartFrom = mEngine.getCartFrom();
        // 天猫不显示店铺名右侧的图标
        if (cartFrom == CartFrom.TMALL_CLIENT || cartFrom == CartFrom.TSM_NATIVE_TMALL) {
            // Clears the title's compound drawables, so on Tmall the right-drawable alpha logic in
            // onBind finds nothing to change. Zero padding keeps an empty gap from being left
            // after the title.
            mTextViewShopTitle.setCompoundDrawables(null, null, null, null);
            mTextViewShopTitle.setCompoundDrawablePadding(0);
        }
    }

    @Override
    protected void onApplyStyle() {
        // Each string is a style-kit key; the key names must match entries defined by
        // StyleHelper's style source.
        StyleHelper.apply(mRootView, "shop_container");
        StyleHelper.apply(mIconCheckboxShop, "shop_checkBox");
        StyleHelper.apply(mImageViewShopIcon, "shop_icon_imageview");
        StyleHelper.apply(mTextViewShopTitle, "shop_name");
        StyleHelper.apply(mTextViewEdit, "shop_btn_edit");
        StyleHelper.apply(mViewSplitLine, "shop_btn_split_line");
        StyleHelper.apply(mTextViewPromotion, "shop_btn_promotion");
        StyleHelper.apply(mShopBottomDivider, "shop_bottomDivider");
    }

    @Override
    protected void onBind(CartShopComponent component) {
        // A null component hides the whole row and skips the rest of binding.
        mCartShopComponent = component;
        if (mCartShopComponent == null) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        // Only a TOP corner type gets the rounded white background, with a radius chosen by the
        // cart source; other corner types leave the background as it is.
        if (mCartShopComponent.getCornerType() == Component.CornerType.TOP) {
            CornerDrawableUtil.applyCornerBackground(mRootView, Color.WHITE, Component.CornerType.TOP
                    , CornerDrawableUtil.getRadiusForCartFrom(mEngine.getCartFrom()));
        }

        setShopView();

        // getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
        // the drawable to the right of the title.
        Drawable[] compoundDrawables = mTextViewShopTitle.getCompoundDrawables();
        if (compoundDrawables.length == 4) {
            Drawable rightDrawable = compoundDrawables[2];
            if (rightDrawable != null) {
                // mutate() gives this view its own drawable state, so changing alpha here does not
                // change the same drawable in other rows. Alpha 0 hides the arrow but keeps its
                // space. For example, sellerId 0 gives alpha 0, and sellerId 12 gives alpha 255.
                rightDrawable = rightDrawable.mutate();
                if (mShopComponent != null && mShopComponent.getSellerId() > 0) {
                    rightDrawable.setAlpha(255);
                } else {
                    rightDrawable.setAlpha(0);
                }
            }
        }

        loadShopIcon();

        // Listeners are set again on every bind. This is harmless because the same listener
        // instance is reused.
        mTextViewPromotion.setOnClickListener(mOnClickListener);
        mTextViewEdit.setOnClickListener(mOnClickListener);

        // Runs after setShopView and overrides it: for any source except TSM_NATIVE_TMALL,
        // including TMALL_CLIENT, the edit button and split line end up hidden whatever the edit
        // mode.
        if (mEngine.getCartFrom() != CartFrom.TSM_NATIVE_TMALL) {
            //如果不是天猫则不显示
            mViewSplitLine.setVisibility(View.GONE);
            mTextViewEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before loadShopIcon, because it refreshes mShopComponent, which loadShopIcon and
     * the click and checkbox handlers read.
     */
    private void setShopView() {
        mRootView.setVisibility(View.VISIBLE);
        mShopComponent = mCartShopComponent.getShopComponent();
        // Hidden by default and shown again only in the invalid-shop branch, so a recycled row
        // does not keep the disabled background.
        mIconCheckboxShopBg.setVisibility(View.GONE);
        if (mShopComponent != null) {
            mTextViewShopTitle.setText(TextHelper.format(mShopComponent.getTitle()));
            // Gives screen readers the shop name; the prefix is the word "shop".
            mCheckBoxShop.setContentDescription("店铺" + mShopComponent.getTitle());
            mCheckBoxShop.setVisibility(View.VISIBLE);
            mIconCheckboxShop.setVisibility(View.VISIBLE);
            // The listener is removed before setChecked. Otherwise restoring the model's state on
            // a recycled row would call onCheckedChanged, re-track it and post a check event.
            mCheckBoxShop.setOnCheckedChangeListener(null);
            if (CartItemFilter.isValidShop(mShopComponent) || CartManageUtil.isManaging()) {
                //店铺有效或管理状态，可操作此checkbox
                mCheckBoxShop.setChecked(mShopComponent.isChecked());
                setIconChecked(mShopComponent.isChecked());
                // Only valid shops, or any shop while in managing mode, get the listener back. For
                // invalid shops the checkbox stays detached, so toggling it never changes the
                // model.
                mCheckBoxShop.setOnCheckedChangeListener(this);
                // Reset to full opacity because a recycled row may carry the 0.8 alpha set for an
                // invalid shop.
                mIconCheckboxShop.setAlpha(1.0f);
            } else {
                //店铺失效 勾框不可点
                mCheckBoxShop.setChecked(false);
                setIconChecked(false);
                mIconCheckboxShop.setAlpha(0.8f);
                mIconCheckboxShop.setTextColor(mContext.getResources().getColor(R.color.aop_disable));
                mIconCheckboxShopBg.setText(Html.fromHtml("&#xe699;"));
                mIconCheckboxShopBg.setVisibility(View.VISIBLE);
                mIconCheckboxShopBg.setTextColor(mContext.getResources().getColor(R.color.aop_text_black_lv1_disable));
                mIconCheckboxShopBg.setAlpha(0.8f);
            }
        } else {
            mTextViewShopTitle.setText("");
            // INVISIBLE rather than GONE keeps the checkbox's space, so titles stay aligned with
            // rows that do have a checkbox.
            mCheckBoxShop.setVisibility(View.INVISIBLE);
            mIconCheckboxShop.setVisibility(View.INVISIBLE);
        }

        // EDIT_ALL hides all three header buttons. EDIT relabels the edit button as done and
        // leaves its visibility unchanged. Any other mode restores the edit label, then shows the
        // coupon button only when there is a bonus.
        if (mCartShopComponent.getEditMode() == EditMode.EDIT_ALL) {
            mTextViewPromotion.setVisibility(View.GONE);
            mViewSplitLine.setVisibility(View.GONE);
            mTextViewEdit.setVisibility(View.GONE);
        } else if (mCartShopComponent.getEditMode() == EditMode.EDIT) {
            mTextViewEdit.setText(R.string.app_support_done);
            mTextViewPromotion.setVisibility(View.GONE);
            mViewSplitLine.setVisibility(View.GONE);
        } else {
            mTextViewEdit.setText(R.string.app_support_edit);
            mTextViewPromotion.setVisibility(View.VISIBLE);
            mViewSplitLine.setVisibility(View.VISIBLE);
            mTextViewEdit.setVisibility(View.VISIBLE);

            // The coupon button needs shop data with a bonus and a non-TSM-native engine. For
            // example, hasBonus true on a TSM native engine still hides it.
            if (mShopComponent != null
                    && mShopComponent.isHasBonus()
                    && !mEngine.isTsmNative()) {
                //有优惠券时才显示领券
                mTextViewPromotion.setVisibility(View.VISIBLE);
                mViewSplitLine.setVisibility(View.VISIBLE);
            } else {
                mTextViewPromotion.setVisibility(View.GONE);
                mViewSplitLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the icon in priority order: a non-empty icon URL, then a built-in drawable for known
     * types B, SM, HK or YY, then the text icon as a fallback. For a known type, the style kit may
     * replace the built-in drawable.
     */
    private void loadShopIcon() {
        if (mShopComponent != null) {
            String shopIcon = mShopComponent.getIcon();
            if (!TextUtils.isEmpty(shopIcon)) {
                // The background is cleared so a type drawable from an earlier bind does not show
                // behind the loaded URL image.
                mImageViewShopIcon.setBackgroundDrawable(null);
                mTextViewShopIcon.setVisibility(View.GONE);
                mImageViewShopIcon.setVisibility(View.VISIBLE);
                ImageLoader7.load(shopIcon, mImageViewShopIcon);
            } else {
                String shopType = mShopComponent.getType();
                Drawable drawable = null;
                if ("B".equals(shopType)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_shop_type_b);
                } else if ("SM".equals(shopType)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_shop_type_sm);
                } else if ("HK".equals(shopType)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_shop_type_hk);
                } else if ("YY".equals(shopType)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_shop_type_yy);
                }
                // Called with a null URL before the type drawable is set as the background.
                ImageLoader7.load(null, mImageViewShopIcon);
                mImageViewShopIcon.setBackgroundDrawable(drawable);
                if (drawable != null) {
                    mImageViewShopIcon.setVisibility(View.VISIBLE);
                    mTextViewShopIcon.setVisibility(View.GONE);
                } else {
                    // Repeats the null background set on the line above and switches to the text
                    // icon when the type is not one of the four known codes.
                    mImageViewShopIcon.setBackgroundDrawable(null);
                    mImageViewShopIcon.setVisibility(View.GONE);
                    mTextViewShopIcon.setVisibility(View.VISIBLE);
                }
                // Runs even for unknown types; those cache (false, -1) and leave the choice made
                // above unchanged.
                onApplyShopIconStyle(shopType);
            }
        } else {
            mImageViewShopIcon.setBackgroundDrawable(null);
            mImageViewShopIcon.setVisibility(View.GONE);
            mTextViewShopIcon.setVisibility(View.VISIBLE);
        }
        // Applied on every path, including when the text icon is hidden.
        StyleHelper.apply(mTextViewShopIcon, "shop_icon_textview");
    }

    private void onApplyShopIconStyle(String shopType) {
        // Style lookups run only on the first call for each type; later calls read the cached
        // pair.
        if (!sShopIconResIdFromStyleKit.containsKey(shopType)) {
            String iconName = null;
            if ("B".equals(shopType)) {
                iconName = StyleHelper.getStyle("shop_icon_b", "image");
            } else if ("SM".equals(shopType)) {
                iconName = StyleHelper.getStyle("shop_icon_sm", "image");
            } else if ("HK".equals(shopType)) {
                iconName = StyleHelper.getStyle("shop_icon_hk", "image");
            } else if ("YY".equals(shopType)) {
                iconName = StyleHelper.getStyle("shop_icon_yy", "image");
            }
            if (TextUtils.isEmpty(iconName)) {
                sShopIconResIdFromStyleKit.put(shopType, new Pair<>(false, -1));
            } else {
                // getIdentifier returns 0 when no drawable has that name, and the cache keeps that
                // 0.
                int resId = mContext.getResources().getIdentifier(iconName, "drawable", mContext.getPackageName());
                sShopIconResIdFromStyleKit.put(shopType, new Pair<>(true, resId));
            }
        }
        Pair<Boolean, Integer> pair = sShopIconResIdFromStyleKit.get(shopType);
        if (pair.first && null != pair.second) {
            int resId = pair.second;
            // A style-kit name that does not resolve (id 0) hides the image entirely rather than
            // falling back to the built-in drawable.
            if (resId == 0) {
                mImageViewShopIcon.setVisibility(View.GONE);
            } else {
                mImageViewShopIcon.setVisibility(View.VISIBLE);
                // The foreground image is cleared so only the style-kit background drawable shows.
                mImageViewShopIcon.setImageDrawable(null);
                mImageViewShopIcon.setBackgroundResource(resId);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Returns early when there is no shop data, so the icon is not updated either.
        if (mShopComponent == null) {
            return;
        }

        // The icon always follows the checkbox, even when the model already holds the same value.
        setIconChecked(isChecked);

        // The model is written and tracked only on a real change, so a tap that matches the stored
        // state is not counted.
        if (isChecked != mShopComponent.isChecked()) {
            mShopComponent.setChecked(isChecked);
            if (isChecked) {
                UserTrack.track(CartTrackEvents.Builder
                        .of(mEngine, UserTrackKey.UT_SHOP_CHECKBOX_CHECKED)
                        .withParam(mShopComponent)
                        .build());
            } else {
                UserTrack.track(CartTrackEvents.Builder
                        .of(mEngine, UserTrackKey.UT_SHOP_CHECKBOX_UNCHECK)
                        .withParam(mShopComponent)
                        .build());
            }
        }

        // The check event is posted even when the state did not change, but only if
        // ComponentHelper returns at least one component for this shop; a null or empty list posts
        // nothing.
        List<Component> selectedItems = ComponentHelper.getBundleItemIds(mEngine.getCartFrom(), mShopComponent);
        if (selectedItems != null && selectedItems.size() > 0) {
            mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_CHECK, mEngine)
                    .withParam(selectedItems)
                    .build());
        }
    }

    /**
     * Keeps three things in step: the selected state, the icon-font glyph and the style-kit key
     * for the checked or unchecked look.
     */
    private void setIconChecked(boolean isChecked) {
        if (isChecked) {
            mIconCheckboxShop.setSelected(true);
            mIconCheckboxShop.setText(Html.fromHtml("&#xe618;"));
            StyleHelper.apply(mIconCheckboxShop, "cart_item_cbx_select");
        } else {
            mIconCheckboxShop.setSelected(false);
            mIconCheckboxShop.setText(Html.fromHtml("&#xe617;"));
            StyleHelper.apply(mIconCheckboxShop, "cart_item_cbx");
        }
    }
}
