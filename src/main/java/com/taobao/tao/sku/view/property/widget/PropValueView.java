/*
 * Renders one choosable SKU property value as a cell with a caption, an optional colour swatch, an
 * optional product image and an optional tag image, and keeps its look in step with whether it is
 * selected and whether it can be selected. Callers first store data through the setters (text,
 * desc, colour value, property value, tag switch) and then call setSelected or setCanSelect. Both
 * of those pass into updateState, which reads the stored data to set the text colour, background,
 * accessibility description, swatch, tag and a floating description window. Global flags and the
 * colour style on ColorStyleManager decide which states can be reached and which selected
 * background is used.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.datasdk.model.datamodel.node.SkuBaseNode;
import android.graphics.Color;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.widget.FloatWindow;

import tb.ColorStyleConfig;
import tb.ColorStyleManager;
import app.support.DeviceInfo2;
import tb.ImageManager;

public class PropValueView extends RelativeLayout {
    protected static final String SELECT_CONTENT_DESC = "已选择";
    /**
     * Appended to the caption to form the content description of a disabled cell.
     */
    protected static final String CANNOT_SELECT_CONTENT_DESC = "不可选择";

    protected AliImageView ivColorProperty;
    protected AliImageView ivImageProperty;
    protected AliImageView ivTagProperty;
    protected TextView tvDescProperty;

    protected Context mContext;

    /**
     * Codes passed to updateState. UNCHECKED_SELECTED_STATE marks a cell that is selected while it
     * cannot be selected; setSelected reaches it only when simpleMode is off and uncheckedEnabled
     * is on.
     */
    protected final int SELECTED_STATE = 1;
    protected final int NOR_STATE = 2;
    protected final int DISABLE_STATE = 3;
    protected final int UNCHECKED_SELECTED_STATE = 4;

    /**
     * Last text colour applied through setColor. It starts from detail_sku_prop_text_color, but
     * each state change overwrites it.
     */
    private int color;
    private int txtColorNor; //未选择的字体的颜色
    private int txtColorSel; //选择的字体的颜色
    private int txtColorDisable; //不可用的字的颜色
    private int txtColorUncheckedSel;  //置灰选中状态

    /**
     * These hold drawable resource ids, not colours, and are passed to setBackgroundResource;
     * loadColorStyle may replace bgSel.
     */
    private int bgSel; //选择的背景色
    private int bgNor;  //未使用的背景色
    private int bgDisable; //禁用的背景色

    /**
     * Kept apart from the View's own selected flag, because the setSelected override below never
     * calls super.
     */
    private boolean isSelected = false; //默认为未选择的状态
    private boolean canSelect = false;  //默认不可选择

    private String mPropValueCaption = "";
    private String mPropValueId;

    private String colorPropValue;

    private String imageurl = null;
    private boolean isShowTag = false;

    private String selectedTagUrl = null;
    private String noSelectedTagUrl = null;

    /**
     * Shown in the text view and reused as the content description, so set it before any state
     * change.
     */
    protected String text = "";
    /**
     * Text for the floating window shown while the cell is selected; when it is empty this cell
     * never shows or dismisses that window.
     */
    private String desc;

    /**
     * Source of the tag image urls: tagHighlight while selected, tag while normal.
     */
    private SkuBaseNode.SkuPropertyValue propertyValue;
    /**
     * True only between this cell showing the floating window and dismissing it, so
     * dismissDescWindow closes only a window this cell opened.
     */
    private boolean isShowDesc = false;

    /**
     * Each constructor inflates the layout before init, because init dereferences tvDescProperty.
     */
    public PropValueView(Context context) {
        super(context);
        initView();
        init(context);
    }

    public PropValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        init(context);
    }

    public PropValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        init(context);
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the lookups below search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tao_detail_option_item_layout, this);
        ivColorProperty = (AliImageView) view.findViewById(R.id.iv_property_colorful);
        tvDescProperty = (TextView) view.findViewById(R.id.tv_property_desc);
        ivImageProperty = (AliImageView) view.findViewById(R.id.iv_property_img);
        ivTagProperty = (AliImageView) view.findViewById(R.id.iv_property_tag);
    }

    private void init(Context context) {
        mContext = context;
        color = context.getResources().getColor(R.color.detail_sku_prop_text_color);

        txtColorNor = this.getResources().getColor(R.color.tao_detail_sku_item_normal_color);//未选中的字体颜色
        txtColorSel = this.getResources().getColor(R.color.tao_detail_sku_item_sel_color);//选中的字体颜色
        txtColorDisable = this.getResources().getColor(R.color.tao_detail_sku_disable_font_color);//不可用的字体颜色
        txtColorUncheckedSel = this.getResources().getColor(R.color.tao_detail_sku_unchecked_item_select_color);

        // Set before loadColorStyle runs so that it can override bgSel; calling it earlier would
        // have its choice reset here.
        bgSel = R.drawable.tao_detail_sku_prop_bg_selected;
        bgNor = R.drawable.tao_detail_sku_prop_bg_unselect;
        bgDisable = R.drawable.tao_detail_sku_prop_bg_disabled;

        // The cell gets wrap-content LinearLayout params of its own; adding it with explicit
        // params replaces them.
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Minimum sizes are in dp scaled by screen density; at density 3.0 that gives 90 px tall
        // and 144 px wide.
        tvDescProperty.setMinHeight((int) (30 * DeviceInfo2.screen_density));
        tvDescProperty.setMinWidth((int) (48 * DeviceInfo2.screen_density));

        tvDescProperty.setPadding(DeviceInfo2.SIZE_10, 0, DeviceInfo2.SIZE_10, 0);
        tvDescProperty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvDescProperty.setGravity(Gravity.CENTER);
        tvDescProperty.setMaxLines(1);
        // One line with the middle elided keeps both ends of a long caption visible.
        tvDescProperty.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        loadColorStyle();
    }

    public void setShowTagEnable(boolean showTagEnable) {
        this.isShowTag = showTagEnable;
    }

    public String getPropValueCaption() {
        return mPropValueCaption;
    }

    public void setPropValueCaption(String caption) {
        this.mPropValueCaption = caption;
    }

    public String getPropValueId() {
        return mPropValueId;
    }

    public void setPropValueId(String valueId) {
        this.mPropValueId = valueId;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        // canSelect counts only when simpleMode is off and uncheckedEnabled is on; then the four
        // combinations map to four states, for example selected but not selectable gives
        // UNCHECKED_SELECTED_STATE. In every other mode only the selected and normal looks are
        // used.
        if (!ColorStyleManager.simpleMode) {
            if (ColorStyleManager.uncheckedEnabled) {  //置灰选中
                if (isSelected) {
                    if (canSelect) {
                        updateState(SELECTED_STATE);
                    } else {
                        updateState(UNCHECKED_SELECTED_STATE);
                    }
                } else {
                    if (canSelect) {
                        updateState(NOR_STATE);
                    } else {
                        updateState(DISABLE_STATE);
                    }
                }
            } else {
                if (isSelected) {
                    updateState(SELECTED_STATE);
                } else {
                    updateState(NOR_STATE);
                }
            }
        } else {
            if (isSelected) {
                updateState(SELECTED_STATE);
            } else {
                updateState(NOR_STATE);
            }
        }
    }

    private void loadColorStyle() {
        ColorStyleConfig config = ColorStyleManager.getColorStyle();
        if (config == null) {
            return;
        }

        // A null config keeps the default selected background. Type 1 uses a fixed resource id,
        // type 3 the anchor drawable, and any other type the default.
        switch (config.type) {
            case 1:
                bgSel = 2131233566;
                break;
            case 3:
                bgSel = R.drawable.tao_detail_sku_prop_bg_archor;
                break;
            default:
                bgSel = R.drawable.tao_detail_sku_prop_bg_selected;
        }
    }

    /**
     * The two selected states show the floating description; normal and disabled dismiss it. Only
     * SELECTED and NOR touch the tag, so after DISABLE or UNCHECKED_SELECTED the tag keeps its
     * earlier visibility. The swatch is redrawn on every call, so a colorPropValue set beforehand
     * takes effect here.
     */
    protected void updateState(int state) {
        switch (state) {
            case SELECTED_STATE:
                setColor(txtColorSel);
                setBackgroundResource(bgSel);
                setContentDescription(text);
                popDescWindow();
                setColorPropView();
                // Without a property value there is no tag url, so the tag is hidden.
                if (propertyValue == null) {
                    setTagVisiblity(null);
                } else {
                    setTagVisiblity(propertyValue.tagHighlight);
                }
                break;
            case NOR_STATE:
                setColor(txtColorNor);
                setBackgroundResource(bgNor);
                setContentDescription(text);
                dismissDescWindow();
                setColorPropView();
                if (propertyValue == null) {
                    setTagVisiblity(null);
                } else {
                    setTagVisiblity(propertyValue.tag);
                }
                break;
            case DISABLE_STATE:
                setColor(txtColorDisable);
                setBackgroundResource(bgDisable);
                setContentDescription(text + CANNOT_SELECT_CONTENT_DESC);
                dismissDescWindow();
                setColorPropView();
                break;
            case UNCHECKED_SELECTED_STATE:
                setColor(txtColorUncheckedSel);
                // Shares the selected background with SELECTED_STATE; only the text colour sets it
                // apart.
                setBackgroundResource(bgSel);
                setContentDescription(text);
                popDescWindow();
                setColorPropView();
                break;
            default:
                break;
        }
    }

    /**
     * The tag shows only when tags are enabled and the url is non-empty. Showing it caps the
     * caption at 285 dp wide, and hiding the tag later does not lift that cap.
     */
    private void setTagVisiblity(String tagUrl) {
        if (isShowTag) {
            if (!TextUtils.isEmpty(tagUrl)) {
                ivTagProperty.setVisibility(VISIBLE);
                ImageManager.getInstance().load(tagUrl, ivTagProperty, null);
                tvDescProperty.setMaxWidth((int) (285 * DeviceInfo2.screen_density));
            } else {
                ivTagProperty.setVisibility(GONE);
            }
        } else {
            ivTagProperty.setVisibility(GONE);
        }
    }

    private void popDescWindow() {
        // With no description this cell never opens a window, and dismissDescWindow does nothing
        // either.
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        View view = getRootView();
        // The window is anchored in the root's content frame. If the root is not a FrameLayout,
        // nothing is shown and isShowDesc stays false.
        if (view instanceof FrameLayout) {
            FrameLayout decorView = (FrameLayout) view.findViewById(android.R.id.content);
            FloatWindow.create(decorView, this, desc).show();
            isShowDesc = true;
        }
    }

    private void dismissDescWindow() {
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        if (isShowDesc) {
            isShowDesc = false;
            FloatWindow.dismiss();
        }
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    /**
     * Applies only the normal or disabled look and leaves isSelected as it was. A selected cell
     * given setCanSelect(true) therefore looks unselected until setSelected runs again.
     */
    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
        if (this.canSelect) {
            updateState(NOR_STATE);
        } else {
            updateState(DISABLE_STATE);
        }
    }

    public String getImageUrl() {
        return imageurl;
    }

    public void setImageUrl(String imageurl) {
        this.imageurl = imageurl;
        // When image display is off, the url is still stored but the image view's visibility is
        // left as it was.
        if (ColorStyleManager.imageEnabled) {
            if (!TextUtils.isEmpty(imageurl)) {
                ivImageProperty.setVisibility(VISIBLE);
                ImageManager.getInstance().load(imageurl, ivImageProperty, null);
            } else {
                ivImageProperty.setVisibility(GONE);
            }
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        tvDescProperty.setText(text);
    }

    /**
     * The swatch needs the layout's background to be a GradientDrawable; otherwise, or with no
     * parseable color value, it stays hidden. The drawable is mutated, so the colour stays with this
     * cell.
     */
    public void setColorPropView() {
        if (!TextUtils.isEmpty(colorPropValue) && ivColorProperty.getBackground() instanceof GradientDrawable) {
            ivColorProperty.setVisibility(VISIBLE);
            try {
                ((GradientDrawable) ivColorProperty.getBackground().mutate()).setColor(Color.parseColor(colorPropValue));
            } catch (IllegalArgumentException e) {
                ivColorProperty.setVisibility(GONE);
            }
        } else {
            ivColorProperty.setVisibility(GONE);
        }
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Takes effect at the next state change; a window already on screen keeps its old text.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Read by setColorPropView, which every updateState call runs.
     */
    public void setColorPropValue(String colorPropValue) {
        this.colorPropValue = colorPropValue;
    }

    public String getColorPropValue() {
        return colorPropValue;
    }

    public SkuBaseNode.SkuPropertyValue getPropertyValue() {
        return propertyValue;
    }

    /**
     * Read only by updateState for tag urls, so set it before setSelected or setCanSelect.
     */
    public void setPropertyValue(SkuBaseNode.SkuPropertyValue propertyValue) {
        this.propertyValue = propertyValue;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        tvDescProperty.setTextColor(color);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes a window this cell opened so that it does not stay on screen after the cell
        // leaves the window.
        dismissDescWindow();
    }
}
