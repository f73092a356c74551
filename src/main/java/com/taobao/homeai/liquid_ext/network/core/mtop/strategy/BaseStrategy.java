/*
 * Abstract base for request strategies: it starts a request and also receives the request's
 * outcome, since it implements IRemoteBaseListener. Either execute overload stores the request,
 * callback and target class, then hands off to the subclass's onExecute. Network results come back
 * through onSuccess, onError or onSystemError, and cached data enters through onDataReceived with
 * fromCache true. Two shared flags link these paths: mDone is set once data or an error arrives,
 * after which interrupt refuses. mCancelled is set by interrupt and stops the listener's success,
 * cache-success and error callbacks.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.strategy;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DebugBoxLogger;
import com.taobao.homeai.liquid_ext.network.core.mtop.MtopErrorInfo;
import com.taobao.homeai.liquid_ext.network.core.mtop.ResponseHandler;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * BaseStrategy
 * <p>
 * 基准网络请求策略
 *
 */
public abstract class BaseStrategy implements RequestStrategy, IRemoteBaseListener {

    /**
     * When this is non-null, each non-abstract method forwards its name and arguments to it
     * through ipc$dispatch and returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "BaseStrategy";
    // Mtop request
    public IMTOPDataObject mMtopRequest;


    // 用于回调请求结果的接口
    public ResponseHandler mCallback;
    /**
     * A single execute call sets only one of mCallback and mCacheRemoteBaseListener, depending on
     * the overload used; each later step checks both for null.
     */
    public ICacheRemoteBaseListener mCacheRemoteBaseListener;
    // 用于反序列化返回结果
    public Class<?> mDataClass;


    /**
     * Set true on the first data delivery or error and never reset, so interrupt after that point
     * returns false.
     */
    private boolean mDone = false;
    private boolean mCancelled = false;
    private boolean mExecuted = false;
    /**
     * When true, a network response whose onDataReceived returns false goes to onError with ret
     * code "4444444" instead of reaching the listener's onSuccess.
     */
    public boolean bFailWhenCacheGuardFail = false;//CacheGuard验证失败时，是否返回失败

