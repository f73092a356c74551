// Stand-in for the app's server: records the install channel reports (type, extra) sent in the run.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChannelReportHandler implements ApiHandler {

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        List<String> reports = Server.state("channelReports", ArrayList.class);
        synchronized (reports) {
            reports.add(call.param("type") + ":" + call.param("extra"));
        }
        try {
            return new JSONObject().put("result", true).put("type", call.param("type"));
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
