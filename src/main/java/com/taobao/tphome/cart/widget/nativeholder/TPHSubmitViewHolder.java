/*
 * Renders the cart's bottom checkout bar and turns its taps into cart events. The creator builds a
 * holder, onCreateView inflates the layout and registers this object as listener on its controls,
 * and onBindData refreshes the bar from the bound component and the cart data service. It switches
 * between a normal layout (price, fee and discount notes, submit button, select-all box) and a
 * manage layout (clear, delete, add-favorite). onClick routes each tap by view id: submit passes
 * through charge(), which checks the selection before a submit or group submit event goes out
 * through the presenter's trade event handler, and manage buttons go to shared operate handling.
 * mComponent is assigned in onBindData and read by most handlers, so a bind must precede clicks
 * that depend on it.
 */
package com.taobao.tphome.cart.widget.nativeholder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.CartDataManager;
import com.alibaba.android.alicart.core.groupcharge.GroupChargeTotalData;
import com.alibaba.android.alicart.core.utils.CartTextUtils;
import com.alibaba.android.alicart.core.utils.ComponentUtils;
import com.alibaba.android.alicart.core.utils.GroupChargeUtils;
import com.alibaba.android.alicart.core.utils.TrackUtils;
import com.alibaba.android.ultron.trade.utils.NetworkUtils;
import com.alibaba.android.ultron.vfw.viewholder.DescWeexController;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderCreator;
import com.alibaba.android.ultron.vfw.widget.ToastUtils;
import com.alibaba.android.umbrella.trace.UmbrellaTracker;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.tphome.cart.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.CartEvent;
import app.support.ComponentContext;
import app.support.Presenter;

