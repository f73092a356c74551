package com.taobao.homeai.liquid_ext.bestpractice.common;

import android.view.View;

/**
 * Stored in LiquidBestPracticeRegistry as the header provider, either globally or per page type.
 */
public interface LiquidViewProvider {
    /**
     * Provide a view
     *
     * @return the view
     */
    View getView();
}
