/*
 * Sends each analytics hit through the UTAnalytics default tracker after adding an "index"
 * property from the main-picture state, then mirrors click and exposure ids to BehaviR with the
 * properties flattened into "key=value" strings.
 */
package app.support;

import com.taobao.android.behavir.BehaviR;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Iterator;
import java.util.Map;

public class UtTrackingListener implements AnalyticsSink {

    com.taobao.android.detail.mainpic.MainPicState mainPicState;

   public UtTrackingListener(com.taobao.android.detail.mainpic.MainPicState mainPic) {

        this.mainPicState= mainPic;
    }



    @Override
    public void send(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> m) {
        int currentIndex=0;
        // The caller's map is changed in place: index comes from p() when r() is true, otherwise
        // from o().
        if (mainPicState.r()) {
            currentIndex = mainPicState.p();
            m.put("index",String.valueOf(currentIndex));
        }else{
            currentIndex = mainPicState.o();
            m.put("index",String.valueOf(currentIndex));
        }

        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, m);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

        // 2101: click event, 2201: exposure event
        if (eventId == 2101) {
            BehaviR.getInstance().commitNewTap(pageName, arg1, null, toKeyValueArray(m));
        } else if (eventId == 2201) {
            BehaviR.getInstance().trackAppear(pageName, arg1, null, null, toKeyValueArray(m));
        }
    }

    /**
     * Returns null for a null or empty map; otherwise each entry with a non-null value becomes
     * "key=value" in key iteration order, so {a=1} gives ["a=1"].
     */
    public static String[] toKeyValueArray(Map<String, String> props) {
        if (props == null || props.size() == 0) {
            return null;
        }

        String[] rs = new String[props.size()];
        int i = 0;
        Iterator<String> it = props.keySet().iterator();
        String key;
        String value;
        while (it.hasNext()) {
            key = it.next();
            value = props.get(key);
            if (value != null) {
                rs[i] = String.format("%s=%s", key, value);
                i++;
            }
        }
        return rs;
    }




}
