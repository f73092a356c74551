/*
 * Reads or writes one string value inside nested fastjson objects, addressed by a dotted path such
 * as a.items[0].image. The two ByPath methods take the path directly, while setJsonValue and
 * getJsonValue first read it from the editPosition key of a JSON string. All four methods walk
 * every segment but the last to reach the parent object, then read or put the last segment as a
 * plain key. Any failure along the way is caught and printed: the setters leave the data unchanged
 * and the getters return "".
 */
package com.taobao.android.cmykit.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 通过业务定义的EditPosition解析json的某个key
 */
public class JsonPathUtils {
    public static final String KEY_EDIT_POSITION = "editPosition";
    /**
     * These are regular expressions for String.split, hence the escapes; a bare "." would match
     * every character.
     */
    public static final String DOT = "\\.";
    public static final String BRACKET_PRE = "\\[";
    public static final String BRACKET_SUF = "\\]";

    /**
     * 示例：
     *  positionJson = {"editPosition":"storeHomeMediaA5.items[0].image"}
     *
     *  setJsonValue(jsonObject, positionJson, "我输入的图片地址");
     *  执行后 jsonObject 中 storeHomeMediaA5.items[0].image 的值为 "我输入的图片地址"
     */
    public static void setJsonValue(Object jsonObject, String positionJson, String content){
        try {
           // positionJson must be a JSON object string with an editPosition field; without that
           // field, split throws and nothing is set.
           String editPosition =  JSONObject.parseObject(positionJson).getString(KEY_EDIT_POSITION);
           String[] jsonKeys = editPosition.split(DOT);
           // jsonObject must be a JSONObject; any other type fails the cast and the call does
           // nothing.
           JSONObject curJsonObject = (JSONObject) jsonObject;
           String index;
           // The last segment is used as a literal key with no bracket parsing, so a path ending
           // in "items[0]" puts the value under the key "items[0]" itself. A path with no dot
           // skips the loop and writes straight onto jsonObject.
           String lastKey = jsonKeys[jsonKeys.length-1];
           for(int i=0;i<jsonKeys.length-1;i++){
                String processingKey = jsonKeys[i];
               // A segment such as "items[0]" splits into "items" and "0]", and the trailing
               // bracket is then cut off, giving list items and index 0. Only one index per
               // segment is read, so "m[1][2]" uses index 1 only.
               String[] arrIndex = processingKey.split(BRACKET_PRE);
               if(arrIndex.length>1){
                   String key = arrIndex[0];
                   JSONArray list = curJsonObject.getJSONArray(key);
                   index = arrIndex[1];
                   index = index.split(BRACKET_SUF)[0];
                   int position = Integer.parseInt(index);
                   curJsonObject = list.getJSONObject(position);
               }else{
                   curJsonObject = curJsonObject.getJSONObject(processingKey);
               }
            }
            curJsonObject.put(lastKey,content);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same walk as setJsonValue, but the dotted path is passed in directly rather than wrapped in
     * JSON.
     */
    public static void setJsonValueByPath(Object jsonObject, String editPosition, String content){
        try {
            String[] jsonKeys = editPosition.split(DOT);
            JSONObject curJsonObject = (JSONObject) jsonObject;
            String index;
            String lastKey = jsonKeys[jsonKeys.length-1];
            for(int i=0;i<jsonKeys.length-1;i++){
                String processingKey = jsonKeys[i];
                String[] arrIndex = processingKey.split(BRACKET_PRE);
                if(arrIndex.length>1){
                    String key = arrIndex[0];
                    JSONArray list = curJsonObject.getJSONArray(key);
                    index = arrIndex[1];
                    index = index.split(BRACKET_SUF)[0];
                    int position = Integer.parseInt(index);
                    curJsonObject = list.getJSONObject(position);
                }else{
                    curJsonObject = curJsonObject.getJSONObject(processingKey);
                }
            }
            curJsonObject.put(lastKey,content);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as setJsonValue. The final value is read with getString, so non-string values
     * come back as text.
     */
    public static String getJsonValue(JSONObject jsonObject, String positionJson){
        try {
            String editPosition =  JSONObject.parseObject(positionJson).getString(KEY_EDIT_POSITION);
            String[] jsonKeys = editPosition.split(DOT);
            JSONObject curJsonObject = jsonObject;
            String index;
            String lastKey = jsonKeys[jsonKeys.length-1];
            for(int i=0;i<jsonKeys.length-1;i++){
                String processingKey = jsonKeys[i];
                String[] arrIndex = processingKey.split(BRACKET_PRE);
                if(arrIndex.length>1){
                    String key = arrIndex[0];
                    JSONArray list = curJsonObject.getJSONArray(key);
                    index = arrIndex[1];
                    index = index.split(BRACKET_SUF)[0];
                    int position = Integer.parseInt(index);
                    curJsonObject = list.getJSONObject(position);
                }else{
                    curJsonObject = curJsonObject.getJSONObject(processingKey);
                }
            }
            return curJsonObject.getString(lastKey);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Reads from a path given directly; for example, "a.items[1].title" on
     * {"a":{"items":[{},{"title":"t"}]}} returns "t".
     */
    public static String getJsonValueByPath(JSONObject jsonObject, String editPosition){
        try {

            String[] jsonKeys = editPosition.split(DOT);
            JSONObject curJsonObject = jsonObject;
            String index;
            String lastKey = jsonKeys[jsonKeys.length-1];
            for(int i=0;i<jsonKeys.length-1;i++){
                String processingKey = jsonKeys[i];
                String[] arrIndex = processingKey.split(BRACKET_PRE);
                if(arrIndex.length>1){
                    String key = arrIndex[0];
                    JSONArray list = curJsonObject.getJSONArray(key);
                    index = arrIndex[1];
                    index = index.split(BRACKET_SUF)[0];
                    int position = Integer.parseInt(index);
                    curJsonObject = list.getJSONObject(position);
                }else{
                    curJsonObject = curJsonObject.getJSONObject(processingKey);
                }
            }
            return curJsonObject.getString(lastKey);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

}
