/*
 * Base class for request strategies that also serves as the mtop listener, so network results
 * return through onSuccess, onError and onSystemError. Each execute call marks the strategy
 * executed, stores the request, listener or callback and result class, and then hands off to the
 * subclass's onExecute. Data goes through onDataReceived, which parses it with fastjson and gives
 * cached data to onCacheSuccess, while network successes go to the listener's onSuccess. The flags
 * mDone and mCancelled link the callbacks to interrupt: once a result or error has arrived,
 * interrupt returns false. After a successful interrupt, the listener receives no further
 * onSuccess, onError, onSystemError or onCacheSuccess calls.
 */
package com.taobao.homeai.foundation.mtop.strategy;

import com.alibaba.fastjson.JSON;
import com.taobao.homeai.foundation.mtop.RequestInfo;
import com.taobao.homeai.foundation.mtop.ResultCallback;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.homeai.foundation.utils.DebugBoxLogger;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mtop请求的分发策略模式基类
 */
public abstract class BaseStrategy implements MtopStrategy, IRemoteBaseListener {
    private static final String TAG = "BaseStrategy";
    /**
     * When set, a false return from onDataReceived, which a subclass may override, makes onSuccess
     * report an error with retCode "4444444" instead of calling the listener's onSuccess.
     */
    public boolean bFailWhenCacheGuardFail = false;
    /**
     * Stays -1 unless execute receives a positive timeout; subclasses read it when they start
     * requests.
     */
    public int connectionTimeout = -1;
    public ICacheRemoteBaseListener mCacheRemoteBaseListener;
    public IMTOPDataObject mMtopRequest;
    public ResultCallback mCallback;
    public Class<?> mDataClass;
    /**
     * Set by onDataReceived, onError and onSystemError, even when cancelled, so that a later
     * interrupt reports that it came too late.
     */
    private boolean mDone = false;
    private boolean mCancelled = false;
    /**
     * Set on every execute call, including those that return early because the request is null.
     */
    private boolean mExecuted = false;


    public BaseStrategy() {
    }


    public final void execute(IMTOPDataObject mtopRequest, final ResultCallback callback, Class<?> dataClass) {
        mExecuted = true;
        // A null request stops here, so onExecute never runs and no callback or listener is ever
        // invoked.
        if (mtopRequest == null) {
            return;
        }
        // 初始化一些参数
        init(mtopRequest, callback, dataClass);
        // 执行请求
        onExecute(mtopRequest, callback, dataClass);
    }

    public final void execute(IMTOPDataObject mtopRequest, final ICacheRemoteBaseListener cachelistener, Class<?> dataClass) {
        mExecuted = true;
        // The same early return applies to the listener form: nothing is stored and onExecute is
        // skipped.
        if (mtopRequest == null) {
            return;
        }
        // 初始化一些参数
        init(mtopRequest, cachelistener, dataClass);
        // 执行请求
        onExecute(mtopRequest, cachelistener, dataClass);
    }



    /**
     * 解析收到的数据，来自缓存时回调缓存结果
     */
    public boolean onDataReceived(String data, boolean fromCache) {
        // mDone is set before the cancel check, so interrupt returns false from this point on,
        // even if delivery is skipped.
        mDone = true;
        if (!mCancelled && (mCallback != null || mCacheRemoteBaseListener != null)) {
            long start = System.currentTimeMillis();
//          使用fastJson来解析json数据，DataClass为Null时返回Null
            Object parsedObject = null;
            // When there is no result class or no data, parsedObject stays null, and the cache
            // listener receives only the raw string.
            if (mDataClass != null) {
                if (data != null) {
                    parsedObject = JSON.parseObject(data, mDataClass);
                }
            }
            DebugBoxLogger.logDebug(TAG, "Deserialization cost: " + (System.currentTimeMillis() - start));


            if (mCallback != null) {
                JSON.parseObject(data);
            }
            // Data from the network (fromCache false) is not delivered here; onSuccess passes it
            // to the listener afterwards.
            if (mCacheRemoteBaseListener != null && fromCache) {
                mCacheRemoteBaseListener.onCacheSuccess(
                        parsedObject
                        , data
                );
            }
        }
        // onSuccess treats false as a failed guard, but this base version returns true in every
        // case.
        return true;
    }

