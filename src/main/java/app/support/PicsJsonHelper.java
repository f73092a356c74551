/*
 * Wraps a JSON array of image strings in the {"pics":[{"image":...}]} shape and passes it to
 * ImageViewerLauncher.launch along with a start position.
 */
package app.support;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * JSON帮助类
 */
public class PicsJsonHelper {

    public static transient volatile IpChange $ipChange;

    public static void sendPics(final JSONArray mPics, final int start) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONArray;I)V", new Object[]{mPics, new Integer(start)});
            return;
        }
        /**
         * 入参
         * <pre>
         * {
         *    "pics":[
         *              {
         *                  "image":
         *              }
         *           ]
         * }
         * </pre>
         */
        JSONObject jsonObject = new JSONObject();

        // Sized to the input length, so mPics must be non-null. Each element is read with
        // getString and wrapped in its own object, which keeps the order and indexes of the input.
        JSONArray url = new JSONArray(mPics.size());
        for (int i = 0; i < mPics.size(); i++) {
            String image = mPics.getString(i);
            JSONObject imageObject = new JSONObject();
            imageObject.put("image", image);
            url.add(imageObject);
        }

        jsonObject.put("pics", url);
        // start is passed through unchanged and is not checked against the number of pictures.
        ImageViewerLauncher.launch(jsonObject, start);
    }
}
