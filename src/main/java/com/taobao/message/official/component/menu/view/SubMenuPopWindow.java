/*
 * Shows the sub buttons of one main menu button as a vertical popup above its anchor cell. The
 * constructor computes pixel sizes, builds one TextView per sub button in llCells, all sized to
 * the widest title, and wraps them in a focusable PopupWindow. show measures the cells, centres
 * the popup over the anchor, clamps it to the screen and plays a fade animation. A tap on a cell
 * goes to the SubCellClickListener, which turns the cell's tag back into an index.
 */
package com.taobao.message.official.component.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.message.official.component.menu.MenuState;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;

import java.util.List;

public class SubMenuPopWindow {

    /**
     * Every constructor recomputes these static sizes, and all popups share them.
     */
    private static int RESERVED_DISTANCE;
    private final int W_MAX_SUB_CELL;

    private static int H_SUB_CELL;// 45dp
    private static int H_SUB_CELL_DIVIDER;// 0.5dp
    //文本到边的距离
    private static int PADDING = 0;

    private final static int SIZE_TEXT = 14; // 14sp
    private static final int TEXT_MAX = 14;

    private LinearLayout llCells;
    private PopupWindow popupWindow;
    private Animation aniPopWindowIn;
    private Context context;

    private View.OnClickListener listener;
    private View vAnchor;

    public SubMenuPopWindow(Context context, MenuState.MainMenuButton mainMenuData, SubCellClickListener listener, View vAnchor) {
        this.context = context;
        this.vAnchor = vAnchor;
        this.listener = listener;
        RESERVED_DISTANCE = DisplayUtil.dip2px(context, 5f);
        // Widest a sub cell may grow: screen width minus three 5dp margins.
        W_MAX_SUB_CELL = DisplayUtil.getScreenWidth() - RESERVED_DISTANCE * 3;
        H_SUB_CELL = DisplayUtil.dip2px(context, 45f);
        H_SUB_CELL_DIVIDER = DisplayUtil.dip2px(context, 0.5f);
        PADDING = DisplayUtil.dip2px(context, 14f);
        // The cells must exist before initPopupWindow, which wraps llCells as the popup's content.
        initButtonGroups(mainMenuData.sub_buttons);
        initPopupWindow();
    }

    public void show() {
        int[] locations = new int[2];
        vAnchor.getLocationOnScreen(locations);
        //需要预先量测，才能获取到组件的真实宽度。
        llCells.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The y offset puts the popup's bottom 5px above the anchor's top, using the height just
        // measured.
        popupWindow.showAtLocation(vAnchor, Gravity.NO_GRAVITY, adjustPopXPosition(locations), locations[1] - llCells.getMeasuredHeight() - 5);
        if(aniPopWindowIn == null) {
            // The animation is loaded on the first show and reused afterwards.
            aniPopWindowIn = AnimationUtils.loadAnimation(context, R.anim.alpha_out_anim);
        }
        llCells.startAnimation(aniPopWindowIn);
        popupWindow.update();
    }

    public void hide() {
        popupWindow.dismiss();
    }

    private void initPopupWindow() {
        // The popup is sized to its content and is focusable; its background is a fully
        // transparent ColorDrawable.
        popupWindow = new PopupWindow(llCells, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(colorDrawable);
    }

    private void initButtonGroups(List<MenuState.MenuButton> listButtons) {
        llCells = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_sub_btn_group,null);

        int subMenuMaxWidth = adjustSubMenuMaxWidth(listButtons);

        for(int i = 0; i < listButtons.size(); i++) {
            final MenuState.MenuButton btnData = listButtons.get(i);
            // Every sub cell gets the same width, and a divider follows each cell except the last.
            boolean hasMoreButton = i < listButtons.size() - 1;
            createSubCell(btnData,  hasMoreButton, subMenuMaxWidth);
        }
    }

