package tb;

import com.taobao.tphome.common.userinfo.UserInfoManager;

/**
 * The city the mall shows goods for: the city of the user's house in the decoration info, 0 while
 * none is known.
 */
public class LocationHelper {

    public static long getCityCode() {
        return UserInfoManager.getInstance().getDecorationInfo().getGbCityCode();
    }
}
