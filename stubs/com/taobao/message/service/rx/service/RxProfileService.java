// Stand-in for the message SDK's Rx profile service: the profiles of targets, from the names and avatars the identity's conversations with them carry.
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxProfileService {
    private final String identifier;

    public RxProfileService(String identifier, String dataSourceType) {
        this.identifier = identifier;
    }

    public Observable<List<Profile>> listProfile(final List<ProfileParam> params, FetchStrategy strategy) {
        return Observable.fromCallable(new Callable<List<Profile>>() {
            @Override
            public List<Profile> call() {
                List<Profile> profiles = new ArrayList<>();
                for (ProfileParam param : params) {
                    Conversation conversation = MessageSdkServices.getInstance(identifier).getConversationService()
                            .find(identifier + "_" + param.getTarget().getTargetId());
                    if (conversation == null) {
                        continue;
                    }
                    Profile profile = new Profile();
                    profile.setTarget(param.getTarget());
                    profile.setBizType(conversation.getConversationIdentifier().getBizType());
                    Object name = conversation.getViewMap().get("displayName");
                    profile.setDisplayName(name instanceof String ? (String) name : conversation.getConversationContent().getConversationName());
                    Object avatar = conversation.getViewMap().get("avatarURL");
                    profile.setAvatarURL(avatar instanceof String ? (String) avatar : null);
                    HashMap<String, String> ext = new HashMap<>();
                    ext.put("userId", param.getTarget().getTargetId());
                    profile.setExtInfo(ext);
                    profiles.add(profile);
                }
                return profiles;
            }
        });
    }
}
