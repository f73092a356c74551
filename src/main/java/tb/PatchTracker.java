/*
 * Rate-limited check that expires the local pre-experiment pages when Orange's patch token is
 * greater than the token the caller passes.
 */
package tb;

import com.taobao.ranger3.data.Pages;
import com.taobao.ranger3.data.RangerData;
import com.taobao.ranger3.util.RangerLogger;

/**
 * Orange 的 patch 值大于本地记录时，过期本地前置实验，随后的更新重新拉取
 */
public class PatchTracker {

    public static long lastCheckTime = 0L;

    /** 至多每分钟检查一次 */
    public static void check(long tick, long token) {
        if (tick - lastCheckTime < 60000L) {
            return;
        }
        if (RangerConfig.getOrangePushToken() > token) {
            update();
        }
        // Advances even when nothing was expired, so starting from 0, any tick below 60000 returns
        // early.
        lastCheckTime = tick;
    }

    public static void update() {
        Pages pages = RangerData.GetPages();
        pages.updatePatchToken();
        pages.expire();
        RangerLogger.info("已应用Orange配置(patch=%s)，将重新拉取前置实验", RangerConfig.getOrangePatch());
    }
}