public class TPHSubmitViewHolder extends DescWeexController implements View.OnClickListener,
                                                                  CompoundButton.OnCheckedChangeListener  {
    public static final String COMPONENT_TAG = "native$tphomecartsubmit";

    /**
     * Factory that returns a new holder for each component context it is given.
     */
    public static final ViewHolderCreator CREATOR = new ViewHolderCreator() {
      @Override
        public DescWeexController create(ComponentContext componentContext) {
        return new TPHSubmitViewHolder(componentContext);
      }
    };


    /**
     * Keys read from the component's "operate" object in updateManagerButton; a true value hides
     * the matching manage-mode button.
     */
    public static final String KEY_HIDE_CLEAR_BUTTON = "hideClear";
    public static final String KEY_HIDE_DELETE_BUTTON = "hideDelete";
    public static final String KEY_HIDE_FAVOR_BUTTON = "hideBatchAddFavor";
    /**
     * Operate-area keys passed to ComponentUtils.handleOperate; only the delete and add-favor keys
     * are used in this class.
     */
    public static final String KEY_SELECT_OPERATE_AREA = "checkClick";
    public static final String KEY_DELETE_OPERATE_AREA = "deleteClick";
    public static final String KEY_ADDFAVOR_OPERATE_AREA = "addFavorClick";

    public CheckBox mCheckbox;
    public TextView mTextViewPrice;
    public TextView mTextViewExtraFeeMemo;
    public TextView mTextViewDiscountMemo;
    public TextView mButtonCharge;
    public TextView mTotalPriceTitle;
    public View mViewDelete;
    public View mViewAddFavourite;
    public View mViewCleanGoods;
    public LinearLayout mCheckboxContainer;
    /**
     * When true the discount-detail row stays hidden in onBindData even if calculator tips are
     * present.
     */
    public boolean mForceHideDiscountDetail;

    public ViewGroup mBottomManageLayout;
    public ViewGroup mLayoutNormalStatus;

    public LinearLayout mDiscountDetailLayout;
    public LinearLayout mDiscountBottomContainer;
    public TextView mDiscountDetailTipView;

    public TPHSubmitViewHolder(ComponentContext componentContext) {
      super(componentContext);
      // Read once at construction, so a later change to the page config does not reach an existing
      // holder.
      mForceHideDiscountDetail = ((CartPresenter)mEngine.getService(CartPresenter.class)).getPageConfig().isForceHideDiscountDetail();
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
      // Inflated with attachToRoot false, so the caller adds the view; the child views are looked
      // up and wired before it is returned.
      View view = LayoutInflater.from(parent.getContext()).inflate(
                                       R.layout.tphome_cart_checkout, parent, false);

      onViewCreated(view);
      return view;
    }

    /**
     * Caches each child view in a field and registers this holder as click listener for the
     * buttons, the checkbox container and the discount row, and as checked-change listener for the
     * checkbox; onBindData and onClick depend on these fields being set.
     */
    private void onViewCreated(View view) {
      mCheckbox = (CheckBox) view.findViewById(R.id.select_all_checkbox);
      mCheckboxContainer = (LinearLayout) view.findViewById(R.id.select_all_checkbox_container);
      mTextViewPrice = (TextView) view.findViewById(R.id.textViewPrice);
      mTextViewExtraFeeMemo = (TextView) view.findViewById(R.id.text_extra_fee_memo);
      mTextViewDiscountMemo = (TextView) view.findViewById(R.id.text_discount_memo);
      mButtonCharge = (TextView) view.findViewById(R.id.multi_action_charge);
      mTotalPriceTitle = (TextView) view.findViewById(R.id.totalPriceTitle);
      mViewDelete = view.findViewById(R.id.multi_action_delete);
      mViewAddFavourite = view.findViewById(R.id.multi_action_favorite);
      mViewCleanGoods = view.findViewById(R.id.multi_action);
      mLayoutNormalStatus = (ViewGroup) view.findViewById(R.id.tph_submit_layout_normal_status);
      mBottomManageLayout = (ViewGroup) view.findViewById(R.id.multi_action_bottom_container);
      mDiscountBottomContainer = (LinearLayout)view.findViewById(R.id.discount_checkout_container);
      mDiscountDetailLayout = (LinearLayout)view.findViewById(R.id.cnt_discount_detail);
      mDiscountDetailTipView = (TextView)view.findViewById(R.id.tv_discount_detail);

      mCheckbox.setOnCheckedChangeListener(this);
      mCheckboxContainer.setOnClickListener(this);
      mViewDelete.setOnClickListener(this);
      mViewAddFavourite.setOnClickListener(this);
      mViewCleanGoods.setOnClickListener(this);
      mButtonCharge.setOnClickListener(this);
      mDiscountDetailLayout.setOnClickListener(this);
    }

    /**
     * Several visibilities are written more than once here and the last write wins: for the
     * extra-fee note, the network check is overridden by the checked-item count and then, when a
     * non-empty "pay" object exists, by whether postTitle is set; for the discount-detail row, the
     * network check is overridden by the calculator-tips rule.
     */
    @Override
    public void onBindData(@NonNull IDMComponent component) {
        mComponent = component;
        CartDataManager cartData = mEngine.getService(CartDataManager.class);
        boolean isManageMode = cartData.isManageMode();
        if(isManageMode) {
          mLayoutNormalStatus.setVisibility(View.GONE);
          mBottomManageLayout.setVisibility(View.VISIBLE);
          // Only manage mode refreshes the clear, delete and favor buttons; the whole price and
          // discount block below runs only in normal mode.
          updateManagerButton();
        }
        else {
          mLayoutNormalStatus.setVisibility(View.VISIBLE);
          mBottomManageLayout.setVisibility(View.GONE);
        }

        if(!isManageMode) {
          if(!NetworkUtils.isNetworkAvailable(mEngine.getContext())) {
            mDiscountDetailLayout.setVisibility(View.GONE);
            mTextViewExtraFeeMemo.setVisibility(View.GONE);
          }
          else {
            mDiscountDetailLayout.setVisibility(View.VISIBLE);
            mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
          }

          List<IDMComponent> charge_goods_list = cartData.getCheckedItems();
          // A null checked list counts as zero items, which hides the discount container and fee
          // note until the pay fields decide otherwise.
          long goodsNum = charge_goods_list != null ? charge_goods_list.size() : 0;
          if(goodsNum <= 0) {
            mDiscountBottomContainer.setVisibility(View.GONE);
            mTextViewExtraFeeMemo.setVisibility(View.GONE);
          }
          else {
            mDiscountBottomContainer.setVisibility(View.VISIBLE);
            mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
          }

          JSONObject itemFields = ComponentUtils.<JSONObject>getFieldValue(component, JSONObject.class, "pay");
          if (itemFields != null && !itemFields.isEmpty()) {
            String priceTitle = itemFields.getString("priceTitle");
            String currencySymbol = itemFields.getString("currencySymbol");
            if(!TextUtils.isEmpty(priceTitle)) {
              // The price text is replaced only when the formatted value differs from what is
              // shown; a null result from formatPrice leaves the old price in place.
              String currentPriceTitle = mTextViewPrice.getText().toString();
              String newPrice = CartTextUtils.formatPrice(priceTitle);
              if(newPrice != null && !newPrice.equals(currentPriceTitle)) {
                mTextViewPrice.setText(newPrice);
              }
            }

            String postTitle = itemFields.getString("postTitle");
            if(!TextUtils.isEmpty(postTitle)) {
              mTextViewExtraFeeMemo.setVisibility(View.VISIBLE);
              CartTextUtils.setText(mTextViewExtraFeeMemo, itemFields.getString("postTitle"));
            }
            else {
              mTextViewExtraFeeMemo.setVisibility(View.GONE);
            }

            String discountTips = itemFields.getString("discountTips");
            if(!TextUtils.isEmpty(discountTips)) {
              mTextViewDiscountMemo.setVisibility(View.VISIBLE);
              CartTextUtils.setText(mTextViewDiscountMemo, discountTips);
            }
            else {
              mTextViewDiscountMemo.setVisibility(View.GONE);
            }
          }

          // Calculator tips come from the page-level feature params, not from the component; if
          // the page data, feature or params are missing, tips stay empty and the row is hidden.
          JSONObject otherParams = null;
          if(cartData.getPageData() != null && cartData.getPageData().getFeature() != null) {
            otherParams = cartData.getPageData().getFeature().getOtherParams();
          }
          String calcutorTips = "";
          if(otherParams != null && !otherParams.isEmpty()) {
            calcutorTips = otherParams.getString("calculatorTips");
          }

          // A missing key yields null, which TextUtils.isEmpty treats as empty; when the row is
          // shown, both exposure events fire on every bind.
          if(!mForceHideDiscountDetail && !TextUtils.isEmpty(calcutorTips)) {
            mDiscountDetailLayout.setVisibility(View.VISIBLE);
            TrackUtils.trackExposure("Page_ShoppingCart_Submit_Calculate_Show");
            TrackUtils.trackExposure("Page_ShoppingCart_AccountArea-DefiniteExpo");
            mDiscountDetailTipView.setText(calcutorTips);
          }
          else {
            mDiscountDetailLayout.setVisibility(View.GONE);
          }
        }

        Long quantity = ComponentUtils.<Long>getFieldValue(component, Long.class, "quantity");

        String submitTitle = ComponentUtils.<String>getFieldValue(component, String.class, "submitDesc", "title");
        String totalTitle = ComponentUtils.<String>getFieldValue(component, String.class, "pay", "totalTitle");

        // With quantity above zero the label is the cleaned submit title plus the count, e.g.
        // title "X(2)" and quantity 3 gives "X(3)", and the button is clickable; a null or zero
        // quantity gives the fixed default label and total title and makes the button unclickable.
        if(quantity != null && quantity > 0) {
          mButtonCharge.setText(getDealtSubmitTitle(submitTitle)+"("+ quantity +")");
          mButtonCharge.setClickable(true);
          mTotalPriceTitle.setText(getDealtTotalTitle(totalTitle));
        }
        else {
          mButtonCharge.setText("\u7ed3\u7b97");
          mButtonCharge.setClickable(false);
          mTotalPriceTitle.setText("\u5408\u8ba1:");
        }

        Boolean isSelectAll = ComponentUtils.<Boolean>getFieldValue(component, Boolean.class, "isChecked");
        // The listener is detached while the checkbox is synced from data so setChecked does not
        // call onCheckedChanged and write the select-all state back to the cart data; it is
        // reattached right after.
        mCheckbox.setOnCheckedChangeListener(null);
        if (isSelectAll != null && isSelectAll) {
          mCheckbox.setChecked(true);
          mCheckbox.setContentDescription("\u53D6\u6D88\u5168\u9009");
        } else {
          mCheckbox.setChecked(false);
          mCheckbox.setContentDescription("\u5168\u9009");
        }
        mCheckbox.setOnCheckedChangeListener(this);

        JSONObject fields = component.getFields();
        // isFiltering true hides the select-all container with INVISIBLE, which keeps its space in
        // the layout; with no fields the visibility is left as it was.
        if (fields != null) {
            Boolean isPriceCalculating = fields.getBoolean("isFiltering");
            if (isPriceCalculating != null && isPriceCalculating) {
                mCheckboxContainer.setVisibility(View.INVISIBLE);
            } else {
                mCheckboxContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private String getDealtTotalTitle(String str) {
      // Null or empty titles fall back to a fixed default; any other value is returned as is.
      if(TextUtils.isEmpty(str)) {
        return "\u5408\u8ba1";
      }
      return str;
    }

    private String getDealtSubmitTitle(String str) {
      // Cuts the title at the first "(" so a server title such as "X(5)" becomes "X" before
      // onBindData appends its own count. With no "(", indexOf gives -1, substring throws, and the
      // catch keeps the string whole. A title that starts with "(" becomes empty and also gets the
      // default.
      if(TextUtils.isEmpty(str)) {
        return "\u7ed3\u7b97";
      }

      try{
        str = str.substring(0, str.indexOf("("));
      }catch(Throwable th) {
      }

      if(TextUtils.isEmpty(str)) {
        return "\u7ed3\u7b97";
      }

      return str;
    }

  // 获取组件所关联的商铺ID
  private String getShopId(IDMComponent item) {
    // Walks two levels up from the item and returns the id of the first grandparent child tagged
    // "shop"; returns null when either ancestor is missing or no such child exists.
    IDMComponent parent = item.getParent();
    IDMComponent grandpa = null;
    if (parent != null) {
      grandpa = parent.getParent();
    }
    if (grandpa == null) {
      return null;
    }
    List<IDMComponent> children = grandpa.getChildren();
    for (IDMComponent node : children) {
      if (node != null && "shop".equals(node.getTag())) {
        return node.getId();
      }
    }
    return null;
  }

    /**
     * Builds the click-tracking payload for a submitted selection; a null list sends nothing.
     */
    private void chargeTrack(List<IDMComponent> children) {
      if (children == null) {
        return;
      }

      StringBuilder selectedBizCode = new StringBuilder();
      Map<String,String> selectedShopMap = new HashMap<>();;

      // Items without fields add neither a bizCode nor a shop; bizCodes are joined with a trailing
      // comma, e.g. "a,b,", and the map works as a set so shopCount counts distinct shops.
      for (IDMComponent child : children) {
        if (child.getFields() != null) {
          String bizCode = child.getFields().getString("bizCode");
          if (!TextUtils.isEmpty(bizCode)) {
            selectedBizCode.append(bizCode);
            selectedBizCode.append(",");
          }

          String shopId = getShopId(child);
          if (shopId != null) {
            selectedShopMap.put(shopId, shopId);
          }
        }
      }

      // The select-all state is taken from the checkbox as it stands at submit time.
      String isSelectAll = String.valueOf(mCheckbox.isChecked());
      TrackUtils.trackClick("Page_ShoppingCart_General-ClearClick",
                       "shopCount=" + String.valueOf(selectedShopMap.size()),
                       "selectedBizCode=" + selectedBizCode.toString(),
                       "isSelectAll=" + isSelectAll);

    }

    @Override
    public void onClick(View view) {
      // Branches on the view id; exactly one branch runs for a known control, and other ids do
      // nothing.
      if (view.getId() == R.id.multi_action_charge) {
        // Starts a process trace for the submit; charge() ends it on its toast paths (too many
        // items or none selected).
        UmbrellaTracker.traceProcessBegin("clickSubmitError", "submit", "1.0", "carts", "", null, "CART_SUBMIT_NO_RESPONSE",
                "msg", 5000);

        CartPresenter cartPresenter = mEngine.getService(CartPresenter.class);
        TrackUtils.trackClick("Page_ShoppingCart_Submit_Submit", "isFiltering=" + cartPresenter.isPriceCalcEnabled());

              // charge() returns null after showing a toast or after dispatching a group submit
              // itself, so the plain cartSubmit event and its tracking run only for a list it
              // returns.
              List<IDMComponent> charge_goods_list = charge();
              if (charge_goods_list != null) {
                CartEvent action = cartPresenter.getTradeEventHandler().buildEvent();
                action.setEventType("cartSubmit");
                action.setComponent(mComponent);
                action.setTriggerArea("");
                action.setExtraData(charge_goods_list);
                cartPresenter.getTradeEventHandler().dispatchEvent(action);

                chargeTrack(charge_goods_list);
              }
            } else if (view.getId() == R.id.select_all_checkbox_container) {
              // Toggling the checkbox fires onCheckedChanged, which writes the new select-all
              // state to the cart data.
              mCheckbox.setChecked(!mCheckbox.isChecked());
            }
            else if(view.getId() == R.id.cnt_discount_detail) {
              CartDataManager engineContext = mEngine.getService(CartDataManager.class);
              CartPresenter cartPresenter = mEngine.getService(CartPresenter.class);
              // The detail URL comes from the calculator config and travels as the "url" extra
              // param of the discountDetail event.
              String url = engineContext.getCalculatorConfig().getDetailUrl();
              CartEvent action = cartPresenter.getTradeEventHandler().buildEvent().setEventType("discountDetail").setComponent(mComponent).putExtraParam("url", url);
              cartPresenter.getTradeEventHandler().dispatchEvent(action);

              TrackUtils.trackClick("Page_ShoppingCart_Submit_CalculateClick", "isFiltering=" + cartPresenter.isPriceCalcEnabled());
              TrackUtils.trackClick("Page_ShoppingCart_AccountArea-DefiniteClick");
            }
            else if(view.getId() == R.id.multi_action_delete) {
              // Delete requires at least one checked item; with none, a toast is shown and no
              // operate runs.
              List<IDMComponent> charge_goods_list = mEngine.getService(CartDataManager.class).getCheckedItems();
              if (charge_goods_list != null && charge_goods_list.size() > 0) {
                  handleAdjustOperate(KEY_DELETE_OPERATE_AREA);
                  logForSelectAllAction("Page_ShoppingCart_CheckAllSta-SubmitArea-Delete");
                  TrackUtils.trackClick("TPHCartConstants.PAGE_NAME_CART + _Submit_Delete");
              } else {
                  String tip ="\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u5b9d\u8d1d\u54e6\uff01";
                  ToastUtils.show(mEngine.getContext(), tip);
              }
            }
            else if(view.getId() == R.id.multi_action_favorite) {
              // Add-favor has the same rule as delete: nothing is done beyond a toast unless an
              // item is checked.
              List<IDMComponent> charge_goods_list = mEngine.getService(CartDataManager.class).getCheckedItems();
              if(charge_goods_list != null && charge_goods_list.size() > 0) {
                  handleAdjustOperate(KEY_ADDFAVOR_OPERATE_AREA);
                  logForSelectAllAction("Page_ShoppingCart_CheckAllSta-SubmitArea-AddFavor");
                  TrackUtils.trackClick("Page_ShoppingCart_Submit_AddFavor");
              }
              else {
                  String tip ="\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u5b9d\u8d1d\u54e6\uff01";
                  ToastUtils.show(mEngine.getContext(), tip);
              }
            }
            else if(view.getId() == R.id.multi_action) {
              // Cleaning the cart requires a network connection; the general clear-click event
              // below is tracked in both cases.
              if(!NetworkUtils.isNetworkAvailable(mEngine.getContext())) {
                String tip = "\u4eb2\uff0c\u60a8\u7684\u7f51\u7edc\u72b6\u51b5\u4e0d\u592a\u597d\u54e6!";
                ToastUtils.show(mEngine
                          .getContext(), tip);
              }
              else {
                CartPresenter cartPresenter = mEngine.getService(CartPresenter.class);
                CartEvent action0 = cartPresenter.getTradeEventHandler().buildEvent();
                action0.setEventType("cleanCart");
                action0.setComponent(mComponent);
                cartPresenter.getTradeEventHandler().dispatchEvent(action0);

                TrackUtils.trackClick("Page_ShoppingCart_Submit_Clear");
              }
              TrackUtils.trackClick("Page_ShoppingCart_General-ClearClick");
            }
    }

    /**
     * Sends the bound component's isChecked field and the presenter's initialized flag; tracking
     * is skipped when the service is not a CartPresenter or the component or its fields are null,
     * and any exception is swallowed so click handling goes on.
     */
    private void logForSelectAllAction(String chargeClearAction) {
      try {
        Presenter cartPresenter = mEngine.getService(CartPresenter.class);
        if(cartPresenter instanceof CartPresenter && mComponent != null && mComponent.getFields() != null) {
          TrackUtils.trackClick(chargeClearAction, "isAllCheckedStatus=" + mComponent.getFields().getString("isChecked"),
                            "onceManualCheckAll=" + ((CartPresenter)cartPresenter).initialized);
        }
      }
      catch(Exception e) {}
    }

    private void handleAdjustOperate(String operateKey) {
      // Hands the area key and the bound component to the shared operate handling, with null as
      // the last argument.
      ComponentUtils.handleOperate(mEngine.getService(CartPresenter.class), operateKey, mComponent, null);
    }

    // 返回待结算的商品列表；超出上限、未选商品或已按分组结算时返回 null
    private List<IDMComponent> charge() {
      // Oversized selections are rejected before the group check, so they never reach a group
      // submit: with a maximum of 50 and 51 checked items, the toast shows the limit and null is
      // returned.
      CartDataManager cartData = mEngine.getService(CartDataManager.class);
      List<IDMComponent> charge_goods_list = cartData.getCheckedItems();
      long goodsNum = charge_goods_list != null ? charge_goods_list.size() : 0;
      if (goodsNum > 0) {
        int superiorLimitCnt = cartData.getMaxSubmitCount();
        if(goodsNum > superiorLimitCnt) {
          String notice = mEngine.getContext().getString(R.string.tphome_cart_toomuch_submit_info, superiorLimitCnt);
          ToastUtils.show(mEngine.getContext(), notice);
          UmbrellaTracker.traceProcessEnd("clickSubmitError", "submit", "1.0");
          return null;
        }

        // For a group charge, the totals are built and sent with the checked list in a
        // cartGroupSubmit event; returning null keeps onClick from also sending a plain
        // cartSubmit.
        if(GroupChargeUtils.needGroupCharge(cartData, charge_goods_list)) {
          GroupChargeTotalData charge_model = GroupChargeUtils.buildTotalData(cartData, charge_goods_list);
          CartPresenter cartPresenter = mEngine.getService(CartPresenter.class);
          CartEvent cartUIEvent = cartPresenter.getTradeEventHandler().buildEvent();
          cartUIEvent.setEventType("cartGroupSubmit");
          cartUIEvent.setComponent(this.mComponent);
          cartUIEvent.setTriggerArea("");
          cartUIEvent.setExtraData(charge_goods_list);
          cartUIEvent.putExtraParam("GroupChargeTotalData", charge_model);
          cartPresenter.getTradeEventHandler().dispatchEvent(cartUIEvent);
          return null;
        }

        return charge_goods_list;
      }
      // Reached when nothing is checked, including a null list, which counts as zero.
      ToastUtils.show(mEngine.getContext(), "\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u5b9d\u8d1d\u54e6\uff01");
      UmbrellaTracker.traceProcessEnd("clickSubmitError", "submit", "1.0");
      return null;
    }

    /**
     * All three flags are read before any is applied. A missing "operate" object, or a missing key
     * whose null Boolean throws on unboxing, makes the method return without touching any button,
     * so the buttons keep their previous visibility.
     */
    private void updateManagerButton() {
      boolean hideClear = false;
      boolean hideDelete = false;
      boolean hideFavor = false;

      IDMComponent component = this.mComponent;
      JSONObject itemFields = ComponentUtils.<JSONObject>getFieldValue(component, JSONObject.class, "operate");
      if(itemFields != null) {
        try {
          hideClear = itemFields.getBoolean(KEY_HIDE_CLEAR_BUTTON);
          hideDelete = itemFields.getBoolean(KEY_HIDE_DELETE_BUTTON);
          hideFavor = itemFields.getBoolean(KEY_HIDE_FAVOR_BUTTON);
        }
        catch(Exception e) {
          return;
        }
      }
      else {
        return;
      }

      if(hideClear) {
        mViewCleanGoods.setVisibility(View.GONE);
      }
      else {
        mViewCleanGoods.setVisibility(View.VISIBLE);
        // The clear-button exposure is tracked on every manage-mode bind where the button is
        // shown.
        TrackUtils.trackExposure("Page_ShoppingCart_General-ClearExpo");
      }

      if(hideDelete) {
        mViewDelete.setVisibility(View.GONE);
      }
      else {
        mViewDelete.setVisibility(View.VISIBLE);
      }

      if(hideFavor) {
        mViewAddFavourite.setVisibility(View.GONE);
      }
      else {
        mViewAddFavourite.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
      // Ignored until a component has been bound; runs for user taps and container toggles, but
      // not for the sync in onBindData, which detaches this listener first.
      if(mComponent != null) {
        mEngine.getService(CartDataManager.class).setAllChecked(isChecked);
      }
    }
  }
