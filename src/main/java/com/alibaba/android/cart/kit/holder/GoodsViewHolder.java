/*
 * Renders one goods row of the shopping cart from a CartGoodsComponent and its ItemComponent, and
 * turns taps on that row into cart events and tracking calls. onCreateView inflates the row,
 * onViewCreated looks up the child views and attaches the shared click, check and long-click
 * listeners, and onBind then runs a fixed series of update steps for each bound component. The
 * listeners read the mCartGoodsComponent and mItemComponent fields that onBind last stored. The
 * plus and minus handlers rely on the mMax, mMin and mMultiple limits that updateGoodsQuantity
 * loads. Check changes, SKU and quantity dialogs, deletion and item operations leave through
 * mEventCenter, while plus and minus taps write the new quantity straight into the item component.
 */
package com.alibaba.android.cart.kit.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.cart.kit.R;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ComponentHelper;
import com.alibaba.android.cart.kit.core.ComponentViewHolder;
import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.core.ViewBinder;
import com.alibaba.android.cart.kit.protocol.navi.Navigator;
import com.alibaba.android.cart.kit.track.CartTrackEvents;
import com.alibaba.android.cart.kit.track.UserTrack;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.view.IconFontTextView;
import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Attach;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BizIconType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Icon;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemQuantity;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Sku;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.utils.CartManageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.support.CartEventNames;
import app.support.CartGoodsComponent;
import app.support.CartItemFilter;
import app.support.ColorResolver;
import app.support.CornerDrawableUtil;
import app.support.DensityUtils3;
import app.support.ImageLoadListener;
import app.support.ImageLoader7;
import app.support.ImageOptions2;
import app.support.ImageUtil;
import app.support.ItemLogoRenderer;
import app.support.LayoutUtil;
import app.support.Logger6;
import app.support.PriceUtil2;
import app.support.SourceProvider;
import app.support.SpmHelper;
import app.support.StyleHelper;
import app.support.TextBinder;
import app.support.TextHelper;
import app.support.ToastUtil;

/**
 * The holder is its own long-click and checked-change listener. All other taps go through the
 * single mOnClickListener, which tells the views apart by id.
 */
