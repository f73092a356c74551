/*
 * Starts video playback for the SimpleVideoView passed in at construction, through a chain of
 * guards that can refuse the start. startPlay and startPlayIfReady choose between a cached local
 * file and the remote URL in config.title. startPlayUrl and startPlayUrlChecked then check, in
 * order, the debug flag, an empty URL, the activity, visibility, the top page, repeats, a user
 * pause and whether the player is busy elsewhere, before calling playVideo on the shared
 * IVideoPlay. State kept on the view ties the calls together: lastUrl acts as a one-second repeat
 * guard, and hasPendingPlay and sourceTag are saved for onPick. onPick takes a pick result and, on
 * the view's handler, retries startPlayUrl with the picked URL or with sourceTag.
 */
package app.support;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.taobao.homeai.mediaplay.IVideoPlay;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.mediaplay.utils.PlayerTracker;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.homeai.mediaplay.utils.VideoPrefs;
import com.taobao.homeai.mediaplay.utils.VideoSpUtils;
import com.taobao.homeai.transition.TransitionManager;
import com.taobao.media.MediaAdapteManager;
import com.taobao.media.MediaSystemUtils;
import com.taobao.tao.log.TLog;

import java.io.File;

public class PlayStarter {

    /**
     * Fixed at construction; every method reads and writes this view's config, lastUrl, handler
     * and player.
     */
    private SimpleVideoView container;

    public PlayStarter(SimpleVideoView container) {
        this.container = container;
    }

    public boolean startPlay() {
        // play becomes needReportClick further down, and addOrRemoveKeepScreenOn is fixed to true.
        return startPlayIfReady(true);
    }

    /**
     * A local file found for this post replaces config.title and turns tracking on. With no
     * local file, the remote URL is used with tracking off. An empty videoUrl only logs and
     * returns false.
     */
    public boolean startPlayIfReady(boolean play) {
        // Logged before any check, so refused starts also leave a record with the activity name
        // and view hash code.
        PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", container.getVideoId(), "#BIZKEY biz startPlay:" + container.config.title+",thisActivity:"+ PlayerUtils.getActivityName(container.container.getContext())+","+container.container.hashCode()+ ", thread:"+Thread.currentThread().getId(), true);
        if(!TextUtils.isEmpty(container.config.title)) {
            String path = findCachedLocalPath();
            if (TextUtils.isEmpty(path)) {
                path = container.config.title;
                container.setTrackingEnabled(false);
                // vid is derived with extractFileName only on the remote branch; the local branch
                // leaves it unchanged.
                container.config.stateHelper.vid = PlayerUtils.extractFileName(path);
            } else {
                // Overwriting config.title makes the later videoUrl.equals(config.title) repeat
                // check in startPlayUrlChecked match this local path.
                container.config.title = path;
                container.getVideoPlay2().setVideoUrl(path);
                container.setTrackingEnabled(true);
                String buffering=""+ PlayerUtils.stateBuffering;
            }
            // play goes on as needReportClick, and true enables both the user-pause check and
            // start reporting.
            return startPlayUrl(path, play,true);
        } else {
            TLog.loge("SimpleVideoView","please setVideoUrl first!");
        }
        return  false;
    }

    /**
     * Returns a path only if a file exists there. A non-empty coverUrl is the lookup key in
     * VideoPrefs, and then the title is never tried as a path. Otherwise a title starting with "/"
     * is treated as the path. Example: coverUrl empty and title "/sdcard/a.mp4" with that file
     * present returns the title; a title that is a remote URL returns null.
     */
    private String findCachedLocalPath() {
        String path=null;
        if (!TextUtils.isEmpty(container.config.coverUrl)) {
            path = VideoPrefs.getSavedVideoValue(container.container.getContext(), container.config.coverUrl);
        } else if (!TextUtils.isEmpty(container.config.title) && container.config.title.startsWith("/")) {
            path = container.config.title;
        }

        PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", "", "checkCacheLocalVideo postId:" + container.config.coverUrl, true);
        if (!TextUtils.isEmpty(path)) {
            // A saved entry whose file no longer exists yields null, so the caller falls back to
            // the remote URL.
            if(new File(path).exists()) {
                PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", "", "checkCacheLocalVideo path:" + path, true);
                return path;
            }else{
                PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", "", "checkCacheLocalVideo path not exist:" + path, true);
            }
        }
        return null;
    }

    public boolean startPlayUrl(String videoUrl,boolean needReportClick, boolean addOrRemoveKeepScreenOn) {
       // checkActivityRunning is false on this path, including the retries from onPick.
       return startPlayUrlChecked(videoUrl,needReportClick, addOrRemoveKeepScreenOn,false);
    }