    /**
     * 一些初始化
     */
    private void init(IMTOPDataObject mtopRequest, final ResultCallback callback, Class<?> dataClass) {
        mCallback = callback;
        mMtopRequest = mtopRequest;
        mDataClass = dataClass;
    }

    /**
     * 一些初始化
     */
    private void init(IMTOPDataObject mtopRequest, final ICacheRemoteBaseListener cacheRemoteBaseListener, Class<?> dataClass) {
        mCacheRemoteBaseListener = cacheRemoteBaseListener;
        mMtopRequest = mtopRequest;
        mDataClass = dataClass;
    }

    /**
     * 回调之前的预处理
     */
    public boolean onPreHandleDataError() {
        // Returning true suppresses delivery of the error to the callback and listener;
        // onPostHandleDataError runs afterwards either way, and its result is ignored.
        return false;
    }


    /**
     * 回调之后的预处理
     */
    public boolean onPostHandleDataError() {
        return false;
    }

    /**
     * 具体的分发调用
     */
    public abstract void onExecute(IMTOPDataObject request, final ResultCallback callback, Class<?> dataClass);

    public abstract void onExecute(IMTOPDataObject requestObject, final ICacheRemoteBaseListener listener, Class<?> dataClass);

    @Override
    public void execute(IMTOPDataObject requestObject, ICacheRemoteBaseListener listener, Class<?> dataClass, int connectionTimeout) {
        // A timeout of 0 or less keeps the current value, which is -1 unless an earlier call set
        // it.
        if (connectionTimeout > 0) this.connectionTimeout = connectionTimeout;
        execute(requestObject, listener, dataClass);
    }

    @Override
    public boolean interrupt() {
        // Cancelling only sets a flag that onDataReceived, onSuccess and the error paths check;
        // the request itself is not stopped here.
        if (mDone) {
            return false;
        }
        mCancelled = true;
        return true;
    }

    @Override
    public final void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        DebugBoxLogger.logDebug(TAG, mtopResponse.toString());
        mDone = true;
        // The pre-handle hook runs first, and then the cancel flag is checked, so either one can
        // block delivery.
        if (!onPreHandleDataError() && !mCancelled) {
            if (mCallback != null) {

                RequestInfo.RequestInfoFactory.create(
                        mtopResponse.getResponseCode()
                        , mtopResponse.mappingCode
                        , mtopResponse.getRetCode()
                        , mtopResponse.getRetMsg()
                );
            }
            if (mCacheRemoteBaseListener != null) {
                mCacheRemoteBaseListener.onSystemError(i, mtopResponse, o);
            }
        }
        onPostHandleDataError();
    }

    @Override
    public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // The listener's validity check runs first; if it fails, the retCode is rewritten to
        // "dataPreCheckError" and the response goes through onError, so the listener receives
        // onError instead of onSuccess.
        if (mCacheRemoteBaseListener != null && !mCacheRemoteBaseListener.onDataValidCheck(i, mtopResponse, baseOutDo, o)) {
            mtopResponse.setRetCode("dataPreCheckError");
            onError(i, mtopResponse, o);
        } else if (!onDataReceived(new String(mtopResponse.getBytedata()), false) && bFailWhenCacheGuardFail) {
            mtopResponse.setRetCode("4444444");
            onError(i, mtopResponse, o);
        } else {
            if (mCacheRemoteBaseListener != null && !mCancelled) {
                // Exceptions and Errors thrown by the listener are caught and printed, so they do
                // not propagate back to whoever invoked onSuccess.
                try {
                    mCacheRemoteBaseListener.onSuccess(i, mtopResponse, baseOutDo, o);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onError(int i, MtopResponse mtopResponse, Object o) {
        DebugBoxLogger.logDebug(TAG, mtopResponse.toString());
        // As in onSystemError, mDone is set before the pre-hook and cancel checks, so interrupt
        // returns false after any error.
        mDone = true;
        if (!onPreHandleDataError() && !mCancelled) {
            if (mCallback != null) {
                RequestInfo.RequestInfoFactory.create(
                        mtopResponse.getResponseCode()
                        , mtopResponse.mappingCode
                        , mtopResponse.getRetCode()
                        , mtopResponse.getRetMsg()
                );
            }
            if (mCacheRemoteBaseListener != null) {
                try {
                    mCacheRemoteBaseListener.onError(i, mtopResponse, o);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
        onPostHandleDataError();
    }


}