public class GoodsViewHolder extends ComponentViewHolder<View, CartGoodsComponent> implements View.OnLongClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "GoodsViewHolder";
    /**
     * These values are compared with Sku.getSkuStatus(). updateSku picks the SKU area's look and
     * clickability from them, and the SKU tap handler refuses to open the selector only for
     * CAN_NOT_CHANGE_SKU.
     */
    private static final String NEED_SELECT_SKU = "NEED_SELECT_SKU";
    private static final String CAN_CHANGE_SKU = "CAN_CHANGE_SKU";
    private static final String CAN_NOT_CHANGE_SKU = "CAN_NOT_CHANGE_SKU";
    private static final String NO_SKU = "NO_SKU";
    /**
     * Corner size for the goods picture. updateGoodsImage converts it from dp to pixels, while
     * updateAttach passes it as given to the attachment background.
     */
    private static final int GOODS_CORNER_SIZE = 3;

    /**
     * Binder whose createViewHolder builds a fresh GoodsViewHolder for the given context, engine
     * and component class.
     */
    public static final ViewBinder<View, CartGoodsComponent, GoodsViewHolder> FACTORY = new ViewBinder<View, CartGoodsComponent, GoodsViewHolder>(){
        @Override
        public GoodsViewHolder createViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends Object> cartEngine, @NonNull Class<? extends CartGoodsComponent> componentClass) {
            return new GoodsViewHolder(context, cartEngine, componentClass);
        }
    };

    protected View mViewParent;
    protected CheckBox mCheckbox;
    protected IconFontTextView mIconCheckbox;
    protected IconFontTextView mIconCheckboxBg;
    protected LinearLayout mLogosLayout;
    protected TextView mTvGoodsTitle;
    protected TextView mTvGoodsSku;
    protected TextView mTvGoodsCount;
    protected View mViewNormal;
    protected ViewGroup mLayoutGoodsTag;
    protected TextView mTvItemAct;
    protected TextView mTvGoodsRealPrice;
    protected TextView mTvGoodsRealPriceAppend;
    protected TextView mTvGoodsPriceUnit;
    protected TextView mBtnEditNum;
    protected TextView mGoodsNumUnit;
    protected ImageView mIvNumDecrease;
    protected ImageView mIvNumIncrease;
    protected View mViewEditNum;
    protected View mLayoutSku;
    protected View mEditNumLayout;
    protected ImageView mSkuEditFlagView;
    protected ImageView mIvGoodsIcon;
    protected TextView mTvGoodsWeight;
    protected View mViewGoodsPrice;
    protected View mViewBottomLine;
    protected View mLayoutSelector;
    // 商品附加
    protected View mLayoutAttach;
    protected ImageView mAttachImg;
    protected TextView mAttachText;

    /**
     * Filled by updateBillboard with a single view when the item has a top list, and hidden
     * otherwise.
     */
    protected FrameLayout mBillboardLayout;


    protected CartGoodsComponent mCartGoodsComponent;
    protected ItemComponent mItemComponent;
    /**
     * Read from the engine at construction and used only to find the sibling items of a relation
     * group when the checkbox changes.
     */
    private CartFrom mCartFrom;

    /**
     * Reset to null at the start of every image bind, and set to the requested URL from the image
     * load callback.
     */
    private String mRealPicUrl;

    // 商品购买数目调节相关
    private int mMax = 1;
    /**
     * These hold defaults until the first non-pre-sell bind, after which updateGoodsQuantity
     * reloads all three from ItemQuantity. The plus and minus handlers and the button colouring
     * read them. A pre-sell bind leaves the previous item's values in place, but it also hides the
     * editor that uses them.
     */
    private int mMin = 0;
    private int mMultiple = 1;

    /**
     * The engine's cart source is read once here. The superclass receives GoodsViewHolder.class
     * along with the component class.
     */
    public GoodsViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends Object> engine, Class<? extends CartGoodsComponent> componentClass) {
        super(context, engine, componentClass, GoodsViewHolder.class);

        mCartFrom = engine.getCartFrom();
    }

    /**
     * Shared by the minus, plus, SKU area, quantity container, number layout and root row views,
     * and each branch matches one view id. An id with no branch here, such as the number layout's,
     * runs no action.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Minus and plus change only the local quantity and the shown number; see
            // updateDecreaseState and updateIncreaseState.
            if (v.getId() == R.id.ID_DECREASE_GOODS_IN_CART) {
                updateDecreaseState();
            } else if (v.getId() == R.id.ID_ADD_NUM_IN_CART) {
                updateIncreaseState();
            } else if (v.getId() == R.id.ID_BC_TXT_EDIT_FINISH) {

                // The edit-finished event carries the whole goods component, not just the item
                // component.
                mEventCenter.post(CartEvent.EventBuilder
                        .of(CartEventNames.EVENT_BIZ_EDIT_GOODS_FINISH, mEngine)
                        .withParam(mCartGoodsComponent)
                        .build());
            } else if (v.getId() == R.id.ID_TV_EDIT_SKU_IN_CART && mItemComponent != null) {
                // When the item has no Sku, the tap does nothing: no selector, no toast and no
                // tracking.
                if (mItemComponent.getSku() != null ) {
                    String skuStatus = mItemComponent.getSku().getSkuStatus();
                    // Any status other than CAN_NOT_CHANGE_SKU opens the selector, including an
                    // empty one. The edit-mode tracking is sent first, then the general SKU-click
                    // tracking, and then the show-SKU event is posted.
                    if (TextUtils.isEmpty(skuStatus) || !CAN_NOT_CHANGE_SKU.equals(skuStatus)) {
                        if (mCartGoodsComponent != null) {
                            EditMode mode = mCartGoodsComponent.getEditMode();
                            if (mode == EditMode.EDIT) {
                                UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_SINGLE_GOODS_EDIT_STATUS_SKU_CLICK)
                                        .withParam(mCartGoodsComponent)
                                        .build());
                            } else if (mode == EditMode.EDIT_ALL) {
                                UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_SKU_CLICK)
                                        .withParam(mCartGoodsComponent)
                                        .build());
                            }

                            UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_SKU_CLICK)
                                    .withParam(mCartGoodsComponent)
                                    .build());
                        }
                        // The selector is requested by posting EVENT_BIZ_SHOW_SKU with the goods
                        // component; this holder does not open it itself.
                        mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_SHOW_SKU, mEngine)
                                .withParam(mCartGoodsComponent)
                                .build());
                    } else {
                        // For a locked SKU, the toast text depends on whether
                        // ComponentHelper.isPriorityBuy2 reports the item.
                        if (ComponentHelper.isPriorityBuy2(mItemComponent)) {
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string.c_unsupport_sku_state_to_pay), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string.c_unsupport_sku_state), Toast.LENGTH_SHORT);
                        }
                    }
                }
            } else if (v.getId() == R.id.ID_ADD_NUM_CONTAINER && mItemComponent != null && mItemComponent.getItemQuantity() != null) {
                // A non-editable quantity only shows an explaining toast. An editable one opens
                // the quantity dialog through showEditCountDlg.
                if (mItemComponent.getItemQuantity().isEditable()) {
                    showEditCountDlg();
                } else {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.ct_itemquantity_notedit_title), Toast.LENGTH_SHORT);
                }
            } else if (v.getId() == R.id.cartItem && !(mCartGoodsComponent != null && mCartGoodsComponent.getEditMode() != EditMode.NON) && mItemComponent != null) {
                // This branch runs only outside edit mode and with an item bound. targetUrl is
                // kept for the tracking call at the end.
                String targetUrl;
                // Without an outer URL, the built-in detail page opens with a Bundle of preview
                // data. It holds the source "buycart", the picture (the goods component's picUrl
                // if set, else the item picture), the title, and the current price text, or an
                // empty price when there is no item pay.
                if (TextUtils.isEmpty(mItemComponent.getOuterUrl())) {
                    Bundle options = new Bundle();
                    options.putString("from", "buycart");
                    if (null != mCartGoodsComponent.getPicUrl()) {
                        options.putString("picurl", mCartGoodsComponent.getPicUrl());
                    } else {
                        options.putString("picurl", mItemComponent.getPic());
                    }
                    options.putString("title", mItemComponent.getTitle());
                    if (mItemComponent.getItemPay() != null) {
                        options.putString("price", mItemComponent.getItemPay().getNowTitle());
                    } else {
                        options.putString("price", "");
                    }
                    // Example: item id 123 gives NAV_URL_DETAIL_BASE followed by "123.htm?spm="
                    // and a freshly generated spm value.
                    targetUrl = String.format(Locale.getDefault(), "%s%s.htm?spm=%s", NAV_URL_DETAIL_BASE, mItemComponent.getItemId(), SpmHelper.Spm.generate());
                    Navigator.open(mContext, targetUrl, options);
                } else {
                    // The spm is appended with '&', so the outer URL is kept as given and spm
                    // joins as one more query parameter. No preview Bundle is passed on this path.
                    targetUrl = String.format(Locale.getDefault(), "%s&spm=%s", mItemComponent.getOuterUrl(), SpmHelper.Spm.generate());
                    Navigator.open(mContext, targetUrl, null);
                }

                // 进入商详
                UserTrack.track(
                        CartTrackEvents.Builder
                                .of(mEngine, UserTrackKey.UT_GOODS_GOTO_DETAIL)
                                .withParam(mItemComponent)
                                .withExtra("url", targetUrl)
                                .build());
            }
        }
    };

    private static final String NAV_URL_DETAIL_BASE = "http://a.m.taobao.com/i";

    /**
     * Old logos are cleared first because the holder is reused for other items. A null item or a
     * null logo list leaves the area empty.
     */
    private void updateLogosLayout(ItemComponent itemComponent) {
        mLogosLayout.removeAllViews();
        if (itemComponent != null && itemComponent.getLogos() != null) {
            ItemLogoRenderer.renderLogos(itemComponent.getLogos(), mLogosLayout);
        }
    }

    /**
     * Returns quietly when there is no item or quantity. Tracking is sent only in EDIT and
     * EDIT_ALL modes, but the dialog event below is posted in every mode.
     */
    private void showEditCountDlg() {
        if (mItemComponent == null || mItemComponent.getItemQuantity() == null) {
            return;
        }

        if (mCartGoodsComponent != null) {
            EditMode mode = mCartGoodsComponent.getEditMode();
            if (mode == EditMode.EDIT) {
                UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_EDIT_STATUS_SHOW_NUMBER_EDIT_DIALOG)
                        .withParam(mItemComponent)
                        .build());
            } else if (mode == EditMode.EDIT_ALL) {
                UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_SHOW_NUMBER_EDIT_DIALOG)
                        .withParam(mItemComponent)
                        .build());
            }
        }

        // The dialog is requested by event with the item component; this holder does not show it
        // itself.
        mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_SHOW_QUANTITY_DIALOG, mEngine)
                .withParam(mItemComponent)
                .build());
    }


    /**
     * Runs on user taps and on any setChecked made while the listener is attached.
     * updateValidState detaches it around its own setChecked calls so that binding posts no check
     * events.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mItemComponent != null) {
            // Only a real change updates the icon and the item's checked flag. The check event and
            // tracking below are sent either way.
            if (isChecked != mItemComponent.isChecked()) {
                setIconChecked(isChecked);
                mItemComponent.setChecked(isChecked);
            }

            // The event carries a list so that related items can be checked together with this
            // one.
            List<Component> components = new ArrayList<>();
            components.add(mItemComponent);

            // For an item in a relation group, the siblings that ComponentHelper.getSiblingItems
            // finds for this cart source are appended after the item itself.
            if (isRelationItem(mItemComponent)) {
                handleRelationItem(components, mItemComponent);
            }

            mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_CHECK, mEngine)
                    .withParam(components)
                    .build());

            if (isChecked) {
                UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_CHECKBOX_CHECKED)
                        .withParam(mItemComponent)
                        .build());
            } else {
                UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_CHECKBOX_UNCHECK)
                        .withParam(mItemComponent)
                        .build());
            }
        }
    }

    /**
     * True only when the direct parent is a GroupComponent that marks its items as related. Any
     * other parent, or none, gives false.
     */
    private boolean isRelationItem(ItemComponent itemComponent) {
        Component parent = itemComponent.getParent();
        if (parent instanceof GroupComponent) {
            GroupComponent groupComponent = (GroupComponent) parent;
            if (groupComponent.getIsRelationItem()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null sibling list adds nothing, so the list holds only the tapped item.
     */
    private void handleRelationItem(List<Component> components, ItemComponent itemComponent) {
        List<ItemComponent> siblings = ComponentHelper.getSiblingItems(mCartFrom, itemComponent);
        if (siblings != null) {
            components.addAll(siblings);
        }
    }

    /**
     * change num button color
     */
    private void updateGoodsNumButtonColor() {
        // Chooses the enabled or disabled images for minus and plus from the item's stored
        // quantity, not from the number on screen.
        if (mItemComponent == null ||
                mItemComponent.getItemQuantity() == null) {
            return;
        }

        // A zero step is treated as 1 so the comparisons below still move by at least one.
        int multiple = mMultiple == 0 ? 1 : mMultiple;
        int goodsNumber = (int) mItemComponent.getItemQuantity().getQuantity();
        // change minus button color
        if (goodsNumber > multiple) {
            // Example: quantity 2 with step 1 enables minus, and quantity 1 disables it. mMin is
            // not consulted here.
            mIvNumDecrease.setImageResource(R.drawable.cart_decrease_enable);
        } else {
            mIvNumDecrease.setImageResource(R.drawable.cart_decrease_disable);
        }

        // change add button color
        if (goodsNumber + multiple <= mMax) {
            // Example: quantity 9, step 2 and max 10 give 11 > 10, so plus shows disabled.
            // Quantity 8 gives exactly 10 and stays enabled.
            mIvNumIncrease.setImageResource(R.drawable.cart_increase_enable);
        } else {
            mIvNumIncrease.setImageResource(R.drawable.cart_increase_disable);
        }
    }

    /**
     * Steps the shown number down by mMultiple and needs a network connection; without one, only a
     * toast appears. Nothing is posted: the result goes only into the text view and the item
     * component.
     */
    private void updateDecreaseState() {
        if (!LayoutUtil.isConnected(mContext)) {
            ToastUtil.show(mContext, mContext.getResources().getString(R.string.ct_no_conection_can_not_edit_title), Toast.LENGTH_SHORT);
            return;
        }

        if (mItemComponent != null && mItemComponent.getItemQuantity() != null
                && mItemComponent.getItemQuantity().isEditable() && mBtnEditNum != null) {
            try {
                String strInputNum = mBtnEditNum.getText().toString();
                // Empty text counts as 0. Non-numeric text throws NumberFormatException, which is
                // logged and leaves the number unchanged.
                int inputNum = 0;
                if (!TextUtils.isEmpty(strInputNum)) {
                    inputNum = Integer.parseInt(strInputNum);
                }
                inputNum = inputNum - mMultiple;
                // A value still above the maximum is pulled down to the largest multiple of the
                // step that does not exceed it. Example: shown 25, step 5, max 18 gives 25 - 5 =
                // 20 > 18, so it becomes (18 / 5) * 5 = 15.
                if (inputNum > mMax) {
                    inputNum = (mMax / mMultiple) * mMultiple;
                }
                // Example: shown 1, step 1, min 1 gives 0 < 1, so the toast appears and the
                // quantity is kept.
                if (inputNum >= mMin) {
                    mBtnEditNum.setText(String.format(Locale.getDefault(), "%d", inputNum));
                    mItemComponent.setQuantity(inputNum);
                    updateGoodsNumButtonColor();
                } else {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.ct_itemquantity_less_than_min), Toast.LENGTH_SHORT);
                }

            } catch (NumberFormatException e) {
                Logger6.error(TAG, e.toString());
            }

            // Tracking runs after the attempt, whether the quantity changed, hit the minimum or
            // failed to parse.
            if (mCartGoodsComponent != null) {
                EditMode mode = mCartGoodsComponent.getEditMode();
                if (mode == EditMode.EDIT) {
                    UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_SINGLE_GOODS_EDIT_STATUS_DEC_NUMBER_BUTTON_CLICK)
                            .withParam(mItemComponent)
                            .build());
                } else if (mode == EditMode.EDIT_ALL) {
                    UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_DEC_NUMBER_BUTTON_CLICK)
                            .withParam(mItemComponent)
                            .build());
                }

                UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_DEC_NUMBER_BUTTON_CLICK)
                        .withParam(mItemComponent)
                        .build());
            }
        } else if (mItemComponent != null && mItemComponent.getItemQuantity() != null
                && !mItemComponent.getItemQuantity().isEditable()) {
            // Reached only for a non-editable quantity. A missing item, quantity or number view
            // does nothing.
            ToastUtil.show(mContext, mContext.getResources().getString(R.string.ct_itemquantity_notedit_title), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Works like updateDecreaseState but steps up by mMultiple, with the same connection check and
     * tracking. It does no clamping: a step past mMax is refused with a toast.
     */
    private void updateIncreaseState() {
        if (!LayoutUtil.isConnected(mContext)) {
            ToastUtil.show(mContext, mContext.getResources().getString(R.string.ct_no_conection_can_not_edit_title), Toast.LENGTH_SHORT);
            return;
        }

        if (mItemComponent != null && mItemComponent.getItemQuantity() != null
                && mItemComponent.getItemQuantity().isEditable() && mBtnEditNum != null) {
            try {
                String strInputNum = mBtnEditNum.getText().toString();
                int inputNum = 0;
                if (!TextUtils.isEmpty(strInputNum)) {
                    inputNum = Integer.parseInt(strInputNum);
                }
                inputNum = inputNum + mMultiple;
                // Example: shown 9, step 2, max 10 gives 11, so the toast appears and 9 stays.
                // Shown 8 gives 10 and is accepted.
                if (inputNum <= mMax) {
                    mBtnEditNum.setText(String.format(Locale.getDefault(), "%d", inputNum));
                    mItemComponent.setQuantity(inputNum);
                    updateGoodsNumButtonColor();
                } else {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.item_quantity_higher_than_max), Toast.LENGTH_SHORT);
                }
            } catch (NumberFormatException e) {
                Logger6.error(TAG, e.toString());
            }

            if (mCartGoodsComponent != null) {
                EditMode mode = mCartGoodsComponent.getEditMode();
                if (mode == EditMode.EDIT) {
                    UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_SINGLE_GOODS_EDIT_STATUS_ADD_NUMBER_BUTTON_CLICK)
                            .withParam(mItemComponent)
                            .build());
                } else if (mode == EditMode.EDIT_ALL) {
                    UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_ADD_NUMBER_BUTTON_CLICK)
                            .withParam(mItemComponent)
                            .build());
                }

                UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_ADD_NUMBER_BUTTON_CLICK)
                        .withParam(mItemComponent)
                        .build());
            }
        } else if (mItemComponent != null && mItemComponent.getItemQuantity() != null
                && !mItemComponent.getItemQuantity().isEditable()) {

            ToastUtil.show(mContext, mContext.getResources().getString(R.string.ct_itemquantity_notedit_title), Toast.LENGTH_SHORT);
        }
    }

    /**
     * attachToRoot is false, so the view comes back unattached and the parent only supplies layout
     * params.
     */
    @Override
    protected View onCreateView(@Nullable ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.component_cart_goods, parent, false);
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        // Lookups and listener wiring happen once per created view. onBind only changes content,
        // visibility and a few listeners.
        mRootView.setOnLongClickListener(this);
        mTvGoodsWeight = (TextView) mRootView.findViewById(R.id.ID_TV_GOODS_WEIGHT_IN_CART);
        mTvGoodsPriceUnit = (TextView) mRootView.findViewById(R.id.ID_TV_SKU_PRICE_UNIT_IN_CART);
        mViewBottomLine = mRootView.findViewById(R.id.view_bottom_line);

        mIvGoodsIcon = (ImageView) mRootView.findViewById(R.id.ID_IV_CART_ITEM_ICON);
        mLayoutSelector = mRootView.findViewById(R.id.layout_checkbox);

        mTvItemAct = (TextView) mRootView.findViewById(R.id.tv_itemAct);
        mViewParent = mRootView.findViewById(R.id.ID_LAYOUT_SKU_IN_CART);
        mCheckbox = (CheckBox) mRootView.findViewById(R.id.ID_BTN_SELECTOR_CART_CHILD_ITEM);
        // Attached here, and also detached and reattached by updateValidState around each
        // programmatic check change.
        mCheckbox.setOnCheckedChangeListener(GoodsViewHolder.this);
        mIconCheckbox = (IconFontTextView) mRootView.findViewById(R.id.ID_TICK_ICON_EXCEPTION);
        mIconCheckboxBg = (IconFontTextView) mRootView.findViewById(R.id.ID_ICON_UNSELECTABLE);
        mViewNormal = mRootView.findViewById(R.id.ID_RL_NORMAL);
        mViewGoodsPrice = mRootView.findViewById(R.id.ID_VIEW_GOODS_PRICE_IN_CART);
        mTvGoodsTitle = (TextView) mRootView.findViewById(R.id.ID_TV_SKU_NAME_IN_CART);
        mLogosLayout = (LinearLayout) mRootView.findViewById(R.id.logos_layout);
        mTvGoodsRealPrice = (TextView) mRootView.findViewById(R.id.ID_TV_REAL_SKU_PRICE_IN_CART);
        mTvGoodsRealPriceAppend = (TextView) mRootView.findViewById(R.id.ID_TV_REAL_SKU_PRICE_APPEND_IN_CART);
        mLayoutGoodsTag = (ViewGroup) mRootView.findViewById(R.id.ID_LAYOUT_GOODS_TAG_IN_CART);
        mIvNumDecrease = (ImageView) mRootView.findViewById(R.id.ID_DECREASE_GOODS_IN_CART);
        mIvNumDecrease.setOnClickListener(mOnClickListener);
        mIvNumIncrease = (ImageView) mRootView.findViewById(R.id.ID_ADD_NUM_IN_CART);
        mIvNumIncrease.setOnClickListener(mOnClickListener);
        mBtnEditNum = (TextView) mRootView.findViewById(R.id.ID_BTN_EDIT_NUMBER_IN_CART);
        mViewEditNum = (View) mRootView.findViewById(R.id.ID_ADD_NUM_CONTAINER);
        mGoodsNumUnit = (TextView) mRootView.findViewById(R.id.ID_TV_GOODS_NUM_UNIT_IN_CART);
        mLayoutSku = mRootView.findViewById(R.id.ID_TV_EDIT_SKU_IN_CART);
        mSkuEditFlagView = (ImageView) mRootView.findViewById(R.id.ID_SKU_EDIT_FLAG);
        mTvGoodsSku = (TextView) mRootView.findViewById(R.id.ID_TV_GOODS_SKU_IN_CART);
        mTvGoodsCount = (TextView) mRootView.findViewById(R.id.ID_TV_GOODS_COUNT_IN_CART);
        mEditNumLayout = (View) mRootView.findViewById(R.id.ID_NUM_LAYOUT);
        mLayoutAttach = (View) mRootView.findViewById(R.id.layout_attach);
        mAttachImg = (ImageView) mRootView.findViewById(R.id.ID_ATTACH_IMG);
        mAttachText = (TextView) mRootView.findViewById(R.id.ID_ATTACH_TXT);
        // Root taps go to the shared listener, whose detail-page branch matches on R.id.cartItem.
        mRootView.setOnClickListener(mOnClickListener);
        // This layout's id has no branch in mOnClickListener, so its taps run no action. As a
        // clickable view it still takes the touches that land inside it.
        mEditNumLayout.setOnClickListener(mOnClickListener);

        mBillboardLayout = (FrameLayout) mRootView.findViewById(R.id.billboard_layout) ;
    }

    /**
     * Applies named styles to the checkbox icon, title, SKU text and weight text. updateSku and
     * setIconChecked later swap some of these styles per state.
     */
    @Override
    protected void onApplyStyle() {
        StyleHelper.applyStyle(mIconCheckbox, "cart_item_cbx");
        StyleHelper.applyStyle(mTvGoodsTitle, "cart_item_title");
        StyleHelper.applyStyle(mTvGoodsSku, "cart_item_sku_normal");
        StyleHelper.applyStyle(mTvGoodsWeight, "cart_item_weight");
    }

    /**
     * Stores the component for the listeners, then fills each area in order. A null component
     * hides the whole row. A component without an item keeps the row visible but hides the content
     * area and skips every later step, so views outside that area are not refreshed.
     */
    @Override
    protected void onBind(CartGoodsComponent data) {
        mCartGoodsComponent = data;
        if (mCartGoodsComponent == null) {
            mRootView.setVisibility(View.GONE);
            return;
        }

        mRootView.setVisibility(View.VISIBLE);
        mItemComponent = mCartGoodsComponent.getItemComponent();

        if (mItemComponent == null) {
            // INVISIBLE rather than GONE, so the content area keeps its space in the layout.
            mViewParent.setVisibility(View.INVISIBLE);
            return;
        }
        mViewParent.setVisibility(View.VISIBLE);

        // 商品名称
        TextBinder.bindText(mTvGoodsTitle, mItemComponent.getTitle());

        // 大促榜单
        updateBillboard();
        // 商品标签
        updateBizIcon();
        // 商品大图
        updateGoodsImage();

        // 处理选择器的背景色
        updateSelectorBg();

        // 商品失效状态
        updateValidState();

        // 商品logo区域
        updateLogosLayout(mItemComponent);

        // 商品价格
        updateItemPay();

        // 商品数量调整
        updateGoodsQuantity();

        // 商品sku
        updateSku();

        // 商品附加信息
        updateAttach();

        // The weight title is used only when mEngine.isTsmNative() is false. Pre-sell items never
        // show it, and an empty title hides the view.
        String produceTag = "";
        if (null != mItemComponent.getWeight() && !mEngine.isTsmNative()) {
            produceTag = mItemComponent.getWeight().getTitle();
        }

        if (mItemComponent.isPreSell()) {
            mTvGoodsWeight.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(produceTag)) {
            mTvGoodsWeight.setVisibility(View.VISIBLE);
            mTvGoodsWeight.setText(produceTag);
        } else {
            mTvGoodsWeight.setVisibility(View.GONE);
        }

        // The bottom divider is always hidden for this row.
        mViewBottomLine.setVisibility(View.GONE);

        // The row background depends on the item's group and on the corner type; see updateItemBg.
        updateItemBg();

        // item exposure
        exposeEventTrack();
    }

    /**
     * The top list only switches the billboard on. The view comes from ToastUtil.billboard, and
     * none of the list's data is passed to it. A null view hides the container.
     */
    private void updateBillboard() {
        if(mItemComponent.getTopList() != null) {
            View view = ToastUtil.billboard(mContext).getView();
            if (null == view) {
                mBillboardLayout.setVisibility(View.GONE);
                return;
            }

            // Old content is removed first so a reused row never shows two billboards.
            mBillboardLayout.removeAllViews();
            mBillboardLayout.addView(view);
            mBillboardLayout.setVisibility(View.VISIBLE);
            mItemComponent.getTopList();
        } else {
            mBillboardLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 商品曝光埋点
     */

    private void exposeEventTrack() {
        // Sends an exposure event on every bind, so a row that is bound again is reported again.
        // The keys are Itemid and Shopid, plus Source when a SourceProvider service is available.
        final HashMap<String, String> map = new HashMap<String, String>();
        String itemID = mItemComponent.getItemId();
        String shopId = mItemComponent.getShopId();
        map.put("Itemid", itemID);
        map.put("Shopid", shopId);
        final SourceProvider sourceProvider = mEngine.getService(SourceProvider.class);
        if (null != sourceProvider && sourceProvider.isAvailable()) {
            Map<String, String> sourceMap = sourceProvider.getSourceParams(mEngine.getActivity());
            // Source is the promotionBusinessId from the provider's params for the current
            // activity, or a single space when the map or that key is missing. Without an
            // available provider, no Source key is added.
            if (null != sourceMap && null != sourceMap.get("promotionBusinessId")) {
                map.put("Source", sourceMap.get("promotionBusinessId"));
            } else {
                map.put("Source", " ");
            }
        }

        UserTrack.track(CartTrackEvents
                .Builder.of(mEngine, UserTrackKey.UC_CROSS_SHOP_ITEM_EXPOSURE)
                .withParam(map)
                .build());

    }

    /**
     * Builds the checkbox area's background from the item's checked background colour: that colour
     * in the selected state, transparent otherwise. A blank colour, no match or any failure falls
     * back to the default selector drawable at the end.
     */
    private void updateSelectorBg() {
        if (mItemComponent != null) {
            String color = mItemComponent.getCheckedBackgroundColor();
            if (!TextHelper.isBlank(color)) {
                // Only an 8-digit ARGB value is accepted, with or without '#'. find() also accepts
                // it inside a longer string. A 6-digit colour does not match, so the default
                // selector background is used.
                Pattern pattern = Pattern.compile("#?[0-9a-fA-F]{8}");
                Matcher matcher = pattern.matcher(color);
                if (matcher.find()) {
                    String c = matcher.group(0);
                    if (!c.startsWith("#")) {
                        // Example: "FF3300AA" becomes "#FF3300AA" before Color.parseColor, which
                        // reads an 8-digit value as alpha first.
                        c = "#" + c;
                    }
                    try {
                        StateListDrawable drawable = new StateListDrawable();
                        Drawable colorDrawable;
                        // A row rounded at the bottom gets a drawable rounded the same way, using
                        // the radius for the current cart source, so the coloured area follows the
                        // row's corners.
                        if (mCartGoodsComponent.getCornerType() == Component.CornerType.BOTTOM) {
                            int radius = CornerDrawableUtil.getRadiusForCartFrom(getEngine().getCartFrom());
                            colorDrawable = CornerDrawableUtil.createCornerDrawable(mContext, Color.parseColor(c), Component.CornerType.BOTTOM, radius);
                        } else {
                            colorDrawable = new ColorDrawable(Color.parseColor(c));
                        }
                        // Order matters here. StateListDrawable uses the first state set that
                        // matches, and the empty set matches everything, so the selected entry
                        // must come before it.
                        drawable.addState(new int[] {
                                android.R.attr.state_selected
                        }, colorDrawable);
                        drawable.addState(new int[] {}, mContext.getResources().getDrawable(android.R.color.transparent));
                        mLayoutSelector.setBackgroundDrawable(drawable);
                        // Returning here skips the default drawable below.
                        return;
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
        // Default path, also reached when Color.parseColor or the drawable creation throws.
        mLayoutSelector.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cart_component_checkbox_bg_selector));
    }

    /**
     * Lenient parser that keeps only the hex characters among the first eight positions after '#',
     * and returns defaultColor unless exactly 6 or 8 remain. Example: "FF8800" becomes "#ff8800"
     * and parses. "#ff88zz00" drops both z characters and also yields "#ff8800". "#abc" keeps 3
     * digits and returns defaultColor.
     */
    public int parseColor(String color, int defaultColor) {
        if (color == null || color.length() <= 0) {
            return defaultColor;
        }
        // Adding '#' first lets the loop always start at index 1, whether or not the input had
        // one.
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        color = color.toLowerCase(Locale.SIMPLIFIED_CHINESE);
        StringBuilder sb = new StringBuilder("#");
        // Only indexes 1 to 8 are read, so characters after the eighth are ignored even when they
        // are hex digits. Example: "#ff880011aa" keeps "ff880011".
        for (int i = 1; i < 9 && i < color.length(); i++) {
            char currentChar = color.charAt(i);
            if ((currentChar >= '0' && currentChar <= '9') || (currentChar >= 'a' && currentChar <= 'f')) {
                sb.append(color.charAt(i));
            }
        }
        String validColor = sb.toString();
        // 7 and 9 count the leading '#', matching the 6-digit RGB and 8-digit ARGB forms that
        // Color.parseColor accepts.
        if (validColor.length() != 7 && validColor.length() != 9) {
            return defaultColor;
        }

        return Color.parseColor(validColor);
    }

    /**
     * Colours the whole row. A group background applies only when the item has a group and the
     * cart source is a cross cart or the group has a promotion; every other row gets opaque white.
     * Rows with bottom corners get a rounded background instead of a flat colour.
     */
    private void updateItemBg() {
        GroupComponent groupComponent = ComponentBizUtil.getItemComponentsGroupComponent(mItemComponent);
        boolean isShoppingCart2 = mEngine != null && mEngine.getCartFrom() != null && mEngine.getCartFrom().isCrossCartFrom();
        if (groupComponent != null &&(isShoppingCart2 || groupComponent.getGroupPromotion() != null)) {
            try {
                String strColor = groupComponent.getBackgroundColor();
                // parseColor also adds '#' when it is missing, so either form gives the same
                // result. Example: "FF0000" becomes "#ff0000", opaque red.
                if (!TextHelper.isBlank(strColor) && !strColor.startsWith("#")) {
                    strColor = "#" + strColor;
                }

                // A blank or malformed group colour returns 1, which the next lines treat as "not
                // parsed".
                int color = parseColor(strColor, 1);

                // The outer condition ensures that a promotion or a cross cart is present, so one
                // of these two branches always replaces the 1. A promotion takes precedence with
                // its fixed colour. -1 is 0xffffffff, opaque white.
                if (color == 1 && groupComponent.getGroupPromotion() != null) {
                    color = (0xfffef7ea);
                } else if (color == 1 && isShoppingCart2) {
                    color = -1;
                }

                // A bottom-cornered row gets a background rounded at the bottom, using the radius
                // for this cart source.
                if (mCartGoodsComponent.getCornerType() == Component.CornerType.BOTTOM) {
                    int radius = CornerDrawableUtil.getRadiusForCartFrom(mEngine.getCartFrom());
                    CornerDrawableUtil.applyCornerBackground(mRootView,
                            color,
                            Component.CornerType.BOTTOM,
                            radius);
                } else {
                    mRootView.setBackgroundColor(color);
                }
            } catch (Exception e) {
                // Exceptions from parsing or drawing are logged and leave the earlier background
                // in place.
                Logger6.error(TAG, e.toString());
            }
        } else {
            // No group colour applies: opaque white, rounded at the bottom when the component asks
            // for it.
            if (mCartGoodsComponent.getCornerType() == Component.CornerType.BOTTOM) {
                int radius = CornerDrawableUtil.getRadiusForCartFrom(mEngine.getCartFrom());
                CornerDrawableUtil.applyCornerBackground(mRootView,
                        0xffffffff,
                        Component.CornerType.BOTTOM,
                        radius);
            } else {
                mRootView.setBackgroundColor(0xffffffff);
            }
        }
    }

    /**
     * update sku
     */
    private void updateSku() {
        // Styles and fills the SKU area from the item's Sku status and title. The tap listener is
        // attached only for changeable SKUs on items that are not pre-sell, so only those rows can
        // open the selector.
        String skuStatus = null;
        Sku sku = mItemComponent.getSku();
        if (sku != null) {
            skuStatus = sku.getSkuStatus();
            if (NEED_SELECT_SKU.equals(skuStatus)) {
                StyleHelper.applyStyle(mTvGoodsSku, "cart_item_sku_need_select");
            } else {
                StyleHelper.applyStyle(mTvGoodsSku, "cart_item_sku_normal");
            }
            String skuTitle = sku.getTitle();
            TextBinder.bindText(mTvGoodsSku, skuTitle);
        } else {
            mLayoutSku.setVisibility(View.INVISIBLE);
            TextBinder.bindText(mTvGoodsSku, "");
        }

        // A null Sku also lands here, so the INVISIBLE set above ends as GONE. A missing or empty
        // title hides the area even for changeable statuses.
        if (NO_SKU.equals(skuStatus) || sku == null || TextUtils.isEmpty(sku.getTitle())) {
            // 无SKU信息
            mLayoutSku.setVisibility(View.GONE);
            mLayoutSku.setOnClickListener(null);
        } else if (CAN_CHANGE_SKU.equals(skuStatus) || NEED_SELECT_SKU.equals(skuStatus)) {
            // 可修改SKU
            mLayoutSku.setVisibility(View.VISIBLE);
            mLayoutSku.setBackgroundResource(R.drawable.img_sku_adr_bg);
            // Pre-sell items keep the changeable background but lose the edit flag and the tap
            // listener.
            if (mItemComponent.isPreSell()){
                mSkuEditFlagView.setVisibility(View.GONE);
                mLayoutSku.setOnClickListener(null);
            } else {
                mSkuEditFlagView.setVisibility(View.VISIBLE);
                mLayoutSku.setOnClickListener(mOnClickListener);
            }

        } else if (CAN_NOT_CHANGE_SKU.equals(skuStatus)) {
            // 不可修改SKU
            mSkuEditFlagView.setVisibility(View.GONE);
            // A locked SKU is still shown, but with no background and no tap listener.
            mLayoutSku.setVisibility(View.VISIBLE);
            mLayoutSku.setBackground(null);
            mLayoutSku.setOnClickListener(null);
        } else {
            // 不展示
            mLayoutSku.setVisibility(View.GONE);
        }

        // The text colour is set after the styles above. Only NEED_SELECT_SKU gets the error
        // colour.
        if (NEED_SELECT_SKU.equals(skuStatus)) {
            mTvGoodsSku.setTextColor(mContext.getResources().getColor(R.color.color_normal_sku_error));
        } else {
            mTvGoodsSku.setTextColor(mContext.getResources().getColor(R.color.color_normal_sku_enable));
        }
    }

    /**
     * Returns -1 when either string is empty or the symbol does not occur; otherwise, the first
     * index of the symbol.
     */
    private static int getCurrencySymbolIndex(String nowTitle, String currencySymbol) {
        if (TextUtils.isEmpty(nowTitle)
                || TextUtils.isEmpty(currencySymbol)) {
            return -1;
        }
        return nowTitle.indexOf(currencySymbol);
    }

    /**
     * The parameter has the same name as the field, and the caller passes that field. Shrinks
     * everything from the start of the title through the first character of the currency symbol.
     */
    private void setPreSellGoodsRealPrice(TextView mTvGoodsRealPrice, String nowTitle, String currencySymbol) {
        if (mTvGoodsRealPrice == null) {
            return;
        }
        if (TextUtils.isEmpty(nowTitle)) {
            mTvGoodsRealPrice.setText("");
            return;
        }

        SpannableString sp = new SpannableString(nowTitle);
        int currencyIndex = getCurrencySymbolIndex(nowTitle, currencySymbol);
        if (currencyIndex < 0) {
            mTvGoodsRealPrice.setText(nowTitle);
            return;
        }

        // Size 9 in dp, because the flag is true. Example: "Deposit ¥50" with symbol "¥" finds
        // index 8, so characters 0 to 8, "Deposit ¥", are shrunk. With a longer symbol such as
        // "US$" at index 0, only "U" is covered, since the span ends at index + 1.
        sp.setSpan(new AbsoluteSizeSpan(9, true), 0, currencyIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvGoodsRealPrice.setText(sp);
    }

    /**
     * All three price views are hidden when there is no item pay or no current price text.
     */
    private void updateItemPay() {
        if (mItemComponent.getItemPay() != null) {
            String nowTitle = mItemComponent.getItemPay().getNowTitle();
            String currencySymbol = mItemComponent.getItemPay().getCurrencySymbol();
            String priceUnit = mItemComponent.getItemPay().getPriceUnit();
            if (!TextUtils.isEmpty(nowTitle)) {
                mTvGoodsRealPrice.setVisibility(View.VISIBLE);
                // Pre-sell prices get the shrunk currency span, the "common_next" style and the
                // appended text. Other prices are formatted by PriceUtil2.setPrice, and the
                // appended text is hidden.
                if (mItemComponent.isPreSell()) {
                    // 预售状态下缩小货币符号
                    setPreSellGoodsRealPrice(mTvGoodsRealPrice, nowTitle, currencySymbol);
                    // 预售价格样式
                    StyleHelper.applyStyle(mTvGoodsRealPrice, "common_next");
                    mTvGoodsRealPriceAppend.setVisibility(View.VISIBLE);
                    String nowTitleAppend = mItemComponent.getItemPay().getNowTitleAppend();
                    mTvGoodsRealPriceAppend.setText(nowTitleAppend);
                } else {
                    PriceUtil2.setPrice(mTvGoodsRealPrice, nowTitle, currencySymbol);
                    mTvGoodsRealPriceAppend.setVisibility(View.GONE);
                }

                // Example: unit "kg" shows as "/kg" after the price.
                if (!TextUtils.isEmpty(priceUnit)) {
                    mTvGoodsPriceUnit.setText("/" + priceUnit);
                    mTvGoodsPriceUnit.setVisibility(View.VISIBLE);
                } else {
                    mTvGoodsPriceUnit.setVisibility(View.GONE);
                }

            } else {
                mTvGoodsRealPrice.setVisibility(View.GONE);
                mTvGoodsPriceUnit.setVisibility(View.GONE);
                mTvGoodsRealPriceAppend.setVisibility(View.GONE);
            }
        } else {
            mTvGoodsRealPrice.setVisibility(View.GONE);
            mTvGoodsPriceUnit.setVisibility(View.GONE);
            mTvGoodsRealPriceAppend.setVisibility(View.GONE);
        }
    }

    /**
     * Pre-sell rows show a read-only count, "x" followed by the quantity. Other rows show the
     * editor with the stored quantity and refresh the limits that the plus and minus handlers use.
     * Without an ItemQuantity, nothing in this area is touched.
     */
    @SuppressLint("SetTextI18n")
    private void updateGoodsQuantity() {
        if (mItemComponent.getItemQuantity() == null) {
            return;
        }
        ItemQuantity quantity = mItemComponent.getItemQuantity();
        // pre-sell x1
        if (mItemComponent.isPreSell()) {
            mEditNumLayout.setVisibility(View.GONE);
            mTvGoodsCount.setVisibility(View.VISIBLE);
            mTvGoodsCount.setText("x" + quantity.getQuantity());
        } else {
            mEditNumLayout.setVisibility(View.VISIBLE);
            mTvGoodsCount.setVisibility(View.GONE);
            mBtnEditNum.setText("" + quantity.getQuantity());

            // Loaded before updateGoodsNumButtonColor runs below, which compares against these new
            // values.
            mMax = (int) quantity.getMax();
            mMin = quantity.getMin();
            mMultiple = quantity.getMultiple();

            // The number can be tapped to open the quantity dialog only for a step of 1 and an
            // editable quantity. With a larger step, only plus and minus in this row change it.
            if (mMultiple == 1 && mItemComponent.getItemQuantity().isEditable()) {
                mViewEditNum.setOnClickListener(mOnClickListener);
            } else {
                mViewEditNum.setOnClickListener(null);
            }

            if (TextUtils.isEmpty(quantity.getUnit())) {
                mGoodsNumUnit.setVisibility(View.GONE);
            } else {
                mGoodsNumUnit.setText(quantity.getUnit());
                mGoodsNumUnit.setVisibility(View.VISIBLE);
            }

            updateGoodsNumButtonColor();
        }
    }

    /**
     * Clears the old picture first so a reused row does not keep the previous item's image while
     * the new one loads. The load uses quality 97 and corners of 3 dp converted to pixels.
     */
    private void updateGoodsImage() {
        mRealPicUrl = null;
        mIvGoodsIcon.setImageDrawable(null);

        final String url = ImageUtil.stripSumSuffix(mItemComponent.getPic());
        if (!TextUtils.isEmpty(url)) {
            int radius = DensityUtils3.dp2px(mContext, GOODS_CORNER_SIZE);
            ImageOptions2 options = new ImageOptions2.Builder()
                    .setQuality(97)
                    .setRadius(radius)
                    .build();
            // Stores the URL in mRealPicUrl when the loader reports the image as loaded.
            ImageLoadListener listener = new ImageLoadListener(){
                @Override
                public void onImageLoaded(Drawable drawable) {
                    mRealPicUrl = url;
                }
            };
            ImageLoader7.load(url, mIvGoodsIcon, options, listener);
        }
    }

    private void updateAttach() {
        // The attachment area is hidden when there is no attachment. The picture and text are set
        // only when present, and empty values clear them.
        if (null == mItemComponent || null == mItemComponent.getAttach() || null == mContext) {
            mLayoutAttach.setVisibility(View.GONE);
            return;
        }
        mLayoutAttach.setVisibility(View.VISIBLE);
        // The attachment background is rounded at both corners, with GOODS_CORNER_SIZE passed as
        // given.
        CornerDrawableUtil.applyCornerBackground(mLayoutAttach,
                mContext.getResources().getColor(R.color.team_buy_bg),
                Component.CornerType.BOTH, GOODS_CORNER_SIZE);
        Attach attach = mItemComponent.getAttach();
        if (!TextUtils.isEmpty(attach.getPicUrl())) {
            ImageLoader7.load(attach.getPicUrl(), mAttachImg);
        } else {
            mAttachImg.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(attach.getDesc())) {
            mAttachText.setText(attach.getDesc());
        } else {
            mAttachText.setText("");
        }
    }

    /**
     * Shows up to three region badges from the item's ITEM_REGION icon list. The tag area is
     * hidden when that list is missing or empty, or when its first icon has no picture. Child
     * views are reused across binds. Each badge becomes visible once its image loads, and then
     * badges that no longer fit are hidden.
     */
    private void updateBizIcon() {
        if (null == mItemComponent.getBizIcon() ||
                null == mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()) ||
                mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()).isEmpty()) {
            mLayoutGoodsTag.setVisibility(View.GONE);
            return;
        }


        List<Icon> icons = mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode());
        // Only the first icon is checked for a picture; later icons without one are still loaded.
        if(TextUtils.isEmpty(icons.get(0).getPic())) {
            mLayoutGoodsTag.setVisibility(View.GONE);
            return;
        }

        mLayoutGoodsTag.setVisibility(View.VISIBLE);

        ImageOptions2.Builder builder = new ImageOptions2.Builder();
        builder.setCircle(true);
        builder.setConfig(mEngine.getCurrentMode());
        ImageOptions2 options = new ImageOptions2(builder);

        // 最多展示3个标签
        int count = icons.size();
        // Example: five icons give count 3, and two icons give 2.
        if (count >= 3) count = 3;
        AliImageView child;
        int childCount = mLayoutGoodsTag.getChildCount();
        // Extra children from an earlier bind are removed from the end. Example: 3 existing
        // children and count 2 remove the last one. childCount keeps the old number, but it is
        // only used where i < count, so reuse stays within the remaining children.
        if (count < childCount) {
            while (mLayoutGoodsTag.getChildCount() > count) {
                mLayoutGoodsTag.removeViewAt(mLayoutGoodsTag.getChildCount() - 1);
            }
        }

        // Reused children are cast to AliImageView, so the tag layout must hold only views of that
        // type.
        for (int i = 0; i < count; i++) {
            if (i < childCount) {
                child = (AliImageView)mLayoutGoodsTag.getChildAt(i);
            } else {
                // New badges are 10 dp high with natural width and stretched with FIT_XY. Every
                // badge after the first gets a 3 dp left margin.
                child = new AliImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils3.dp2px(mContext, 10));
                if (i != 0) {
                    params.setMargins(DensityUtils3.dp2px(mContext, 3), 0, 0, 0);
                }
                child.setLayoutParams(params);
                child.setScaleType(ImageView.ScaleType.FIT_XY);
                mLayoutGoodsTag.addView(child);
            }
            // Each badge starts INVISIBLE and empty, which also undoes a GONE left by an earlier
            // overflow check. INVISIBLE keeps the badge's space in the layout while it loads.
            child.setVisibility(View.INVISIBLE);
            child.setImageDrawable(null);
            final AliImageView iconView = child;

            // Each loaded badge becomes visible and reruns the overflow check, since the widths
            // change as images arrive.
            ImageLoadListener bizIconImagePrimaryListener = new ImageLoadListener(){

                @Override
                public void onImageLoaded(Drawable drawable) {
                    iconView.setVisibility(View.VISIBLE);
                    invisiableLastIconIfNeed();
                }
            };

            ImageLoader7.load(ImageUtil.stripSumSuffix(icons.get(i).getPic()), child, options, bizIconImagePrimaryListener);
        }
    }

    /**
     * 处理标记列表最后一个icon被遮挡展示问题
     */
    private void invisiableLastIconIfNeed() {
        if (null == mLayoutGoodsTag) {
            return;
        }

        // Walks the badges left to right, adding widths while they fit the container. A badge that
        // would pass the container width is set GONE and its width is not added, so a later,
        // narrower badge can still show. Example: a 100 px container with badges of 40, 70 and 30
        // keeps 40, hides 70 (110 > 100) and keeps 30 (total 70).
        int totalWidth = 0;
        int childCount = mLayoutGoodsTag.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View tmpTag = mLayoutGoodsTag.getChildAt(i);
            if (tmpTag == null) {
                continue;
            }
            boolean hasLeftWidth = true;
            if (totalWidth + tmpTag.getWidth() > mLayoutGoodsTag.getWidth()) {
                hasLeftWidth = false;
            } else {
                totalWidth += tmpTag.getWidth();
            }

            if (!hasLeftWidth) {
                tmpTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the checkbox area from whether CartItemFilter.isSelectableItem accepts the item.
     * Selectable items show the tick icon, locked into an unchecked look under the pre-sale
     * condition below. Other items show a status label in place of the checkbox.
     */
    private void updateValidState() {
        boolean validState = CartItemFilter.isSelectableItem(mItemComponent);

        // The background glyph is hidden first and shown again only by the branches that need it,
        // so a reused row does not keep it.
        mIconCheckboxBg.setVisibility(View.GONE);
        if (validState) {// 有效商品
            if (!mItemComponent.isShowCheckBox()) {
                mCheckbox.setEnabled(false);
                // In this branch the tick icon alone shows the state. The real CheckBox is
                // disabled and unhooked, so its checked state is set without firing events.
                mCheckbox.setOnCheckedChangeListener(null);
                mIconCheckbox.setVisibility(View.VISIBLE);
                mLayoutSelector.setSelected(mItemComponent.isChecked());
                mCheckbox.setChecked(mItemComponent.isChecked());
                setIconChecked(mItemComponent.isChecked());
            } else {
                mCheckbox.setEnabled(true);
                mCheckbox.setVisibility(View.VISIBLE);
                mIconCheckbox.setVisibility(View.VISIBLE);
                // Detached before setChecked so that binding does not call onCheckedChanged and
                // post a check event, then reattached right after so that user taps do.
                mCheckbox.setOnCheckedChangeListener(null);
                mLayoutSelector.setSelected(mItemComponent.isChecked());
                mCheckbox.setChecked(mItemComponent.isChecked());
                setIconChecked(mItemComponent.isChecked());
                mCheckbox.setOnCheckedChangeListener(GoodsViewHolder.this);

                // The accessibility description follows the checked state set just above.
                if (mCheckbox.isChecked()) {
                    mCheckbox.setContentDescription(mContext.getString(R.string.alicart_uiDesc_cart_checkbox_selected));
                } else {
                    mCheckbox.setContentDescription(mContext.getString(R.string.alicart_uiDesc_cart_checkbox_unselected));
                }
            }
            // 定金预售 - 定金尾款期间商品未选中
            if ((mItemComponent.isPreBuyItem() && !CartManageUtil.isManaging()) || mItemComponent.isBeforePaymentForPreSell()) {
                // Pre-buy items outside cart management, and items for which
                // isBeforePaymentForPreSell is true, are forced unchecked and disabled. The
                // listener stays detached until a later bind with a shown checkbox reattaches it.
                mCheckbox.setEnabled(false);
                mCheckbox.setOnCheckedChangeListener(null);
                mCheckbox.setChecked(false);
                mLayoutSelector.setSelected(false);
                mIconCheckbox.setSelected(false);
                mIconCheckbox.setAlpha(0.8f);
                mIconCheckbox.setText(Html.fromHtml("&#xe617;"));
                mIconCheckbox.setTextColor(mContext.getResources().getColor(R.color.color_unchecked_icon));
                mIconCheckboxBg.setText(Html.fromHtml("&#xe699;"));
                mIconCheckboxBg.setVisibility(View.VISIBLE);
                mIconCheckboxBg.setTextColor(mContext.getResources().getColor(R.color.color_unchecked_default));
                mIconCheckboxBg.setAlpha(0.8f);
                // The item's own checked field is cleared through its field map rather than
                // through setChecked.
                mItemComponent.getFields().put("checked", false);
            }
            mTvItemAct.setVisibility(View.GONE);
        } else { // 失效商品
            // Invalid items show getTitleInCheckBox where the checkbox would be, or the default
            // failure text when it is empty.
            String titleCheckbox = TextUtils.isEmpty(mItemComponent.getTitleInCheckBox()) ?
                    mContext.getString(R.string.ct_goods_failure_title) : mItemComponent.getTitleInCheckBox();
            mTvItemAct.setText(titleCheckbox);
            mTvItemAct.setVisibility(View.VISIBLE);

            // get、set color
            String titleInCheckBoxColor = mItemComponent.getTitleInCheckBoxColor();

            if (null != titleInCheckBoxColor && titleInCheckBoxColor.length() > 0) {
                // A given label colour tints the label's background only when that background is a
                // GradientDrawable. Without a colour, the default shape is restored.
                int ret = ColorResolver.parseColor(titleInCheckBoxColor, 0x999999);
                Drawable drawable = mTvItemAct.getBackground();
                if (drawable != null && drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setColor(ret);
                }
            } else {
                mTvItemAct.setBackgroundResource(R.drawable.bg_item_act_shape_text);
            }

            mLayoutSelector.setSelected(false);
            mCheckbox.setVisibility(View.GONE);
            mIconCheckbox.setVisibility(View.GONE);
        }
    }


    /**
     * 设置商品是否被选中
     *
     * @param isChecked 是否选中
     */
    private void setIconChecked(boolean isChecked) {
        // Sets the glyph and named style for the given state. Rows whose checkbox is not shown are
        // dimmed to 0.8 alpha and get the background glyph and its colours, while shown checkboxes
        // return to full alpha. Exceptions are printed and can leave the icon partly updated.
        try {
            if (isChecked) {
                mIconCheckbox.setSelected(true);
                mIconCheckbox.setText(Html.fromHtml("&#xe618;"));
                StyleHelper.applyStyle(mIconCheckbox, "cart_item_cbx_select");
            } else {
                mIconCheckbox.setSelected(false);
                mIconCheckbox.setText(Html.fromHtml("&#xe617;"));
                StyleHelper.applyStyle(mIconCheckbox, "cart_item_cbx");
            }

            // Reads mItemComponent, so it runs only after onBind has stored an item.
            if (!mItemComponent.isShowCheckBox()) {
                mIconCheckbox.setAlpha(0.8f);
                if (!isChecked) {
                    mIconCheckbox.setTextColor(mContext.getResources().getColor(R.color.color_unchecked_icon));
                }
                mIconCheckboxBg.setText(Html.fromHtml("&#xe699;"));
                mIconCheckboxBg.setVisibility(View.VISIBLE);
                mIconCheckboxBg.setTextColor(mContext.getResources().getColor(R.color.color_unchecked_default));
                mIconCheckboxBg.setAlpha(0.8f);
            } else {
                mIconCheckbox.setAlpha(1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long press acts only outside cross-cart sources. When mEngine.isTsmNative() is true, the
     * item is posted straight to delete with isCombo false; otherwise the item-operation event is
     * posted with the goods component. The long-click dialog tracking is sent in both cases.
     */
    @Override
    public boolean onLongClick(View v) {
        if (mEngine != null && !mEngine.getCartFrom().isCrossCartFrom()) {
            if(mEngine.isTsmNative()){
                mEventCenter.post(CartEvent.EventBuilder
                        .of(CartEventNames.EVENT_BIZ_DELETE, mEngine)
                        .withParam(mCartGoodsComponent.getItemComponent())
                        .withExtra("isCombo", false)
                        .build());
                UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_DELETE_GOODS_ON_LONG_CLICK_DIALOG)
                        .withParam(mCartGoodsComponent.getItemComponent())
                        .build());
            }else{
                mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_ITEM_OPERATION, mEngine)
                        .withParam(mCartGoodsComponent)
                        .build());
            }

            UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_SHOW_LONG_CLICK_DIALOG)
                    .withParam(mItemComponent)
                    .build());
            // Returning true consumes the long press, so the row's click listener does not also
            // open the detail page.
            return true;
        }
        // Not consumed, so Android can still deliver the normal click when the press ends.
        return false;
    }

}
