/*
 * Switches a search screen between views registered per state and reports page analytics for the
 * recommend and results pages. registerStateView stores a view for a state and hides it.
 * setSearchState hides the old state's view, shows the new one and calls updatePageTrack, where
 * only the enter and result states change the tracked page. currentPage remembers the last page
 * reported, so setPageTrackingEnabled can report that page again with a given flag.
 */
package com.taobao.tphome.search.search;

import android.app.Activity;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.utils.EventTrackUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class SearchStateManager {
    public static transient volatile IpChange $ipChange;
    /**
     * Initial state with no view, so the first setSearchState only shows the new view.
     */
    public static final int SEARCH_STATE_DEFAULT = -1;
    public static final int SEARCH_STATE_ENTER = 0;
    public static final int SEARCH_STATE_SUGGEST = 1;
    public static final int SEARCH_STATE_RESULT = 2;
    public static final int SEARCH_STATE_COMMON = 3;

    /**
     * One view per state; registering a state again replaces its entry.
     */
    private Map<Integer, View> stateViews = new HashMap<>();

    /**
     * 搜索状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchState {
    }

    /**
     * Empty until the first tracked page, and only the two page names below are ever assigned.
     */
    public String currentPage = "";
    public boolean tracked = false;
    public int searchState = SEARCH_STATE_DEFAULT;

    private Activity activity;

    public SearchStateManager(Activity activity) {
        this.activity = activity;
    }

    public void setSearchState(@SearchState int searchState) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(searchState)});
        } else {
            // Setting the current state again does nothing, so no duplicate tracking events are
            // sent.
            if (searchState != this.searchState) {
                if(stateViews.containsKey(this.searchState)){
                    stateViews.get(this.searchState).setVisibility(View.GONE);
                }
                if(stateViews.containsKey(searchState)){
                    stateViews.get(searchState).setVisibility(View.VISIBLE);
                }
                // The call with false does nothing in updatePageTrack; tracking happens in the
                // call with true, after searchState is updated.
                updatePageTrack(false);

                this.searchState = searchState;

                updatePageTrack(true);
            }
        }
    }

    public void updatePageTrack(boolean b) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(b)});
        } else if (b) {
            // Entering state 0 ends the results page if it was showing, then starts the recommend
            // page. For example, going from results to enter sends results false, then recommend
            // true.
            if (searchState == SEARCH_STATE_ENTER && currentPage != "Page_Search_recommend") {
                if (currentPage == "Page_searchresults") {
                    EventTrackUtils.trackPageEvent(activity, "Page_searchresults", false, "b78398121");
                }
                EventTrackUtils.trackPageEvent(activity, "Page_Search_recommend", true, "b78342285");
                currentPage = "Page_Search_recommend";
            } else if (searchState == SEARCH_STATE_RESULT && currentPage != "Page_searchresults") {
                if (currentPage == "Page_Search_recommend") {
                    EventTrackUtils.trackPageEvent(activity, "Page_Search_recommend", false, "b78342285");
                }
                EventTrackUtils.trackPageEvent(activity, "Page_searchresults", true, "b78398121");
                currentPage = "Page_searchresults";
            }
        }

    }

    public void setPageTrackingEnabled(boolean b) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("b.(Z)V", new Object[]{this, new Boolean(b)});
        } else {
            // Reports the current page with b as its flag; nothing is sent before any page has
            // been tracked.
            if (currentPage == "Page_Search_recommend") {
                EventTrackUtils.trackPageEvent(activity, "Page_Search_recommend", b, "b78342285");
            } else if (currentPage == "Page_searchresults") {
                EventTrackUtils.trackPageEvent(activity, "Page_searchresults", b, "b78398121");
            }
        }
    }

    public int getSearchState() {
        IpChange change = $ipChange;
        return change instanceof IpChange?((Number)change.ipc$dispatch("a.()I", new Object[]{this})).intValue():searchState;
    }

    /**
     * The view is hidden at once and appears only when setSearchState moves into its state.
     * Registering the current state leaves its view hidden until the state changes.
     */
    public void registerStateView(@SearchState int state, View stateView) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("a.(ILandroid/view/View;)V", new Object[]{this, new Integer(state), stateView});
        } else {
            stateViews.put(state, stateView);
            stateView.setVisibility(View.GONE);
        }
    }
}
