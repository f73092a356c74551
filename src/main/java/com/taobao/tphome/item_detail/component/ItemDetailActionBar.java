/*
 * Drives the bottom action bar of an item detail page. bindViews must run first: it finds the
 * favorite, message, buy and add-to-list views and routes their clicks here. render then fills
 * those views from a JSON object, and the setters supply the item, SKU and parameters that clicks
 * use. onClick branches on the clicked view's id. The favorite button flips isFav and its icon at
 * once and sends an add or remove request, while the other buttons open the message URL or the SKU
 * page; each click also logs a tracking event carrying the item id.
 */
package com.taobao.tphome.item_detail.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.tphome.common.interactive.InteractiveRequest;

import java.util.HashMap;

import app.support.SkuPageNavigator;

public class ItemDetailActionBar implements View.OnClickListener {

    private View favButton;
    private TPImageView favIcon;
    private TextView favText;

    private View serviceButton;
    private TextView msgTitle;
    private TPImageView msgIcon;

    private TextView disabledText;
    private View buyLayout;
    private View buyButton;
    private View addToListButton;

    private ViewGroup rootView;

    private String itemId;
    private String skuId;
    private boolean enabled;
    private String tradeParam;
    private String buyParam;
    private String extraParam;

    public static final String FIELD_ICON_FAV = "favImage";
    public static final String FIELD_ICON_UN_FAV = "unFavImage";
    public static final String FIELD_IS_FAV = "isFav";
    public static final String FIELD_UN_FAV_TITLE = "unFavTitle";
    public static final String FIELD_FAV_TITLE = "favTitle";
    public static final String FIELD_MSG_TITLE = "wwTitle";
    public static final String FIELD_ICON_MSG = "wwImage";
    public static final String FIELD_MSG_URL = "wwUrl";

    /**
     * Both icon URLs are kept so a favorite toggle, or a rollback after a failed request, can swap
     * the icon without another render.
     */
    private String favIconUrl, unFavIconUrl, msgUrl;
    /**
     * Current favorite state. It is set by render and flipped by each favorite click before the
     * request answers.
     */
    private boolean isFav;

    /**
     * Must run before render or any click, since both use the views found here. The container also
     * gets this listener, but its id matches no branch in onClick, so a click on it does nothing.
     */
    public void bindViews(ViewGroup container) {
        container.setOnClickListener(this);
        favButton = container.findViewById(R.id.item_detail_action_fav_btn);
        favIcon = (TPImageView) container.findViewById(R.id.item_detail_action_fav_icon);
        favText = (TextView) container.findViewById(R.id.item_detail_action_fav_text);
        favButton.setOnClickListener(this);
        serviceButton = container.findViewById(R.id.item_detail_action_msg_btn);
        msgTitle = (TextView) container.findViewById(R.id.item_detail_action_msg_text);
        msgIcon= (TPImageView) container.findViewById(R.id.item_detail_action_msg_icon);
        serviceButton.setOnClickListener(this);
        disabledText = (TextView) container.findViewById(R.id.detailItemDisabled);
        buyLayout = container.findViewById(R.id.flBuyLayout);
        buyButton = container.findViewById(R.id.detailBuy);
        buyButton.setOnClickListener(this);
        addToListButton = container.findViewById(R.id.detailAddCartList);
        addToListButton.setOnClickListener(this);
        rootView = container;
    }

