/*
 * Answers profile requests for the biz types enabled by two config flags. It builds "id#type" keys
 * from the requested targets and queries a relation profile manager. The resulting DTOs are
 * converted into SDK Profile objects and delivered asynchronously through the callback. The
 * supportBizTypes and requestProfile methods work together: only types listed by the first are
 * expected to reach the second. The user context is ignored.
 */
package app.support;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BcProfileFilter implements IProfileCustomerOpenSdkPoint {
    @Override
    public List<String>  supportBizTypes() {
        // Example: if silentFlag and offlineFlag are both set and defaultTargetCode were 7, the
        // result is ["-1", "7"]. With both flags off, the list is empty.
        List<String> list = new ArrayList<>();
        if(MsgConfigs.ApiConfig.silentFlag) {
            list.add("-1");
        }
        if(MsgConfigs.ApiConfig.offlineFlag) {
            list.add(MsgConfigs.defaultTargetCode+"");
        }
        return list;
    }

    @Override
    public boolean requestProfile(List<ProfileParam> list, final DataCallback<List<Profile>> dataCallback) {


        // A null list logs and returns without invoking the callback.
        if (null == list) {
            TLog.loge("IHomeProfileFilter", "params err");
            return false;
        }

        List<String> hisNames = new ArrayList<>();

        // String concatenation turns the configured code into the form the query takes.
        String defaultCode = MsgConfigs.defaultTargetCode + "";
        for (ProfileParam pp : list) {
            // Params with a null target are skipped silently. An input of only such params still
            // triggers a query with an empty key list.
            if (null != pp.getTarget()) {
                // A target id "u1" with type "3" becomes the key "u1#3".
                hisNames.add(pp.getTarget().getTargetId() + "#" + pp.getTarget().getTargetType());
            }
        }

        // The callback is captured by the anonymous listener. Results arrive through onSuccess4 or
        // onFailure rather than through the return value.
        RelationProfileManager.getInstance().queryRelationProfiles(hisNames, defaultCode, new RelationProfileManager.RelationProfileListener() {

            @Override
            public void onSuccess4(List<IHomeRelationProfileDTO> relationProfiles) {
                TLog.logd("IHomeProfileFilter", "onProfile" + JSON.toJSONString(relationProfiles));
                List<Profile> profileList = new ArrayList<>();
                // One Profile is built per DTO, in the order the manager returns them.
                for(IHomeRelationProfileDTO item :relationProfiles){
                    Profile p = new Profile();
                    Target target = new Target();
                    target.setTargetId(item.getTargetAccountId());
                    target.setTargetType(item.getTargetAccountType());
                    p.setTarget(target);
                    p.setDisplayName(item.getDisplayName());
                    p.setBizType(item.getBizType());
                    p.setAvatarURL(item.getHeadUrl());
                    // Tags are the only extra field carried over, stored under the "tags" key.
                    Map<String,String> extInfo = new HashMap<>();
                    extInfo.put("tags",item.getTags());
                    p.setExtInfo(extInfo);
                    // The modify time is the current time from the config manager's time provider,
                    // not a value from the DTO.
                    p.setModifyTime(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());
                    profileList.add(p);
                }
                // With a null callback, the mapped profiles are built and then discarded.
                if (null != dataCallback) {
                    dataCallback.onData(profileList);
                    dataCallback.onComplete();
                }
            }

            @Override
            public void onFailure() {
                TLog.loge("IHomeProfileFilter", "onError");
                if (null != dataCallback) {
                    // Failure is reported with code "-1" and a fixed message. The listener gives
                    // no failure details.
                    dataCallback.onError("-1", "resultInfo is null or empty!", "");
                }
            }
        });
        // The return value is false regardless of how the query turns out.
        return false;
    }


    @Override
    public void onInitContext(UserContext userContext) {
    }
}
