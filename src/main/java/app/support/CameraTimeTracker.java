/*
 * Reports, as custom tracker events, the time since construction and take-picture times passed in
 * by the caller.
 */
package app.support;

import android.os.SystemClock;

import com.taobao.taopai.tracking.BaseTracker;

public class CameraTimeTracker {
    /**
     * Static, so only the first report in the process is tagged is_first=1.
     */
    private static boolean firstRun = true;

    private long startTime;
    private BaseTracker tracker;
    private boolean reported = false;


    public CameraTimeTracker(BaseTracker tracker){
        this.tracker = tracker;
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Reports at most once per instance; cost is elapsedRealtime since the constructor, in
     * milliseconds.
     */
    public void reportCameraTime(){
        if(reported){
            return;
        }
        reported = true;

        long cost = SystemClock.elapsedRealtime() - startTime;
        tracker.onCustomEvent("camera_time", String.valueOf(cost), "is_first", firstRun?"1":"0");
        firstRun = false;
    }

    public void reportTakePicTime(String deliverType, long cost){
        tracker.onCustomEvent("take_pic_time", String.valueOf(cost), "camera_name", deliverType);
    }

}
