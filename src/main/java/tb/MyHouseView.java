package tb;

import com.taobao.tphome.tphome_myhouse.data.HouseFeedsData;

/**
 * The decoration tab as its presenter sees it.
 */
public interface MyHouseView {

    void updateFeeds(HouseFeedsData houseFeedsData);
}
