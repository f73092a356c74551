/*
 * Keeps one helper per activity in a weak map and reports the activity's current PageTracker page
 * as entered on resume and left on pause. The resumed flag keeps reports paired: a second resume
 * without a pause, or a pause without a resume, reports nothing.
 */
package app.support;

import android.app.Activity;

import com.taobao.homeai.utils.EventTrackUtils;

import java.util.WeakHashMap;

/**
 * Reports the page that PageTracker holds for a host activity as entered when the activity
 * resumes and as left when it pauses.
 */
public class PageLifecycleHelper {

    /**
     * Weak keys let a destroyed activity and its helper be collected without explicit removal.
     */
    private static final WeakHashMap<Activity, PageLifecycleHelper> helpers = new WeakHashMap<>();

    private final java.lang.ref.WeakReference<Activity> activityRef;
    private boolean started;
    private boolean resumed;

    private PageLifecycleHelper(Activity activity) {
        this.activityRef = new java.lang.ref.WeakReference<>(activity);
    }

    /**
     * Synchronized so that two callers for the same activity get one shared helper instead of each
     * creating its own.
     */
    public static synchronized PageLifecycleHelper of(Activity activity) {
        PageLifecycleHelper helper = helpers.get(activity);
        if (helper == null) {
            helper = new PageLifecycleHelper(activity);
            helpers.put(activity, helper);
        }
        return helper;
    }

    public void onStart() {
        started = true;
    }

    public void onResume() {
        if (resumed) {
            return;
        }
        resumed = true;
        Activity activity = activityRef.get();
        String page = PageTracker.getInstance().getCurrentPage(activity);
        // The flag is set even when nothing is reported, so the next pause still runs and reports
        // the page if one has been set by then.
        if (activity != null && page != null) {
            EventTrackUtils.trackPageEvent(activity, page, true, page, null);
        }
    }

    public void onPause() {
        if (!resumed) {
            return;
        }
        resumed = false;
        Activity activity = activityRef.get();
        String page = PageTracker.getInstance().getCurrentPage(activity);
        if (activity != null && page != null) {
            EventTrackUtils.trackPageEvent(activity, page, false, page, null);
        }
    }
}