    public void render(JSONObject barData) {
        // A null object leaves every view and the stored URLs as they were, and the root
        // visibility is not touched.
        if (barData == null) {
            return;
        }

        favIconUrl = barData.getString(FIELD_ICON_FAV);
        unFavIconUrl = barData.getString(FIELD_ICON_UN_FAV);
        // getBooleanValue gives false for a missing key, so data without isFav shows the
        // unfavorited title and icon.
        isFav = barData.getBooleanValue(FIELD_IS_FAV);
        // The title and icon follow the same flag: for isFav true this reads favTitle and
        // favImage, otherwise unFavTitle and unFavImage.
        String title = barData.getString(isFav ? FIELD_FAV_TITLE : FIELD_UN_FAV_TITLE);
        String msgTitleStr = barData.getString(FIELD_MSG_TITLE);
        String msgIconStr = barData.getString(FIELD_ICON_MSG);
        String url = isFav? favIconUrl : unFavIconUrl;

        favIcon.setImageUrl(url);
        favText.setText(title);

        msgTitle.setText(msgTitleStr);
        msgIcon.setImageUrl(msgIconStr);

        msgUrl = barData.getString(FIELD_MSG_URL);

        final String disabledType = barData.getString("disabledType");
        // A missing or empty disabledType shows the buy buttons. Any other value hides them and
        // shows the text stored under that key in disabledMap; for disabledType "x" the text is
        // disabledMap.x.
        if(TextUtils.isEmpty(disabledType)) {
            buyLayout.setVisibility(View.VISIBLE);
            disabledText.setVisibility(View.GONE);
        } else {
            disabledText.setVisibility(View.VISIBLE);
            disabledText.setText(barData.getJSONObject("disabledMap").getString(disabledType));
            buyLayout.setVisibility(View.GONE);
        }

        // The bar becomes visible only after a render with non-null data.
        rootView.setVisibility(View.VISIBLE);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setTradeParam(String tradeParam) {
        this.tradeParam = tradeParam;
    }

    public void setBuyParam(String buyParam) {
        this.buyParam = buyParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Holds only itemId and is shared by whichever tracking call the branch below makes.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("itemId", itemId);

        if (R.id.item_detail_action_fav_btn == id) {
            // Captured before the toggle so the callbacks know which request was sent and which
            // state to restore.
            final boolean wasFav = isFav;
            InteractiveRequest.ResultCallback callback = new InteractiveRequest.ResultCallback() {
                @Override
                public void onSuccess(String msg) {
                    if (TextUtils.isEmpty(msg)) {
                        // An empty server message falls back to a default that depends on the
                        // original state: the removal text if the item was a favorite, the added
                        // text if not.
                        msg = wasFav ? REMOVE_COLLECT_SUCCESS : ADD_COLLECT_SUCCESS;
                    }
                    Toast.makeText(v.getContext(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(String errorMsg) {
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = UNKNOW_ERR;
                    }
                    Toast.makeText(v.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    // Rolls back the optimistic toggle made below, both the flag and the icon.
                    isFav = wasFav;
                    favIcon.setImageUrl(wasFav ? favIconUrl : unFavIconUrl);
                }
            };
            // 未收藏时走收藏请求，已收藏则走取消收藏请求
            if (isFav) {
                InteractiveRequest.sendAlt("online_item", itemId, null, callback);
            } else {
                InteractiveRequest.send("online_item", itemId, null, callback);
            }

            // 切换收藏状态
            isFav = !isFav;
            // The icon changes at once, without waiting for the request. A failed request restores
            // isFav and the icon.
            String url = isFav ? favIconUrl : unFavIconUrl;
            favIcon.setImageUrl(url);

            //埋点：加入意向清单
            EventTrackUtils.trackClickEvent("Page_WYHome_Detail", "ToIntentList", params);
        } else if (R.id.item_detail_action_msg_btn == id) {
            // Uses the URL saved by the last render.
            Nav.from(v.getContext()).toUri(msgUrl);
            //埋点：客服
            EventTrackUtils.trackClickEvent("Page_WYHome_Detail", "CustomerService", params);
        } else if (R.id.detailBuy == id) {
            // Buy and add-to-list open the SKU page with identical arguments; only the tracked
            // event name differs.
            SkuPageNavigator.navigateToSku(v.getContext(), itemId, skuId, buyParam, extraParam, 4097);
            //埋点：购买
            EventTrackUtils.trackClickEvent("Page_WYHome_Detail", "Button-Buy", params);
        } else if (R.id.detailAddCartList == id) {
            SkuPageNavigator.navigateToSku(v.getContext(), itemId, skuId, buyParam, extraParam, 4097);
            //埋点：加入意向清单
            EventTrackUtils.trackClickEvent("Page_WYHome_Detail", "Button-AddToIntentList", params);
        }
    }

    public static final String ADD_COLLECT_SUCCESS = "恭喜，宝贝收藏成功！";
    public static final String REMOVE_COLLECT_SUCCESS = "取消宝贝收藏成功";
    public static final String UNKNOW_ERR = "小二很忙，系统很累，请稍后重试";
}
