/*
 * Builds a tracking page event from a cell and a fastjson parameter object and sends it through
 * the monitor adapter of Liquid.getInstance(). The parameter object must carry pageName and arg1;
 * its optional args map is merged with the cell's own utParams, then position and any extra
 * parameters are added, each later source overwriting earlier keys. Any exception along the way,
 * including a null cell, is printed and swallowed.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.Map;

public class ExposureReporter {

    public static transient volatile IpChange $ipChange;

    public ExposureReporter() {
    }

    public static void reportUtEvent(BaseCell cell, JSONObject utParams) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{cell, utParams});
        } else {
            // Same as the three-argument form with no extra parameters.
            reportUtEventWithParams(cell, utParams, null);
        }
    }

    public static void reportUtEventWithParams(BaseCell cell, JSONObject utParams, HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Lcom/alibaba/fastjson/JSONObject;Ljava/util/HashMap;)V", new Object[]{cell, utParams, params});
        } else if (utParams != null) {
            try {
                // Without both pageName and arg1 nothing is sent.
                if (utParams.containsKey("pageName") && utParams.containsKey("arg1")) {
                    String page = utParams.getString("pageName");
                    String arg1 = utParams.getString("arg1");
                    Map<String, String> jsonParams = null;
                    if (utParams.containsKey("args")) {
                        Map args = utParams.getObject("args", Map.class);
                        jsonParams = args == null ? null : new HashMap<String, String>(args);
                    }

                    // Entries from cell.l's utParams overwrite same-named keys from args; e.g.
                    // args {spm=a} and cell utParams {spm=b} end as spm=b.
                    if (cell.l.containsKey("utParams")) {
                        Map cellParams = cell.l.getObject("utParams", Map.class);
                        if (jsonParams != null) {
                            jsonParams.putAll(cellParams);
                        } else {
                            jsonParams = cellParams == null ? null : new HashMap<String, String>(cellParams);
                        }
                    }

                    if (jsonParams == null) {
                        jsonParams = new HashMap<>();
                    }

                    // index and localIndex both get String.valueOf(cell.f), replacing any values
                    // the earlier maps carried.
                    jsonParams.put("index", String.valueOf(cell.f));
                    jsonParams.put("localIndex", String.valueOf(cell.f));
                    // Caller-supplied params are applied last and so win over every earlier key,
                    // including index.
                    if (params != null && !params.isEmpty()) {
                        jsonParams.putAll(params);
                    }

                    Liquid.getInstance().getMonitorAdapter().sendPageEvent(page, arg1, jsonParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
