/*
 * Builds an image viewer payload from picture URLs and opens the viewer; also looks up JSON
 * objects by their "identify" field.
 */
package app.support;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class PicJsonUtils {

    public transient static volatile IpChange $ipChange;

    public final static void sendPic(String picUrl) {

        List<String> list = new ArrayList<>();
        list.add(picUrl);

        // A single picture opens at index 0.
        sendPics(list, 0);
    }

    public final static void sendPics(List<String> pics, int currentIndex){

        // Payload shape: {"pics": [{"image": url}, ...]}, one object per URL in list order, with
        // currentIndex choosing the picture shown first.
        JSONObject jsonObject = new JSONObject();
        JSONArray picJsonArray = new JSONArray(pics.size());
        for (int index = 0; index < pics.size(); index++) {
            String pic = pics.get(index);
            JSONObject tempPic = new JSONObject();
            tempPic.put("image", pic);
            picJsonArray.add(tempPic);
        }
        jsonObject.put("pics",picJsonArray);

        ImageViewerLauncher.launch(jsonObject, currentIndex);
    }

    /**
     * 通过标识符获取JsonObject.
     */
    public static JSONObject findByIdentify(JSONArray innerArray, String identify) {

        // Scans the whole array without stopping, so the last element whose identify equals the
        // argument wins; returns null when none match.
        JSONObject jsonObject = null;
        for (int i = 0; i < innerArray.size(); i++) {
            JSONObject tempObj = innerArray.getJSONObject(i);
            if (tempObj.getString("identify").equals(identify)) {
                jsonObject = tempObj;
            }
        }
        return jsonObject;
    }
}
