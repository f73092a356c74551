// Stand-in for the UT tracker: keeps the current page's name and properties (through UTPageHitHelper) and records
// each sent hit in memory and the Android log instead of uploading it.
package com.ut.mini;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTTracker {

    private static final int MAX_HITS = 500;

    private final List<Map<String, String>> mSentHits = new ArrayList<>();

    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> copy = new HashMap<>(hit);
        synchronized (mSentHits) {
            if (mSentHits.size() >= MAX_HITS) {
                mSentHits.remove(0);
            }
            mSentHits.add(copy);
        }
        Log.d("UTTracker", "send " + copy);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getSentHits() {
        synchronized (mSentHits) {
            return new ArrayList<>(mSentHits);
        }
    }

    public void updatePageName(Object page, String pageName) {
        UTPageHitHelper.getInstance().updatePageName(page, pageName);
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        UTPageHitHelper.getInstance().updatePageProperties(page, properties);
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        UTPageHitHelper.getInstance().updateNextPageProperties(properties);
    }

    public Map<String, String> getPageAllProperties(Object page) {
        return UTPageHitHelper.getInstance().getPageAllProperties(page);
    }

    public void pageAppearDonotSkip(Object page) {
        UTPageHitHelper.getInstance().pageAppear(page);
    }

    public void pageDisAppear(Object page) {
        UTPageHitHelper.getInstance().pageDisAppear(page);
    }

    public void skipPage(Object page) {
        UTPageHitHelper.getInstance().skipPage(page);
    }

    /** The page's status is kept with its properties (key pageStatus). */
    public void updatePageStatus(Object page, UTPageStatus status) {
        Map<String, String> properties = new HashMap<>();
        properties.put("pageStatus", String.valueOf(status));
        UTPageHitHelper.getInstance().updatePageProperties(page, properties);
    }

    /** The page's URL (an spm URL) is kept with its properties (key url). */
    public void updatePageUrl(Object page, android.net.Uri url) {
        updatePageProperties(page, java.util.Collections.singletonMap("url", String.valueOf(url)));
    }

    /** A page's utparam is kept with its properties (key utparam). */
    public void updatePageUtparam(Object page, String utparam) {
        updatePageProperties(page, java.util.Collections.singletonMap("utparam", utparam));
    }

    /** The next page's utparam goes to the next page's properties. */
    public void updateNextPageUtparam(String utparam) {
        updateNextPageProperties(java.util.Collections.singletonMap("utparam", utparam));
    }
}
