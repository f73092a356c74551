/*
 * Renders the bottom action bar of the SKU panel from a BottomBarModel and routes taps to the
 * presenter. The constructor inflates the layout into the parent, wires three click listeners and
 * applies the global color style. Each bindModel call then picks an OperationMode from the model's
 * style string and shows either the two-button group or the single confirm group. The mode from
 * the last bind is kept in operationMode, and the confirm group's listener reads it to choose
 * between addToCart, buy, remindRestock and confirm. Navigation and finishing are forwarded to the
 * callback, and per-model background drawables override the style defaults at the end of each
 * bind.
 */
package com.taobao.tao.sku.view.bottombar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.detail.datasdk.model.datamodel.node.SkuCoreNode;
import com.taobao.tao.sku.view.base.BaseSkuView;

import tb.BottomBarModel;
import tb.ColorStyleConfig;
import tb.ColorStyleManager;
import app.support.DeviceInfo2;
import tb.SkuBuyState;
import tb.SkuPresenter;
import tb.BottomBarPresenter;

public class BottomBarView extends BaseSkuView<BottomBarPresenter> implements BottomBarCallback {
    private enum OperationMode {
        BUY_CART, CONFIRM, CONFIRM_BUY, CONFIRM_CART, BUYONLY, CARTONLY, HOTSAVE, OUT_OF_STOCK_TIP;
    }

    /**
     * Null until the first non-null bindModel; a confirm-group tap before then matches no branch
     * in the listener and falls through to presenter.confirm().
     */
    private OperationMode operationMode;
    private Context context;
    /**
     * Holds the parent passed to the constructor, not the inflated layout; getRootView returns it
     * and style resources are read through it.
     */
    private View rootView;

    private TextView outOfStockText;
    private ViewGroup confirmGroup;

    /**
     * Shown in the two-button modes and hidden whenever confirmGroup is shown; every branch of
     * bindModel sets both, so exactly one of the two is visible after a bind.
     */
    private ViewGroup normalButtonGroup;
    //buy_cart mode
    private TextView cartButton;
    private TextView buyButton;
    private ViewGroup infoContainer;// 跟infoIcon只显示其中一个.
    private TextView infoText;
    private ImageView infoIcon;
    private TextView confirmButton;
    private TextView confirmExtraText;

    /**
     * Last bound model; the style-3 branch of updateButtonBackgrounds reads its cartEnabled, so
     * during the constructor's call, while it is still null, the disabled text color is used.
     */
    private BottomBarModel barModel = null;

