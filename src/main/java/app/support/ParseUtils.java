/*
 * Lenient string parsers that return a default instead of throwing on bad input.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

public class ParseUtils {

    /**
     * Returns null for empty or invalid JSON input; a JSON object lacking url, name or version
     * gives a template with those fields null.
     */
    public static DinamicTemplate parseTemplate(String data) {
        DinamicTemplate template = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject object = JSONObject.parseObject(data);
                template = new DinamicTemplate();
                template.templateUrl = object.getString("url");
                template.name = object.getString("name");
                template.version = object.getString("version");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return template;
    }

    public static int parseNpInt(String string, int defValue) {
        int value = defValue;
        try {
            // Every "np" in the lowercased text is dropped before parsing, so "12NP" gives 12;
            // null or non-numeric input falls back to defValue.
            string = string.toLowerCase().replace("np", "");
            value = Integer.parseInt(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    public static int parseInt(String string) {
        return parseIntOrDefault(string, 0);
    }


    /**
     * Empty or null text returns defValue without parsing; text such as "12a", or digits outside
     * the int range, hit NumberFormatException and also return defValue.
     */
    public static int parseIntOrDefault(String string, int defValue) {
        int value = defValue;
        try {
            if (TextUtils.isEmpty(string)) {
                return value;
            }
            value = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;

    }


    /**
     * Same rule as parseIntOrDefault, with a fixed default of 0f.
     */
    public static float parseFloat(String str) {
        float value;
        try {
            if (TextUtils.isEmpty(str)) {
                return 0f;
            }
            value = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            value = 0f;
            e.printStackTrace();
        }
        return value;
    }


}
