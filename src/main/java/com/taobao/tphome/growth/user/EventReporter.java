/*
 * Sends one tracking event per page reported, carrying the page name and a running sequence
 * number, and logs the same fields through TLog.
 */
package com.taobao.tphome.growth.user;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import app.support.TrackPage;

public class EventReporter {
    public static transient volatile IpChange $ipChange;

    private static final EventReporter INSTANCE = new EventReporter();
    /**
     * Static counter shared by both report methods; each report increments it before use, so the
     * first event carries "1".
     */
    private static int seqId = 0;

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (EventReporter) ipChange.ipc$dispatch("a.()Lcom/taobao/tphome/growth/user/c;", new Object[0]);
        } else {
            return INSTANCE;
        }
    }

    public void reportFlow(TrackPage trackPage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/fbb;)V", new Object[]{this, trackPage});
        } else {
            try {
                Map<String, String> extArgMap = new HashMap();
                extArgMap.put("leaf_flow_name_n", trackPage.pageName);
                seqId++;
                extArgMap.put("seq_id_n", seqId + "");
                // A null page parameter is sent as "0".
                extArgMap.put("num", trackPage.pageParam == null ? "0" : trackPage.pageParam);
                TLog.loge("AugAnalys", "tphome_user_analy " + extArgMap.toString());
                EventTrackUtils.trackEventWithId("AugAnalys", 19999, "tphome_user_analy", null, null, extArgMap);

            } catch (Exception e) {
            }
        }
    }


    /**
     * Sends the same event as reportFlow for a bare page name, without the num field, and advances
     * the same counter.
     */
    public void reportFlowName(String pageName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, pageName});
        } else {
            try {
                Map<String, String> extArgMap = new HashMap();
                extArgMap.put("leaf_flow_name_n", pageName);
                seqId++;
                extArgMap.put("seq_id_n", seqId + "");
                TLog.loge("AugAnalys", "tphome_user_analy " + extArgMap.toString());
                EventTrackUtils.trackEventWithId("AugAnalys", 19999, "tphome_user_analy", null, null, extArgMap);
            } catch (Exception e) {
            }

        }
    }


}
