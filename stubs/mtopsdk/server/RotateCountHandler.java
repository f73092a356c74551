// Stand-in for the app's server: the swing counts of panorama files, started from
// server/detail_bundles.json ("rotateCounts" by file id) and kept for the run. The get API answers a
// file's count; the increase API adds the reported swings and answers the new count.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RotateCountHandler implements ApiHandler {
    private final boolean increase;

    public RotateCountHandler(boolean increase) {
        this.increase = increase;
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String fileId = call.param("fileId");
        Map<String, Integer> counts = Server.state("rotateCounts", HashMap.class);
        synchronized (counts) {
            if (!counts.containsKey(fileId)) {
                JSONObject file = Server.readData("detail_bundles");
                JSONObject seeds = file == null ? null : file.optJSONObject("rotateCounts");
                if (fileId == null || seeds == null || !seeds.has(fileId)) {
                    throw new ApiError("FILE_NOT_FOUND", "全景图不存在: " + fileId);
                }
                counts.put(fileId, seeds.optInt(fileId));
            }
            int count = counts.get(fileId);
            if (increase) {
                try {
                    count += Integer.parseInt(call.param("count"));
                } catch (NumberFormatException e) {
                    throw new ApiError("PARAM_ERROR", "count: " + call.param("count"));
                }
                counts.put(fileId, count);
            }
            try {
                return new JSONObject().put("result", count);
            } catch (JSONException e) {
                throw new ApiError("FAIL_BIZ", e.getMessage());
            }
        }
    }
}
