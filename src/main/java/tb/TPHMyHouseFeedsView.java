package tb;

import com.taobao.tphome.tphome_myhouse.data.HouseFeedsData;

/**
 * The my-house page's cases feed as its presenter sees it.
 */
public interface TPHMyHouseFeedsView {

    void updateFeeds(HouseFeedsData data);
}
