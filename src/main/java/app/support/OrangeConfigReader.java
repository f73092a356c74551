/*
 * Reads remote settings from the "taopai" namespace of OrangeConfig. These are one boolean flag
 * that defaults to false and a face-shape parameter table stored as a JSON array of "index|value"
 * strings. The built-in table is used when nothing is configured.
 */
package app.support;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orange 配置读取
 * */
public class OrangeConfigReader {

    private static final String NAMESPACE = "taopai";
    private static final String DEFAULT_FACE_SHAPE_PARAMS ="[\n" +
            "\"0|0.34\",\n" +
            "\"1|0.74\",\n" +
            "\"2|0.35\",\n" +
            "\"3|0.46\",\n" +
            "\"5|0.55\",\n" +
            "\"6|0.11\",\n" +
            "\"7|0.40\",\n" +
            "\"8|0.41\",\n" +
            "\"14|0.40\",\n" +
            "\"15|0.19\",\n" +
            "\"17|0.09\",\n" +
            "\"18|0.09\"\n" +
            " ]";

    public static boolean isMaterialNewRequestEnabled(){
        return getConfigBoolean("material_newrequest", false);
    }

    /**
     * 可线上配置的默认脸型参数，每项格式为 "序号|数值"
     */
    public static Map<Integer,Float> getDefaultFaceShapeParams(){
        Map<Integer,Float> defaultParams = null;
        String paramsStr = getConfigString("defaultFaceShapeParams",DEFAULT_FACE_SHAPE_PARAMS);
        try{
            // A null parse result returns null; an exception later on keeps the entries added so
            // far, or leaves null if it came before the map was created.
            List<String> paramsList = JSON.parseArray(paramsStr,String.class);
            if(paramsList == null){
                return defaultParams;
            }

            defaultParams = new HashMap<>();
            for (String params:paramsList) {
                // The pipe is escaped because split takes a regex; "3|0.5" gives two parts, while
                // "1|" collapses to one part and "a|b|c" gives three, so both of those are
                // skipped.
                String[] kv = params.split("\\|");
                if(kv == null || kv.length != 2 ){
                    continue;
                }

                // Unparsable parts fall back to the given defaults, -10000 for the index and 0 for
                // the value, and a repeated index keeps the last value read.
                defaultParams.put(NumberParser.parseIntOrDefault(kv[0],-10000),NumberParser.parseFloatOrDefault(kv[1],0));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return defaultParams;
    }


    private static String getConfigString(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(NAMESPACE, key, defaultValue);
    }

    private static boolean getConfigBoolean(String key, boolean defaultValue) {
        return getConfigBoolean(OrangeConfig.getInstance(), key, defaultValue);
    }

    private static boolean getConfigBoolean(OrangeConfig orangeConfig, String key, boolean defaultValue) {
        String ret = orangeConfig.getConfig(NAMESPACE, key,
                defaultValue ? "true" : "false");
        if (ret == null) {
            return defaultValue;
        }

        try {
            return Boolean.parseBoolean(ret);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
