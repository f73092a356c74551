package com.taobao.message.official.component.menu.view;

import android.view.View;

import com.taobao.message.official.component.menu.MenuState;

/**
 * Told of taps on the bottom menu: a main button by its index, or a sub-button by its index under its main button.
 */
public interface IMenuClickListener {
    void onMainMenuClick(View view, int index, MenuState state);

    void onSubMenuClick(View view, int subIndex, int index, MenuState.MainMenuButton mainMenuButton);
}
