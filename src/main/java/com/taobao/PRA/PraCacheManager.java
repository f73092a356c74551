/*
 * Keeps strings for web pages in the "PRA" module of the AVFS cache under caller-given keys,
 * saving an expiry time with the data. setCache writes "data|expire". getCache returns the stored
 * string only while expire is later than the current epoch time in milliseconds. clearCache
 * handles one key, or treats the key "all" through a separate call. A null request or empty key
 * makes every operation stop early.
 */
package com.taobao.PRA;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;

public class PraCacheManager {


    /**
     * volatile plus the double check in getInstance make sure the cache module is opened once and
     * that other threads see the fully built instance.
     */
    private static volatile PraCacheManager instance = null;
    private AVFSCache cache;
    private PraCacheManager(){
        cache = AVFSCacheManager.getInstance().cacheForModule("PRA");
    }

    public static PraCacheManager getInstance(){
        if(instance == null){
            synchronized (PraCacheManager.class){
                if(instance == null){
                    instance = new PraCacheManager();
                }

            }
        }
        return instance;
    }

    public void clearCache(JSONObject jsonObject){
        if(jsonObject == null){
            return;
        }
        String key = jsonObject.getString("key");
        if(TextUtils.isEmpty(key)){
            return;
        }
        if("all".equals(key)){
            cache.b().a();
        }
        else{
            cache.b().c(key);
        }

    }
    public void setCache(JSONObject jsonObject){
        if(jsonObject == null){
            return;
        }
        String key = jsonObject.getString("key");
        if(TextUtils.isEmpty(key)){
            Log.e("pra", "setCache key null");
            return;
        }
        String data = jsonObject.getString("data");
        if(TextUtils.isEmpty(data)){
            Log.e("pra", "setCache data null");
            return;
        }

        // A missing expire is formatted as the text "null", as in "abc|null", which getCache then
        // fails to parse and so never returns.
        String value = String.format("%s|%s", data, jsonObject.getString("expire"));
        cache.b().a(key, value, 4);
    }

    public String getCache(JSONObject jsonObject){
        if(jsonObject == null){
            return "";
        }
        String key = jsonObject.getString("key");
        if(TextUtils.isEmpty(key)){
            Log.e("pra", "getCache key null");
            return "";
        }
        String info = (String) cache.b().b(key);
        if(TextUtils.isEmpty(info)){
            Log.e("pra", "getCache info null");
            return "";
        }
        // The split is made at the last "|", so data that itself contains "|" is kept whole. An
        // entry such as "abc|" leaves an empty expire, which then fails to parse and is rejected.
        int sep = info.lastIndexOf('|');
        String[] infos = sep < 0 ? new String[]{info}
                : new String[]{info.substring(0, sep), info.substring(sep + 1)};
        if(infos.length != 2){
            Log.e("pra", "getCache infos no two part");
            return "";
        }
        try{
            // Example: "abc|5" parses to 5, which is below the current time, so it counts as
            // expired. A future millisecond value returns the whole stored string, suffix
            // included, not just the data.
            long l = Long.parseLong(infos[1]);
            if(l < System.currentTimeMillis()){
                Log.e("pra", "getCache expired");
                return "";
            }
            return info;
        }catch (Exception e){
            Log.e("pra", "getCache Exception " + e.toString());
            return "";
        }
    }
}
