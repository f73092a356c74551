package tb;

import com.taobao.tphome.frontpage.util.FrontPageSpUtil;

/**
 * The house state the user is in (e.g. before or during decoration): the one stored for the login
 * user until the user picks another.
 */
public class HouseStateManager {
    private static String currentType;

    public static String getCurrentType() {
        if (currentType == null) {
            currentType = FrontPageSpUtil.getHouseState();
        }
        return currentType;
    }

    public static void setCurrentType(String type) {
        currentType = type;
    }
}
