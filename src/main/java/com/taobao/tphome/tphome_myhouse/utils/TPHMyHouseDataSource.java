/*
 * Supplies the user's house as RxJava Singles from two sources: a process-wide cache under one
 * fixed key, and a network request whose JSON reply is parsed into a TPHMyHouse. The network path
 * wraps the listener-based MyHouseRequest in Single.create, maps the response string through JSON
 * parsing and HouseTitleUtils.fromJson, and writes the result into MyHouseCache before emitting
 * it, so the two sources share state through that cache. All access goes through the single
 * instance from getInstance. Both Singles are cold: nothing is read or sent until something
 * subscribes, and each subscription repeats the work.
 */
package com.taobao.tphome.tphome_myhouse.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest;
import com.taobao.homeai.liquid_ext.network.api.ResultListener;
import com.taobao.tao.log.TLog;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import tb.MyHouseRequest;
import tb.RxSchedulers;

public class TPHMyHouseDataSource {

    public static transient volatile IpChange $ipChange;
    private PreloadState preloadState = PreloadState.Invalid;

    /**
     * The JVM initializes this holder, and so builds the one instance, on the first getInstance
     * call, without any locking in this code.
     */
    public static class InstanceHolder {
        public static transient volatile IpChange $ipChange;
        public static final TPHMyHouseDataSource instance = new TPHMyHouseDataSource();
    }

    public static TPHMyHouseDataSource getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TPHMyHouseDataSource) ipChange.ipc$dispatch("a.()Lcom/taobao/tphome/tphome_myhouse/utils/TPHMyHouseDataSource;", new Object[0]);
        } else {
            return InstanceHolder.instance;
        }
    }

    public enum PreloadState {
        Invalid,
        Started,
        Error,
        Complete;

        public static transient volatile IpChange $ipChange;

        public static Object ipc$super(PreloadState state, String s, Object... os) throws InstantReloadException {
            s.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    s, Integer.valueOf(s.hashCode()),
                    "com/taobao/tphome/tphome_myhouse/utils/TPHMyHouseDataSource$PreloadState"));
        }
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private TPHMyHouseDataSource() {
    }

    public Single<TPHMyHouse> getCachedHouse() {
        IpChange ipChange = $ipChange;
        // fromCallable defers the cache read to subscription time. In RxJava 2 a null result, such
        // as an empty cache, reaches the subscriber as a NullPointerException error instead of a
        // value.
        return ipChange instanceof IpChange ? (Single) ipChange.ipc$dispatch("b.()Lio/reactivex/ac;", new Object[]{this}) : Single.fromCallable(new Callable<TPHMyHouse>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public TPHMyHouse call() throws Exception {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (TPHMyHouse) ipChange.ipc$dispatch("call.()Ljava/lang/Object;", new Object[]{this});
                } else {
                    return loadCachedHouse();
                }
            }

            public TPHMyHouse loadCachedHouse() throws Exception {
                IpChange ipChange = $ipChange;
                // Reads the same key that saveHouseToCache writes. A value of another type stored
                // under that key would fail this cast with a ClassCastException.
                return ipChange instanceof IpChange ? (TPHMyHouse) ipChange.ipc$dispatch("a.()Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse;", new Object[]{this}) : (TPHMyHouse) MyHouseCache.getInstance().get("__KEY_MY_HOUSE_CACHE");
            }
        });
    }

    public Single<TPHMyHouse> getHouseFromNet() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (Single) ipChange.ipc$dispatch("c.()Lio/reactivex/ac;", new Object[]{this}) : Single.create(new SingleOnSubscribe<String>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ad;)V", new Object[]{this, emitter});
                    return;
                }
                // Each subscription starts its own request. Nothing here cancels the request on
                // dispose, so both callbacks check isDisposed and drop the outcome instead.
                requestFromNet(TPHMyHouseDataSource.this, new ResultListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onResult(BaseMtopRequest request, String requestResponse, boolean fromRetry) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/network/api/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, request, requestResponse, new Boolean(fromRetry)});
                        } else if (!emitter.isDisposed()) {
                            // Emits the raw response string, which the map step parses later.
                            // fromRetry is not inspected.
                            emitter.onSuccess(requestResponse);
                        }
                    }

                    @Override
                    public void onFailure(BaseMtopRequest request, String requestResponse, boolean fromRetry) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/liquid_ext/network/api/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, request, requestResponse, new Boolean(fromRetry)});
                        } else if (!emitter.isDisposed()) {
                            // The failure's response text is not kept, so the subscriber always
                            // gets the same IllegalStateException message.
                            TLog.loge("TPHMyHouse", "TPHMyHouseDataSource", "<myHouseFromNet> onMtopFail ");
                            emitter.onError(new IllegalStateException("<myHouseFromNet> onMtopFail"));
                        }
                    }
                });
            }
        })
          .subscribeOn(RxSchedulers.b())
          .observeOn(RxSchedulers.b())
          .map(new Function() {
            public static transient volatile IpChange $ipChange;

            @Override
            public Object apply(Object o) throws Exception {
                IpChange ipChange = $ipChange;
                // The emitter only produces Strings, so this cast holds for every value that
                // reaches the map.
                return ipChange instanceof IpChange ? ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, o}) : parseHouse((String) o);
            }

            // Runs after observeOn(RxSchedulers.b()). The house is cached before it is returned, so a
            // subscriber that then calls getCachedHouse sees the new value. If parsing throws, the
            // error goes downstream and the cache keeps its previous value.
            public TPHMyHouse parseHouse(String s) throws Exception {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (TPHMyHouse) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse;", new Object[]{this, s});
                }
                JSONObject responseJson = JSON.parseObject(s);
                TPHMyHouse house = HouseTitleUtils.fromJson(responseJson);
                cacheHouse(TPHMyHouseDataSource.this, house);
                return house;
            }
        });
    }

    /**
     * Builds a new MyHouseRequest on every call and sends it. The listener then receives onResult
     * or onFailure as wired in getHouseFromNet.
     */
    private void startMtopRequest(ResultListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/network/api/c;)V", new Object[]{this, listener});
            return;
        }
        MyHouseRequest myHouseRequest = new MyHouseRequest(listener);
        myHouseRequest.send();
    }

    private void saveHouseToCache(TPHMyHouse myHouse) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse;)V", new Object[]{this, myHouse});
        } else {
            // Overwrites whatever house is cached under the shared key, which is the same key
            // getCachedHouse reads.
            MyHouseCache.getInstance().put("__KEY_MY_HOUSE_CACHE", myHouse);
        }
    }

    /**
     * These static bridges take the instance explicitly and call its private methods. The
     * anonymous classes in getHouseFromNet reach saveHouseToCache and startMtopRequest through
     * them.
     */
    public static void cacheHouse(TPHMyHouseDataSource ds, TPHMyHouse myHouse) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/tphome_myhouse/utils/TPHMyHouseDataSource;Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse;)V", new Object[]{ds, myHouse});
        } else {
            ds.saveHouseToCache(myHouse);
        }
    }

    /**
     * Forwards to startMtopRequest on ds; a null ds throws a NullPointerException.
     */
    public static void requestFromNet(TPHMyHouseDataSource ds, ResultListener iHttpInteractionListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/tphome_myhouse/utils/TPHMyHouseDataSource;Lcom/taobao/homeai/liquid_ext/network/api/c;)V", new Object[]{ds, iHttpInteractionListener});
        } else {
            ds.startMtopRequest(iHttpInteractionListener);
        }
    }
}
