/*
 * A two-state text chip for one SKU option: it shows a BaseSkuInputComponent.Element's text and
 * restyles itself from that element's selected flag. init fixes the size, padding and text style
 * and reads the two text colours, and loadColorStyle picks the two backgrounds, so updateUI only
 * switches between the stored selected and normal pairs. click and checkOff write the shared
 * Element's selected field directly, so anyone else holding that Element sees the new state. An
 * optional sibling TextView, passed through setSubText, is filled from the element's subText when
 * it has one and made invisible otherwise.
 */
package com.taobao.tao.sku.view.component.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.sdk.model.sku.BaseSkuInputComponent;

import tb.ColorStyleConfig;
import tb.ColorStyleManager;
import app.support.DeviceInfo2;
import tb.Logger;

public class CheckView extends TextView {

    /**
     * Appended to the text in the content description while selected, so accessibility services
     * read the state after the option name.
     */
    private static final String SELECT_CONTENT_DESC = "已选择";

    private BaseSkuInputComponent.Element mElement;

    private TextView mSubText;

    /**
     * Drawable resources chosen once in loadColorStyle; the text colours below are read once in
     * init.
     */
    private int bgSel;
    private int bgNor;
    private int txtColorSel;
    private int txtColorNor;

    public CheckView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        txtColorNor = getResources().getColor(2131101191);
        txtColorSel = getResources().getColor(2131101187);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Minimum size is given in dp and scaled by screen density: at density 3, 30 and 48 become
        // 90 and 144 px.
        setMinHeight((int) (DeviceInfo2.screen_density * 30));
        setMinWidth((int) (DeviceInfo2.screen_density * 48));
        setPadding(DeviceInfo2.SIZE_10, 0, DeviceInfo2.SIZE_10, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setGravity(Gravity.CENTER);
        // Long option names wrap to two lines and are then cut in the middle, so both the start
        // and the end stay visible.
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setPadding(DeviceInfo2.SIZE_10, 0, DeviceInfo2.SIZE_10, 0);

        // Must run before any updateUI, because bgSel and bgNor stay 0 until it does.
        loadColorStyle();
    }

    /**
     * The element is stored even when it is null or has empty text, but in that case the text and
     * style are left as they were.
     */
    public void bindData(BaseSkuInputComponent.Element element) {
        mElement = element;
        if (mElement != null && !TextUtils.isEmpty(mElement.text)) {
            setText(mElement.text);
            updateUI();
        }
    }

    /**
     * The sub text is only written here when the element is already selected; an empty subText
     * makes the view INVISIBLE, which keeps its layout space, rather than GONE.
     */
    public void setSubText(TextView subText) {
        mSubText = subText;
        if (mSubText != null && mElement != null && mElement.selected) {
            if (!TextUtils.isEmpty(mElement.subText)) {
                mSubText.setText(mElement.subText);
                mSubText.setVisibility(View.VISIBLE);
                Logger.log("CheckView", "subText:" + mElement.subText);
            } else {
                if (mSubText.getVisibility() == View.VISIBLE) {
                    mSubText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * mElement is read without a null check, so bindData with a non-null element must come first;
     * returns the state after the toggle.
     */
    public boolean click() {
        if (mElement.selected) {
            checkOff();
        } else {
            mElement.selected = true;
            updateUI();
        }
        // Unlike setSubText, this runs whichever way the toggle went, so a non-empty subText stays
        // visible after deselecting.
        if (mSubText != null) {
            if (!TextUtils.isEmpty(mElement.subText)) {
                mSubText.setText(mElement.subText);
                mSubText.setVisibility(View.VISIBLE);
                Logger.log("CheckView", "visible:" + mElement.subText);
            } else {
                if (mSubText.getVisibility() == View.VISIBLE) {
                    mSubText.setVisibility(View.INVISIBLE);
                }
            }
        }
        return mElement.selected;
    }

    /**
     * Does nothing when already off, so no restyle happens for an unselected chip.
     */
    public void checkOff() {
        if (mElement.selected) {
            mElement.selected = false;
            updateUI();
        }
    }

    public boolean isChecked() {
        return mElement.selected;
    }

    private void loadColorStyle() {
        bgNor = 2131233562;
        bgSel = 2131233564;

        ColorStyleConfig colorStyle = ColorStyleManager.getColorStyle();
        // With no colour style configured, the default pair set above is kept.
        if (colorStyle == null) {
            return;
        }

        // the selected background depends on the configured color style
        switch (colorStyle.type) {
            case 1:
                bgSel = 2131233566;
                break;
            case 3:
                bgSel = 2131233565;
                break;
            // Restates the initial value, so unknown types look the same as having no
            // configuration.
            default:
                bgSel = 2131233564;
                break;
        }
    }

    /**
     * Uses the same guard as bindData; selected uses txtColorSel and bgSel and the description
     * becomes the text plus SELECT_CONTENT_DESC, otherwise the normal pair and the plain text.
     */
    private void updateUI() {
        if (mElement != null && !TextUtils.isEmpty(mElement.text)) {
            final String content = mElement.text;

            if (mElement.selected) {
                setTextColor(txtColorSel);
                setBackgroundResource(bgSel);
                setContentDescription(content + SELECT_CONTENT_DESC);
            } else {
                setTextColor(txtColorNor);
                setBackgroundResource(bgNor);
                setContentDescription(content);
            }
        }
    }
}
