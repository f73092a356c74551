/*
 * Native SKU panel whose selection logic lives in SkuController, while the fragment owns the
 * dialog view, a large-image popup and the listener callbacks. The controller is created on the
 * first loadData that finds an activity, and after that it is handed the model wrapper, display
 * DTO and async data as they change. A setter called before then only updates base state, and
 * loadData passes the current wrapper. asyncRequest fetches SKU data for related items; the
 * callback stores it under lock and pushes it to the controller if one exists, and loadData
 * replays it, so the data reaches the controller whichever runs first. User actions end as
 * onSkuResult codes carrying a TradeDTO, a Bundle or an action model.
 */
package com.taobao.tao.sku.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.autodark.AutoDarkHelper;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.ResourceNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.SkuCoreNode;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.entity.dto.LargeImageDTO;
import com.taobao.tao.sku.entity.dto.NotifyActionModel;
import com.taobao.tao.sku.entity.dto.TradeDTO;
import com.taobao.tao.sku.request.cross.AsyncSkuInfoClient;
import com.taobao.tao.sku.request.cross.AsyncSkuModel;
import com.taobao.tao.sku.request.cross.SkuRequestParams;
import com.taobao.tao.sku.view.base.BaseSkuFragment;
import com.taobao.tao.sku.widget.ImageScalePop;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.DisplayUtils3;

import tb.PurchaseOptionView;
import tb.SkuBuyState;
import tb.SkuController;

/**
 * 原生版的sku UI代码主体 控制器逻辑在{@link SkuController}里
 */
public class MainSkuFragment extends BaseSkuFragment implements SkuView {

    public static final String TAG = "MainSkuFragment";
    private Application mApp;
    private ImageScalePop mScalePop = null;
    /**
     * Set by newDialogInstance before attachment, or inflated in onCreateView when the fragment
     * was built another way.
     */
    View mDialogView;

    /**
     * Null until the first loadData with an activity; every use in this class checks for null.
     */
    SkuController mController;

    /**
     * 轻量级获取skuJson的锁
     */
    Object lock = new Object();

    /**
     * 异步请求返回的sku数据，暂存以便controller创建后使用
     */
    JSONObject skuJson;

    /**
     * 是否正常购买模式
     */
    private boolean isNormalBuyMode = true;

    /**
     * 本次是否是通过底部栏购买按钮打开的sku
     */
    private boolean openedByPurchaseOptionBottombarBtn = true;

    /**
     * 获得对象；
     *
     * @param context 上下文
     * @return 此dialog的sku实例
     */
    public static MainSkuFragment newDialogInstance(Context context) {
        // Inflated with no parent so the view exists before the fragment is attached.
        MainSkuFragment fragment = new MainSkuFragment();
        fragment.mDialogView = LayoutInflater.from(context).inflate(R.layout.taosku_dialog, null, false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A pre-inflated view may still sit in an earlier parent; Android refuses to add a view
        // that already has a parent, so it is detached before being returned.
        if (mDialogView != null) {
            ViewGroup parent = (ViewGroup)mDialogView.getParent();
            if (parent != null) {
                parent.removeView(mDialogView);
            }
        } else {
            mDialogView = inflater.inflate(R.layout.taosku_dialog, container, false);
        }
        // setDefaultFocusHighlightEnabled exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mDialogView.setDefaultFocusHighlightEnabled(false);
        }
        return mDialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the ImageScalePop built in viewLargeImage.
        mApp = getActivity().getApplication();
        AutoDarkHelper.prepareDialogDark(getDialog());
    }

    @Override
    protected void loadData() {
        // Returning here leaves mController null, so later setters and lifecycle hooks skip the
        // controller until a later loadData succeeds.
        if (getActivity() == null) {
            return;
        }
        if (mController == null) {
            mController = new SkuController(this);
            mController.init(mDisplayDTO, mSkuContentView, mAreaList);
        }
        // Pairs with the lock in applySkuJson: data that arrived before the controller existed is
        // handed over here.
        synchronized (lock) {
            if (skuJson != null) {
                mController.setAsyncSkuData(skuJson);
            }
        }
        mController.setSkuModelWrapper(mNewSkuModelWrapper);
    }

    @Override
    public void setDisplayDTO(DisplayDTO displayDTO) {
        super.setDisplayDTO(displayDTO);
        if (mController != null) {
            mController.setDisplayDTO(displayDTO);
        }
    }

