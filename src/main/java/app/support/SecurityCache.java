/*
 * Stores objects as encrypted JSON strings under a key and reads them back, using security guard
 * components obtained from the application. Both methods choose between two component packages the
 * same way: the sdk package when no AppInfoService is registered or its app code is "AliApp", the
 * open package otherwise, whose encrypt and decrypt calls take an extra argument. Writing
 * serializes with fastjson, encrypts with the app key and stores the text; reading fetches,
 * decrypts with the app key and parses into the requested class, so both sides must use the same
 * app key and package.
 */
package app.support;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wopccore.ServiceLocator;
import com.taobao.wopccore.service.AppInfoService;

public class SecurityCache {

    /**
     * 获取缓存
     * @param key 缓存key
     * @param clazz 结果类型
     * @return 缓存数据
     */
    public static <T> T getSecurityCache(String key, Class<T> clazz) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            AppInfoService appInfoService = ServiceLocator.get(AppInfoService.class);
            // Every missing manager or component, empty stored string or null decryption ends in
            // null, so a null return does not tell a cache miss from an unavailable component.
            if (appInfoService == null || TextUtils.equals("AliApp", appInfoService.getAppCode())) {
                // 按应用名选择sdk版的安全组件
                com.taobao.wireless.security.sdk.SecurityGuardManager mgr = com.taobao.wireless.security.sdk.SecurityGuardManager
                        .getInstance(ServiceLocator.get(AppInfoService.class).getApplication());
                if (mgr == null) {
                    return null;
                }
                com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent ddsComp = mgr
                        .getDynamicDataStoreComp();
                if (ddsComp == null) {
                    return null;
                }
                com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent itessComp = mgr
                        .getStaticDataEncryptComp();
                if (itessComp == null) {
                    return null;
                }
                // The stored value is the encrypted text written by putSecurityCache; decryption
                // passes the same mode argument and app key as the write side.
                String data = ddsComp.getString(key);
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                String decryptData = itessComp.staticSafeDecrypt(16,
                        ServiceLocator.get(AppInfoService.class).getAppKey(), data);
                if (decryptData == null) {
                    return null;
                } else {
                    // fastjson maps the decrypted JSON onto clazz, so the class must be one
                    // fastjson can build from that JSON.
                    T device = JSONObject.parseObject(decryptData, clazz);
                    return device;
                }
            } else {
                // 其余情况使用open版的安全组件
                SecurityGuardManager mgr = SecurityGuardManager
                        .getInstance(ServiceLocator.get(AppInfoService.class).getApplication());
                if (mgr == null) {
                    return null;
                }
                IDynamicDataStoreComponent ddsComp = mgr.getDynamicDataStoreComp();
                if (ddsComp == null) {
                    return null;
                }
                IStaticDataEncryptComponent itessComp = mgr.getStaticDataEncryptComp();
                if (itessComp == null) {
                    return null;
                }
                // Same steps as the sdk branch, except that the decrypt call carries the extra
                // "1f66" argument, which the write side passes too.
                String data = ddsComp.getString(key);
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                String decryptData = itessComp.staticSafeDecrypt(16,
                        ServiceLocator.get(AppInfoService.class).getAppKey(), data, "1f66");
                if (decryptData == null) {
                    return null;
                } else {
                    T device = JSONObject.parseObject(decryptData, clazz);
                    return device;
                }
            }
        } catch (Exception e) {
            // Any exception from the components or from parsing is logged under the CacheUtils tag
            // and turned into null.
            Log.e("CacheUtils", "get security cache exception", e);
            return null;
        }
    }

    /**
     * 记录缓存
     * @param key 缓存key
     * @param value 缓存对象（内部会对该缓存对象JSONObject.toJSONString）
     * @param timeOut 未使用
     * @return 总是返回false
     */
    public static boolean putSecurityCache(String key, Object value, long timeOut) {
        if (value == null || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            AppInfoService appInfoService = ServiceLocator.get(AppInfoService.class);
            if (appInfoService == null || TextUtils.equals("AliApp", appInfoService.getAppCode())) {
                // 按应用名选择sdk版的安全组件
                com.taobao.wireless.security.sdk.SecurityGuardManager mgr = com.taobao.wireless.security.sdk.SecurityGuardManager
                        .getInstance(ServiceLocator.get(AppInfoService.class).getApplication());
                if (mgr == null) {
                    return false;
                }
                com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent itessComp = mgr
                        .getStaticDataEncryptComp();
                if (itessComp == null) {
                    return false;
                }
                // Encrypts the JSON form of value with the app key; reading it back needs the same
                // app key.
                String encryptData = itessComp.staticSafeEncrypt(16,
                        ServiceLocator.get(AppInfoService.class).getAppKey(),
                        JSONObject.toJSONString(value));
                com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent ddsComp = mgr
                        .getDynamicDataStoreComp();
                if (ddsComp == null) {
                    return false;
                }
                // Any previous entry under the key is removed before the new encrypted text is
                // written.
                ddsComp.removeString(key);
                int result = ddsComp.putString(key, encryptData);
                // A putString result of 0 is only logged; the method returns false whether or not
                // the write took effect.
                if (result == 0) {
                    Log.e("CacheUtils", "put security cache failure");
                }
            } else {
                // 其余情况使用open版的安全组件
                SecurityGuardManager mgr = SecurityGuardManager
                        .getInstance(ServiceLocator.get(AppInfoService.class).getApplication());
                if (mgr == null) {
                    return false;
                }
                IStaticDataEncryptComponent itessComp = mgr.getStaticDataEncryptComp();
                if (itessComp == null) {
                    return false;
                }
                // The open branch passes the same extra "1f66" argument that getSecurityCache uses
                // in its open branch.
                String encryptData = itessComp.staticSafeEncrypt(16,
                        ServiceLocator.get(AppInfoService.class).getAppKey(),
                        JSONObject.toJSONString(value), "1f66");
                IDynamicDataStoreComponent ddsComp = mgr.getDynamicDataStoreComp();
                if (ddsComp == null) {
                    return false;
                }
                ddsComp.removeString(key);
                int result = ddsComp.putString(key, encryptData);
                if (result == 0) {
                    Log.e("CacheUtils", "put security cache failure");
                }
            }
            return false;
        } catch (Exception e) {
            // Exceptions from either branch are logged and end in false.
            Log.e("CacheUtils", "put security cache exception", e);
            return false;
        }
    }

}
