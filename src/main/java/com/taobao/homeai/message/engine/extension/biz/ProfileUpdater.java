/*
 * Refreshes the logged-in user's own profile data from the remote profile service after an avatar
 * change. One shared instance subscribes to StateHubManager under the avatarUpdate namespace for
 * the modifyPortraitSuccess state. Each delivered update starts two forced remote profile
 * listings, and their results are only logged: one under business code im_cc keyed by user id, the
 * other under im_bc keyed by the prefixed login nick. initSelfProfileUpdate has to run first, or
 * no update ever reaches onStateUpdate.
 */
package com.taobao.homeai.message.engine.extension.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;

import app.support.StateListener;

/**
 * user profile update manage
 */
public class ProfileUpdater implements StateListener {


    /**
     * Holds the same namespace text that initSelfProfileUpdate passes to subscribe; subscribe uses
     * the literal rather than this constant, so the two must change together.
     */
    final public static String STATEHUB_NAMESPACE = "avatarUpdate";

    /**
     * When this holds an IpChange, each method of this class forwards its call through
     * ipc$dispatch and skips its own body; each anonymous callback below has its own such field.
     */
    public static transient volatile IpChange $ipChange;

    //target type
    private static String targetType = "3";

    /**
     * Created when the class loads; with the private constructor this is the only instance, and
     * getInstance hands it out.
     */
    private static final ProfileUpdater INSTANCE = new ProfileUpdater();

    public static ProfileUpdater getInstance() {
        if ($ipChange instanceof IpChange) {
            return (ProfileUpdater) $ipChange.ipc$dispatch("a.()Lcom/taobao/homeai/message/engine/extension/biz/c;", new Object[0]);
        }
        return INSTANCE;
    }

    private ProfileUpdater() {}

    /**
     * Registers this object for the avatar state; any Throwable from subscribing is caught and
     * logged, so this never throws, and after such a failure this subscription delivers nothing.
     */
    public void initSelfProfileUpdate() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        try {
            StateHubManager.getInstance().subscribe("avatarUpdate", "modifyPortraitSuccess", this);
        } catch (Throwable e) {
            TLog.loge("IHomeProfileUpdate", "IHomeProfileUpdate initSelfProfileUpdate exception:" + e.toString());
        }
    }

    /**
     * Wraps targetId in a single-element ProfileParam list carrying bizType, resolves the profile
     * service of the current user's data service for bizCode, and requests the profiles with
     * FORCE_REMOTE; the outcome arrives only through dataCallback.
     */
    public void listProfiles(String targetId, String bizCode, String bizType, DataCallback<List<Profile>> dataCallback) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, targetId, bizCode, bizType, dataCallback});
            return;
        }
        List<ProfileParam> profileParamList = new ArrayList<>();
        Target target = Target.obtain(targetType, targetId);
        ProfileParam profileParam = new ProfileParam(target);
        profileParam.setBizType(bizType);
        profileParamList.add(profileParam);
        //call profileSDK to update
        IProfileServiceFacade profileServiceFacade = MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(LoginHelper.getInstance().getUserId()), bizCode).getProfileService();
        // With no profile service for this bizCode the request is dropped and dataCallback is
        // never invoked.
        if (profileServiceFacade != null) {
            profileServiceFacade.listProfile(profileParamList, FetchStrategy.FORCE_REMOTE, dataCallback);
        }
    }

    /**
     * Ignores namespace and data: any update delivered for the subscription starts both lookups,
     * and nothing here orders their callbacks relative to each other.
     */
    @Override
    public void onStateUpdate(String namespace, Object data) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onStateUpdate.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, namespace, data});
            return;
        }
        // First lookup: the user's own id under im_cc with bizType "-1".
        listProfiles(LoginHelper.getInstance().getUserId(), "im_cc", "-1", new DataCallback<List<Profile>>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onData(List<Profile> data) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onData.(Ljava/lang/Object;)V", new Object[]{this, data});
                    return;
                }
                handleResult(data);
            }

            public void handleResult(List<Profile> listResult) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, listResult});
                    return;
                }
                // A null list is replaced by a marker string so the log line is still written; the
                // im_bc callback below differs only in the "bc" word of its message.
                Object result = listResult == null ? "listResult is null" : listResult;
                MsgLogUtil.logErrorList(new String[]{MsgLogUtil.typeConsume, MsgLogUtil.typeCc}, "IHomeProfileUpdate cc self profile update:" + (result), true);
            }

            // onComplete and onError have no handling of their own beyond the forward.
            @Override
            public void onComplete() {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                    return;
                }

            }

            @Override
            public void onError(String code, String message, Object data) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, code, message, data});
                }
            }
        });
        // Second lookup: the same flow under im_bc, keyed by the login nick with a fixed prefix
        // instead of the user id.
        listProfiles("cntaobao" + LoginHelper.getInstance().getLoginNick(), "im_bc", "-1", new DataCallback<List<Profile>>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onData(List<Profile> data) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onData.(Ljava/lang/Object;)V", new Object[]{this, data});
                    return;
                }
                handleResult(data);
            }

            public void handleResult(List<Profile> listResult) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, listResult});
                    return;
                }
                Object result = listResult == null ? "listResult is null" : listResult;
                MsgLogUtil.logErrorList(new String[]{MsgLogUtil.typeConsume, MsgLogUtil.typeCc}, "IHomeProfileUpdate bc self profile update:" + (result), true);
            }

            @Override
            public void onComplete() {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                    return;
                }

            }

            @Override
            public void onError(String code, String message, Object data) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, code, message, data});
                }
            }
        });
    }
}