    @Override
    public void onStart() {
        // The popup image is reloaded before the base start and the purchase-option exposure is
        // sent after it.
        reloadImage();
        super.onStart();
        sendPurchaseOptionExposureTrack();
    }

    @Override
    public void onStop() {
        flushImage();
        super.onStop();
    }

    @Override
    public void viewLargeImage(LargeImageDTO largeImageDTO) {

        try {
            // The first call builds the popup from the DTO; later calls reuse it and only swap its
            // URL and description. Any exception is swallowed and no popup is shown.
            if (mScalePop == null) {

                mScalePop = new ImageScalePop(mApp, mRootView, largeImageDTO);
                mScalePop.show();
            } else {
                mScalePop.setImageUrl(largeImageDTO.imageUrl);
                mScalePop.setDescription(largeImageDTO.description);
                mScalePop.show();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Sends exposure only when the node bundle has buy-pattern types, the controller's
     * purchase-option model is enabled and its view is visible.
     */
    private void sendPurchaseOptionExposureTrack() {
        if (getNodeBundle() == null
            || getNodeBundle().skuCoreNode == null) {
            return;
        }

        SkuCoreNode.SkuBuy skuBuy = getNodeBundle().skuCoreNode.skuBuy;
        if (skuBuy == null
            || skuBuy.buyPattern == null
            || skuBuy.buyPattern.types == null) {
            return;
        }

        /**
         * 如果有购买方式选择弹层，发送购买方式曝光log
         */
        if (mController != null
            && mController.getPurchaseOptionModel() != null
            && mController.getPurchaseOptionModel().enabled) {

            PurchaseOptionView purchaseOptionView = mController.getPurchaseOptionView();
            if (purchaseOptionView != null && purchaseOptionView.visible) {
                purchaseOptionView.sendExposureTrack();
            }
        }
    }

    /**
     * 弹出native地址选择
     */
    public void openNativeAreaView() {
        if (mController != null) {
            mController.getAreaController().openNativeAreaView();
        }
    }

    /**
     * Releases the popup image on stop or when hidden; reloadImage restores it only while the
     * popup is showing.
     */
    public void flushImage() {

        if (mScalePop != null) {
            mScalePop.release();
        }
    }

    public void reloadImage() {
        try {
            if (mScalePop != null && mScalePop.isShowing()) {
                mScalePop.reload();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void setSkuModel(NewSkuModel skuModel) {
        super.setSkuModel(skuModel);
        if (mController != null) {
            mController.setSkuModelWrapper(mNewSkuModelWrapper);
        }
        // The loading view is hidden as soon as a model arrives, whether or not the controller
        // exists yet.
        hideLoading();
    }

    @Override
    public void setSkuModelForNewDetail(SkuPageModel skuPageModel) {
        super.setSkuModelForNewDetail(skuPageModel);
        if (mController != null) {
            mController.setSkuModelWrapper(mNewSkuModelWrapper);
        }
        hideLoading();
    }

    @Override
    public void onDestroy() {
        // Dismissed before being destroyed so a showing popup is not left on screen.
        if (mScalePop != null) {
            if (mScalePop.isShowing()) {
                mScalePop.dismiss();
            }
            mScalePop.destroy();
            mScalePop = null;
        }
        super.onDestroy();
    }

    @Override
    public void naviToBuy() {
        if (mListener != null) {
            TradeDTO td = getTradeDTO();
            mListener.onSkuResult(1, td);
        }
    }

    @Override
    public void naviToCart() {
        if (mListener != null) {
            TradeDTO td = getTradeDTO();
            mListener.onSkuResult(2, td);
        }

    }

    @Override
    public void finishSku() {
        if (mListener != null) {
            TradeDTO td = getTradeDTO();
            mListener.onSkuResult(4, td);
        }
    }

    @Override
    public void setArea(String name) {
        if (mListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("areaId", name);
            bundle.putString("addressId", "");
            mListener.onSkuResult(6, bundle);
        }
    }

    public void setAreaIdAndAddressId(String areaId, String addressId) {
        if (mListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("areaId", areaId);
            bundle.putString("addressId", addressId);
            mListener.onSkuResult(6, bundle);
        }
    }

    public boolean isNormalBuyMode() {
        return isNormalBuyMode;
    }

    public void setNormalBuyMode(boolean normalBuyMode) {
        isNormalBuyMode = normalBuyMode;
    }

    /**
     * 返回交易对象 {@link TradeDTO}
     *
     * @return td
     */
    private TradeDTO getTradeDTO() {
        // An invalid wrapper still yields a non-null TradeDTO with no fields set, so the listener
        // always receives an object.
        TradeDTO td = new TradeDTO();
        if (SkuBuyState.isInvalid(mNewSkuModelWrapper)) {
            return td;
        }
        td.skuId = mNewSkuModelWrapper.getSkuId();
        td.itemId = mNewSkuModelWrapper.getItemId();
        td.quantity = mNewSkuModelWrapper.getBuyQuantity();
        td.exParams = mNewSkuModelWrapper.getExParams();
        return td;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (mController != null) {
            mController.onVisible();
        }
        reloadImage();
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        if (mController != null) {
            mController.onInvisible();
        }
        flushImage();
    }

    @Override
    public boolean onBackPressed() {
        // The controller gets the back press first; the base handler runs only when the controller
        // does not consume it.
        if (mController == null) {
            return super.onBackPressed();
        } else {
            return mController.onBackPressed() || super.onBackPressed();
        }
    }

    @Override
    public void asyncRequest() {
        // Skips the request once non-empty data is held; a failed or empty earlier response leaves
        // room for a retry.
        if (skuJson != null && skuJson.size() != 0) {
            return;
        }

        //pc导购相关的信息从resource获取
        List<String> itemIdList = new ArrayList<>();

        List<ResourceNode.RelatedProduction> relatedProductions = null;
        if (getNodeBundle() != null && getNodeBundle().resourceNode != null) {
            relatedProductions = getNodeBundle().resourceNode.relatedProductionList;
        }
        // Without related productions nothing is requested, and skuJson stays as it was.
        if (relatedProductions == null || relatedProductions.size() == 0) {
            return;
        }

        for (ResourceNode.RelatedProduction production : relatedProductions) {
            itemIdList.add(production.itemId);
        }
        SkuRequestParams params = new SkuRequestParams(itemIdList);
        AsyncSkuInfoClient client = new AsyncSkuInfoClient();
        // The item IDs go in the order of the related-production list, along with the ttid.
        client.execute(params, new SkuInfoCallback(), DisplayUtils3.getTtid());
    }

    /**
     * 接收异步sku请求结果
     */
    private class SkuInfoCallback implements com.taobao.android.trade.boost.request.mtop.RequestCallback {

        @Override
        public void onSuccess(Object response) {
            // Cast directly, so the response must be an AsyncSkuModel; it is then stored as
            // skuJson.
            final AsyncSkuModel model = (AsyncSkuModel)response;
            applySkuJson(model);
        }

        public void applySkuJson(AsyncSkuModel model) {
            // Only the assignment is locked; the controller is read and fed outside the lock.
            synchronized (lock) {
                skuJson = model;
            }
            if (mController != null) {
                mController.setAsyncSkuData(model);
            }
        }

        /**
         * Failures store nothing, so skuJson stays null and the next asyncRequest tries again.
         */
        @Override
        public void onFailure(Object error) {

        }

        @Override
        public void onSystemFailure(MtopResponse error) {

        }
    }

    @Override
    public void naviToRecommend() {
        if (mListener == null) {
            return;
        }
        // Result 7 with no payload; onAction sends 8 with the action model.
        mListener.onSkuResult(7, null);
    }

    @Override
    public void onAction(NotifyActionModel actionModel) {
        if (mListener == null) {
            return;
        }
        mListener.onSkuResult(8, actionModel);
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updatePropertyView(int resultCode, Intent data) {
        // Only a RESULT_OK result with data is used, and its "propValueId" extra goes to the
        // controller.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String valueDesc = data.getStringExtra("propValueId");
            if (this.mController != null) {
                this.mController.updatePropertyValue(valueDesc);
            }

        }
    }

    public NodeBundle getNodeBundle() {
        // Returns null with no wrapper; sendPurchaseOptionExposureTrack and asyncRequest check for
        // that.
        if (mNewSkuModelWrapper == null) {
            return null;
        }
        return mNewSkuModelWrapper.getNodeBundle();
    }

    public boolean isOpenedByPurchaseOptionBottombarBtn() {
        return openedByPurchaseOptionBottombarBtn;
    }

    public void setOpenedByPurchaseOptionBottombarBtn(boolean openedByPurchaseOptionBottombarBtn) {
        this.openedByPurchaseOptionBottombarBtn = openedByPurchaseOptionBottombarBtn;
    }
}
