/*
 * Number-choice item that reuses PropValueView's selection states but shows only a centered
 * single-line TextView, hiding the inherited color image and description views. initView stores
 * default selected and unselected drawables and text colors. loadColorStyle may then swap the
 * selected drawable for color style type 1, and updateState applies the pair for states 1 and 2.
 * The shown text and the separate value string are set independently.
 */
package com.taobao.tao.sku.view.buynum.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.tao.sku.view.property.widget.PropValueView;

import tb.ColorStyleConfig;
import tb.ColorStyleManager;
import app.support.DeviceInfo2;

public class SelectNumberItemView extends PropValueView {
    private Context mContext;
    private String value;
    private TextView tv;

    public SelectNumberItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private int bgSel;
    private int bgNor;
    private int txtColorNor;
    private int txtColorSel;
    /**
     * The defaults are set before loadColorStyle, which returns early on a null style and so
     * leaves them in place.
     */
    private void initView() {
        bgSel = R.drawable.sku_linebutton_select_number_sel;
        bgNor = R.drawable.sku_linebutton_select_number;

        txtColorNor = getResources().getColor(R.color.sku_text_gray);
        txtColorSel = getResources().getColor(R.color.sku_text_orange4);

        tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setPadding(DeviceInfo2.SIZE_12, DeviceInfo2.SIZE_8, DeviceInfo2.SIZE_12, DeviceInfo2.SIZE_8);
        this.addView(tv);
        ivColorProperty.setVisibility(View.GONE);
        tvDescProperty.setVisibility(View.GONE);

        loadColorStyle();
    }

    @Override
    protected void updateState(int state) {
        switch (state) {
        // 被选中
        case 1:
            tv.setTextColor(txtColorSel);
            this.setBackgroundResource(bgSel);
            break;
        // 未选中
        case 2:
            tv.setTextColor(txtColorNor);
            this.setBackgroundResource(bgNor);
            break;
        }
    }

    /**
     * The value is stored apart from the shown text and is never displayed by this view.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String v) {
        value = v;
    }

    /**
     * Read once at construction, so a later style change does not restyle existing items; only the
     * selected background varies by style.
     */
    private void loadColorStyle() {
        ColorStyleConfig configuration = ColorStyleManager.getColorStyle();
        if (configuration == null) {
            return;
        }
        int colorType = configuration.type;
        switch (colorType) {
        case 1:
            bgSel = R.drawable.sku_linebutton_select_number_orange;
            break;
        default:
            bgSel = R.drawable.sku_linebutton_select_number_sel;
            break;
        }
    }

    /**
     * Forwards to PropValueView's setText and also shows the text in this view's own TextView.
     */
    @Override
    public void setText(String value) {
        super.setText(value);
        tv.setText(value);
    }
}
