/*
 * Resolves profiles for two fixed biz types by querying a relation profile manager with "id#type"
 * keys. Each returned DTO is converted into an SDK Profile and the list is delivered
 * asynchronously through the callback. The flow matches the other profile filter, except that the
 * mapping and delivery are wrapped so any Throwable is caught and only logged. The user context is
 * ignored.
 */
package app.support;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.homeai.message.engine.extension.biz.IHomeRelationProfileDTO;
import com.taobao.homeai.message.engine.extension.biz.RelationProfileManager;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImbaProfileFilter implements IProfileCustomerOpenSdkPoint {
    @Override
    public List<String>  supportBizTypes() {
        // The result is always the configured apiKeyA as a string plus "-1". Arrays.asList returns
        // a fixed-size list, so callers cannot add to it.
        return Arrays.asList(MsgConfigs.ApiConfig.apiKeyA+"","-1");
    }

    @Override
    public boolean requestProfile(List<ProfileParam> list, final DataCallback<List<Profile>> dataCallback1) {


        // A null list logs and returns without invoking the callback.
        if (null == list) {
            TLog.loge("IHomeProfileFilter", "params err");
            return false;
        }

        List<String> hisNames = new ArrayList<>();

        String defaultCode = MsgConfigs.ApiConfig.apiKeyA + "";
        // Params with a null target are skipped. For example, a target id "u1" with type "3"
        // yields the key "u1#3".
        for (ProfileParam pp : list) {
            if (null != pp.getTarget()) {
                hisNames.add(pp.getTarget().getTargetId() + "#" + pp.getTarget().getTargetType());
            }
        }

        // The anonymous listener below reads the callback through this alias.
        final DataCallback<List<Profile>> dataCallback = dataCallback1;
        RelationProfileManager.getInstance().queryRelationProfiles(hisNames, defaultCode, new RelationProfileManager.RelationProfileListener() {

            @Override
            public void onSuccess4(List<IHomeRelationProfileDTO> relationProfiles) {
                TLog.logd("IHomeProfileFilter", "onProfile" + JSON.toJSONString(relationProfiles));
                // Any Throwable from mapping or from the callback is only logged here. A failure
                // part-way may leave the caller with neither onComplete nor onError.
                try {
                    List<Profile> profileList = new ArrayList<>();
                    // DTOs are mapped one to one, in order. Each maps its account id and type into
                    // a Target and copies the name, biz type and head URL.
                    for (IHomeRelationProfileDTO item : relationProfiles) {
                        Profile p = new Profile();
                        Target target = new Target();
                        target.setTargetId(item.getTargetAccountId());
                        target.setTargetType(item.getTargetAccountType());
                        p.setTarget(target);
                        p.setDisplayName(item.getDisplayName());
                        p.setBizType(item.getBizType());
                        p.setAvatarURL(item.getHeadUrl());
                        Map<String, String> extInfo = new HashMap<>();
                        extInfo.put("tags", item.getTags());
                        p.setExtInfo(extInfo);
                        // The modify time is stamped from the config manager's time provider when
                        // the mapping runs.
                        p.setModifyTime(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());
                        profileList.add(p);
                    }
                    // With a null callback, the profiles are built and discarded.
                    if (null != dataCallback) {
                        dataCallback.onData(profileList);
                        dataCallback.onComplete();
                    }
                } catch (Throwable e) {
                    Log.e("IHomeProfileFilter", e.toString());
                }
            }

            @Override
            public void onFailure() {
                TLog.loge("IHomeProfileFilter", "onError");
                if (null != dataCallback) {
                    // Failure carries code "-1" and a fixed message, since the listener reports no
                    // cause.
                    dataCallback.onError("-1", "resultInfo is null or empty!", "");
                }
            }
        });
        // The return value is always false, and results are delivered only through the callback.
        return false;
    }


    @Override
    public void onInitContext(UserContext userContext) {
    }
}
