/*
 * Component that builds a BottomMenuView when mounted, binds it to the MenuState passed in as
 * props, and gives that view to the container through getUIView.
 */
package com.taobao.message.official.component.menu;

import android.view.View;

import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.official.component.menu.view.BottomMenuView;

/**
 * The official account's bottom menu: its buttons from the menu state it is given.
 */
@ExportComponent(name = OfficialMenuComponent.NAME, register = true)
public class OfficialMenuComponent extends AbsComponent<MenuState> {

    /**
     * Name under which the component is exported and under which the feature's field asks for it.
     */
    public static final String NAME = "component.message.official.menu";

    private BottomMenuView mMenuView;

    @Override
    public void componentWillMount(MenuState state) {
        super.componentWillMount(state);
        mMenuView = new BottomMenuView(getRuntimeContext().getContext());
        mMenuView.bindData(state);
    }

    @Override
    public View getUIView() {
        // Null until componentWillMount has created the view.
        return mMenuView;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
