/*
 * Declares the pop layer's config calls and a Stub base that implementations extend. The calls
 * cover the sub-process pop flag, page and method lists, crowd values, logging, tracking and
 * monitor switches, global bind info, A/B keys and feature switches. Each Stub registers itself
 * under its descriptor when built. asInterface recovers that same object from a binder by that
 * descriptor, and asBinder hands back the Stub itself.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

/**
 * The pop layer's cross-process config interface, which TBPopAidlService serves (TBPopBinderImpl)
 * and TBPopAidlInfoManager calls. The build compiles no .aidl files, so it is written as the Java
 * interface with its Stub; the service runs in the app's process, so a bound Stub is used as it is.
 */
public interface ITBPopAidlInterface extends IInterface {

    /**
     * Every call declares RemoteException, so each caller has to handle it, whatever the
     * implementation does.
     */
    void updateSubProcessShouldPop(String shouldPop) throws RemoteException;

    boolean isSubProcessShouldPop() throws RemoteException;

    List<String> getInValidActivities() throws RemoteException;

    List<String> getInValidWindvaneMehods() throws RemoteException;

    String getCrowdToken() throws RemoteException;

    long getCrowdTimeout() throws RemoteException;

    boolean getTLogCategoryEnable(String sampling, int logLevel) throws RemoteException;

    boolean getUTEnable(String type, BaseConfigItem configItem) throws RemoteException;

    boolean getUTCategoryEnable(String sampling, BaseConfigItem configItem, boolean isCustom) throws RemoteException;

    boolean getAppMonitorEnable() throws RemoteException;

    boolean getAppMonitorPointEnable(String point) throws RemoteException;

    boolean putGlobalBindInfo(String key, String value, String indate) throws RemoteException;

    String getGlobalBindInfo(String keySpace, String key, String defaultValue) throws RemoteException;

    String readValueFromNative(String key,String defaultValue) throws RemoteException;

    boolean bindValueToNative(String key, String value) throws RemoteException;

    void cleanGlobalBindInfo(String key) throws RemoteException;

    boolean isAbEnable() throws RemoteException;

    List<String> getEnableABConfigKey() throws RemoteException;

    boolean isDAITriggerSwitchOn() throws RemoteException;

    boolean isWeexUserTrackModuleIntercept() throws RemoteException;

    boolean isMtopGroupEnable() throws RemoteException;

    boolean isFlashPopEnable() throws RemoteException;

    boolean isTableEnable() throws RemoteException;

    List<String> getTableBlackBrands() throws RemoteException;

    List<String> getTableBlackModels() throws RemoteException;

    List<String> getReopenPageWhiteList() throws RemoteException;

    List<String> getRecordReopenPageBlackList() throws RemoteException;

    boolean isReopenPopEnable() throws RemoteException;

    abstract class Stub extends Binder implements ITBPopAidlInterface {

        private static final String DESCRIPTOR = "aidl.ITBPopAidlInterface";

        public Stub() {
            // Registering under the descriptor is what lets queryLocalInterface return this object
            // later; without it asInterface would give null even for a Stub.
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface behind a binder of this process; null when there is none. */
        public static ITBPopAidlInterface asInterface(IBinder binder) {
            // A missing binder gives null, so callers that have not bound yet get no interface.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Only a binder whose registered local interface is of this type is returned. Any
            // other binder, including one from another process, gives null, since there is no
            // proxy to wrap it.
            return local instanceof ITBPopAidlInterface ? (ITBPopAidlInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own Binder, so the binder handed out is the object itself.
            return this;
        }
    }
}
