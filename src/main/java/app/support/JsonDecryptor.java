/*
 * Decrypts selected string values of a fastjson page tree in place. The root's needDecryptKeys
 * array lists dot-separated paths. decryptObject and decryptArray walk each path, calling each
 * other, and each string they reach goes through decryptString and is written back. Objects
 * consume one path segment per level, while arrays pass the same segment on to their elements. A
 * value whose decryption is unavailable or comes back empty is kept as it was.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.util.ArrayList;

public class JsonDecryptor {

    /**
     * Does nothing unless the root has a non-empty needDecryptKeys array. An exception in the loop
     * is printed and skips the remaining paths; values already replaced stay replaced.
     */
    public static void decryptKeys(JSONObject pageRoot) {
        if (!pageRoot.containsKey("needDecryptKeys")) {
            return;
        }
        JSONArray keyArray = pageRoot.getJSONArray("needDecryptKeys");
        if (keyArray == null || keyArray.size() == 0) {
            return;
        }

        try {
            if (keyArray.size() == 0){
                return;
            }

            for (int i = 0; i < keyArray.size(); i++) {
                String p = keyArray.getString(i);
                // An empty entry returns at once, skipping the entries after it.
                if (TextUtils.isEmpty(p)) {
                    return;
                }
                String[] paths = null;
                // Example: "user.id" splits to ["user","id"], while "." splits to an empty array
                // and ends the pass.
                if (p.contains(".")) {
                    paths = p.split("\\.");
                    if (paths.length <= 0) {
                        return;
                    }
                } else {
                    paths = new String[]{p};
                }
                decryptObject(pageRoot, paths, 0);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Elements are walked with the same pathIndex, since an array adds no segment. Because
     * pathIndex must still be in range, string elements are reached only when the path has a
     * segment after the array's key, for example "tags.x" for a string array under tags.
     */
    private static void decryptArray(JSONArray array, String[] paths, int pathIndex) {
        if (array == null || array.size() == 0 || paths == null || paths.length == 0 || pathIndex >= paths.length) {
            return;
        }
        String currentPath = paths[pathIndex];
        if (TextUtils.isEmpty(currentPath)) {
            return;
        }
        // 遍历副本，因为字符串元素会在原数组中被替换
        for (Object item :
                new ArrayList<Object>(array)) {
            if (item instanceof JSONObject) {
                decryptObject((JSONObject) item, paths, pathIndex);
            } else if (item instanceof JSONArray) {
                decryptArray((JSONArray) item, paths, pathIndex);
            } else if (item instanceof String) {
                decryptElement(array, item);
            }
        }
    }

    /**
     * Example: for ["user","id"], root.user is an object, so recursion continues at index 1, where
     * user.id is a string and is replaced. A string found before the path ends is also decrypted.
     */
    private static void decryptObject(JSONObject object, String[] paths, int pathIndex) {
        if (object == null || paths == null || pathIndex >= paths.length) {
            return;
        }

        // 基于得到的路径不停的查询下去
        String currentPath = paths[pathIndex];
        if (TextUtils.isEmpty(currentPath)) {
            return;
        }
        int nextPathIndex = pathIndex + 1;
        String key = paths[pathIndex];
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Object childObj = object.get(key);
        if (childObj instanceof JSONObject) {
            decryptObject((JSONObject) childObj, paths, nextPathIndex);
        } else if (childObj instanceof JSONArray) {
            decryptArray((JSONArray) childObj, paths, nextPathIndex);
        } else if (childObj instanceof String) {
            // 此处直接响应当前节点即可
            String str = (String) childObj;
            replaceValue(object, key, str);
        }
    }

    /**
     * Removing and then putting writes the plaintext under the same key.
     */
    private static void replaceValue(JSONObject object, String key, String str) {
        String plainStr = decryptString(str);
        object.remove(key);
        object.put(key, plainStr);
    }

    /**
     * Removes the first equal element and appends the plaintext, so decrypted strings move to the
     * end of the array.
     */
    private static void decryptElement(JSONArray array, Object element) {
        String plainStr = decryptString((String) element);
        array.remove(element);
        array.add(plainStr);
    }

    /**
     * Returns value unchanged when the security manager or its decrypt component is missing, or
     * when the result is empty. A non-null input therefore always yields a non-null string.
     */
    private static String decryptString(String value) {
        SecurityGuardManager manager = SecurityGuardManager.getInstance(ServiceLocator.getInfoProvider().getApplication());
        if (manager != null) {
            IStaticDataEncryptComponent staticDataEncryptComp = manager.getStaticDataEncryptComp();
            if (staticDataEncryptComp != null) {
                // 这里传入需要解密的字符串
                String ret = staticDataEncryptComp.staticSafeDecrypt(
                        16,
                        "user_id_encrypt_key", // 密钥的别名
                        value);
                if (!TextUtils.isEmpty(ret)){
                    return ret;
                }
            }
        }
        return value;
    }
}
