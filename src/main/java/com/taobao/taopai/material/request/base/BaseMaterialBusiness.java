package com.taobao.taopai.material.request.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.support.TaopaiLog;

/**
 * One material request. request() answers from the cache file when the params allow it and the
 * request keeps one, else asks the server (requestNet); a request that keeps a cache saves each
 * answer it gets (saveCache).
 */
public abstract class BaseMaterialBusiness<T> implements IRemoteBaseListener {
    private static final String TAG = "MaterialBusiness";

    protected final MaterialRequestParams params;
    /** the request on its way, for cancel() */
    protected RemoteBusiness remote;

    public BaseMaterialBusiness(MaterialRequestParams params) {
        this.params = params;
    }

    public void request() {
        String path = getCacheFilePath();
        if (params.isUseCache() && !TextUtils.isEmpty(path) && new File(path).isFile()) {
            try {
                T data = parseCacheData(read(path));
                if (data != null) {
                    handleCacheLoaded(data);
                    return;
                }
            } catch (Exception e) {
                TaopaiLog.error(TAG, getUtRequestKey() + " cache unreadable: " + e);
            }
        }
        requestNet();
    }

    public abstract void requestNet();

    /** stops the request sent last (remote); its listener hears nothing more */
    public void cancel() {
        if (remote != null) {
            remote.cancelRequest();
        }
    }

    /** the file the answer is kept in, or null (the default) for a request that keeps none */
    protected String getCacheFilePath() {
        return null;
    }

    protected T parseCacheData(String data) {
        return null;
    }

    protected void handleCacheLoaded(T data) {
    }

    /** names the request in the logs */
    protected abstract String getUtRequestKey();

    protected void saveCache(T data) {
        String path = getCacheFilePath();
        if (TextUtils.isEmpty(path) || data == null) {
            return;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            TaopaiLog.error(TAG, getUtRequestKey() + " cache not saved: " + e);
        }
    }

    private static String read(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return new String(com.taobao.tixel.io.StreamUtil.readBytes(in), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object context) {
        TaopaiLog.error(TAG, getUtRequestKey() + " failed: " + (response == null ? null : response.getRetCode()));
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object context) {
        TaopaiLog.error(TAG, getUtRequestKey() + " system error: " + (response == null ? null : response.getRetCode()));
    }
}
