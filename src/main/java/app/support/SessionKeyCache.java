/*
 * Caches session keys per user and app key in memory and in SecurityCache. A key is handed out
 * only while the matching access token from AccessTokenCache is present and not expired.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.wopccore.auth.model.WopcAccessToken;
import com.taobao.wopccore.service.IUserService;

import java.util.HashMap;
import java.util.Map;

/**
 * skey缓存类
 *
 */
public class SessionKeyCache {

    private static Map<String,String> skeyCache = new HashMap<>();

    /**
     * 获取skey
     */
    public static String getSessionKey(String appKey) {
        String key = buildKey(appKey);
        String skey = skeyCache.get(key);
        if(TextUtils.isEmpty(skey)){
            skey = SecurityCache.getSecurityCache(key, String.class);
        }
        if(!TextUtils.isEmpty(skey)){
          WopcAccessToken token = AccessTokenCache.getToken(appKey);
          // A stale in-memory entry is not removed; each call repeats this token check before
          // returning it.
          if(token == null || token.isFailure()){//skey存在，但token为空或过期，说明skey也是过期的
              skey = null;
          }
        }
        if(!TextUtils.isEmpty(skey)) {
            skeyCache.put(key, skey);
        }
        return skey;
    }

    /**
     * 保存skey
     */
    public static void putSessionKey(String appKey,String skey) {
        String key = buildKey(appKey);
        SecurityCache.putSecurityCache(key, skey, 0);
        skeyCache.put(key, skey);
    }

    /**
     * key组成： userId_skey_appKey
     */
    private static String buildKey(String appKey) {
        IUserService userService = com.taobao.wopccore.ServiceLocator.get(IUserService.class);
        // User id 42 with app key abc gives "42_skey_abc", which stays apart from the token key
        // "42_abc".
        return userService.getUserId() + "_skey_" + appKey;
    }
}
