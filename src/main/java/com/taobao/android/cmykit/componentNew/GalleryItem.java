/*
 * Holds one gallery image's data, read from a JSON object in the constructor. Each entry in
 * "anchorPoints" is parsed into an AnchorPoint and converted at once to a LabelData, so the label
 * overlay only ever sees the converted list. The slide and full-screen params come from the
 * separate extParams object when it carries them; for slideParam, the item's own "exposureParam"
 * is the fallback.
 */
package com.taobao.android.cmykit.componentNew;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.componentNew.label.LabelData;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryItem {

        public JSONObject rawJson;

        public String imageUrl;
        public String originImageUrl;
        public int width;
        public int height;
        public JSONObject clickParam;
        public String mainColor;

        /**
         * Starts empty and stays empty when the JSON has no anchorPoints array, so readers can
         * iterate it without a null check.
         */
        public ArrayList<LabelData> labels = new ArrayList<>();

        public JSONObject slideParam;

        public JSONObject fullScreenParam;

        public int index;

        public GalleryItem(JSONObject object, JSONObject extParams) {
            rawJson = object;
            imageUrl = object.getString("image");
            originImageUrl = object.getString("originImageUrl");
            // fastjson's getIntValue yields 0 for a missing key, so width and height are 0 when
            // absent.
            width = object.getIntValue("width");
            height = object.getIntValue("height");
            clickParam = object.getJSONObject("clickParam");
            mainColor = object.getString("mainColor");
            JSONArray anchorPoints = object.getJSONArray("anchorPoints");
            if (anchorPoints != null) {
                for (int i = 0; i < anchorPoints.size(); i++) {
                    AnchorPoint anchorPoint = new AnchorPoint(anchorPoints.getJSONObject(i));
                    labels.add(anchorPoint.toLabelData());
                }
            }

            // containsKey is checked rather than the value, so a key present with a null value
            // gives a null slideParam and skips the exposureParam fallback.
            if (extParams != null && extParams.containsKey("slideParam")) {
                slideParam = extParams.getJSONObject("slideParam");
            } else {
                Object param = object.get("exposureParam");
                // Assigned only when exposureParam is an object; any other JSON type leaves
                // slideParam null.
                if (param instanceof JSONObject)
                    slideParam = (JSONObject)param;
            }

            if (extParams != null && extParams.containsKey("fullScreenParam")) {
                fullScreenParam = extParams.getJSONObject("fullScreenParam");
            }
        }

        public static class AnchorPoint {
            public float posX;
            public float posY;
            public String orientation;
            public String title;
            public String anchorType;
            public String type;
            public String tagId;
            public String icon;
            public String actionUrl;

            /**
             * posX and posY are copied unchanged; GalleryPagerAdapter multiplies them by the
             * displayed image size, so they act as fractions of the image.
             */
            public AnchorPoint(JSONObject object) {
                posX = object.getFloat("posX");
                posY = object.getFloat("posY");
                orientation = object.getString("orientation");
                title = object.getString("title");
                anchorType = object.getString("anchorType");
                type = object.getString("type");
                tagId = object.getString("tagId");
                icon = object.getString("icon");
                actionUrl = object.getString("actionUrl");
            }

            public LabelData toLabelData() {
                LabelData labelData = new LabelData();
                labelData.id = tagId;
                labelData.content = title;
                // Gives 0 only when orientation is exactly "left"; null or any other value gives
                // 1.
                labelData.direction = !"left".equals(orientation) ? 1 : 0;
                labelData.posX = posX;
                labelData.posY = posY;
                labelData.iconUrl = icon;
                labelData.extra = new HashMap<>();
                // The action URL is stored under "targetUrl", which the adapter's label click
                // handler reads to navigate.
                labelData.extra.put("targetUrl", actionUrl);
                labelData.labelType = 1;
                return labelData;
            }
        }
    }
