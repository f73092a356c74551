/*
 * Keeps one ProfileMgr per identifier and type pair, each wrapping a native object created in the
 * constructor from the identifier and the converted channel type. Callers fetch an instance with
 * getInstance and call initProfileMgr with a host before profile features are used. They then
 * obtain ProfileService and RelationService lazily; each service is cached only once the native
 * side accepts its binding. unInitProfileMgr drops the host, resetService clears the cached
 * services so the next getter binds fresh ones, and finalize releases the native handle.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile;

import android.support.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ChannelTypeConvert;
import com.taobao.messagesdkwrapper.messagesdk.profile.host.IProfileHost;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ProfileMgr {
    /**
     * Handle to the native peer; 0 means no native object is held.
     */
    private long mNativeObject = 0;

    private String identifier = null;    // 用户身份
    private String type = null;          // 消息服务类型

    private IProfileHost mProfileHost = null;

    /**
     * profile业务实例
     */
    private ProfileService mProfileService = null;

    /**
     * relation业务实例
     */
    private RelationService mRelationService = null;

    /**
     * Cache of instances keyed by "identifier#type"; entries are never removed here, so each
     * instance lives as long as the class.
     */
    private static Map<String, ProfileMgr> mInstanceMap = new ConcurrentHashMap<>();

    /**
     * 获取ProfileMgr的单例
     *
     * @param identifier identifier 用户身份
     * @param type       type 消息服务类型
     * @return ProfileMgr
     */
    public static ProfileMgr getInstance(String identifier, String type) {
        // The key joins both parts with "#", so "u1" and "im" give "u1#im"; a null part is
        // concatenated as the text "null", so nulls still map to one shared instance.
        String key = identifier + "#" + type;
        ProfileMgr profileMgr = mInstanceMap.get(key);
        if (profileMgr == null) {
            // The second lookup inside the lock stops two threads that both missed the first
            // lookup from creating two instances for the same key.
            synchronized (ProfileMgr.class) {
                profileMgr = mInstanceMap.get(key);
                if (profileMgr == null) {
                    profileMgr = new ProfileMgr(identifier, type);
                    mInstanceMap.put(key, profileMgr);
                }
            }
        }
        return profileMgr;
    }

    /**
     * 私有构造方法，请使用 identifier + type 到getInstance方法中获取单例
     *
     * @param identifier identifier 用户身份
     * @param type       type 消息服务类型
     */
    private ProfileMgr(String identifier, String type) {
        // The type string is converted to the native int form before the native object is created;
        // the original string is kept for building the services.
        mNativeObject = createProfileMgrObject(identifier, ChannelTypeConvert.convert(type));
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * 必要的初始化，profile业务生效之前需调用此方法
     *
     * @param profileHost 宿主注入
     */
    public void initProfileMgr(IProfileHost profileHost) {
        // The host is held in a Java field until unInitProfileMgr clears it, alongside passing it
        // to the native object.
        mProfileHost = profileHost;
        initProfileMgr(mNativeObject, profileHost);
    }

    /**
     * 反初始化，profile业务不再使用的时候，请调用此方法
     */
    public void unInitProfileMgr() {
        mProfileHost = null;
        unInitProfileMgr(mNativeObject);
    }

    /**
     * 获取profile业务实例
     *
     * @return ProfileService
     */
    public ProfileService getProfileService() {
        // If bindProfileBiz returns false, nothing is cached, so this call returns null and the
        // next call builds and tries to bind a new ProfileService.
        if (mProfileService == null) {
            synchronized (this) {
                if (mProfileService == null) {
                    ProfileService profileService = new ProfileService(identifier, type);
                    if (bindProfileBiz(mNativeObject, profileService)) {
                        mProfileService = profileService;
                    }
                }
            }
        }
        return mProfileService;
    }

    /**
     * 获取relation业务实例
     *
     * @return RelationService
     */
    public RelationService getRelationService() {
        // Same lazy binding as getProfileService: a rejected bind returns null and leaves the next
        // call free to try again.
        if (mRelationService == null) {
            synchronized (this) {
                if (mRelationService == null) {
                    RelationService relationService = new RelationService(identifier, type);
                    if (bindRelationBiz(mNativeObject, relationService)) {
                        mRelationService = relationService;
                    }
                }
            }
        }
        return mRelationService;
    }

    /**
     * profile和relation业务实例重置
     */
    void resetService() {
        // Clearing under the same lock the getters use means a getter running after this builds
        // and binds new service instances.
        synchronized (this) {
            mProfileService = null;
            mRelationService = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The check and the reset to 0 make destroy run at most once and never with an empty
        // handle.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private native long createProfileMgrObject(String identifier, int type);

    private native void initProfileMgr(long nativeObject, IProfileHost profileHost);

    private native void unInitProfileMgr(long nativeObject);

    private native boolean bindProfileBiz(long nativeObject, ProfileService profileService);

    private native boolean bindRelationBiz(long nativeObject, RelationService relationService);

    private native void destroy(long nativeObject);
}
