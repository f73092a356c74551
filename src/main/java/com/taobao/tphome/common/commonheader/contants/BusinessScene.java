/*
 * Defines the integer scene codes that CommonHeaderView.bindView switches on to pick which header
 * controls appear, plus a source-only IntDef annotation so lint can check that a value is one of
 * them.
 */
package com.taobao.tphome.common.commonheader.contants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BusinessScene {

    //店铺
    public static final int SCENE_SHOP = 1;
    //我的
    public static final int SCENE_MINE = 2;
    //装修
    public static final int SCENE_DECORATION = 3;
    //消息中心
    public static final int SCENE_MESSAGE = 4;
    //我的tab
    public static final int SCENE_MINE_TAB = 5;


    @IntDef({SCENE_SHOP, SCENE_MINE,SCENE_DECORATION,SCENE_MESSAGE,SCENE_MINE_TAB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Scene {
    }

}
