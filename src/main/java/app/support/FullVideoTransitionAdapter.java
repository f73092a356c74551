/*
 * Opens the full-screen video page for a player. It checks the target URL, builds an Intent for it
 * and adds an spm parameter from the top page's analytics properties when the URL lacks one. It
 * attaches animation and business parameters and starts the activity from the player's context. It
 * also decides which URLs are full-video pages and supplies FullVideoView as the player container.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.homeai.transition.TransParams;
import com.taobao.homeai.transition.TransContainerFactory;
import com.taobao.homeai.transition.TransitionParam;
import com.taobao.homeai.transition.VideoPlayer;
import com.taobao.homeai.transition.VideoPlayerDelegate;
import com.taobao.homeai.view.video.FullVideoView;
import com.ut.mini.UTAnalytics;

import java.util.Map;

public class FullVideoTransitionAdapter implements TransContainerFactory {

    public boolean isFullVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if ("/videoUGCFeeds".equals(uri.getPath())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean enterFullVideo(VideoPlayerDelegate videoPlayer, TransitionParam animParam, TransParams bizParam) {
        Intent intent = new Intent();
        // A missing param or URL returns false after logging and an alarm, and no activity is
        // started.
        if (bizParam == null || TextUtils.isEmpty(bizParam.targetUrl)) {
            PlayerDiagnostics.logAndCommitEvent("IhomeTransVideoAdapter", "", "goFullVideoPage error。 no targetUrl", true);
            PlayerDiagnostics.reportXflushAlarm("FullPageUrlError", bizParam == null ? null : bizParam.targetUrl, null);
            return false;
        }
        // A URL that is not a full-video page is still opened, but the inline player is stopped
        // first and an alarm is raised.
        if (!isFullVideoUrl(bizParam.targetUrl)) {
            videoPlayer.stopPlay();
            PlayerDiagnostics.reportXflushAlarm("FullPageUrlError", bizParam.targetUrl, null);
            PlayerDiagnostics.logAndCommitEvent("IhomeTransVideoAdapter", "", "goFullVideoPage targetUrl is not fullVideo", true);
        }
        intent.setData(Uri.parse(bizParam.targetUrl));
        // fix spm for video component, in case it has no spm
        Map<String, String> properties = UTAnalytics.getInstance().getDefaultTracker()
                .getPageAllProperties(PlayerUtils.getTopActivity());
        if (properties != null) {
            String spmcnt = properties.get("spm-cnt");
            Uri uri = intent.getData();
            // Only a hierarchical URI whose spm is missing or empty gets the top page's spm-cnt
            // appended, e.g. "…/videoUGCFeeds?id=1" becomes "…&spm=<spm-cnt>".
            if (uri != null && uri.isHierarchical() && TextUtils.isEmpty(uri.getQueryParameter("spm"))) {
                intent.setData(uri.buildUpon().appendQueryParameter("spm", spmcnt).build());
            }
        }
        // Animation data is attached and the player's translation started only when animParam
        // exists and the global switch allows page animation.
        if (animParam != null && GlobalConfigManager.isFullTransPageAnimEnable(videoPlayer.getFrameLayout().getContext())) {
            intent.putExtra("ANIM_PARAM", animParam);
            videoPlayer.startTanslation();
        }
        if (bizParam != null) {
            intent.putExtra("BIZ_PARAM", bizParam);
        }
        // The Intent carries only data and extras, so the target activity is resolved from the
        // URL.
        videoPlayer.getFrameLayout().getContext().startActivity(intent);
        return true;
    }

    @Override
    public VideoPlayer createContainer(Context context) {
        return new FullVideoView(context);
    }
}
