/*
 * Decides whether a playback error is swallowed by restarting playback. Retries are counted per
 * video URL against a configured limit.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.VideoPlayer;
import com.taobao.homeai.mediaplay.utils.PlayerTracker;
import com.taobao.tao.log.TLog;

public class PlayerErrorBlocker {
    public static transient volatile IpChange $ipChange;

    private VideoPlayer player;

    // 错误重试
    private int errorCount = 0;
    /**
     * URL of the last successful retry. An error on a different URL resets errorCount to 0; an
     * error on the same URL increments it.
     */
    private String lastUrl = "";
    public PlayerErrorBlocker(VideoPlayer vp) {
        this.player = vp;
    }

    /**
     * Returns true only when auto-retry is enabled, code1 is in the configured retry list, the
     * count is below the maximum and restartPlay(false) succeeds. Example: with a maximum of 2,
     * the first error on a URL gets count 0 and retries, and the next gets 1 and retries. The
     * third error on that URL reaches 2 and is not blocked.
     */
    public boolean shouldBlockError(int code1, int code2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("a.(II)Z", new Object[]{this, new Integer(code1), new Integer(code2)});
        } else if (this.player != null && 
            GlobalConfigManager.isErrorAutoRetry()) {
            if (GlobalConfigManager.isInErrorCodeRetry("" + code1)) {
                if (this.lastUrl != null && this.lastUrl.equals(this.player.getVideoUrl())) {
                    this.errorCount++;
                } else {
                    this.errorCount = 0;
                }
                if (this.errorCount < GlobalConfigManager.getErrorMaxRetryCount() && this.player.restartPlay(false)) {
                    this.lastUrl = this.player.getVideoUrl();
                    {
                        boolean connected = this.player.getNetWorkUtil().isNetworkConnected();
                        PlayerTracker.reportAutoRetryError(this.player.getVideoUrl(), this.player.getReporter(), connected, "" + code1, "" + code2, this.player.isLocalSource());
                        TLog.loge("iHomeVideo", "blockError true:" + code1 + "," + code2 + "," + this.player.getVideoUrl());
                        return true;
                    }
                }
            }
            TLog.loge("iHomeVideo", "blockError false:" + code1 + "," + code2 + "," + this.player.getVideoUrl());
        }
        return false;
    }
}
