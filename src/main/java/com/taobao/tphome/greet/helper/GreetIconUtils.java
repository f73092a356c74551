/*
 * Maps greet-flow choices to drawable resources: a demand or a city comes in and the matching icon
 * resource id goes out. GreetUtils uses both methods to turn demands and cities into display
 * items. Whenever $ipChange holds an IpChange, each method hands its arguments to ipc$dispatch and
 * returns that result instead of running its own body.
 */
package com.taobao.tphome.greet.helper;

import android.support.v4.util.ObjectsCompat;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.greet.model.data.CityInfo;
import com.taobao.tphome.greet.model.data.TPHGreetDemand;

public class GreetIconUtils {
    public static transient volatile IpChange $ipChange;

    public static int getDemandIconRes(TPHGreetDemand demand) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/greet/model/data/TPHGreetDemand;)I", new Object[]{demand})).intValue();
        } else {
            // Demand must be non-null, because switching on a null enum throws
            // NullPointerException; any demand other than the three listed, for example
            // LocalDiscount, gets the dot icon.
            switch (demand) {
                case SameStyleFurniture:
                    return R.drawable.icon_tph_new_user_guide_dialog_furniture;
                case SoftOutfit:
                    return R.drawable.icon_tph_new_user_guide_dialog_load;
                case HouseDesign:
                    return R.drawable.icon_tph_new_user_guide_dialog_magic;
                default:
                    return R.drawable.icon_tph_new_user_guide_dialog_dot;
            }
        }
    }

    public static int getCityIconRes(CityInfo city) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/greet/model/data/a;)I", new Object[]{city})).intValue();
        } else if (ObjectsCompat.equals(city, TPHGreetStageController.CITY_HANGZHOU)) {
            return R.drawable.icon_tph_new_user_guide_dialog_hangzhou;
        } else {
            if (ObjectsCompat.equals(city, TPHGreetStageController.CITY_CHENGDU)) {
                return R.drawable.icon_tph_new_user_guide_dialog_chengdu;
            }
            return R.drawable.icon_tph_new_user_guide_dialog_hangzhou;
        }
    }
}