    public BottomBarView(Context context,ViewGroup parent) {
        this.context = context;
        this.rootView = parent;
        // Inflated without attaching so it can be added below with explicit MATCH_PARENT layout
        // params.
        View main = LayoutInflater.from(context).inflate(R.layout.sku_bottom_bar_layout,parent,false);
        infoContainer = (ViewGroup) main.findViewById(R.id.sku_bottombar_info_ctnr);
        infoText = (TextView) main.findViewById(R.id.sku_bottombar_info_text);
        infoIcon = (ImageView) main.findViewById(R.id.sku_bottombar_info_icon);
        normalButtonGroup = (ViewGroup) main.findViewById(R.id.sku_bottombar_button_ctnr);
        confirmGroup = (ViewGroup) main.findViewById(R.id.sku_bottombar_confirm);
        buyButton = (TextView) main.findViewById(R.id.sku_bottombar_buy);
        cartButton = (TextView) main.findViewById(R.id.sku_bottombar_cart);
        confirmButton = (TextView) main.findViewById(R.id.sku_bottom_confirm_text);
        confirmExtraText = (TextView) main.findViewById(R.id.sku_bottom_confirm_extra_text);
        this.outOfStockText = (TextView) main.findViewById(R.id.sku_bottom_confirm_out_of_stock);
        // The view held in cartButton triggers buy(); bindModel fills it from buyText, buyEnabled
        // and buyBackground.
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.buy();
                }
            }
        });
        // buyButton in turn triggers addToCart() and takes cartText, cartEnabled and
        // cartBackground.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.addToCart();
                }
            }
        });
        // Single tap target for every one-button mode; the mode from the last bind picks the
        // action, e.g. CONFIRM_CART calls addToCart() while CONFIRM calls confirm().
        confirmGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter == null){
                    return;
                }
                if(operationMode == OperationMode.CONFIRM_CART){
                    ((BottomBarPresenter) presenter).addToCart();
                }else if(operationMode == OperationMode.CONFIRM_BUY){
                    ((BottomBarPresenter) presenter).buy();
                }else if(operationMode == OperationMode.OUT_OF_STOCK_TIP){
                    ((BottomBarPresenter) presenter).remindRestock();
                }else{
                    ((BottomBarPresenter) presenter).confirm();
                }
            }
        });
        parent.addView(main, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs only after every view is looked up because it styles cartButton and the confirm
        // group's first child.
        updateButtonBackgrounds();
    }

    @Override
    public void bindModel(BottomBarModel model) {
        // A null model is ignored, leaving the previous mode and view state in place.
        if(model == null){
            return;
        }
        // Assigned before initButtonStyles so the style-3 branch of updateButtonBackgrounds sees
        // this model's cartEnabled.
        barModel = model;
        // Resets drawables, text colors and sizes on every bind, which undoes HOTSAVE styling from
        // an earlier bind before the new mode is applied.
        initButtonStyles();
        //根据展示模式显示和隐藏button.
        operationMode =  parseOperationMode(model.bottomBarStyle);
        switch (operationMode){
            // Single buy action: only cartButton, whose click calls buy(), stays visible.
            case BUYONLY:
                cartButton.setEnabled(model.buyEnabled);
                cartButton.setText(model.buyText);
                buyButton.setVisibility(View.GONE);
                cartButton.setVisibility(View.VISIBLE);
                showInfoText(View.VISIBLE,model);
                confirmGroup.setVisibility(View.GONE);
                normalButtonGroup.setVisibility(View.VISIBLE);
                break;
            // Single cart action: only buyButton, whose click calls addToCart(), stays visible.
            case CARTONLY:
                buyButton.setEnabled(model.cartEnabled);
                buyButton.setText(model.cartText);
                cartButton.setVisibility(View.GONE);
                buyButton.setVisibility(View.VISIBLE);
                confirmGroup.setVisibility(View.GONE);
                normalButtonGroup.setVisibility(View.VISIBLE);
                showInfoText(View.VISIBLE,model);
                break;
            // Both buttons shown, with buyButton disabled whatever cartEnabled says and cartButton
            // enabled whatever buyEnabled says; applyHotSaveStyle runs after the reset in
            // initButtonStyles so its colors win.
            case HOTSAVE:
                applyHotSaveStyle();
                buyButton.setEnabled(false);
                cartButton.setEnabled(true);
                buyButton.setText(model.cartText);
                cartButton.setText(model.buyText);
                buyButton.setVisibility(View.VISIBLE);
                cartButton.setVisibility(View.VISIBLE);
                showInfoText(View.VISIBLE,model);
                confirmGroup.setVisibility(View.GONE);
                normalButtonGroup.setVisibility(View.VISIBLE);
                break;
            // Default two-button layout, also reached for a null or unrecognized style string;
            // each button's enabled flag comes from the model.
            case BUY_CART:
                buyButton.setEnabled(model.cartEnabled);
                buyButton.setText(model.cartText);
                cartButton.setEnabled(model.buyEnabled);
                cartButton.setText(model.buyText);
                cartButton.setVisibility(View.VISIBLE);
                showInfoText(View.VISIBLE,model);
                buyButton.setVisibility(View.VISIBLE);
                confirmGroup.setVisibility(View.GONE);
                normalButtonGroup.setVisibility(View.VISIBLE);
                break;
            case CONFIRM:
            case CONFIRM_BUY:
            case CONFIRM_CART:
                // CONFIRM and CONFIRM_BUY count as buy confirmations and so may take
                // buyConfirmText over confirmText.
                boolean isSingleMode = operationMode == OperationMode.CONFIRM || operationMode ==
                        OperationMode.CONFIRM_BUY;
                // Text precedence: confirmText, or the built-in default when empty; then
                // buyConfirmText in single mode; then, for CONFIRM_BUY, possibly the buy type's
                // okBtnText via updateOkButtonText.
                if(TextUtils.isEmpty(model.confirmText)){
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setText("确定");
                }else{
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setText(model.confirmText);
                }
                if(isSingleMode && !TextUtils.isEmpty(model.buyConfirmText) ){
                    confirmButton.setText(model.buyConfirmText);
                }
                if(TextUtils.isEmpty(model.confirmExtraText)){
                    confirmExtraText.setVisibility(View.GONE);
                }else{
                    confirmExtraText.setVisibility(View.VISIBLE);
                    confirmExtraText.setText(model.confirmExtraText);
                }
                // setEnabled does not pass to child views, so the group and both texts are set one
                // by one; CONFIRM enables them when either action is allowed, e.g. cartEnabled
                // false and buyEnabled true still enables.
                if(operationMode == OperationMode.CONFIRM_CART){
                    confirmGroup.setEnabled(model.cartEnabled);
                    confirmButton.setEnabled(model.cartEnabled);
                    confirmExtraText.setEnabled(model.cartEnabled);
                }else if(operationMode == OperationMode.CONFIRM_BUY){
                    confirmGroup.setEnabled(model.buyEnabled);
                    confirmButton.setEnabled(model.buyEnabled);
                    confirmExtraText.setEnabled(model.buyEnabled);
                    // Only a presenter that is also a SkuPresenter supplies a buy state; otherwise
                    // the text chosen above stays.
                    if (presenter instanceof SkuPresenter) {
                        updateOkButtonText(((SkuPresenter) presenter).getBuyState());
                    }
                }else{
                    confirmGroup.setEnabled(model.cartEnabled || model.buyEnabled);
                    confirmButton.setEnabled(model.cartEnabled || model.buyEnabled);
                    confirmExtraText.setEnabled(model.cartEnabled || model.buyEnabled);
                }
                // Hides the restock tip left by a previous OUT_OF_STOCK_TIP bind.
                outOfStockText.setVisibility(View.GONE);
                confirmGroup.setVisibility(View.VISIBLE);
                normalButtonGroup.setVisibility(View.GONE);
                showInfoText(View.VISIBLE,model);
                break;
            // Reuses the confirm group as a tap target for remindRestock(); it is always enabled
            // here.
            case OUT_OF_STOCK_TIP:
                confirmGroup.setEnabled(true);
                outOfStockText.setText("缺货中，提醒掌柜补货");
                outOfStockText.setVisibility(View.VISIBLE);
                // The confirm modes make confirmButton visible again and set confirmExtraText's
                // visibility on their next bind.
                confirmButton.setVisibility(View.GONE);
                confirmExtraText.setVisibility(View.GONE);
                confirmGroup.setVisibility(View.VISIBLE);
                normalButtonGroup.setVisibility(View.GONE);
                // Passing GONE hides the info container and shows infoIcon, whatever the model's
                // infoText.
                showInfoText(View.GONE,model);
                break;
        }
        // Model drawables are applied last so they override the style-driven backgrounds; a null
        // drawable keeps the style's background.
        if(model.buyBackground != null){
            cartButton.setBackgroundDrawable(model.buyBackground);
        }
        if(model.cartBackground != null){
            buyButton.setBackgroundDrawable(model.cartBackground);
        }
        if(model.confirmBackground != null){
            // The confirm group's first child is the element that takes the button background,
            // here and in updateButtonBackgrounds.
            confirmGroup.getChildAt(0).setBackgroundDrawable(model.confirmBackground);
        }
    }

    /**
     * Exactly one of infoContainer and infoIcon ends visible: the container only for VISIBLE with
     * non-empty infoText, which is parsed as HTML; e.g. VISIBLE with empty infoText still falls
     * back to the icon.
     */
    private void showInfoText(int visibility,BottomBarModel model){
        if(visibility == View.VISIBLE && model != null && !TextUtils.isEmpty(model.infoText)) {
            infoText.setText(Html.fromHtml(model.infoText));
            infoContainer.setVisibility(View.VISIBLE);
            infoIcon.setVisibility(View.GONE);
        }else {
            infoContainer.setVisibility(View.GONE);
            infoIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the baseline look before each bind: buyButton's default drawable, white selector
     * text and the sku_size_15 pixel size, cartButton's white selector text, then the color-style
     * backgrounds.
     */
    private void initButtonStyles(){
        buyButton.setBackgroundResource(R.drawable.sku_layer_button_buy);
        ColorStateList buyStateList = context.getResources().getColorStateList(R.color.sku_text_white_selector);
        buyButton.setTextColor(buyStateList);
        buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getRootView().getResources().getDimensionPixelSize(R.dimen.sku_size_15));
        ColorStateList pbarStateList = context.getResources().getColorStateList(R.color.sku_text_white_selector);
        cartButton.setTextColor(pbarStateList);
        updateButtonBackgrounds();
    }

    /**
     * HOTSAVE overrides: buyButton gets a solid sku_orange_f46 background with white text at
     * sku_size_12, and cartButton gets the hotsale stroke drawable with sku_orange_f46 text.
     */
    private void applyHotSaveStyle(){
        buyButton.setBackgroundColor(rootView.getResources().getColor(R.color.sku_orange_f46));
        buyButton.setTextColor(rootView.getResources().getColor(R.color.sku_text_white));
        buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getRootView().getResources().getDimensionPixelSize(R.dimen.sku_size_12));
        cartButton.setBackgroundResource(R.drawable.sku_layer_button_strokeorange_hotsale);
        cartButton.setTextColor(rootView.getResources().getColor(R.color.sku_orange_f46));
    }

    /**
     * Types 1 and 3 have their own drawables, and every other type takes the default branch; when
     * no style is set, a ColorStyleConfig built with 2 is used. The default label sits before case
     * 3 but only catches values that no case matches.
     */
    private void updateButtonBackgrounds(){
        ColorStyleConfig config = ColorStyleManager.getColorStyle();
        if (config == null) {
            config = new ColorStyleConfig(2);
        }
        int style = config.type;
        switch (style){
            case 1:
                if(cartButton != null){
                    cartButton.setBackgroundResource(R.drawable.layer_button_red2pink);
                }
                if(confirmGroup != null){
                    confirmGroup.getChildAt(0).setBackgroundResource(R.drawable.layer_button_red2pink);
                }
                break;
            default:
                if(cartButton != null){
                    cartButton.setBackgroundResource(R.drawable.sku_layer_button_orange2yellow);
                }
                if(confirmGroup != null){
                    confirmGroup.getChildAt(0).setBackgroundResource(R.drawable.sku_layer_button_orange2yellow);
                }
                break;
            case 3:
                if(buyButton != null){
                    buyButton.setBackgroundColor(rootView.getResources().getColor(R.color.sku_orange_f46));
                    // Text color follows the bound model's cartEnabled; with no model yet it uses
                    // the disabled color.
                    if(barModel != null && barModel.cartEnabled){
                        buyButton.setTextColor(rootView.getResources().getColor(R.color.sku_text_white));
                    }else{
                        buyButton.setTextColor(rootView.getResources().getColor(R.color.sku_orange_f46_disabled));
                    }
                }
                if(cartButton != null){
                    cartButton.setBackgroundResource(R.drawable.sku_layer_button_orange);
                }
                if(confirmGroup != null){
                    confirmGroup.getChildAt(0).setBackgroundResource(R.drawable.sku_layer_button_orange);
                }
                break;
        }
    }

    /**
     * Navigation is forwarded to the callback when one is set; with no callback the call does
     * nothing.
     */
    @Override
    public void navigateToBuy() {
        if (callback != null) {
            callback.naviToBuy();
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void navigateToCart() {
        if (callback != null) {
            callback.naviToCart();
        }
    }

    /**
     * Closing the panel is likewise left to the callback, if set.
     */
    @Override
    public void finishSku() {
        if (callback != null) {
            callback.finishSku();
        }
    }

    /**
     * Updates only while the info container is visible, so text sent while infoIcon is showing is
     * dropped, not kept for a later bind.
     */
    @Override
    public void setInfoText(String text) {
        if(infoContainer.getVisibility() == View.VISIBLE){
            infoText.setText(Html.fromHtml(text));
        }
    }

    /**
     * Null or empty messages produce no toast.
     */
    @Override
    public void showMessage(String message) {
        if(TextUtils.isEmpty(message)){
            return;
        }
        DeviceInfo2.showToast(message);
    }

    /**
     * Exact string match; calling equals on the literal keeps a null mode safe, and null or
     * unknown strings map to BUY_CART.
     */
    private OperationMode parseOperationMode(String mode){
        OperationMode operation = null;
        if("bottombar_style_confirm".equals(mode)){
            operation = OperationMode.CONFIRM;
        }else if("bottombar_style_confirm_addcart".equals(mode)){
            operation = OperationMode.CONFIRM_CART;
        }else if("bottombar_style_confirm_buy".equals(mode)){
            operation = OperationMode.CONFIRM_BUY;
        }else if("bottombar_style_buyonly".equals(mode)){
            operation = OperationMode.BUYONLY;
        }else if("bottombar_style_addcartonly".equals(mode)){
            operation = OperationMode.CARTONLY;
        }else if("bottombar_style_confirm_save".equals(mode)){
            operation = OperationMode.HOTSAVE;
        }else if ("bottombar_style_out_of_stock_tip".equals(mode)) {
            operation = OperationMode.OUT_OF_STOCK_TIP;
        } else {
            operation = OperationMode.BUY_CART;
        }
        return operation;
    }

    /**
     * 更新确定按钮文案
     *
     * @param buyState buyState
     */
    public void updateOkButtonText(SkuBuyState buyState) {
        // A null state leaves the current confirm text unchanged.
        if (buyState == null) {
            return;
        }

        // The primary flag picks which buy type to read; its okBtnText is shown, or the default
        // when empty. If the picked type is null nothing changes, e.g. the primary flag set with
        // no primary type keeps the earlier text.
        if (buyState.isPrimaryBuyType() && buyState.getPrimaryBuyType() != null) {
            SkuCoreNode.SkuBuy.BuyPattern.BuyType ht = buyState.getPrimaryBuyType();
            String text = "确定";
            if (!TextUtils.isEmpty(ht.okBtnText)) {
                text = ht.okBtnText;
            }
            confirmButton.setText(text);
        } else if (!buyState.isPrimaryBuyType() && buyState.getSecondaryBuyType() != null) {
            SkuCoreNode.SkuBuy.BuyPattern.BuyType ht = buyState.getSecondaryBuyType();
            String text = "确定";
            if (!TextUtils.isEmpty(ht.okBtnText)) {
                text = ht.okBtnText;
            }
            confirmButton.setText(text);
        }
    }

}
