/*
 * Draws one selectable SKU property value as a cell with a text label, a price label, a colour
 * swatch and a corner-tag image, all inflated into the cell itself. init reads the text colours
 * and background drawables, and loadColorStyle may then swap the selected background for one
 * matching a global colour style. updateState maps state 1, 2 or 3 to selected, normal or disabled
 * styling, refreshes the swatch, and opens or closes a floating description window. isShowDesc
 * records whether this cell opened that window, so only such a cell closes it, on deselection or
 * when it is detached.
 */
package com.taobao.tao.sku.view.property.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import app.support.DensityUtils;
import android.graphics.Color;
import com.taobao.taobao.R;
import com.taobao.tao.sku.widget.FloatWindow;

import tb.ColorStyleConfig;
import tb.ColorStyleManager;
import app.support.DeviceInfo2;

public class HorizontalPropValueView extends PropValueView {

    /**
     * The three bg fields hold drawable resource IDs, while the three txtColor fields hold colour
     * values already resolved from resources.
     */
    private int bgDisable;
    private int bgNor;
    private int bgSel;
    private int color;
    private int txtColorDisable;
    private int txtColorNor;
    private int txtColorSel;
    private String desc;
    private String imageurl = null;
    private String price = null;

    private RelativeLayout mView;
    private ImageView ivColorProperty;
    private TextView tvDescProperty;
    private AliImageView ivPropetyCornerTag;
    private TextView tvPriceProperty;
    private String mPropValueCaption = "";

    /**
     * Text passed to Color.parseColor for the swatch, such as "#FF0000"; text it cannot parse
     * hides the swatch.
     */
    private String colorPropValue;

