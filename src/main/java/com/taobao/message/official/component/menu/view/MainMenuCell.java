/*
 * Inflates one bottom menu cell from view_cell_official_bottom_menu and fills it from a
 * MainMenuButton. The constructor inflates and fills at once, so getMenuItemRoot is ready for
 * BottomMenuView to add to its bar, and setOnclickListener attaches to the whole cell.
 */
package com.taobao.message.official.component.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.message.official.component.menu.MenuState;
import com.taobao.message.uikit.util.DisplayUtil;

public class MainMenuCell {

    private Context context;
    private MenuState.MainMenuButton mainMenuData;

    private ViewGroup rlMenuItemRoot;
    private TextView tvTitle;
    private ImageView ivMore;
    private ImageView tivIcon;

    public MainMenuCell(Context context, MenuState.MainMenuButton data) {
        this.context = context;
        this.mainMenuData = data;
        init();
    }

    public ViewGroup getMenuItemRoot() {
        return rlMenuItemRoot;
    }

    public void setOnclickListener(View.OnClickListener onclickListener) {
        rlMenuItemRoot.setOnClickListener(onclickListener);
    }

    private void init() {
        findViews();
        fillMenuItem();
    }

    private void findViews() {
        // Inflating with a null parent drops the root's layout params, so the caller must set
        // them, as BottomMenuView does.
        rlMenuItemRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_cell_official_bottom_menu, null);
        tvTitle = (TextView) rlMenuItemRoot.findViewById(R.id.tvMenuTitle);
        ivMore = (ImageView) rlMenuItemRoot.findViewById(R.id.ivSubCue);
        tivIcon = (ImageView) rlMenuItemRoot.findViewById(R.id.tivIcon);
    }

    private void fillMenuItem() {
        // The sub-menu cue is only ever shown here; a cell without sub buttons keeps whatever
        // visibility the layout gives it.
        if(mainMenuData.hasSub()) {
            ivMore.setVisibility(View.VISIBLE);
        }

        // The icon is always hidden, so only the title text shows.
        tivIcon.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);

        // A special tab's title is shrunk to fit 73dp by scaling the text size by maxWidth /
        // textWidth in integer math, multiplying before dividing. If maxWidth is 146px, a 28px
        // title that measures 292px becomes 28 * 146 / 292 = 14px.
        if(mainMenuData.specialTab) {
            int sizeTextWidth = (int)DisplayUtil.measureTextWidth(mainMenuData.text, tvTitle);
            int maxWidth = DisplayUtil.dip2px(context, 73f);
            if(sizeTextWidth > maxWidth) {
                int sizeText = (int)tvTitle.getTextSize();
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText*maxWidth/sizeTextWidth);
            }
        }
        tvTitle.setText(mainMenuData.text);
        // A colour string that Color.parseColor cannot parse keeps the layout's colour.
        if(!TextUtils.isEmpty(mainMenuData.textColor)) {
            try {
                tvTitle.setTextColor(Color.parseColor(mainMenuData.textColor));
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
