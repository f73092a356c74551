/*
 * Builds the bottom menu bar from a MenuState: bindData stores the state and fillMenu rebuilds a
 * row of MainMenuCell views inside llMenuBar, separated by thin dividers. A cell whose button has
 * sub buttons opens a SubMenuPopWindow on click, and every click is reported to the
 * IMenuClickListener. onViewCreated must run before bindData, since fillMenu writes into the
 * mMenuLayout found there and sizes the special cell with the W_SPECIAL_MENU set there.
 */
package com.taobao.message.official.component.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.message.official.component.menu.MenuState;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;

import java.util.List;

public class BottomMenuView extends XCoreUIBaseComponent {
    /**
     * Buttons past the first eight are not drawn.
     */
    private static final int MAX_MENU_NUM = 8;
    /**
     * Width in px of a trailing special tab, 75dp; it is static, so every view's onViewCreated
     * rewrites it and all instances share it.
     */
    private static int W_SPECIAL_MENU;

    private LinearLayout mMenuLayout;
    private MenuState mMenuState;

    private IMenuClickListener mMenuClickListener;

    public BottomMenuView(Context context) {
        super(context);
    }

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenuClickListener(IMenuClickListener listener) {
        this.mMenuClickListener = listener;
    }

    public MenuState getData() {
        return mMenuState;
    }

    public BottomMenuView bindData(MenuState state) {
        // A state equal to the current one, by MenuState.equals, returns without rebuilding the
        // cells.
        if(mMenuState != null && mMenuState.equals(state)) {
            return this;
        }
        mMenuState = state;

        fillMenu();
        return this;
    }

    protected void findViews() {
        mMenuLayout = (LinearLayout) findViewById(R.id.llMenuBar);
    }

    private void showMenu() {
        mMenuLayout.setVisibility(VISIBLE);
    }

    private void fillMenu() {
        // A null state, or one without sub items, returns early and leaves any previously built
        // cells on screen.
        if (mMenuState == null || !mMenuState.hasSub()) {
            return;
        }

        mMenuLayout.removeAllViewsInLayout();

        List<MenuState.MainMenuButton> listCellData = mMenuState.buttons;
        int nCount = listCellData.size();
        for (int i = 0; i < nCount && i < MAX_MENU_NUM; i++) {
            MenuState.MainMenuButton cellData = listCellData.get(i);
            if (i > 0) {
                View dividView = new View(getContext());
                dividView.setBackgroundColor(UiUtils.getColor(R.color.ui_message_divider));
                // Dividers are 1px wide and inset 9dp from top and bottom; one comes before every
                // cell except the first, so n cells get n - 1 dividers.
                LinearLayout.LayoutParams lpDiv = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                lpDiv.setMargins(0, DisplayUtil.dip2px(9f), 0, DisplayUtil.dip2px(9f));
                dividView.setLayoutParams(lpDiv);
                mMenuLayout.addView(dividView);
                dividView.bringToFront();
            }
            MainMenuCell cell = new MainMenuCell(getContext(), cellData);
            ViewGroup cellView = cell.getMenuItemRoot();
            mMenuLayout.addView(cellView);
            LinearLayout.LayoutParams lpCell;
            // Only a special tab that is the last button of the whole list gets the fixed width;
            // other cells take width 0 with weight 1 and share what is left. With three buttons,
            // the last special, on a 1080px bar with W_SPECIAL_MENU at 150px, the other two get
            // (1080 - 150 - 2) / 2 = 464px each.
            if (cellData.specialTab && i == listCellData.size() - 1) {
                lpCell = new LinearLayout.LayoutParams(W_SPECIAL_MENU, LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                lpCell = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            }
            cellView.setLayoutParams(lpCell);

            if (cellData.hasSub()) {
                // The index i stored in either listener is the button's position in
                // mMenuState.buttons, and both listeners report the click with it.
                cell.setOnclickListener(new MainCellWithSubClickListener(cellView, i, mMenuState, mMenuClickListener));
            } else {
                cell.setOnclickListener(new MainCellClickListener(i, mMenuState, mMenuClickListener));
            }
        }
    }

    @Override
    public void onViewCreated(View rootView) {
        W_SPECIAL_MENU = DisplayUtil.dip2px(getContext(), 75f);
        findViews();
        showMenu();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_official_bottom_menu;
    }

    /**
     * Reports a tap on a cell without sub buttons; with no listener set, the tap does nothing.
     */
    private static class MainCellClickListener implements View.OnClickListener {
        protected int mIndex;
        protected MenuState mState;
        protected IMenuClickListener mMenuClickListener;

        public MainCellClickListener(int index, MenuState state, IMenuClickListener listener) {
            mState = state;
            mIndex = index;
            mMenuClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if(mMenuClickListener != null) {
                mMenuClickListener.onMainMenuClick(v, mIndex, mState);
            }
        }
    }

    /**
     * Builds the cell's SubMenuPopWindow once, when the listener is created, anchored to the
     * cell's view. Each tap reports the main click through the parent class and then shows the
     * popup.
     */
    private static class MainCellWithSubClickListener extends MainCellClickListener{

        private SubMenuPopWindow popupWindow;

        public MainCellWithSubClickListener(View vMenuItem, int index, MenuState state, IMenuClickListener listener) {
            super(index, state, listener);
            mState = state;
            mIndex = index;
            mMenuClickListener = listener;
            popupWindow = new SubMenuPopWindow(vMenuItem.getContext(), mState.buttons.get(mIndex), new SubMenuPopWindow.SubCellClickListener(mState.buttons.get(mIndex)) {
                @Override
                void onSubMenuClick(View view, int subIndex, MenuState.MainMenuButton mainMenuData) {
                    // Reports the sub button's position together with the main button's index,
                    // then closes the popup whether or not a listener is set.
                    if(mMenuClickListener != null) {
                        mMenuClickListener.onSubMenuClick(view, subIndex, mIndex , mainMenuData);
                    }
                    popupWindow.hide();
                }
            }, vMenuItem);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            popupWindow.show();
        }
    }
}