    private void createSubCell(MenuState.MenuButton buttonData, boolean showBottomDivider, int width) {
        TextView tvSubCell = new TextView(context);
        tvSubCell.setTextSize(SIZE_TEXT);// 14sp
        tvSubCell.setGravity(Gravity.CENTER_VERTICAL);
        tvSubCell.setTag(buttonData);
        tvSubCell.setText(buttonData.text);
        tvSubCell.setSingleLine(true);
        tvSubCell.setEllipsize(TextUtils.TruncateAt.END);
        tvSubCell.setPadding(PADDING, 0, PADDING, 0);
        tvSubCell.setBackgroundResource(R.drawable.bg_drawable_sellect);
        // An empty or unparsable colour falls back to the default popup text colour.
        if(!TextUtils.isEmpty(buttonData.textColor)) {
            try {
                tvSubCell.setTextColor(Color.parseColor(buttonData.textColor));
            } catch (IllegalArgumentException e) {
                tvSubCell.setTextColor(UiUtils.getColor(R.color.ui_message_text_sub_popup));
            }
        } else {
            tvSubCell.setTextColor(UiUtils.getColor(R.color.ui_message_text_sub_popup));
        }
        tvSubCell.setOnClickListener(listener);
        // Width is the widest measured cell plus 3px; height is 45dp.
        LinearLayout.LayoutParams lpSubCell = new LinearLayout.LayoutParams(width + 3, H_SUB_CELL);
        tvSubCell.setLayoutParams(lpSubCell);
        llCells.addView(tvSubCell);

        if(showBottomDivider) {
            View divSubCell = new View(context);
            divSubCell.setBackgroundColor(UiUtils.getColor(R.color.ui_message_divider));
            LinearLayout.LayoutParams lpSubDiv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, H_SUB_CELL_DIVIDER);
            divSubCell.setLayoutParams(lpSubDiv);
            llCells.addView(divSubCell);
        }
    }

    private int adjustPopXPosition(int[] locations) {
        int widthPopup = llCells.getMeasuredWidth();
        // Centres the popup over the anchor, then clamps it to keep a RESERVED_DISTANCE margin
        // from both screen edges. With a 1080px screen, a 10px margin, a 300px popup and a 180px
        // anchor at x 900, x = 900 - 60 = 840. Since 840 + 300 + 10 > 1080, x becomes 1080 - 10 -
        // 300 = 770.
        int x = locations[0] - (widthPopup - vAnchor.getWidth())/2;
        if(x - RESERVED_DISTANCE <= 0) {
            x = RESERVED_DISTANCE;
        } else if(x + widthPopup + RESERVED_DISTANCE > DisplayUtil.getScreenWidth()) {
            x = DisplayUtil.getScreenWidth() - RESERVED_DISTANCE - widthPopup;
        }
        return x;
    }

    /**
     * Finds the title that a default TextPaint measures widest, taking later titles on ties and
     * skipping nulls, with index 0 if all are null. It then measures that title in a TextView
     * styled like the sub cells but capped at W_MAX_SUB_CELL; the measured width is used for every
     * cell, and an empty list gives 0.
     */
    private int adjustSubMenuMaxWidth(List<MenuState.MenuButton> listSubData) {
        if(listSubData.size() <= 0) {
            return 0;
        }

        TextPaint paint = new TextPaint();
        int indexBestText = 0;
        float textLength = 0f;
        for(int i = 0; i < listSubData.size(); i++) {
            String text = listSubData.get(i).text;
            if(text == null) {
                continue;
            }

            // The default paint's text size serves only to rank titles; the real width comes from
            // the TextView below.
            float textScaleX = paint.measureText(text);
            if(textScaleX >= textLength) {
                indexBestText = i;
                textLength = textScaleX;
            }
        }

        TextView tvSubCell = new TextView(context);
        tvSubCell.setTextSize(SIZE_TEXT);// 14sp
        tvSubCell.setGravity(Gravity.CENTER_VERTICAL);
        tvSubCell.setText(listSubData.get(indexBestText).text);
        tvSubCell.setSingleLine(true);
        tvSubCell.setEllipsize(TextUtils.TruncateAt.END);
        tvSubCell.setPadding(PADDING, 0, PADDING, 0);
        tvSubCell.setBackgroundResource(R.drawable.bg_drawable_sellect);
        tvSubCell.setMaxWidth(W_MAX_SUB_CELL);
        tvSubCell.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        return tvSubCell.getMeasuredWidth();
    }

    /**
     * Turns a click on a sub cell back into its index: the cell's tag is its MenuButton, and
     * indexOf finds it in the main button's sub_buttons. indexOf matches by equals, so equal
     * buttons report the first match's index. A view without a MenuButton tag is ignored.
     */
    static abstract class SubCellClickListener implements View.OnClickListener {

        private MenuState.MainMenuButton mainMenuData;

        public SubCellClickListener(MenuState.MainMenuButton data) {
            mainMenuData = data;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if(tag instanceof  MenuState.MenuButton) {
                MenuState.MenuButton btnData = (MenuState.MenuButton) tag;
                onSubMenuClick(v, mainMenuData.sub_buttons.indexOf(btnData), mainMenuData);
            }
        }

        abstract void onSubMenuClick(View view, int indexInGroup, MenuState.MainMenuButton mainMenuData);
    }
}
