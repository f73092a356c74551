package com.taobao.message.official.component.menu;

import java.util.List;

/**
 * The official account's bottom menu: its main buttons, each with its sub-buttons (parsed from the menu data by
 * field name).
 */
public class MenuState {

    public List<MainMenuButton> buttons;

    /** Whether the menu has any button to show. */
    public boolean hasSub() {
        return buttons != null && !buttons.isEmpty();
    }

    public static class MenuButton {
        public String text;
        public String textColor;
    }

    public static class MainMenuButton extends MenuButton {
        public boolean specialTab;
        public List<MenuButton> sub_buttons;

        public boolean hasSub() {
            return sub_buttons != null && !sub_buttons.isEmpty();
        }
    }
}
