package tb;

import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;

/**
 * The my-house page as its presenter sees it: told when the user's house changed.
 */
public interface TPHMyHouseView {

    void onMyHouseUpdate(TPHMyHouse house);
}