    /**
     * 执行网络请求
     *
     * @param request 网络请求Intent
     * @param callback 网络请求回调
     * @param dataClass 反序列化类
     */
    public final void execute(IMTOPDataObject request, ResponseHandler callback, Class<?> dataClass) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("execute.(Lmtopsdk/mtop/domain/IMTOPDataObject;Lcom/taobao/homeai/liquid_ext/network/core/mtop/a;Ljava/lang/Class;)V", new Object[]{this, request, callback, dataClass});
            return;
        }
        // The flag is set before the null check, so a null request counts as executed, yet neither
        // init nor onExecute runs and no callback ever fires.
        mExecuted = true;

        if (request == null) return;
        // init must run before onExecute because strategies read mMtopRequest and the listener
        // fields during onExecute; CacheNetStrategy, for example, builds its cache key from
        // mMtopRequest.
        init(request, callback, dataClass);
        onExecute(request, callback, dataClass);
    }

    @Override
    public final void execute(IMTOPDataObject mtopRequest, ICacheRemoteBaseListener callback, Class<?> dataClass) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("execute.(Lmtopsdk/mtop/domain/IMTOPDataObject;Lcom/taobao/homeai/liquid_ext/network/core/mtop/mtopfit/ICacheRemoteBaseListener;Ljava/lang/Class;)V", new Object[]{this, mtopRequest, callback, dataClass});
            return;
        }
        mExecuted = true;

        if (mtopRequest == null) return;
        init(mtopRequest, callback, dataClass);
        onExecute(mtopRequest, callback, dataClass);
    }

    /**
     * 策略具体实现
     *
     * @param mtopRequest  网络请求Intent
     * @param callback 网络请求回调
     * @param dataClass 反序列化类
     */
    public abstract void onExecute(IMTOPDataObject mtopRequest, ResponseHandler callback, Class<?> dataClass);

    public abstract void onExecute(IMTOPDataObject mtopRequest, ICacheRemoteBaseListener callback, Class<?> dataClass);

    /**
     * Returns false once a result or error has arrived. Otherwise it flags cancellation, which
     * skips deserialization, onCacheSuccess, onSuccess and the error callbacks.
     */
    @Override
    public boolean interrupt() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("interrupt.()Z", new Object[]{this});
        }
        if (mDone) return false;
        mCancelled = true;
        return true;
    }

    /**
     * 前置处理错误逻辑
     *
     * @return true 消费成功, false 继续后续流程
     */
    public boolean onPreHandleDataError() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("onPreHandleDataError.()Z", new Object[]{this});
        }
        // The default lets the error reach the listeners; an override that returns true consumes
        // the error and skips those callbacks, though onPostHandleDataError still runs.
        return false;
    }

    /**
     * 后置处理错误逻辑
     *
     * @return true 消费成功, false 继续后续流程
     */
    public boolean onPostHandleDataError() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("onPostHandleDataError.()Z", new Object[]{this});
        }
        // Called after every error whether or not it was consumed or cancelled; onError and
        // onSystemError ignore its return value.
        return false;
    }

    private void init(IMTOPDataObject mtopRequest, ResponseHandler callback, Class<?> dataClass) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Lmtopsdk/mtop/domain/IMTOPDataObject;Lcom/taobao/homeai/liquid_ext/network/core/mtop/a;Ljava/lang/Class;)V", new Object[]{this, mtopRequest, callback, dataClass});
            return;
        }
        // This overload leaves mCacheRemoteBaseListener as it was.
        mCallback = callback;
        mMtopRequest = mtopRequest;
        mDataClass = dataClass;
    }

    private void init(IMTOPDataObject mtopRequest, ICacheRemoteBaseListener callback, Class<?> dataClass) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Lmtopsdk/mtop/domain/IMTOPDataObject;Lcom/taobao/homeai/liquid_ext/network/core/mtop/mtopfit/ICacheRemoteBaseListener;Ljava/lang/Class;)V", new Object[]{this, mtopRequest, callback, dataClass});
            return;
        }
        mCacheRemoteBaseListener = callback;
        mMtopRequest = mtopRequest;
        mDataClass = dataClass;
    }

    /**
     * 请求返回成功
     */
    @Override
    public final void onSuccess(int arg0, MtopResponse arg1, BaseOutDo arg2, Object arg3) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(arg0), arg1, arg2, arg3});
            return;
        }
        // The listener gets a veto first: if onDataValidCheck returns false, the ret code becomes
        // "dataPreCheckError" and the onError path runs, so onDataReceived (and any subclass
        // caching in it) is never reached.
        if (mCacheRemoteBaseListener != null) {
            if (!mCacheRemoteBaseListener.onDataValidCheck(arg0, arg1, arg2, arg3)) {
                arg1.setRetCode("dataPreCheckError");
                onError(arg0, arg1, arg3);
                return;
            }
        }
        //对获取的数据进行校验
        byte[] bytedate = arg1.getBytedata();
        // The body bytes are decoded with the platform default charset.
        String jsonStr = new String(bytedate);
        //cacheguard不通过且bFailWhenCacheGuardFail时，按错误处理
        boolean validate = onDataReceived(jsonStr, false);
        if (!validate && bFailWhenCacheGuardFail) {
            arg1.setRetCode("4444444");
            onError(arg0, arg1, arg3);
            return;
        }
        // If the guard rejected the data but bFailWhenCacheGuardFail is false, success is still
        // delivered. Exceptions and Errors from the listener are caught and printed so they do not
        // reach the caller.
        if (mCacheRemoteBaseListener != null && !mCancelled) {
            try {
                mCacheRemoteBaseListener.onSuccess(arg0, arg1, arg2, arg3);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }
    }


    /**
     * 网络数据到达回调，默认实现进行完毕回调
     *
     * @param jsonStr 二进制数据反序列化后的字符串
     * @param fromCache 是否从缓存获取
     */
    public boolean onDataReceived(String jsonStr, boolean fromCache) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("onDataReceived.(Ljava/lang/String;Z)Z", new Object[]{this, jsonStr, new Boolean(fromCache)});
        }
        // mDone is set before the cancel check, so data that arrives after cancellation still
        // makes later interrupt calls return false.
        mDone = true;
        // Returns true without deserializing, so cancellation or a missing callback is never
        // turned into a guard failure by onSuccess.
        if (mCancelled || (mCallback == null && mCacheRemoteBaseListener == null)) return true;

        long prev = System.currentTimeMillis();
        Object instance = null;
        // instance stays null when no target class was given or the text is null, and the listener
        // then receives null.
        if (mDataClass != null && jsonStr != null) {
            instance = JSON.parseObject(jsonStr, mDataClass);
        }
        DebugBoxLogger.logDebug(TAG, "Deserialization cost: " + (System.currentTimeMillis() - prev));
        if (mCallback != null){
            JSON.parseObject(jsonStr);
        }
        // Only cache-sourced data is reported here; network data reaches the listener through
        // onSuccess. For example, a cache hit in CacheNetStrategy calls onCacheSuccess(instance,
        // json), and the later network response arrives separately.
        if (mCacheRemoteBaseListener != null && fromCache) {
            mCacheRemoteBaseListener.onCacheSuccess(instance, jsonStr);
        }
        // The base never rejects data; a false result can come only from an override.
        return true;
    }

    /**
     * 请求失败
     */
    @Override
    public final void onError(int arg0, MtopResponse arg1, Object arg2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(arg0), arg1, arg2});
            return;
        }
        // arg1 must be non-null, since it is dereferenced before any check.
        DebugBoxLogger.logDebug(TAG, arg1.toString());
        // mDone is set even if the error is later consumed or cancelled.
        mDone = true;
        // Either a consuming pre-hook or cancellation skips the listener, but the post-hook below
        // runs in both cases.
        if (!onPreHandleDataError() && !mCancelled) {
            if (mCallback != null) {
                MtopErrorInfo.Factory.create(arg1.getResponseCode(), arg1.mappingCode, arg1.getRetCode(), arg1.getRetMsg());
            }
            if (mCacheRemoteBaseListener != null) {
                try {
                    mCacheRemoteBaseListener.onError(arg0, arg1, arg2);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }

        onPostHandleDataError();
    }


    /**
     * 系统错误回调
     */
    @Override
    public final void onSystemError(int arg0, MtopResponse arg1, Object arg2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(arg0), arg1, arg2});
            return;
        }
        DebugBoxLogger.logDebug(TAG, arg1.toString());
        mDone = true;
        if (!onPreHandleDataError() && !mCancelled) {
            if (mCallback != null) {
                MtopErrorInfo.Factory.create(arg1.getResponseCode(), arg1.mappingCode, arg1.getRetCode(), arg1.getRetMsg());
            }
            if (mCacheRemoteBaseListener != null) {
                // Here an exception from the listener propagates to the caller, and
                // onPostHandleDataError is then skipped.
                mCacheRemoteBaseListener.onSystemError(arg0, arg1, arg2);
            }
        }
        onPostHandleDataError();
    }

}
