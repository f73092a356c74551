/*
 * A video plugin whose data-set and refresh callbacks do nothing. Playback is driven only by
 * visibility: it stops when the container is hidden and refreshes when it is shown.
 */
package app.support;

import com.taobao.tao.log.TLog;

import java.util.List;

public class DecorationFeedVideoPlugin extends HomeVideoPlugin {

    /**
     * Empty override, so new container data starts nothing here.
     */
    @Override
    public void onLayoutContainerSetData(List<CellData> data) {

    }

    @Override
    public void onRefresh(boolean refreshFromServer) {
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        TLog.loge("DecorationFeedVideoPlug", "onVisibleChanged:" + visible + ", layoutContainer=" + getLayoutContainer());
        // Any Throwable from playback is logged and swallowed, so the visibility callback never
        // throws to its caller.
        try {
            if (!visible) {
                stopPlayback();
            } else {
                refreshPlayback();
            }
        } catch (Throwable throwable) {
            TLog.loge("DecorationFeedVideoPlug", "exception:" + throwable.getMessage());
        }
    }
}
