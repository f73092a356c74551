package app.support;

import android.annotation.SuppressLint;

public class ValueUtils3 {

    /**
     * 安全返回String 防止返回null
     * @param value Object
     * @return String
     */
    public static String toSafeString(Object value) {
        if(null == value) {
            return "";
        } else {
            return value.toString();
        }
    }

    /**
     * 不安全的方式 如果对象不能转换返回false
     * @param value Object 只能是String或者Boolean
     * @return boolean
     */
    public static boolean toBoolean(Object value) {
        if(null == value) {
            return false;
        } else if(value instanceof Boolean) {
            return (boolean) value;
        } else if(value instanceof String) {
            return isTrueString((String) value);
        } else {
            return false;
        }
    }

    /**
     * ignore case 的判断String是否是true
     * @param value String
     * @return boolean
     */
    @SuppressLint("DefaultLocale")
    public static boolean isTrueString(String value) {
        return "true".equals(value.toLowerCase()) || "1".equals(value);
    }


}
