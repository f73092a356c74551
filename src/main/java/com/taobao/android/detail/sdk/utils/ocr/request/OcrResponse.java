/*
 * Builds a per-key text summary and word list from an OCR JSON reply. The JSON constructor first
 * runs the no-arg constructor so both maps exist, then reads code, successful and a data object in
 * which each key maps to an array of recognized words. Each array becomes a list of OcrWord and a
 * newline-joined string, both stored under the same key. getTexts returns the joined strings by
 * key.
 */
package com.taobao.android.detail.sdk.utils.ocr.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class OcrResponse {
    public String code;
    public String successful;
    //词集合
    private HashMap<String,ArrayList<OcrWord>> blocksByKey;
    //文本文字
    private HashMap<String,String> textsByKey;

    public OcrResponse() {
        blocksByKey = new HashMap<String, ArrayList<OcrWord>>();
        textsByKey = new HashMap<String, String>();
    }

    public OcrResponse(JSONObject json) {
        this();
        parse(json);
    }


    /**
     * Any exception, such as a missing key or a non-array value, ends parsing at that point. Keys
     * handled before it keep their entries and later keys are skipped, so callers may get a partly
     * filled map. A null argument leaves both maps empty.
     */
    private  void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            code = json.getString("code");
            successful = json.getString("successful");
            JSONObject data = json.getJSONObject("data");
            Iterator<String> dataItKey = data.keys();
            while (dataItKey != null && dataItKey.hasNext()) {
                String itemKey = dataItKey.next();
                JSONArray itemWords = data.getJSONArray(itemKey);
                ArrayList<OcrWord> blocks = new ArrayList<OcrWord>();
                StringBuilder imgWords = new StringBuilder();
                // Each word is followed by a newline, so words "a" and "b" give "a\nb\n".
                for (int i = 0; i < itemWords.length(); i++) {
                    JSONObject obj = itemWords.getJSONObject(i);
                    OcrWord word = new OcrWord(obj);
                    blocks.add(word);
                    imgWords.append(word.word + "\n");
                }
                String imgText = imgWords.toString();
                // Every word adds a newline, so this fallback applies only when the array is
                // empty. In that case a fixed message replaces the empty string.
                if (TextUtils.isEmpty(imgText) || TextUtils.isEmpty(imgText.replace(" ", ""))) {
                    imgText = "无文字或识别失败了";
                }
                // Both maps are written under the same key, so the text and word list for one key
                // always come from the same array.
                textsByKey.put(itemKey, imgText);
                blocksByKey.put(itemKey, blocks);
            }
        }catch (Exception e) {

        }

    }

    /**
     * Returns the live map rather than a copy, so changes made by a caller show up here.
     */
    public HashMap<String, String> getTexts() {
        return textsByKey;
    }
    //每一个词
    public static class OcrWord {
        public String  prob;
        public String  word;
        public ArrayList<OcrPoint> points;

        public OcrWord(){

        }

        /**
         * A null object leaves every field null, including points. Otherwise points is created
         * before parsing starts, so a failure partway through keeps the points read so far and
         * leaves later fields unset.
         */
        public OcrWord(JSONObject json){
            if (json == null){
                return;
            }
            points = new ArrayList<OcrPoint>();
            try {
                prob = json.getString("prob");
                word = json.getString("word") == null ? "":json.getString("word");
                JSONArray arrays = json.getJSONArray("pos");
                for(int i=0;i<arrays.length();i++){
                    JSONObject p = arrays.getJSONObject(i);
                    OcrPoint point = new OcrPoint();
                    // Coordinates are kept as the strings read, with no numeric conversion.
                    point.x = p.getString("x");
                    point.y = p.getString("y");
                    points.add(point);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        public static class OcrPoint {
            public String x;
            public String y;
        }
    }


}
