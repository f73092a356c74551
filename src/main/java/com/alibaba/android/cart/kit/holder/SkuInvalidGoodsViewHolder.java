/*
 * Binds an invalid-SKU cart item to one list row and turns the row's touches into cart events.
 * onBind copies the item's picture, title, SKU text, invalid reason, up to three badge icons and
 * check state into the views, then stores the component for later use. The checkbox, row click,
 * long press and reselect button each post an event through mEventCenter and send a tracking
 * event. Check state lives in the ItemComponent, so programmatic checkbox updates detach the
 * listener first to avoid posting a check event during binding.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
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
import com.alibaba.android.cart.kit.core.ComponentHelper;
import com.alibaba.android.cart.kit.core.ComponentViewHolder;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ViewBinder;
import com.alibaba.android.cart.kit.protocol.navi.Navigator;
import com.alibaba.android.cart.kit.track.CartTrackEvents;
import com.alibaba.android.cart.kit.track.UserTrack;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.view.IconFontTextView;
import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BizIconType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Icon;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.utils.CartManageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.support.CartEventNames;
import app.support.CartItemFilter;
import app.support.CornerDrawableUtil;
import app.support.DensityUtils3;
import app.support.ImageLoadListener;
import app.support.ImageLoader7;
import app.support.ImageOptions2;
import app.support.ImageUtil;
import app.support.SkuInvalidGoodsComponent;
import app.support.SpmHelper;
import app.support.StyleHelper;
import app.support.TextBinder;
import app.support.TextHelper;
import app.support.ToastUtil;

public class SkuInvalidGoodsViewHolder extends ComponentViewHolder<View, SkuInvalidGoodsComponent> implements View.OnClickListener,
        View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "SkuInvalidGoodsViewHolder";

    /**
     * Shared factory that the cart engine uses to build one holder per row, passing the engine and
     * component class on to the constructor.
     */
    public static final ViewBinder<View, SkuInvalidGoodsComponent, SkuInvalidGoodsViewHolder> FACTORY
            = new ViewBinder<View, SkuInvalidGoodsComponent, SkuInvalidGoodsViewHolder>() {

        @Override
        public SkuInvalidGoodsViewHolder createViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends Object> cartEngine, @NonNull Class<? extends SkuInvalidGoodsComponent> componentClass) {
            return new SkuInvalidGoodsViewHolder(context, cartEngine, componentClass);
        }
    };

    /**
     * Compared against the SKU's status in onClick; only the "cannot change" value blocks the SKU
     * picker.
     */
    private static final String CAN_CHANGE_SKU = "CAN_CHANGE_SKU";
    private static final String CAN_NOT_CHANGE_SKU = "CAN_NOT_CHANGE_SKU";
    /**
     * 访问商品详情的url 正常模式
     */
    private static final String NAV_URL_DETAIL_BASE = "http://item.example/i";

    protected View mViewBottomLine;
    /**
     * 购物车中的checkbox
     */
    protected CheckBox mCheckbox;
    /**
     * 购物车中checkbox的样式
     */
    protected IconFontTextView mIconCheckbox;
    /**
     * 购物车中checkbox的背景
     */
    protected IconFontTextView mIconCheckboxBg;
    /**
     * 被选中状态的背景
     */
    protected View mLayoutSelector;
    /**
     * 角标区域
     */
    protected ViewGroup mLayoutGoodsTag;
    /**
     * 失效商品图片
     */
    protected ImageView mImageViewGoodsIcon;
    /**
     * 失效商品的标题
     */
    protected TextView mTextViewGoodsTitle;
    /**
     * sku标题
     */
    protected TextView mTvGoodsSku;
    /**
     * 失效原因
     */
    protected TextView mTextViewInvalidReason;
    /**
     * 重新选择/找相似
     */
    protected TextView mButtonReselect;

    /**
     * Last bound component, kept so the click, long-press and check handlers act on the item this
     * row currently shows.
     */
    private SkuInvalidGoodsComponent mSkuInvalidGoodsComponent;
    private ItemComponent mItemComponent;
    /**
     * Cached from the engine at construction and used to look up sibling items of related-item
     * groups.
     */
    private CartFrom mCartFrom;

    public SkuInvalidGoodsViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends Object> cartEngine, Class<? extends SkuInvalidGoodsComponent> componentClass) {
        super(context, cartEngine, componentClass, SkuInvalidGoodsViewHolder.class);
        this.mCartFrom = cartEngine.getCartFrom();
    }

    @Override
    protected View onCreateView(@Nullable ViewGroup parent) {
        // The view is not attached to the parent here, because the list adds the row itself.
        View view = mLayoutInflater.inflate(R.layout.cart_goods_invalid_item, parent, false);
        return view;
    }

    @Override
    protected void onViewCreated(@NonNull View itemView) {
        mViewBottomLine = mRootView.findViewById(R.id.view_bottom_line);
        mLayoutSelector = mRootView.findViewById(R.id.layout_goods_selected_mark);
        mTextViewGoodsTitle = (TextView) mRootView.findViewById(R.id.tv_invalid_item_title);
        mTvGoodsSku = (TextView) mRootView.findViewById(R.id.tv_invalid_item_sub_title);
        mCheckbox = (CheckBox) mRootView.findViewById(R.id.cboxGoods);
        mIconCheckbox = (IconFontTextView) mRootView.findViewById(R.id.icheckbox);
        mIconCheckboxBg = (IconFontTextView) mRootView.findViewById(R.id.icheckbox_background);
        mLayoutGoodsTag = (ViewGroup) mRootView.findViewById(R.id.iv_invalid_item_tag);
        mTextViewInvalidReason = (TextView) mRootView.findViewById(R.id.tv_invalid_item_reason);
        mImageViewGoodsIcon = (ImageView) mRootView.findViewById(R.id.iv_invalid_item_pic);
        mButtonReselect = (TextView) mRootView.findViewById(R.id.btn_invalid_item_reselect);
        // The listeners are wired once per created view; onBind detaches and reattaches the
        // checkbox listener around its own setChecked calls.
        mCheckbox.setOnCheckedChangeListener(this);
        mRootView.setOnClickListener(this);
        mRootView.setOnLongClickListener(this);
    }

    @Override
    protected void onBind(SkuInvalidGoodsComponent component) {
        // A null component hides the whole row instead of leaving the previous item's data
        // visible.
        if (component == null) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        Component.CornerType type = component.getCornerType();
        // Only the BOTTOM corner type applies a rounded white background here; other corner types
        // leave the background untouched.
        if (type == Component.CornerType.BOTTOM) {
            //对最后一个item处理  为保持一致 底部圆角值与整体保持一致
            CornerDrawableUtil.applyCornerBackground(mRootView, Color.WHITE, Component.CornerType.BOTTOM, CornerDrawableUtil.getRadiusForCartFrom(mEngine.getCartFrom()));
        }

        this.mSkuInvalidGoodsComponent = component;
        this.mItemComponent = mSkuInvalidGoodsComponent.getItemComponent();

        //商品主图
        if (mItemComponent != null) {
            // The "_sum.jpg" thumbnail suffix is stripped so the original picture URL is loaded;
            // an empty result skips loading.
            String imgUrl = getOriPicLinker(mItemComponent.getPic());
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader7.load(imgUrl, mImageViewGoodsIcon);
            }
        }

        //失效原因
        if (mItemComponent != null && mItemComponent.getSkuInvalidMsg() != null
                && mItemComponent.getSkuInvalidMsg().length() > 0) {
            mTextViewInvalidReason.setVisibility(View.VISIBLE);
            String invalidReason = mItemComponent.getSkuInvalidMsg();
            mTextViewInvalidReason.setText(invalidReason);
        } else {
            mTextViewInvalidReason.setVisibility(View.GONE);
        }

        //商品标题
        if (mItemComponent != null) {
            String title = mItemComponent.getTitle();
            if (!TextUtils.isEmpty(title)) {
                mTextViewGoodsTitle.setText(TextUtils.isEmpty(mItemComponent.getTitle()) ? "" : title);
                mTextViewGoodsTitle.setVisibility(View.VISIBLE);
            } else {
                mTextViewGoodsTitle.setVisibility(View.GONE);
            }
        } else {
            mTextViewGoodsTitle.setVisibility(View.GONE);
        }

        // sku
        if (mItemComponent.getSku() != null && !TextUtils.isEmpty(mItemComponent.getSku().getTitle())) {
            // A missing SKU binds an empty string, which clears text left over from a reused row.
            TextBinder.bindText(mTvGoodsSku, mItemComponent.getSku().getTitle());
        } else {
            TextBinder.bindText(mTvGoodsSku, "");
        }

        //商品角标
        updateBizIcon();

        // Check state is set before the selector background is rebuilt; the background is a state
        // list that reacts to mLayoutSelector's selected flag.
        updateValidState();
        updateSelectorBg();

        //重新选择/找相似
        mButtonReselect.setOnClickListener(this);
        mButtonReselect.setVisibility(View.VISIBLE);

        // An exposure event is tracked on every bind, so it fires again each time the row is
        // rebound.
        UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_SKU_INVALID_EXPO).build());
        // The cast requires the button's parent to be a FrameLayout; any other parent type throws
        // here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mButtonReselect.getLayoutParams();
        params.gravity = 0x55;
        mButtonReselect.setLayoutParams(params);

        // The separator line is hidden under the last item of the list section.
        if (mSkuInvalidGoodsComponent.isLastItem()) {
            mViewBottomLine.setVisibility(View.GONE);
        } else {
            mViewBottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新重新选择按钮的样式
     */
    @Override
    protected void onApplyStyle() {
        StyleHelper.applyStyle(mButtonReselect,
                "invalid_button_similarity");
    }

    /**
     * Rebuilds the highlight shown behind a checked row from the item's optional checked
     * background color.
     */
    private void updateSelectorBg() {
        if (mItemComponent != null) {
            // The default drawable is set first, so a reused row loses the previous item's custom
            // color even when this item's color is absent or fails to parse.
            mLayoutSelector.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_goods_item));
            String bgColor = mItemComponent.getCheckedBackgroundColor();
            if (!TextHelper.isEmpty(bgColor)) {
                // The first run of 8 hex digits is taken as an #AARRGGBB color, with a '#' added
                // if missing; for example "ff112233" becomes "#ff112233". Parse failures are
                // swallowed, and if nothing matches, the default item background stays in place.
                Pattern pattern = Pattern.compile("#?[0-9a-fA-F]{8}");
                Matcher matcher = pattern.matcher(bgColor);
                if (matcher.find()) {
                    String match = matcher.group(0);
                    if (!match.startsWith("#")) {
                        match = "#" + match;
                    }
                    try {
                        // The parsed color is used only in the selected state and the default
                        // state is transparent, so the color shows just while mLayoutSelector is
                        // selected.
                        StateListDrawable stateListDrawable = new StateListDrawable();
                        ColorDrawable checkedState = new ColorDrawable(Color.parseColor(match));
                        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, checkedState);
                        Drawable uncheckedState = mContext.getResources().getDrawable(android.R.color.transparent);
                        stateListDrawable.addState(new int[]{}, uncheckedState);
                        mLayoutSelector.setBackgroundDrawable(stateListDrawable);
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            mLayoutSelector.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_goods_item));
        }
    }

    /**
     * Syncs checkbox, icon and selection highlight with the model, then forces an unchecked,
     * disabled look for SKU-invalid items outside manage mode.
     */
    private void updateValidState() {
        // The background icon is hidden up front and made visible again only by the disabled-style
        // paths below or in setIconChecked.
        mIconCheckboxBg.setVisibility(View.GONE);
        if (!mItemComponent.isShowCheckBox()) {
            mCheckbox.setEnabled(false);
            // With the checkbox hidden by the model, the listener is removed and not reattached,
            // so later setChecked calls cannot post check events.
            mCheckbox.setOnCheckedChangeListener(null);
            mLayoutSelector.setSelected(mItemComponent.isChecked());
            mCheckbox.setChecked(mItemComponent.isChecked());
            setIconChecked(mItemComponent.isChecked());
        } else {
            mCheckbox.setEnabled(true);
            mCheckbox.setVisibility(View.VISIBLE);
            mIconCheckbox.setVisibility(View.VISIBLE);
            // Detaching before setChecked keeps binding from calling onCheckedChanged, which would
            // post a check event and track a click the user never made.
            mCheckbox.setOnCheckedChangeListener(null);
            mLayoutSelector.setSelected(mItemComponent.isChecked());
            mCheckbox.setChecked(mItemComponent.isChecked());
            setIconChecked(mItemComponent.isChecked());
            mCheckbox.setOnCheckedChangeListener(this);

            // The content description follows the checked state so accessibility services read out
            // whether the item is selected.
            if (mCheckbox.isChecked()) {
                mCheckbox.setContentDescription(mContext.getString(R.string.cart_star_not_realized_has_checked));
            } else {
                mCheckbox.setContentDescription(mContext.getString(R.string.cart_star_not_realized_has_cancel_checked));
            }
        }

        //sku失效的items也不做勾选
        if (CartItemFilter.isSkuInvalidItem(mItemComponent)) {
            // In manage mode SKU-invalid items stay checkable, presumably for bulk actions;
            // otherwise they are shown unchecked and disabled.
            if (!CartManageUtil.isManaging()) {
                mCheckbox.setEnabled(false);
                mCheckbox.setOnCheckedChangeListener(null);
                mCheckbox.setChecked(false);
                mLayoutSelector.setSelected(false);
                mIconCheckbox.setSelected(false);
                mIconCheckbox.setAlpha(0.8f);
                mIconCheckbox.setText(Html.fromHtml("&#xe617;"));
                mIconCheckbox.setTextColor(mContext.getResources().getColor(R.color.cart_item_check_boader));
                mIconCheckboxBg.setText(Html.fromHtml("&#xe699;"));
                mIconCheckboxBg.setVisibility(View.VISIBLE);
                mIconCheckboxBg.setTextColor(mContext.getResources().getColor(R.color.cart_item_check_disable_bg));
                mIconCheckboxBg.setAlpha(0.8f);

                //修正数据
                mItemComponent.getFields().put("checked", false);
            }
        }
    }

    /**
     * Runs for user toggles and for any setChecked made while the listener is attached; it updates
     * the model only when the value differs.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mItemComponent != null) {
            if (isChecked != mItemComponent.isChecked()) {
                setIconChecked(isChecked);
                mItemComponent.setChecked(isChecked);
            }
            //如果是关联商品 那么需要把关联items也组装到一起
            List<Component> items = new ArrayList<>();
            items.add(mItemComponent);
            if (isRelationItem(mItemComponent)) {
                handleRelationItem(items, mItemComponent);
            }
            mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_CHECK, mEngine).withParam(items).build());
            if (isChecked) {
                UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_CHECKBOX_CHECKED).withParam(mItemComponent).build());
            } else {
                UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_GOODS_CHECKBOX_UNCHECK).withParam(mItemComponent).build());
            }
        }
    }

    /**
     * An item counts as related only when its direct parent is a GroupComponent flagged as a
     * relation group; any other parent gives false.
     */
    private boolean isRelationItem(ItemComponent itemComponent) {
        Component parent = itemComponent.getParent();
        if (parent instanceof GroupComponent) {
            return ((GroupComponent) parent).getIsRelationItem();
        }
        return false;
    }

    /**
     * Siblings are appended after the item itself; a null sibling list leaves only the original
     * item in the event.
     */
    private void handleRelationItem(List<Component> items, ItemComponent itemComponent) {
        List<ItemComponent> cartItems = ComponentHelper.getSiblingItems(mCartFrom, itemComponent);
        if (cartItems != null) {
            items.addAll(cartItems);
        }
    }

    /**
     * 设置Icon状态
     */
    private void setIconChecked(boolean isChecked) {
        try {
            if (isChecked) {
                mIconCheckbox.setSelected(true);
                mIconCheckbox.setText(Html.fromHtml("&#xe618;"));
                StyleHelper.applyStyle(mIconCheckbox,
                        "cart_item_cbx_select");
            } else {
                mIconCheckbox.setSelected(false);
                mIconCheckbox.setText(Html.fromHtml("&#xe617;"));
                StyleHelper.applyStyle(mIconCheckbox,
                        "cart_item_cbx");
            }
            // When the model hides the checkbox, the icon is dimmed to 0.8 alpha and the disabled
            // background icon is shown behind it; otherwise full opacity is restored.
            if (!mItemComponent.isShowCheckBox()) {
                mIconCheckbox.setAlpha(0.8f);
                if (!isChecked) {
                    mIconCheckbox.setTextColor(mContext.getResources().getColor(R.color.cart_item_check_boader));
                }
                mIconCheckboxBg.setText(Html.fromHtml("&#xe699;"));
                mIconCheckboxBg.setVisibility(View.VISIBLE);
                mIconCheckboxBg.setTextColor(mContext.getResources().getColor(R.color.cart_item_check_disable_bg));
                mIconCheckboxBg.setAlpha(0.8f);
            } else {
                mIconCheckbox.setAlpha(1f);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 刷新商品角标
     */
    private void updateBizIcon() {
        // Shows up to three badge images from the ITEM_REGION icon list, reusing existing child
        // views and loading each image asynchronously.
        List<Icon> icons = null;
        // A missing map, missing key or empty list leaves icons null, and the check below hides
        // the badge area.
        if (mItemComponent.getBizIcon() == null
                || mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()) == null
                || mItemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()).isEmpty()) {
        } else {
            icons = mItemComponent.getBizIcon().get(BizIconType
                    .ITEM_REGION.getCode());
            // Only the first icon's picture is checked: if it is empty the whole badge area is
            // hidden, even when later icons have pictures.
            if (TextUtils.isEmpty(icons.get(0).getPic())) {
                mLayoutGoodsTag.setVisibility(View.GONE);
                return;
            } else {
                mLayoutGoodsTag.setVisibility(View.VISIBLE);
            }
        }

        if (icons == null || icons.isEmpty()) {
            mLayoutGoodsTag.setVisibility(View.GONE);
            return;
        }

        ImageOptions2.Builder builder = new ImageOptions2.Builder();
        builder.setFlag(true);
        builder.setConfig(mEngine.getCurrentMode());
        ImageOptions2 mImageOptions = new ImageOptions2(builder);

        int count = icons.size();
        // Example: five icons give count 3; with four children already present, the loop below
        // removes index 3 so three remain.
        count = count >= 3 ? 3 : count;//最多设置3个角标

        int childCount = mLayoutGoodsTag.getChildCount();
        if (count < childCount) {
            //清除
            for (int i = childCount - 1; i >= count; i--) {
                mLayoutGoodsTag.removeViewAt(i);
            }
        }

        //设置
        for (int i = 0; i < count; i++) {
            AliImageView imageView = null;
            if (i < childCount) {
                imageView = (AliImageView) mLayoutGoodsTag.getChildAt(i);
            } else {
                imageView = new AliImageView(mContext);
                // New badges are 10dp high with content width; every badge after the first gets a
                // 3dp left margin to space them out.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils3.dp2px(mContext, 10.0F));
                //第一个child 不设置margin
                if (i != 0) {
                    params.setMargins(DensityUtils3.dp2px(mContext, 3.0F), 0, 0, 0);
                }
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mLayoutGoodsTag.addView(imageView);
            }
            // Each badge stays invisible until its image loads, so a failed or canceled load never
            // shows a blank slot.
            imageView.setVisibility(View.INVISIBLE);
            final AliImageView iconView = imageView;
            ImageLoader7.load(ImageUtil.stripSumSuffix(icons.get(i).getPic()), imageView, mImageOptions, new ImageLoadListener() {


                @Override
                public boolean onImageFailure(Bundle imageInfo) {
                    return false;
                }

                @Override
                public void onImageSuccess(Bundle imageInfo) {
                    //加载成功后显示，放不下的角标隐藏
                    iconView.setVisibility(View.VISIBLE);
                    // After each successful load, badges are measured again against the container
                    // width, since load order and image widths are unknown in advance.
                    invisiableLastIconIfNeed();
                }

                @Override
                public void onLoadCanceled() {
                }
            });
        }
    }

    /**
     * Hides badges that would overflow the tag area's width, scanning left to right and counting
     * only the widths of badges that fit.
     */
    private void invisiableLastIconIfNeed() {
        if (mLayoutGoodsTag == null) {
            return;
        }
        int childCount = mLayoutGoodsTag.getChildCount();
        int nowLength = 0;
        for (int i = 0; i < childCount; i++) {
            View child = mLayoutGoodsTag.getChildAt(i);
            if (child == null) {
                continue;
            }
            boolean needSetInvisible = false;
            // Example: container width 100 with children 40, 70, 20 keeps 40 (total 40), hides 70
            // (110 > 100) and keeps 20 (total 60), because skipped widths are not added.
            if (child.getWidth() + nowLength > mLayoutGoodsTag.getWidth()) {
                needSetInvisible = true;
            } else {
                nowLength += child.getWidth();
            }

            if (needSetInvisible) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: "a.jpg_sum.jpg" minus its last 8 characters gives "a.jpg"; null or other URLs are
     * returned unchanged.
     */
    private String getOriPicLinker(String picUrl) {
        if (picUrl != null && picUrl.endsWith("_sum.jpg")) {
            return picUrl.substring(0, picUrl.length() - 8);
        } else {
            return picUrl;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The reselect button opens the SKU picker unless the status is exactly
        // CAN_NOT_CHANGE_SKU; an empty or other status still opens it, and a null SKU does
        // nothing.
        if (id == R.id.btn_invalid_item_reselect) {
            //点击重新选择或查找相似，调用应用的找相似回调
            if (mItemComponent.getSku() != null) {
                String skuStatus = mItemComponent.getSku().getSkuStatus();
                if (TextUtils.isEmpty(skuStatus) || !skuStatus.equals(CAN_NOT_CHANGE_SKU)) {
                    mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_SHOW_SKU, mEngine).withParam(mSkuInvalidGoodsComponent).build());
                    UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_SKU_INVALID_GOODS_BUTTON_CLICK).withParam(mItemComponent).build());
                } else {
                    // A locked SKU shows one of two toasts, chosen by whether the item is a
                    // priority-buy item.
                    if (ComponentHelper.isPriorityBuy2(mItemComponent)) {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.cart_goods_not_support_color_combine), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.cart_goods_can_choose_alternative_goods), Toast.LENGTH_SHORT);
                    }
                }
            }
        } else if (id == 2131364245) {
            // Opens the item detail page and tracks it, using the item's outer URL when present
            // and otherwise a URL built from the item id.
            if (mItemComponent != null) {
                String url = mItemComponent.getOuterUrl();
                if (!TextUtils.isEmpty(url)) {
                    // The spm value is appended with "&", so this branch depends on the outer URL
                    // already containing a query string.
                    url = String.format(Locale.getDefault(), "%s&spm=%s", url, SpmHelper.Builder.build());
                    Navigator.open(mContext, url, null);

                } else {
                    // The bundle carries the picture, title and current price so the detail page
                    // can show them; a null pay object sends an empty price.
                    final Bundle params = new Bundle();
                    params.putString("from", "buycart");

                    // The component's own picture URL takes priority over the item picture when it
                    // is non-null.
                    if (mSkuInvalidGoodsComponent.getPicUrl() != null) {
                        params.putString("picurl", mSkuInvalidGoodsComponent.getPicUrl());
                    } else {
                        params.putString("picurl", mItemComponent.getPic());
                    }
                    params.putString("title", mItemComponent.getTitle());
                    if (mItemComponent.getItemPay() != null) {
                        params.putString("price", mItemComponent.getItemPay().getNowTitle());
                    } else {
                        params.putString("price", "");
                    }

                    url = String.format(Locale.getDefault(), "%s%s.htm?spm=%s",
                            NAV_URL_DETAIL_BASE, mItemComponent.getItemId(), SpmHelper.Builder.build());
                    //默认的本地跳转到详情页
                    Navigator.open(mContext, url, params);
                }

                //跳转到详情页
                UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_INVALID_GOODS_GOTO_DETAIL).withParam(mItemComponent).withExtra("url", url).build());
            }
        }
    }

    /**
     * A long press posts a delete event for the bound item and records both the delete and the
     * dialog-shown tracking events.
     */
    @Override
    public boolean onLongClick(View v) {
        //长按则删除商品
        mEventCenter.post(CartEvent.EventBuilder.of(CartEventNames.EVENT_BIZ_DELETE, mEngine).withParam(mSkuInvalidGoodsComponent.getItemComponent()).build());
        UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_DELETE_INVALID_GOODS_ON_LONG_CLICK_DIALOG).withParam(mSkuInvalidGoodsComponent.getItemComponent()).build());
        UserTrack.track(CartTrackEvents.Builder.of(mEngine, UserTrackKey.UT_INVALID_GOODS_SHOW_LONG_CLICK_DIALOG).withParam(mItemComponent).build());
        // Returning true consumes the long press, so onClick is not delivered for the same touch.
        return true;
    }
}