    /**
     * initView must run before init, because init sizes and styles the views that initView finds;
     * the other two constructors chain here.
     */
    public HorizontalPropValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        init(context);
    }

    public HorizontalPropValueView(Context context) {
        this(context, null);
    }

    public HorizontalPropValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Inflating with this cell as the root attaches the layout and returns the root, so mView
        // is the cell itself.
        mView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.new_detail_sku_property_item, this);
        ivColorProperty = (ImageView) mView.findViewById(R.id.iv_color_property);
        tvDescProperty = (TextView) mView.findViewById(R.id.tv_desc_property);
        ivPropetyCornerTag = (AliImageView) mView.findViewById(R.id.iv_property_corner_tag);
        tvPriceProperty = (TextView) mView.findViewById(R.id.tv_price_property);
    }

    private void init(Context context) {
        mContext = context;
        color = context.getResources().getColor(R.color.sku_desc_color);
        txtColorNor = getResources().getColor(2131101191);
        txtColorSel = getResources().getColor(R.color.light_red);
        txtColorDisable = getResources().getColor(R.color.sku_desc_disabled);
        bgSel = R.drawable.sku_item_bg_selected;
        bgNor = R.drawable.sku_item_bg_normal;
        bgDisable = R.drawable.sku_item_bg_disabled;

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Sizes are dp scaled by screen density; at density 3 the label is at least 90 px high and
        // between 144 and 621 px wide.
        tvDescProperty.setMinHeight((int) (DeviceInfo2.screen_density * 30));
        tvDescProperty.setMinWidth((int) (DeviceInfo2.screen_density * 48));
        tvDescProperty.setMaxWidth((int) (DeviceInfo2.screen_density * 207));
        tvDescProperty.setPadding(DeviceInfo2.SIZE_10, 0, DeviceInfo2.SIZE_10, 0);
        tvDescProperty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);//设置字号
        tvPriceProperty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvDescProperty.setGravity(Gravity.CENTER);

        // By default the label keeps to one line and cuts long text in the middle;
        // setTextLinesAndTruncateAt can change both.
        tvDescProperty.setMaxLines(1);
        tvDescProperty.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        loadColorStyle();
    }

    public void setTextLinesAndTruncateAt(int maxlines, TextUtils.TruncateAt where) {
        tvDescProperty.setMaxLines(maxlines);
        tvDescProperty.setEllipsize(where);
    }

    @Override
    public String getPropValueCaption() {
        return mPropValueCaption;
    }

    @Override
    public void setPropValueCaption(String propValueCaption) {
        this.mPropValueCaption = propValueCaption;
    }

    /**
     * Only the selected background follows the style: types 1 and 3 get their own drawable, any
     * other type the default, and a null config keeps what init set.
     */
    private void loadColorStyle() {
        ColorStyleConfig config = ColorStyleManager.getColorStyle();
        if (config == null) {
            return;
        }
        int style = config.type;
        switch (style) {
            case 1:
                this.bgSel = R.drawable.style1_sku_item_bg_selected;
                break;
            case 3:
                this.bgSel = R.drawable.style3_sku_item_bg_selected;
                break;
            default:
                this.bgSel = R.drawable.sku_item_bg_selected;
                break;
        }
    }

    @Override
    protected void updateState(int state) {
        // Any state other than 1, 2 or 3 leaves the cell unchanged.
        switch (state) {
            case 1:
                setColor(txtColorSel);
                setBackgroundResource(bgSel);
                // The accessibility description is the value text plus a suffix meaning
                // "selected"; state 3 uses a suffix meaning "cannot be selected".
                setContentDescription(text + "已选择");
                popDescWindow();
                setColorPropView();
                break;
            case 2:
                setColor(txtColorNor);
                setBackgroundResource(bgNor);
                setContentDescription(text);
                dismissDescWindow();
                setColorPropView();
                break;
            case 3:
                setColor(txtColorDisable);
                setBackgroundResource(bgDisable);
                setContentDescription(text + "不可选择");
                dismissDescWindow();
                setColorPropView();
                break;
            default:
                break;
        }
    }

    private boolean isShowDesc = false;

    /**
     * The window opens only for a non-empty desc and when the root view is a FrameLayout; it is
     * attached to that root's android.R.id.content.
     */
    private void popDescWindow() {
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        View view = getRootView();
        if (view instanceof FrameLayout) {
            FloatWindow window = FloatWindow.create((FrameLayout) view.findViewById(android.R.id.content), this, desc);
            window.show();
            isShowDesc = true;
        }
    }

    /**
     * FloatWindow.dismiss is static, so the isShowDesc check keeps a cell from closing a window
     * that another cell opened.
     */
    private void dismissDescWindow() {
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        if (isShowDesc) {
            isShowDesc = false;
            FloatWindow.dismiss();
        }
    }

    @Override
    public String getImageUrl() {
        return imageurl;
    }

    @Override
    public void setImageUrl(String url) {
        this.imageurl = url;
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        tvDescProperty.setText(text);
    }

    public void changeStyle() {
        if (mView != null) {
            // Sets a fixed width of 162 dp with wrapped height on the cell.
            RelativeLayout.LayoutParams relativeParlds = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(162), LayoutParams.WRAP_CONTENT);
            mView.setLayoutParams(relativeParlds);
        }
    }

    @Override
    public void setColorPropView() {
        // The swatch appears only for a non-empty, parseable value on a GradientDrawable background. The
        // drawable is mutated first, so its colour change stays with this cell.
        if (!TextUtils.isEmpty(colorPropValue) && ivColorProperty.getBackground() instanceof GradientDrawable) {
            ivColorProperty.setVisibility(View.VISIBLE);
            GradientDrawable gradientdrawable = (GradientDrawable) ivColorProperty.getBackground().mutate();
            try {
                gradientdrawable.setColor(Color.parseColor(colorPropValue));
            } catch (IllegalArgumentException e) {
                ivColorProperty.setVisibility(View.GONE);
            }
        } else {
            ivColorProperty.setVisibility(View.GONE);
        }
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public void setColorPropValue(String colorPropValue) {
        this.colorPropValue = colorPropValue;
    }

    @Override
    public String getColorPropValue() {
        return colorPropValue;
    }

    @Override
    public int getColor() {
        return color;
    }

    /**
     * One colour is applied to both the description and the price labels, so updateState recolours
     * the price as well.
     */
    @Override
    public void setColor(int color) {
        this.color = color;
        tvDescProperty.setTextColor(color);
        tvPriceProperty.setTextColor(color);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closing the window on detach keeps it from staying on screen after the cell is removed.
        super.onDetachedFromWindow();
        dismissDescWindow();
    }

    public void setPropPrice(String price) {
        this.price = price;
        setPropertyPriceView(price);
    }

    /**
     * The price label is made visible whenever a price is set, even an empty one.
     */
    private void setPropertyPriceView(String price) {
        if (tvPriceProperty == null) {
            return;
        }
        tvPriceProperty.setVisibility(View.VISIBLE);
        tvPriceProperty.setText(price);
    }

}
