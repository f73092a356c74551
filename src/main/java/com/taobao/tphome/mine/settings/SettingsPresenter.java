/*
 * Presenter for the settings screen, typed to the empty SettingsView interface that the settings
 * fragment implements.
 */
package com.taobao.tphome.mine.settings;

import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;

public class SettingsPresenter extends LiquidBasePresenter<SettingsPresenter.SettingsView>
{
    public interface SettingsView extends LiquidView{

    }
}