    /**
     * Each guard that fails returns false immediately. Empty-URL, visibility, busy-player and
     * transition refusals clear lastUrl. Null-activity, other-page, repeat and user-pause refusals
     * leave it set. The result is true only after a resume or after playVideo is called.
     */
    public boolean startPlayUrlChecked(String videoUrl,boolean needReportClick, boolean addOrRemoveKeepScreenOn, boolean checkActivityRunning) {
        TLog.loge("SimpleVideoView", "startPlay playManager:"+ addOrRemoveKeepScreenOn+",checkWifi:"+needReportClick+",videoUrl:" + videoUrl+","+container.container.hashCode()+ ", thread:"+Thread.currentThread().getId());
        // Applies only to debuggable builds when needReportClick is true; a stored "testAutoPlay"
        // of false blocks the start, and the default is true.
        if (needReportClick&&MediaSystemUtils.isApkDebuggable() && !VideoSpUtils.getBoolean(container.container.getContext(), "testAutoPlay", true)) {
            TLog.loge("SimpleVideoView", "startPlay debug testAutoPlay: false. abort,videoUrl:" + videoUrl+","+container.container.hashCode()+ ", thread:"+Thread.currentThread().getId());
            container.lastUrl = null;
            return false;
        }

        if(TextUtils.isEmpty(videoUrl)){
            TLog.loge("SimpleVideoView","check url null");
            container.lastUrl = null;
            return false;
        }
        Activity thisAct= PlayerUtils.getActivity(container.container.getContext());
        if (thisAct == null) {
            PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", container.getVideoId(), "#BIZKEY activity null, abort。 ,"+container.container.hashCode(), true);
            return false;
        }

        // While a transition is running, the view does not have to be visible.
        if(!TransitionManager.getInstance().isTransitioning()) {
            if (!PlayerUtils.isViewVisible(container.container)) {
                PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", container.getVideoId(), "#BIZKEY not visiable, abort。 thisAct:" + thisAct + "," + container.container.hashCode(), true);
                container.lastUrl = null;
                return false;
            }
        }

        // The start is refused when this view's activity is not the top activity.
        Activity lastCreated = PlayerUtils.getTopActivity();
        if (thisAct != lastCreated) {
            PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", "#BIZKEY other page abort", " thisAct:" + thisAct + ", lastCreated:" + lastCreated, true);
            return false;
        }

        // There are two repeat cases: the same URL started less than a second ago (lastUrl), or
        // the configured title while playback is active.
        if(videoUrl.equals(container.lastUrl)|| (videoUrl.equals(container.config.title)&&container.isPlaybackActive())){
            PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", container.getVideoId(), "#BIZKEY repeat trying url, abort。this Url trying:" + container.getVideoPlay2().isPlaying() + " thisAct:" + thisAct + ","+container.container.hashCode(), true);
            return false;
        }
        // The flag is keyed by the URL's extracted file name and is checked only when
        // addOrRemoveKeepScreenOn is true. Retries from onPick pass false, so they skip it.
        if ((addOrRemoveKeepScreenOn) && FlagStore.getInstance().isFlagSet(PlayerUtils.extractFileName(videoUrl))) {
            PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", container.getVideoId(), "startPlay abort. userPaused:" + videoUrl + ", logHashcode:" + container.container.hashCode(), true);
            return false;
        }

        final IVideoPlay iVideoPlay = container.getVideoPlay2();
        // The player from getVideoPlay2 may be busy for a view that is not its owner. The start is
        // then refused and the cover is shown again, unless skipPlayManager is set.
        if((!container.config.skipPlayManager) &&  (iVideoPlay.isFullScreen() || iVideoPlay.isPlaying()) && !container.isBoundToContainer()){
            FrameLayout frameLayout = (FrameLayout) iVideoPlay.getContainer();
            String lastCreatedActivity="";
            if(lastCreated!=null){
                lastCreatedActivity= lastCreated.getLocalClassName();
            }
            if (frameLayout != null) {
                Activity activity = PlayerUtils.getActivity(frameLayout.getContext());
                String lastPayingActivity="";
                if(activity!=null) {
                    lastPayingActivity = activity.getLocalClassName();
                }
                PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", container.getVideoId(), "#BIZKEY others playing, abort。" + container.config.stateHelper.vid+", lastPlayingView"+iVideoPlay.getContainer()+",hashcode:"+frameLayout.hashCode()+ "lastPayingActivity:"+lastPayingActivity+", thisActivity:" + thisAct.getLocalClassName()+", topCreatedActivity:"+lastCreatedActivity+",this hashcode:"+container.container.hashCode(), true);
            } else {
                PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", container.getVideoId(), "#BIZKEY others playing, abort。 " + iVideoPlay.getVideoUrl() + ", videoId:" + container.getVideoId() + ", thisActivity:" + thisAct.getLocalClassName()+", topCreatedActivity:"+lastCreatedActivity+","+container.container.hashCode(), true);
            }
            container.release();
            container.lastUrl = null;
            return false;
        } else if (container.lastUrl == null && container.isPausing() && !iVideoPlay.isFinished()) {
            container.resumePlay();
            PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", container.getVideoId(), "#BIZKEY startPlay resume play。" + iVideoPlay.getVideoUrl() + ", videoId:" + container.getVideoId() + ", thisActivity:" + thisAct.getLocalClassName()+","+container.container.hashCode(), true);
            return true;
        }else if(videoUrl.equals(iVideoPlay.getVideoUrl())&& TransitionManager.getInstance().isTransitioning()){
            PlayerDiagnostics.logAndCommitEvent("SimpleVideoView", container.getVideoId(), "#BIZKEY url translating, abort。" + iVideoPlay.getVideoUrl() + ", videoId:" + container.getVideoId() + ", thisActivity:" + thisAct.getLocalClassName()+","+container.container.hashCode(), true);
            container.lastUrl = null;
            return false;
        }

        if (!addOrRemoveKeepScreenOn&&!container.config.skipPlayManager) {
        }else{
            // Runs only when addOrRemoveKeepScreenOn or skipPlayManager is true. It reports
            // config.title, not the videoUrl argument.
            PlayerTracker.reportStartPlay(container.config.title,container.getReporter(),needReportClick);
        }

        // lastUrl is set before playVideo, so a second call with this URL within one second hits
        // the repeat check.
        container.lastUrl =videoUrl;
        // Clears the repeat-start guard after one second.
        container.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The guard is cleared only if no newer start has replaced lastUrl; a newer URL
                // keeps its own one-second window.
                if (videoUrl.equals(container.lastUrl)) {
                    container.lastUrl =null;
                }
            }
        }, 1000);
        // onPick reads these two later: hasPendingPlay for the retry flag and sourceTag as its
        // fallback URL.
        container.hasPendingPlay =needReportClick;
        container.sourceTag=videoUrl;
        iVideoPlay.setBizCode(container.config.stateHelper.bizCode);
        // config.fullScreen is passed to setMuted as is.
        iVideoPlay.setMuted(container.config.fullScreen);
        // Example: onPick retries pass false, so needPlay is false. A normal startPlay passes
        // true, which skipPlayManager can still force to false.
        boolean needPlay=addOrRemoveKeepScreenOn;
        if(container.config.skipPlayManager){
            needPlay=false;
        }
        PlayerDiagnostics.logAndCommitEvent("SimpleVideoView","","startPlay:"+container.config.title,true);
        // Cleared here because onPick skips its retry while stopping is true.
        container.stopping =false;
        iVideoPlay.setUIMode(container.getUiMode());
        // The adapter is copied only when one is configured, so any adapter already in
        // MediaAdapteManager otherwise stays.
        if(PlayerUtils.configAdapter!=null){
            MediaAdapteManager.mConfigAdapter=PlayerUtils.configAdapter;
        }
        iVideoPlay.playVideo(videoUrl,container.container,needPlay,checkActivityRunning);
        iVideoPlay.setPlayerListener(container);
        // The display type is this view's hash code, the same value written to every log line
        // here.
        iVideoPlay.setDisplayType(container.container.hashCode());
        iVideoPlay.setExtraParams(container.config.extraParams);
        return true;
    }

    /**
     * Records the pick time, then reports the pick and compares the picked URL with the one the
     * player holds. The start decision runs later on the view's handler.
     */
    public void onPick(boolean success, final String extra, final String pickedUrl) {
        TLog.loge("SimpleVideoView","onPick,"+container.container.hashCode()+",pickUrl:"+pickedUrl+", extra:"+extra);
        PlayerDiagnostics.pickTime=System.currentTimeMillis();
        PlayerTracker.reportStartToPick(container.getReporter(),container.config.title);
        if(container.videoPlay!=null){
            String playedUrl= container.videoPlay.getVideoUrl();
            // The picked URL must contain "_" + stripped played URL + "_". For example, if
            // stripHashSuffix returns "abc", then "x_abc_y" passes and "xabc" is reported. An
            // empty pickedUrl is always reported. The check is skipped when videoPlay is null.
            if(TextUtils.isEmpty(pickedUrl)||!pickedUrl.contains("_"+ PlayerUtils.stripHashSuffix(playedUrl)+"_")){
                PlayerTracker.reportPickIncorrect(container.getReporter(),pickedUrl,playedUrl);
            }
        }
        container.handler.post(new Runnable() {
            @Override
            public void run() {
                // Clears the one-second repeat guard; otherwise retrying sourceTag right after
                // its own start would be rejected.
                container.lastUrl =null;
                // The player now belongs to another view, so this view releases quietly and does
                // not retry.
                if(container.videoPlay!=null && !container.isBoundToContainer()){
                    TLog.loge("SimpleVideoView","onPick not this container, ignore"+container.container.hashCode());
                    container.releaseVideoQuietly();
                    container.lastUrl =null;
                    return;
                }
                // A stop that has come in since startPlayUrlChecked cancels the retry.
                if(container.stopping){
                    TLog.loge("SimpleVideoView","bStoping not play"+container.container.hashCode());
                    return;
                }
                // pickedUrl is used only on success with no extra and a non-empty URL; otherwise
                // sourceTag is retried.
                if (success && TextUtils.isEmpty(extra) && !TextUtils.isEmpty(pickedUrl)) {
                    // The retry passes false, so needPlay is false, the user-pause check is
                    // skipped, and reporting happens only if skipPlayManager is set.
                    startPlayUrl(pickedUrl, container.hasPendingPlay, false);
                } else {
                    startPlayUrl(container.sourceTag, container.hasPendingPlay, false);
                }

            }
        });
    }
}
