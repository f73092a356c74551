/*
 * Process-wide string map where the first value stored for a key wins.
 */
package app.support;

import java.util.HashMap;
import java.util.Map;

/**
 * 值处理类，用于保存通用值
 */
public class ValueRegistry {

    //值注册
    private static Map<String,String> values;

    static {
        values = new HashMap<>();
    }

    //添加值
    public static boolean putIfAbsent(String k,String v){
        // Returns false and keeps the old value when k is already present, even if that value is
        // null.
        if(values!=null && !values.containsKey(k)) {
            values.put(k, v);
            return true;
        }
        return false;
    }

    //获取值
    public static String get(String k){
        return values.get(k);
    }


}
