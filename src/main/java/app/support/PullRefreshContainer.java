/*
 * Sets up the main-info container with pull-down refresh. The constructor configures the inherited
 * pull-refresh feature once: it turns pull-down on or off by available memory and device level,
 * sets a background color and tip texts, and installs a listener. That listener ends the refresh
 * and posts two refresh events. The feature is then added to the inherited feature container.
 */
package app.support;

import android.app.Activity;

import com.taobao.android.detail.core.detail.kit.utils.MemoryUtils;
import com.taobao.android.detail.core.detail.widget.listview.features.PullToRefreshFeature;
import com.taobao.android.detail.core.event.basic.DetailRefreshEvent;
import com.taobao.android.trade.event.EventCenter;

public class PullRefreshContainer extends BaseContainer {
    public PullRefreshContainer(Activity activity) {
        super(activity);
        initPullToRefresh();
    }

    /**
     * 开启下拉刷新功能
     */
    private void initPullToRefresh() {

        try {
            long availableMemory = MemoryUtils.getAvailableMemory();
            int deviceLevel = DeviceUtils.getDeviceLevel(activity);
            // Pull-down is enabled only when available memory exceeds 512000 and the device level
            // is at least 2; for example, level 1 disables it whatever the memory.
            if (availableMemory > 500 * 1024 && deviceLevel >= 2) {
                pullRefreshFeature.enablePullDownToRefresh(true, null);
            } else {
                pullRefreshFeature.enablePullDownToRefresh(false, null);
            }
        } catch (Exception e) {
            // If reading memory or device level throws, pull-down is enabled rather than left off.
            pullRefreshFeature.enablePullDownToRefresh(true, null);
        }
        pullRefreshFeature.setDownRefreshBackgroundColor(activity
                .getResources().getColor(2131100358));
        // Four tip strings, one for each pull state the feature shows.
        pullRefreshFeature.setPullDownRefreshTips(new String[]{"下拉查看更多精彩.", "释放查看更多精彩.",
                "释放查看更多精彩.", "释放查看更多精彩."});

        pullRefreshFeature.setOnPullToRefreshListener(new PullToRefreshFeature.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is finished first, and then PullRefreshEvent and
                // DetailRefreshEvent are posted in that order to the activity's event center.
                pullRefreshFeature.onPullRefreshComplete(240);
                EventCenter.post(activity, new PullRefreshEvent());
                EventCenter.post(activity, new DetailRefreshEvent());
            }
        });

        // Added only after it is fully configured.
        featureContainer.addFeature(pullRefreshFeature);
    }
}
