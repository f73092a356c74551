package app.support;

import android.app.Activity;

import com.taobao.homeai.utils.EventTrackUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the page (tab tag) that each host activity shows and reports the switch from one page to
 * the next: the old page leaves, the new one enters.
 */
public class PageTracker {

    private static final PageTracker instance = new PageTracker();

    private final WeakHashMap<Activity, String> currentPages = new WeakHashMap<>();

    private PageTracker() {
    }

    public static PageTracker getInstance() {
        return instance;
    }

    public void updateCurrentPage(String page, Activity activity) {
        if (activity == null || page == null) {
            return;
        }
        String old = currentPages.get(activity);
        if (page.equals(old)) {
            return;
        }
        if (old != null) {
            EventTrackUtils.trackPageEvent(activity, old, false, old, null);
        }
        currentPages.put(activity, page);
        EventTrackUtils.trackPageEvent(activity, page, true, page, null);
    }

    /**
     * The page last set for the activity, or null.
     */
    public String getCurrentPage(Activity activity) {
        return activity == null ? null : currentPages.get(activity);
    }

    /** Reports an event of the page with its id, arguments and values. */
    public static void commitEvent(String page, int eventId, String arg1, Object arg2, Object arg3, Map<String, String> args) {
        EventTrackUtils.trackEventWithId(page, eventId, arg1, arg2, arg3, args);
    }
}
