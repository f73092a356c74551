/*
 * Renders a service option as text whose background and text colors show its state, with no
 * separate check mark. displayData stores the id, fills the title and price, then sets the free
 * flag, the selectable state and the checked state in that order. setCanSelect maps the free and
 * selectable flags to one of four states, and updateState applies the enabled flag, background and
 * text colors for that state. setChecked then lays the checked look on top, reading the
 * isEnabled() value that updateState left.
 */
package com.taobao.tao.sku.view.service.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import tb.ColorStyleConfig;
import tb.ColorStyleManager;
import app.support.DeviceInfo2;
import tb.ServiceUnitData;

public class ServiceUnitViewNew extends ServiceUnitView {

    private TextView priceText;
    private TextView contentText;

    private int color_orange;
    private int color_black;
    private int color_gray;

    private int bgSel;
    private int bgNor;
    private int bgDisable;

    private int txtColorSel;
    private int txtColorNor;
    private int txtColorDisable;

    private String mServiceId;
    private boolean isChecked;
    private boolean mCanSelect;
    private boolean isFree;

    /**
     * State codes for updateState, chosen by setCanSelect from the free flag and the selectable
     * flag.
     */
    private final int ENABLE_NOR_STATE = 1;
    private final int DISABLE_NOR_STATE = 2;
    private final int ENABLE_FREE_STATE = 3;
    private final int DISABLE_FREE_STATE = 4;

    public ServiceUnitViewNew(Context context) {
        super(context);
        init(context);
    }

    @Override
    public boolean isCanSelect() {
        return mCanSelect;
    }

    @Override
    public void setCanSelect(boolean canSelect) {
        mCanSelect = canSelect;
        if(isFree()){
            updateState(canSelect ? ENABLE_FREE_STATE : DISABLE_FREE_STATE);
        }else{
            updateState(canSelect ? ENABLE_NOR_STATE : DISABLE_NOR_STATE);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        // Alpha is reset first so that a row dimmed while checked and disabled becomes opaque
        // again.
        setAlpha(1f);
        // A checked row always gets the selected colors and background, even when disabled; in
        // that case it is drawn at half opacity instead of using the disabled style.
        if(this.isChecked){
            contentText.setTextColor(txtColorSel);
            priceText.setTextColor(txtColorSel);
            setBackgroundDrawable(getResources().getDrawable(bgSel));
            if (!isEnabled()) {
                setAlpha(0.5f);
            }
        }else{
            // An unchecked row takes its look from the enabled flag that updateState sets, so this
            // must run after setCanSelect.
            if(isEnabled()){
                contentText.setTextColor(txtColorNor);
                priceText.setTextColor(txtColorNor);
                setBackgroundDrawable(getResources().getDrawable(bgNor));
            }else{
                contentText.setTextColor(txtColorDisable);
                priceText.setTextColor(txtColorDisable);
                setBackgroundResource(bgDisable);
            }
        }
        contentText.requestLayout();
    }

    @Override
    public boolean isFree() {
        return isFree;
    }

    @Override
    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    private void init(Context context) {
        color_orange = getResources().getColor(2131101180);
        color_black = getResources().getColor(2131101152);
        color_gray = getResources().getColor(2131101163);

        bgSel = 2131233575;
        bgNor = 2131233572;
        bgDisable = 2131233574;

        // These are fixed ARGB colors. The disabled color is the normal color's RGB with alpha
        // 0x66, which is 102 of 255, about 40% opacity.
        txtColorSel = 0xffff5000;
        txtColorNor = 0xff333333;
        txtColorDisable = 0x66333333;

        int padding = DeviceInfo2.SIZE_10;
        setPadding(0,padding,0,padding);

        LayoutInflater.from(context).inflate(2131494161, this, true);
        contentText = (TextView) findViewById(2131363052);
        priceText = (TextView) findViewById(2131363054);

        // Runs after the colors above are read, so a configured style can replace color_orange.
        loadColorStyle();
    }

    @Override
    public void loadColorStyle() {
        ColorStyleConfig style = ColorStyleManager.getColorStyle();
        if (style == null) {
            return;
        }
        Resources resources = getResources();
        if (resources == null) {
            return;
        }
        // Any style type other than 1 takes the first color; if there is no style or no Resources,
        // the value from init stays.
        if (style.type != 1) {
            color_orange = resources.getColor(2131101187);
        } else {
            color_orange = resources.getColor(2131101193);
        }
    }

    @Override
    public String getServiceId() {
        return mServiceId;
    }

    @Override
    public void displayData(ServiceUnitData data) {
        if(data==null){
            return;
        }
        mServiceId = data.serviceId;
        if(!TextUtils.isEmpty(data.title)){
            contentText.setText(data.title);
        }
        // setFree must come before setCanSelect, which chooses between the free and normal states.
        // setCanSelect must come before setChecked, which reads isEnabled(). A blank title or
        // price keeps the previous text.
        setFree(data.free);
        if (!TextUtils.isEmpty(data.price)) {
            priceText.setText(data.price);
        }
        setCanSelect(data.canSelect);
        setChecked(data.checked);
    }

    private void updateState(int state){
        switch (state) {
            // This differs from the enabled normal state only by re-applying setChecked, so a
            // checked free row returns to the selected background after bgNor is set here.
            case ENABLE_FREE_STATE:
                setEnabled(true);
                setBackgroundResource(bgNor);
                contentText.setTextColor(txtColorNor);
                priceText.setTextColor(txtColorNor);
                setChecked(isChecked);
                break;
            case DISABLE_FREE_STATE:
                contentText.setTextColor(txtColorDisable);
                priceText.setTextColor(txtColorDisable);
                setEnabled(false);
                setBackgroundResource(bgDisable);
                break;
            case ENABLE_NOR_STATE:
                setEnabled(true);
                setBackgroundResource(bgNor);
                contentText.setTextColor(txtColorNor);
                priceText.setTextColor(txtColorNor);
                break;
            case DISABLE_NOR_STATE:
                contentText.setTextColor(txtColorDisable);
                priceText.setTextColor(txtColorDisable);
                setEnabled(false);
                setBackgroundResource(bgDisable);
                break;

        }
        invalidate();
    }
}
