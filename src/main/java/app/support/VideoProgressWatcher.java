/*
 * Detects stalled playback from player progress reports and reports it as buffering to the
 * player's listener. Each onProgress passes the position to checkPosition. A position that repeats
 * in seven more reports, or is still unchanged when a 2 s delayed check fires, triggers
 * onBufferingStart once. The next changed position triggers onBufferingEnd. start arms the first
 * delayed check, and stop cancels it and clears the state.
 */
package app.support;

import android.os.Handler;
import android.os.Message;

import com.taobao.homeai.mediaplay.IVideoPlay;

public class VideoProgressWatcher {

    private IVideoPlay videoPlay;
    /**
     * Handler() binds to the looper of the creating thread, so delayed checks run there; message
     * 4000 carries the position at scheduling time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4000:
                    int pos = (int) msg.obj;
                    // A forced check pauses at once if the position is unchanged; its return value
                    // is ignored, so no further check is posted from here.
                    checkPosition(pos, true);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * -1 means no position is recorded yet, so checkPosition only records the next report.
     */
    private int currentPosition = -1;

    private boolean paused = false;

    /**
     * Counts repeated equal reports; once it passes 5, the next equal report pauses.
     */
    private int checkCount = 0;

    public VideoProgressWatcher(IVideoPlay videoPlay) {
        this.videoPlay = videoPlay;
    }

    /**
     * check is video position changed
     *
     * @param position   position reported by the player
     * @param forceCheck true when called from the delayed check message; pauses without counting
     * @return true to post next check message
     */
    private boolean checkPosition(int position, boolean forceCheck) {
        if (videoPlay == null){
            resumeVideo();
            currentPosition = -1;
            checkCount = 0;
            //video resources have recycled
            return false;
        }
        if (currentPosition < 0) {
            currentPosition = position;
            //haven't start to play video
            return false;
        }
        // A moved position ends any stall and cancels the pending check; returning false makes
        // onProgress clear messages too.
        if (currentPosition != position) {
            //current paused ,but new resumed
            resumeVideo();
            handler.removeMessages(4000);
            currentPosition = position;
            checkCount = 0;
            return false;
        }
        // Trace: six equal reports raise the count from 0 to 6, and the seventh finds 6 > 5 and
        // pauses. Returning true lets onProgress push the forced check 2 s later.
        if (checkCount <= 5 && !forceCheck) {
            checkCount++;
        } else {
            pauseVideo();
        }
        String s = "check checkCount " + checkCount + ",mCurrentPosition " + currentPosition + "," + forceCheck;
        return true;
    }

    /**
     * Keeps at most one check pending by removing earlier ones before posting the new 2 s message.
     */
    private void scheduleCheck(int pos) {
        handler.removeMessages(4000);
        handler.sendMessageDelayed(Message.obtain(handler, 4000, Integer.valueOf(pos)), 2000);
    }

    private void pauseVideo() {
        if (videoPlay != null && videoPlay.getPlayerListener() != null) {
            // The paused flag keeps onBufferingStart from being sent twice in a row; resumeVideo
            // does the same for onBufferingEnd.
            if (!paused) {
                videoPlay.getPlayerListener().onBufferingStart();
            }
        }
        paused = true;
    }

    private void resumeVideo() {
        if (videoPlay != null && videoPlay.getPlayerListener() != null) {
            if (paused) {
                videoPlay.getPlayerListener().onBufferingEnd();
            }
        }
        paused = false;
    }

    public void start() {
        // Position 0 is recorded as the start, so if no progress arrives within 2 s, the forced
        // check finds 0 unchanged and pauses.
        currentPosition = 0;
        checkCount = 0;
        resumeVideo();
        scheduleCheck(0);
    }

    public void onProgress(int position, int duration, int precent) {
        if (checkPosition(position, false)) {
            scheduleCheck(position);
        } else {
            handler.removeMessages(4000);
        }
    }

    public void stop() {
        // Clears the pending check and any buffering state, and -1 makes the next report only
        // record its position.
        handler.removeMessages(4000);
        resumeVideo();
        currentPosition = -1;
        checkCount = 0;
    }

}
