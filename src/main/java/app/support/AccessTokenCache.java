/*
 * Keeps access tokens per signed-in user and app key in a memory map backed by SecurityCache.
 * getToken falls back to the persisted copy and refills memory from it, and saveToken writes to
 * both.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.wopccore.auth.model.WopcAccessToken;
import com.taobao.wopccore.service.IUserService;

import java.util.HashMap;
import java.util.Map;

/**
 * access token缓存类
 *
 */
public class AccessTokenCache {

    private static Map<String,WopcAccessToken> tokenCache = new HashMap<>();

    /**
     * 获取token
     */
    public static WopcAccessToken getToken(String appKey) {
        String key = buildKey(appKey);
        WopcAccessToken token = tokenCache.get(key);
        // An entry with an empty accessToken counts as a miss. Expiry is not checked here, so
        // callers test isFailure themselves.
        if(token == null || TextUtils.isEmpty(token.accessToken)){
            token = SecurityCache.getSecurityCache(key, WopcAccessToken.class);
            if(token != null){
                tokenCache.put(key, token);
            }
        }
        return token;
    }

    /**
     * 保存token
     */
    public static void saveToken(String appKey,WopcAccessToken token) {
        String key = buildKey(appKey);
        SecurityCache.putSecurityCache(key,token, 0);
        tokenCache.put(key, token);
    }

    /**
     * key组成： userId_appKey
     */
    private static String buildKey(String appKey) {
        IUserService userService = com.taobao.wopccore.ServiceLocator.get(IUserService.class);
        // User id 42 with app key abc gives "42_abc".
        return userService.getUserId() + "_" + appKey;
    }
}
