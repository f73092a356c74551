/*
 * Renders a service option with a separate check mark image. The checked flag is shown only by the
 * CheckableImageView, while the free and selectable flags choose the text colors, the check mark's
 * enabled flag and the row background. displayData fills the id, title and price, sets the free
 * flag, then sets the checked and selectable states. setChecked does not read the enabled flag, so
 * calling it before setCanSelect is harmless here.
 */
package com.taobao.tao.sku.view.service.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.taobao.tao.sku.widget.CheckableImageView;

import tb.ColorStyleConfig;
import tb.ColorStyleManager;
import app.support.DeviceInfo2;
import tb.ServiceUnitData;

public class ServiceUnitViewOld extends ServiceUnitView {

    private TextView priceText;
    private TextView contentText;

    private int color_orange;
    private int color_black;
    private int color_gray;

    private String mServiceId;
    private boolean isChecked;
    private boolean mCanSelect;
    private boolean isFree;

    /**
     * State codes that setCanSelect picks from the free flag and the selectable flag.
     */
    private final int ENABLE_NOR_STATE = 1;
    private final int DISABLE_NOR_STATE = 2;
    private final int ENABLE_FREE_STATE = 3;
    private final int DISABLE_FREE_STATE = 4;
    private CheckableImageView checkBox;

    public ServiceUnitViewOld(Context context) {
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
        // Reads isFree, so setFree must run first for a free row to get the free states.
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
        // Only the check mark changes; CheckableImageView ignores a call that repeats its current
        // value.
        checkBox.setChecked(this.isChecked);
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
        // Default background, which the enabled normal state sets again in updateState.
        setBackgroundResource(2131233549);

        int padding = DeviceInfo2.SIZE_10;
        setPadding(0,padding,0,padding);

        LayoutInflater.from(context).inflate(2131494162, this, true);
        contentText = (TextView) findViewById(2131363053);
        priceText = (TextView) findViewById(2131363055);
        checkBox = (CheckableImageView)findViewById(2131363051);
        // CheckableImageView adds state_checked to its drawable state while checked, which a
        // state-list image can react to.
        checkBox.setImageResource(2131233573);

        // Called last so a configured style replaces the color_orange read above; with no style or
        // no Resources, the earlier value is kept.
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
        // Style type 1 picks one color and any other type picks the other; only the enabled normal
        // state uses color_orange, for the price.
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
        setFree(data.free);
        if (!TextUtils.isEmpty(data.price)) {
            priceText.setText(data.price);
        }
        setChecked(data.checked);
        setCanSelect(data.canSelect);
    }

    private void updateState(int state){
        switch (state) {
            // Free rows show a gray price whether enabled or not. Only the enabled normal state
            // restores the default background from init; the other three states share one
            // background.
            case ENABLE_FREE_STATE:
                contentText.setTextColor(color_black);
                priceText.setTextColor(color_gray);
                checkBox.setEnabled(true);
                setBackgroundResource(2131101194);
                break;
            case DISABLE_FREE_STATE:
                contentText.setTextColor(color_gray);
                priceText.setTextColor(color_gray);
                checkBox.setEnabled(false);
                setBackgroundResource(2131101194);
                break;
            case ENABLE_NOR_STATE:
                contentText.setTextColor(color_black);
                priceText.setTextColor(color_orange);
                checkBox.setEnabled(true);
                setBackgroundResource(2131233549);
                break;
            case DISABLE_NOR_STATE:
                contentText.setTextColor(color_gray);
                priceText.setTextColor(color_gray);
                checkBox.setEnabled(false);
                setBackgroundResource(2131101194);
                break;

        }
    }
}
