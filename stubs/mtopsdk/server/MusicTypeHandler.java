// Stand-in for the app's server: the music categories (mtop.alibaba.tspeditor.videomaterial.music.type.list) from
// server/music.json's categories: those of the request's channelCode, with the channel-less ones (channel 0) for all.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicTypeHandler implements ApiHandler {
    public static final String TYPES = "mtop.alibaba.tspeditor.videomaterial.music.type.list";

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("music");
        JSONArray all = file == null ? null : file.optJSONArray("categories");
        if (all == null) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", "no music categories");
        }
        String channel = call.param("channelCode") == null ? "0" : call.param("channelCode");
        JSONArray result = new JSONArray();
        try {
            for (int i = 0; i < all.length(); i++) {
                JSONObject category = new JSONObject(all.getJSONObject(i).toString());
                String own = category.optString("channel", "0");
                if ("0".equals(own) || own.equals(channel)) {
                    category.remove("channel");
                    result.put(category);
                }
            }
            return new JSONObject().put("result", result);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
