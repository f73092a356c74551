/*
 * Keeps an on/off state per business name and works out, for each of the five main tabs, whether
 * any business in its group is on. Updates arrive through onStateUpdate, which passes Boolean
 * values to processState. processState compares the old and new state and decides, per tab,
 * whether the tab's activity flips, another business switches on, or an active business reports
 * again. Each case is logged through trackTab. tabGroups and bizStates are read and written
 * directly, so they must be filled in before updates arrive.
 */
package com.taobao.homeai.utils;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.StateListener;

public class MainTabRedDotManager implements StateListener {
    public static transient volatile IpChange $ipChange;
    public static final int HOME = 0;
    public static final int DISCOVERY = 1;
    public static final int PUBLISHER = 2;
    public static final int MESSAGE = 3;
    public static final int MY = 4;


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HOME, DISCOVERY, PUBLISHER, MESSAGE, MY})
    public @interface TabName {}


    /**
     * Maps a tab index to the business names on that tab. processState reads it by key from 0 to
     * size()-1, so the keys are expected to run without gaps from HOME.
     */
    public SparseArray<List<String>> tabGroups;
    /**
     * Last known state per business name; a missing entry counts as off.
     */
    public HashMap<String, Boolean> bizStates;


    private static MainTabRedDotManager instance = new MainTabRedDotManager();


    private List<Object> listeners = new ArrayList<>();



    private void processState(@NonNull String bizName, boolean newState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Z)V", new Object[]{this, bizName, new Boolean(newState)});
            return;
        }


        // A business never stored counts as previously off, so its first true report counts as a
        // change.
        Boolean oldState = getState(bizName);
        if (null == oldState) {
            oldState = false;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("bizName",bizName);
        extra.put("oldState",String.valueOf(oldState));
        extra.put("newState",String.valueOf(newState));
        // The same extra map goes to every trackTab call below, and trackTab overwrites its show
        // and tab entries each time. The tab value 99 matches none of the tab constants.
        trackTab("startProcessNewState", 99, false, extra);
        if (!oldState.equals(newState)) {
            for (int i = 0; i < tabGroups.size(); i++) {
                if (tabGroups.get(i).contains(bizName)) {
                    int tab = i;
                    trackTab("ProcessTabState", tab, false, extra);
                    // The new state is stored only long enough to compute the tab's activity with
                    // it. The old value is then put back, so the isTabActive call below reports
                    // the activity before the change.
                    bizStates.put(bizName, newState);
                    boolean nowActive = isTabActive(tab);
                    bizStates.put(bizName, oldState);
                    // Example: a tab holds a and b, both off. When a turns on, nowActive is true
                    // and the current activity is false, so StateChange is logged. If b were
                    // already on, both would be true and the else branch would log NewBizActive
                    // instead.
                    if (isTabActive(tab) != nowActive) {

                        trackTab("StateChange", tab, newState, extra);

                        for (Object listener : listeners) {

                        }

                    } else {
                        // When a business turns off without changing the tab, for instance one of
                        // two active businesses, nothing is logged.
                        if (newState) {

                            trackTab("NewBizActive", tab, newState,  extra);


                            for (Object listener : listeners) {


                            }

                        }

                    }

                }
            }
        } else {
            // The same state is reported again, and only a repeated true is logged for each tab
            // holding the business.
            for (int i = 0; i < tabGroups.size(); i++) {
                if (tabGroups.get(i).contains(bizName)) {
                    int tab = i;
                    if (newState) {
                        trackTab("onReActive", tab, newState,  extra);
                        for (Object listener : listeners) {

                        }
                    }

                }
            }

        }

        // Stored last, because every comparison above depends on the old value.
        bizStates.put(bizName, newState);


    }


    /**
     * Adds show and tab to extra, creating the map when it is null, then sends a Page_RedDot
     * custom event named by the first argument. A map passed in is changed in place.
     */
    public void trackTab(String exception, int tabName, boolean state, @Nullable Map<String, String> extra) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;IZLjava/util/Map;)V", new Object[]{this, exception, new Integer(tabName), new Boolean(state), extra});
            return;
        }


        if(null==extra) {
            extra = new HashMap<>();
        }
        extra.put("show", String.valueOf(state));
        extra.put("tab", String.valueOf(tabName));
        EventTrackUtils.trackCustomEvent("Page_RedDot", exception, extra);

    }




    /**
     * Returns null, not false, for a business never stored; processState treats null as off.
     */
    @Nullable
    public Boolean getState(@NonNull String bizName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Ljava/lang/Boolean;", new Object[]{this, bizName});
        }

        return bizStates.get(bizName);
    }

    /**
     * Returns true as soon as one business on the tab has stored TRUE. The == test works because
     * boxing true always yields the same Boolean.TRUE instance.
     */
    public boolean isTabActive(int tab) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("a.(I)Z", new Object[]{this, new Integer(tab)});
        }

        List<String> bizNames = tabGroups.get(tab);
        for (String bizName : bizNames) {
            if (Boolean.TRUE == getState(bizName)) {
                return true;
            }
        }
        return false;

    }


    /**
     * Only Boolean values are processed. null and any other type are logged as
     * stateValueIsNotBool, and the stored state is left unchanged.
     */
    @Override
    public void onStateUpdate(String bizName, Object newValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStateUpdate.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, bizName, newValue});
            return;
        }

        if (newValue instanceof Boolean) {
            Boolean state = (Boolean) newValue;
            if(null!=state) {
                processState(bizName, state);
            }
        } else {
            Map<String, String> extra = new HashMap<>();
            extra.put("bizName",bizName);
            trackTab("stateValueIsNotBool", 99, false, extra);
        }
    }

}
