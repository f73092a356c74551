/*
 * Shows one buy type as a text button. Binding copies the type's description into the text and
 * keeps its bizId, and setSelected switches the text colour and background between a selected and
 * an unselected look. Callers read the choice back through getChecked and getBizType.
 */
package com.taobao.tao.sku.view.purchase_options.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.taobao.android.detail.datasdk.model.datamodel.node.SkuCoreNode;
import com.taobao.tao.sku.R;

public class PurchaseOptionButton extends AppCompatTextView {
    private int mTextColorSel;
    private int mTextColorUnSel;
    private boolean mSelected;
    private String mBizType = "";
    /**
     * Last bound buy type, or null after binding with null.
     */
    public SkuCoreNode.SkuBuy.BuyPattern.BuyType type;
    private int mSelectedBg;
    private int mUnSelectedBg;

    public PurchaseOptionButton(Context context) {
        super(context);
        initData();
    }

    public PurchaseOptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public PurchaseOptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        mTextColorSel = getResources().getColor(R.color.tao_detail_sku_item_sel_color);
        mTextColorUnSel = getResources().getColor(R.color.tao_detail_sku_item_unel_textcolor);
        mSelectedBg = 2131233567;
        mUnSelectedBg = R.drawable.tao_detail_sku_prop_bg_sku;
        mSelected = false;
    }

    public void bindPurchaseOptionData(SkuCoreNode.SkuBuy.BuyPattern.BuyType type) {
        this.type = type;
        // With null, the previous bizId and text stay as they were.
        if (type == null) {
            return;
        }
        mBizType = type.bizId;
        setText(type.desc);
    }

    /**
     * super.setSelected is not called, so the framework's selected state is not changed;
     * getChecked reports this flag instead.
     */
    @Override public void setSelected(boolean selected) {
        mSelected = selected;
        if (mSelected) {
            setTextColor(mTextColorSel);
            setBackgroundDrawable(ContextCompat.getDrawable(getContext(), mSelectedBg));
        } else {
            setTextColor(mTextColorUnSel);
            setBackgroundDrawable(ContextCompat.getDrawable(getContext(), mUnSelectedBg));
        }
    }

    public boolean getChecked() {
        return mSelected;
    }

    public String getBizType() {
        return mBizType;
    }
}
