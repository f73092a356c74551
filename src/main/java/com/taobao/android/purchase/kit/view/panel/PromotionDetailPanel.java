/*
 * Read-only popup that lists promotion details. inflate builds the layout and keeps its ListView.
 * fillData sets the panel title and gives the list a new ShopPromotionDetailAdapter over the
 * data's details. The OK button is hidden, the cancel button is relabelled as a close button, and
 * confirm does nothing, so the panel only displays.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.view.adapter.ShopPromotionDetailAdapter;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.PromotionDetailData;

public class PromotionDetailPanel extends AnimatedPopupPanel<PromotionDetailData> {

    private ListView promotionList;

    @Override
    public void fillData(PromotionDetailData data) {
        bindPromotions(data);
    }


    public PromotionDetailPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View fragment = View.inflate(activity, R.layout.mbuy_act_popup_promotion_content, null);
        promotionList = (ListView) fragment.findViewById(R.id.list_promotion);
        return fragment;
    }

    public void bindPromotions(PromotionDetailData data) {
        setTitle(data.getTitle());

        // A new adapter is built on each fill, replacing whatever list was shown before.
        ShopPromotionDetailAdapter adapter = new ShopPromotionDetailAdapter(data.getPromotionDetails());
        promotionList.setAdapter(adapter);
    }

    @Override
    protected void initTvOK() {
        TextView mTvOK = (TextView) vContent.findViewById(R.id.tv_popup_ok);
        mTvOK.setVisibility(View.GONE);
    }

    @Override
    public void confirm() {

    }

    @Override
    protected void initTvCancel() {
        super.initTvCancel();
        TextView mTvCancel = (TextView) vContent.findViewById(R.id.tv_popup_cancel);
        // Set after the base setup so this label replaces any text the base gave the button.
        mTvCancel.setText(activity.getString(R.string.purchase_close_button_label));
    }
}
