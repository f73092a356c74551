/*
 * Rewrites or builds fastjson payloads so a content item can be shown by a full-screen video
 * component. updateItemInfo parses the item JSON held in TransParams, copies its menu and forces
 * the component name and exposure fields. It then writes the string back into the same TransParams
 * and reports whether a menu exists. updateComponentParams makes similar edits in place on an
 * already parsed object. The builders create fresh objects: buildOneColumnComponents wraps items
 * with the two-entry descriptor list from buildComponentInfo.
 */
package com.taobao.homeai.dovecontainer.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.transition.TransParams;

public class VideoComponentJsonHelper {

    /**
     * With nothing to parse, the caller's hasMenu comes back unchanged. After a parse failure, a
     * null parse result or an empty componentName it returns false and leaves transParams.itemInfo
     * untouched, because the write-back happens only at the end.
     */
    public static boolean updateItemInfo(TransParams transParams, boolean hasMenu, String listType, String component){
        if(transParams == null || TextUtils.isEmpty(transParams.itemInfo)){
            return hasMenu;
        }
        JSONObject itemInfo;
        try {
            itemInfo = JSON.parseObject(transParams.itemInfo);
        } catch (JSONException e) {
            return false;
        }
        if(itemInfo == null){
            return false;
        }
        // A present contentFeedMenu is copied under moreMenu and makes the result true; otherwise
        // the result is false whatever was passed in.
        if(itemInfo.containsKey("contentFeedMenu")){
            itemInfo.put("moreMenu", itemInfo.getJSONObject("contentFeedMenu"));
            hasMenu = true;
        } else {
            hasMenu = false;
        }
        String componentName = itemInfo.getString("componentName");
        if(TextUtils.isEmpty(componentName)){
            return false;
        }
        // component must not be null, since equals is called on it.
        if(!component.equals(componentName)){
            itemInfo.put("componentName", component);
        }
        if(itemInfo.containsKey("exposureParam")){
            JSONObject exposureParam = itemInfo.getJSONObject("exposureParam");
            if(exposureParam != null){
                exposureParam.put("pageName", "Page_TPHome_videointeract");
                // The item is placed at position 1 of a full-screen list, so every index field is
                // fixed to "1" and source keeps the caller's listType.
                if(exposureParam.containsKey("args")){
                    JSONObject args = exposureParam.getJSONObject("args");
                    if(args != null){
                        args.put("source", listType);
                        args.put("utIndex","1");
                        args.put("index","1");
                        args.put("localIndex","1");
                        args.put("listType","videoFullScreen");
                    }
                }
            }
        }

        if(itemInfo.containsKey("utParams")){
            JSONObject utParams = itemInfo.getJSONObject("utParams");
            if(utParams != null && utParams != null){
                utParams.put("index","1");
            }
        }


        // Callers read the rewritten JSON from the same TransParams they passed in.
        transParams.itemInfo = itemInfo.toJSONString();
        return hasMenu;

    }


    /**
     * Mutates and returns the same params. Unlike updateItemInfo, componentName is always
     * overwritten, and pageName is set only when exposureParam also has args.
     */
    public static JSONObject updateComponentParams(JSONObject params, String listType, String component){
        if(params == null){
            return null;
        }
        params.put("componentName",component);
        if(params.containsKey("exposureParam")){
            JSONObject exposureParam = params.getJSONObject("exposureParam");
            if(exposureParam != null && exposureParam.containsKey("args")){
                exposureParam.put("pageName","Page_TPHome_videointeract");
                JSONObject args = exposureParam.getJSONObject("args");
                if(args != null){
                    args.put("source", listType);
                }

            }
        }

        return params;
    }

    public static JSONArray buildOneColumnComponents(JSONArray items, String listType, String component){
        JSONArray dataSources = new JSONArray();

        JSONArray componentInfo = buildComponentInfo(listType, component);
        JSONObject obj = new JSONObject();

        obj.put("identify", "default");
        obj.put("name", "oneColumn");
        obj.put("componentInfo", componentInfo);
        obj.put("items", items);
        dataSources.add(obj);
        return dataSources;
    }

    /**
     * Returns two descriptors in this order, listType then component, both version 1 and of type
     * Native.
     */
    public static JSONArray buildComponentInfo(String listType, String component) {
        JSONArray componentInfo = new JSONArray();
        JSONObject componentNameObj = new JSONObject();
        componentNameObj.put("name", listType);
        componentNameObj.put("version", 1);
        componentNameObj.put("type", "Native");

        JSONObject componentObj = new JSONObject();
        componentObj.put("name", component);
        componentObj.put("version", 1);
        componentObj.put("type", "Native");

        componentInfo.add(componentNameObj);
        componentInfo.add(componentObj);

        return componentInfo;
    }

    public static JSONObject buildComponentStatus(boolean isShow, String component){
        JSONObject componentStatus = new JSONObject();
        componentStatus.put("componentName", component);
        componentStatus.put("id", "-1");
        componentStatus.put("contentId", "-1");
        componentStatus.put("status", isShow ? 1 : 0);
        return componentStatus;
    }

}
