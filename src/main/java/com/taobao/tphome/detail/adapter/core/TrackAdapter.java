/*
 * Adapts the detail page's tracking calls to an AliUserTrackerInterface supplied at construction,
 * forwarding page enter, leave and property updates, clicks and custom events to it. Most
 * reporting methods return without effect when that tracker is null, and several also require a
 * non-empty spm or page name. Many argument arrays and property maps are tagged with
 * container_type=xdetail before they are forwarded. The Context-based click first posts a
 * GetCommonTrackArgsEvent through EventCenter and reports only from its callback, merging the
 * returned common arguments with the caller's pairs through mergeTrackArgs.
 */
package com.taobao.tphome.detail.adapter.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.AliUserTrackerCT;
import com.taobao.android.AliUserTrackerInterface;
import com.taobao.android.detail.core.event.basic.CommonTrackArgsResult;
import com.taobao.android.detail.core.event.basic.GetCommonTrackArgsEvent;
import com.taobao.android.detail.datasdk.protocol.adapter.optional.ITrackAdapter;
import com.taobao.android.detail.datasdk.protocol.model.constant.TrackType;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCallback;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.statistic.TBS;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TrackAdapter implements ITrackAdapter {
    public static transient volatile IpChange $ipChange;
	
    private static final String TAG = "TrackAdapter";

    public static final String USER_ACTION_SCENE = "Page_Detail";

    /**
     * Set only by the constructor; when it is null, every method that checks it returns without
     * reporting anything.
     */
    private AliUserTrackerInterface mAliUserTrackerInterface;

    /**
     * Shared zero-length result of mergeTrackArgs when there is nothing to merge, so no array is
     * allocated in that case.
     */
    private static final String[] EMPTY_TRACK_ARGS = new String[0];

    public TrackAdapter(AliUserTrackerInterface aliUserTrackerInterface) {
        mAliUserTrackerInterface = aliUserTrackerInterface;
    }

    @Override
    public void pageEnter(Activity activity, String spm, String pageName, String args) {
        if (mAliUserTrackerInterface == null) {
            return;
        }

        // The page is reported only when both spm and pageName are non-empty; it is announced with
        // pageAppear, and its name is then set with updatePageName.
        if (TextUtils.isEmpty(spm) || TextUtils.isEmpty(pageName)) {
            return;
        }
        mAliUserTrackerInterface.pageAppear(activity, pageName);
        mAliUserTrackerInterface.updatePageName(activity, pageName);
    }

    @Override
    public void pageLeave(Activity activity, String spm, String pageName) {
        if (mAliUserTrackerInterface == null) {
            return;
        }

        // Leaving is reported only when spm is non-empty; pageName is not passed on.
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        mAliUserTrackerInterface.pageDisappear(activity);
    }

    @Override
    public void pageUpdate(Activity activity, String pageName, Properties pros) {
        if (mAliUserTrackerInterface == null || pros == null) {
            return;
        }
        // Copies each property into a String map so the Map overload below can add the container
        // tag and forward it.
        Map<String, String> map = new HashMap<>();
        for (Object k : pros.keySet()) {
            String key = k.toString();
            map.put(key, pros.getProperty(key));
        }
        pageUpdate(activity, pageName, map);
    }

    @Override
    public void pageUpdate(Activity activity, String pageName, Map<String, String> map) {
        if (mAliUserTrackerInterface == null) {
            return;
        }
        if (activity != null) {
            if (map != null) {
                // Writes the tag into the caller's map in place; a null map is still forwarded,
                // just without the tag.
                map.put("container_type", "xdetail");
            }
            mAliUserTrackerInterface.updatePageProperties(activity, map);
        }
    }

    @Override
    public void newPageUpdate(Activity activity, String pageName, Map<String, String> map) {
        if (mAliUserTrackerInterface == null) {
            return;
        }

        if (activity != null) {
            // The name gets a prefix, so "Detail" is reported as "Page_Detail"; unlike pageUpdate,
            // no container tag is added to the map.
            mAliUserTrackerInterface.updatePageName(activity, "Page_" + pageName);
            mAliUserTrackerInterface.updatePageProperties(activity, map);
        }
    }

    @Override
    public void ctrlClickedOnPage(final String spmOrArgs, final TrackType type, final String key, final String... args) {
        if (mAliUserTrackerInterface == null) {
            return;
        }
        
        // Without an spm the click is sent with a null page name; the Context overload uses
        // USER_ACTION_SCENE instead.
        if (TextUtils.isEmpty(spmOrArgs)) {
            mAliUserTrackerInterface.ctrlClicked(null, AliUserTrackerCT.Button, key, args);
        } else {
            mAliUserTrackerInterface.ctrlClickedWithSpm(spmOrArgs, AliUserTrackerCT.Button, key, args);
        }
        userActionTrackTap(spmOrArgs, TrackType.BUTTON, key, args);
    }

    @Override
    public void commitEvent(String spmOrArgs, int eventId, Object page, Object arg1, Object arg2, String... args) {
        if (mAliUserTrackerInterface == null) {
            return;
        }
        // Builds a copy one slot longer than args, with the tag in the last slot; for args ["a=1"]
        // the result is ["a=1", "container_type=xdetail"], and for no args it is just the tag.
        String[] autoArgs = new String[args.length + 1];
        if (args instanceof String[]) {
            int index = 0;
            for (String arg : args) {
                autoArgs[index++] = arg;
            }
            autoArgs[args.length] = "container_type=xdetail";
        }
        if (TextUtils.isEmpty(spmOrArgs)) {
            mAliUserTrackerInterface.commitEvent(eventId, page, arg1, arg2, autoArgs);
        } else {
            mAliUserTrackerInterface.commitEventWithSpm(spmOrArgs, eventId, page, arg1, arg2, autoArgs);
        }
        userActionTrackAppear(eventId, page, arg1, arg2, autoArgs);
    }

    @Override
    public void commitEvent(String pageName, String eventId, Properties pros) {
        // This path goes straight to TBS.Ext without checking the tracker field, and it writes the
        // tag into the caller's Properties.
        if (pros != null) {
            pros.put("container_type", "xdetail");
        }
        TBS.Ext.commitEvent(eventId, pros);
    }

    @Override
    public String getExtra(TrackExtra key) {
        // Only SPM_AB has a value, a fixed string; every other key yields null.
        switch (key) {
            case SPM_AB:
            	return "a212qk.12890979";
            default:
                return null;
        }
    }

    @Override
    public void ctrlClickedOnPage(Context context, final String spmOrArgs, final String key, final Pair<String, String>... pairs) {
        if (mAliUserTrackerInterface == null) {
            return;
        }

        // The click is reported only from this callback; when the result is unsuccessful or the
        // exception callback runs, nothing is sent.
        EventCallback<CommonTrackArgsResult> callback = new EventCallback<CommonTrackArgsResult>() {
            @Override
            public void onEventComplete(CommonTrackArgsResult event, Event2 trade) {
                if (!event.isSuccess()) {
                    return;
                }

                // The merged array already ends with the container tag, unless both the event's
                // arguments and the pairs were empty.
                String[] args = mergeTrackArgs(event.trackArgs, pairs);
                if (TextUtils.isEmpty(spmOrArgs)) {
                	// 没有spm时打点到默认页面
                    mAliUserTrackerInterface.ctrlClicked(USER_ACTION_SCENE, AliUserTrackerCT.Button, key, args);
                } else {
                    mAliUserTrackerInterface.ctrlClickedWithSpm(spmOrArgs, AliUserTrackerCT.Button, key, args);
                }
                userActionTrackTap(spmOrArgs, TrackType.BUTTON, key, args);
            }

            @Override
            public void onEventException(Event2 event) {

            }
        };
        EventCenter.postEvent(context, new GetCommonTrackArgsEvent(), callback);
    }

    /**
     * 合并事件返回的统计参数与业务传入的参数
     *
     * @param termTrack 事件返回的统计参数
     * @param args      业务传入的参数，与termTrack重复的键以termTrack为准
     * @return 形如key=value的参数数组，末尾为container_type=xdetail
     */
    @SafeVarargs
    private final String[] mergeTrackArgs(Map<String, String> termTrack, Pair<String, String>... args) {
        // 最后加上container_type=xdetail
        int size = (termTrack != null ? termTrack.size() : 0) + (args != null ? args.length : 0);

        // With no entries at all the result is the shared empty array, so no container tag is
        // added.
        if (size == 0) {
            return EMPTY_TRACK_ARGS;
        }

        // Allocates one slot more than the entry count for the tag. Pairs whose key appears in
        // termTrack are skipped, so fewer slots may be filled and the array is trimmed at the end.
        String[] arguments = new String[size + 1];
        int index = 0;
        if (args != null) {
            for (Pair<String, String> pair : args) {
                // Only keys present in termTrack are dropped; two pairs with the same key that
                // termTrack lacks are both kept.
                if (termTrack == null || !termTrack.containsKey(pair.first)) {
                    arguments[index++] = pair.first + "=" + pair.second;
                }
            }
        }

        if (termTrack != null) {
            for (Map.Entry<String, String> entry : termTrack.entrySet()) {
                // These entries follow in the map's iteration order.
                arguments[index++] = entry.getKey() + "=" + entry.getValue();
            }
        }
        arguments[index] = "container_type=xdetail";
        // Example: termTrack {a=1, b=2} with pairs (a,x), (c,3) gives size 4 and an array of 5.
        // The pair for a is skipped, c=3 goes at 0, a=1 and b=2 fill 1 and 2, and the tag goes at
        // 3. index ends at 3, and since 4 differs from 5 the array is trimmed to four elements.
        return index + 1 == arguments.length ? arguments : Arrays.copyOf(arguments, index + 1);
    }

    @Override
    public void activateServerTest(String taopackData, Context context) {

    }

    @Override
    public void commitEvent(Context context, String s, int i, Object o, Object o1, Object o2, String... strings) {

    }

    @Override
    public void commitEvent(Context context, String s, String s1, Properties properties) {

    }

    @Override
    public void controlHitEvent(String s, String s1, Map<String, String> map) {

    }

    @Override
    public void customEvent(String s, String s1, Map<String, String> map) {

    }

    public void userActionCommitEnter(Activity activity, String spmOrArgs) {

    }

    private void userActionTrackAppear(int eventId, Object page, Object arg1, Object arg2, String... args) {

    }

    private void userActionTrackDisAppear(int eventId, Object page, Object arg1, Object arg2, String... args) {

    }

    private void userActionTrackTap(String spmOrArgs, TrackType type, String key, String... args) {

    }

    @Override
    public void pageDestroy(String pageName) {

    }

	@Override
	public void appearTrack(String spmOrArgs, int eventId, Object page, Object arg1, Object arg2, String... args) {
        if (mAliUserTrackerInterface == null) {
            return;
        }
        // Tags the arguments the same way commitEvent does, then passes them only to
        // userActionTrackAppear; nothing is sent to the tracker directly.
        String[] autoArgs = new String[args.length + 1];
        if (args instanceof String[]) {
            int index = 0;
            for (String arg : args) {
                autoArgs[index++] = arg;
            }
            autoArgs[args.length] = "container_type=xdetail";
        }
		userActionTrackAppear(eventId, page, arg1, arg2, autoArgs);
	}

	@Override
	public void disappearTrack(String spmOrArgs, int eventId, Object page, Object arg1, Object arg2, String... args) {
        // This method does not check the tracker field; it tags the arguments and hands them to
        // userActionTrackDisAppear.
        String[] autoArgs = new String[args.length + 1];
        if (args instanceof String[]) {
            int index = 0;
            for (String arg : args) {
                autoArgs[index++] = arg;
            }
            autoArgs[args.length] = "container_type=xdetail";
        }
        userActionTrackDisAppear(eventId, page, arg1, arg2, autoArgs);		
	}
}
