/*
 * Resolves the conversation a chat page should open, and for some data sources a profile, by
 * filling a ChatIntentContext until its conversation field is set. apply checks the required
 * fields and then routes on dataSourceType: "im_bc" looks up by ccode or by target id or nick,
 * "imba" looks up by identifier while fetching a profile under a time limit, and any other value
 * does a plain identifier lookup. Each route checks ConversationCacheManager first, falls back to
 * RxConversationService, and writes any conversation it fetches back into the cache. The helpers
 * change and emit the same context object they receive; apply then rejects contexts that still
 * have no conversation and schedules a delayed profile refresh through UpdateProfileConsumer.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.util.RxUtil;
import com.taobao.message.datasdk.facade.bc.splitflow.ConversationIdFetcher;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.utils.ExtraUtils;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Used by composing it into an Observable chain of ChatIntentContext; because apply uses flatMap,
 * the lookups for several upstream contexts can run at once and their results may arrive in a
 * different order.
 */
public class LoadConversationTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    /**
     * Log tag used only by the creation-context logs in getBcProfileAndConversation; the other
     * logs here pass literal tags.
     */
    private static final String TAG = "LoadConTransformer";

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        // A context whose conversation is already set skips validation, logging and lookup, but it
        // still passes through the null check and the profile-refresh step below.
        return upstream.flatMap((Function<ChatIntentContext, ObservableSource<ChatIntentContext>>) chatIntentContext -> {
            //已提前load
            if(chatIntentContext.conversation != null) {
                // The same context instance is re-emitted, so nothing is copied.
                return Observable.just(chatIntentContext);
            }
            //接收外部参数
            if(chatIntentContext.bizType == -1){
                return Observable.error(new IllegalStateException("loadConversation bizType is invalid"));
            }
            if(TextUtils.isEmpty(chatIntentContext.entityType)){
                return Observable.error(new IllegalStateException("loadConversation entityType is invalid"));
            }
            if(TextUtils.isEmpty(chatIntentContext.targetType)){
                return Observable.error(new IllegalStateException("loadConversation targetType is invalid"));
            }
            if(TextUtils.isEmpty(chatIntentContext.dataSourceType)){
                return Observable.error(new IllegalStateException("loadConversation dataSourceType is invalid"));
            }
            // Writes a structured log entry with bizType, targetType and targetId before any
            // lookup starts, so a failed load can still be traced to its target.
            MessageLog.ftl(new MessageLog.FormatLog.Builder()
                    .type(0)
                    .module(3)
                    .point(2)
                    .ext("bizType", String.valueOf(chatIntentContext.bizType), "targetType", chatIntentContext.targetType, "targetId", chatIntentContext.targetId).build());

            //load会话列表
            //load 联系人
            //load 最新消息（暂不load）
            chatIntentContext.contextMap.put("startLoadConversationTime", SystemClock.uptimeMillis());
            // dataSourceType is matched against exact literals; any unrecognized value falls to
            // the plain getConversation path with no profile.
            if ("im_bc".equals(chatIntentContext.dataSourceType)) {
                return getBCConversation(chatIntentContext);
            } else if ("imba".equals(chatIntentContext.dataSourceType)) {
                return getConversationAndProfile(chatIntentContext);
            } else {
                return getConversation(chatIntentContext);
            }
        }).doOnNext((Consumer<? super ChatIntentContext>) chatIntentContext -> {
            // Remote lookups that return an empty list emit the context unchanged, so this check
            // is what turns "not found" into an onError for the subscriber instead of a
            // half-filled context.
            if(chatIntentContext.conversation == null) {
                throw new InvalidParameterException("load conversation node fail");
            }
        }).doOnNext(new UpdateProfileConsumer());

    }

    /**
     * With a ccode, a cache hit fills conversation, a profile built from the conversation's view
     * map, contactId and targetId at once; a cache miss fetches by ccode remotely. Without a ccode
     * the lookup goes by target id or nick instead.
     */
    private static ObservableSource<ChatIntentContext> getBCConversation(ChatIntentContext chatIntentContext) {
        //如果有ccode直接从缓存拿
        if(!TextUtils.isEmpty(chatIntentContext.ccode)){

            Conversation conversation = ConversationCacheManager.getInstance(chatIntentContext.identifier).getConversation(chatIntentContext.ccode);
            if (conversation != null) {
                // buildProfile is called before targetId is replaced below, so the profile's
                // target carries the incoming targetId, not the conversation's.
                Profile profile = buildProfile(conversation, chatIntentContext);
                chatIntentContext.conversation = conversation;
                chatIntentContext.profile = profile;
                // contactId and targetId both come from the cached conversation's target,
                // replacing whatever the caller passed.
                chatIntentContext.contactId = conversation.getConversationIdentifier().getTarget().getTargetId();

                // Nick fallback order: the caller's value, then the conversation's extension data,
                // then ExtraUtils.getImPassNick; if all are empty this is only logged and
                // targetNick stays empty.
                if(TextUtils.isEmpty(chatIntentContext.targetNick)){
                    chatIntentContext.targetNick  = NewConversationExtUtil.getUserNick(conversation);
                    if (TextUtils.isEmpty(chatIntentContext.targetNick)) {
                        MessageLog.e("ChatIntentParser", " getBCConversation targetNick is null ");
                        chatIntentContext.targetNick  = ExtraUtils.getImPassNick(chatIntentContext.identifier, conversation);
                        if (TextUtils.isEmpty(chatIntentContext.targetNick )) {
                            MessageLog.e("ChatIntentParser", "  targetNick is null ");

                        }
                    }
                }
                // Logs the incoming targetId just before it is replaced by the conversation's own
                // target id.
                MessageLog.e("ChatIntentParser", " getBCConversation " + chatIntentContext.targetId);
                chatIntentContext.targetId = conversation.getConversationIdentifier().getTarget().getTargetId();
                return Observable.just(chatIntentContext).doOnNext(new UpdateProfileConsumer());
            }
            MessageLog.e("ChatIntentParser", "getBCConversation getCacheConversation is null " + chatIntentContext.ccode);
            return getBcProfileAndConversationByCCode(chatIntentContext);
        }
        return  getBcProfileAndConversation(chatIntentContext);
    }
    /**
     * Starts a fire-and-forget profile refresh for user-type targets; accept returns at once and
     * the refresh runs later on its own subscription.
     */
    static class UpdateProfileConsumer implements Consumer<ChatIntentContext> {

        /**
         * The private constructor still lets the enclosing class create instances, since it is a
         * nested class.
         */
        private UpdateProfileConsumer() {}

        @Override
        public void accept(ChatIntentContext context) throws Exception {
            // The refresh is on by default ("1"); only the exact config value "0" turns it off.
            if("0".equals(ConfigCenterManager.getBusinessConfig("updateProfile","1"))) {
                return;
            }
            // Only entity types "U", "UU" and "PU" trigger a refresh; every other entityType
            // returns without doing anything.
            if("U".equals(context.entityType) || "UU".equals(context.entityType)
                    || "PU".equals(context.entityType)){
                ProfileParam profileParam = new ProfileParam(Target.obtain(context.targetType,context.targetId));
                Map<String,Object> extInfo = new HashMap<>();
                extInfo.put("userNick", context.targetNick);
                profileParam.setExtInfo(extInfo);
                // A context bizType of 0 becomes "-1" and 3 becomes "3"; when the loaded
                // conversation has an identifier, its bizType string replaces both.
                String bizType = context.bizType == 0 ? "-1" : context.bizType+"";
                if(context.conversation != null && context.conversation.getConversationIdentifier() != null){
                    bizType = context.conversation.getConversationIdentifier().getBizType();
                }
                profileParam.setBizType(bizType);
                // Waits 2 seconds, then asks the profile service with REMOTE_WHILE_INVALID_LOCAL;
                // the Disposable is not kept, so the request is not cancelled when the page goes
                // away, and the returned list is only logged.
                Observable.timer(2, TimeUnit.SECONDS)
                        .flatMap((Function<Long, ObservableSource<List<Profile>>>) aLong -> RxService.get(RxProfileService.class,context.identifier,context.dataSourceType)
                                .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL))
                        .subscribe(profiles -> MessageLog.e("ChatIntentParser", "profile refresh"),
                                throwable -> MessageLog.e("ChatIntentParser", throwable.toString()));
            }
        }
    }

    /**
     * A cache hit returns at once with a profile built from the conversation. A miss fetches the
     * conversation and the profile in parallel and joins them with zip.
     */
    private static ObservableSource<ChatIntentContext> getConversationAndProfile(ChatIntentContext result) {
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier(Target.obtain(result.targetType,result.targetId),result.bizType+"",  result.entityType);
        Conversation conversation = ConversationCacheManager.getInstance(result.identifier).getConversation(conversationIdentifier);
        if(conversation != null){
            Profile profile = buildProfile(conversation, result);
            result.profile = profile;
            result.conversation = conversation;
            return Observable.just(result).doOnNext(new UpdateProfileConsumer());
        }
        // Wall-clock start time used only to log how long the profile fetch took.
        long st = System.currentTimeMillis();
        //获取profile
        ProfileParam profileParam = new ProfileParam(Target.obtain(result.targetType,result.targetId));
        // Same mapping as in UpdateProfileConsumer: a bizType of 0 is sent as "-1".
        profileParam.setBizType(result.bizType == 0 ? "-1" : result.bizType+"");
        // The 1000 ms timeout and the fallback to an empty list mean a slow or failing profile
        // service never fails the load; the zip simply sees no profile.
        Observable<List<Profile>> profileObservable = RxService.get(RxProfileService.class,result.identifier,result.dataSourceType)
                .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                .timeout(1000, TimeUnit.MILLISECONDS)
                .doOnNext(profiles -> MessageLog.e("MSGPerf-Profile", System.currentTimeMillis()-st))
                .onErrorResumeNext((Function<Throwable, Observable<List<Profile>>>) throwable -> Observable.just(Collections.emptyList()));
        // needComposeData is passed as an extra flag to the conversation service along with the
        // identifier.
        Map<String, Object> extra = new HashMap<>();
        extra.put("needComposeData", true);
        //获取conversation
        Observable<List<Conversation>> cvsObservable = RxService.get(RxConversationService.class,result.identifier, result.dataSourceType)
                .listConversationByIdentifiers(Collections.singletonList(conversationIdentifier), extra);
        // If no conversation came back, the context is returned unchanged and apply's null check
        // turns it into an error.
        return Observable.zip(cvsObservable, profileObservable, (cvsList, profiles) -> {
            if(cvsList != null && cvsList.size() > 0){
                MessageLog.e("messageUILoad", "end load conv");
                if(profiles!=null && profiles != null && profiles.size()> 0){
                    Profile temp = profiles.get(0);
                    if(temp!=null){
                        result.profile = temp;
                        if(!TextUtils.isEmpty(temp.getBizType())){
                            // The profile's bizType replaces the context's; for example a profile
                            // bizType "5" sets bizType to 5 and looks up the mapper with "5". A
                            // non-numeric value makes Integer.valueOf throw and fails the stream.
                            result.bizType = Integer.valueOf(temp.getBizType());
                            ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(result.bizType));
                            // entityType and dataSourceType are only remapped when the mapper
                            // returns types; otherwise the new bizType is kept beside the old
                            // entity and data-source types.
                            if(types != null){
                                result.entityType = types.entityType;
                                result.dataSourceType = types.dataSourceType;
                            }
                        }
                    }
                }
                // Only the first conversation is used and cached; any extra entries are ignored.
                result.conversation = cvsList.get(0);
                ConversationCacheManager.getInstance(result.identifier).putConversations(Arrays.asList(result.conversation));

            }
            return result;
        });
    }

    /**
     * Cache or remote lookup by identifier with no profile; contactId is set to targetId only on
     * the remote path, so a cache hit leaves contactId as it was.
     */
    private static ObservableSource<ChatIntentContext> getConversation(ChatIntentContext result){
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier(Target.obtain(result.targetType, result.targetId), result.bizType+"", result.entityType);
        Conversation conversation = ConversationCacheManager.getInstance(result.identifier).getConversation(conversationIdentifier);
        if(conversation != null) {
            result.conversation = conversation;
            return Observable.just(result).doOnNext(new UpdateProfileConsumer());
        }else {
            Map<String, Object> extra = new HashMap<>();
            extra.put("needComposeData", true);
            return RxService.get(RxConversationService.class,result.identifier, result.dataSourceType)
                    .listConversationByIdentifiers(Collections.singletonList(conversationIdentifier),extra)
                    .map(conversations -> {
                        if(conversations != null && conversations.size() > 0) {
                            result.contactId = result.targetId;
                            result.conversation = conversations.get(0);
                            ConversationCacheManager.getInstance(result.identifier).putConversations(Arrays.asList(result.conversation));
                        }
                        return result;
                    }).doOnNext(new UpdateProfileConsumer());
        }
    }

    /**
     * Reached only from getBCConversation, which apply calls only when dataSourceType is "im_bc".
     */
    private static ObservableSource<ChatIntentContext> getBcProfileAndConversation(ChatIntentContext result) {
        //有targetNick而无targetId时根据targetNick查conversation，否则根据targetId(conversationId)查conversation
        //查不到则把targetNick、sceneParam、accessKey和accessSecret放进创建会话的上下文
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier(Target.obtain(result.targetType, result.targetId), result.bizType+"",  result.entityType);
        Conversation conversation = null;
        ConversationIdentifier conversationIdentifierByNick = null;
        // The nick-based identifier is used only for the cache lookup; the remote request below
        // always uses the targetId-based identifier.
        if(!TextUtils.isEmpty(result.targetNick) && TextUtils.isEmpty(result.targetId)){
            conversationIdentifierByNick = new ConversationIdentifier(Target.obtain(result.targetType, result.targetNick),result.bizType+"",  result.entityType);
            conversation = ConversationCacheManager.getInstance(result.identifier).getConversation(conversationIdentifierByNick);
        }else {
            conversation = ConversationCacheManager.getInstance(result.identifier).getConversation(conversationIdentifier);
        }
        if(conversation != null) {

            Profile profile = buildProfile(conversation, result);
            result.conversation = conversation;
            result.profile = profile;
            // contactId comes from the "userId" entry of the profile's extInfo, which buildProfile
            // takes from the conversation's "profileExt" view data.
            result.contactId = (String) profile.getExtInfo().get("userId");
            return Observable.just(result).doOnNext(new UpdateProfileConsumer());
        }else {
            // accessObject builds up across the blocks below, and each block rewrites
            // "createConversationCtx" with the whole JSON so far; with both a nick and a
            // sceneParam, the final string holds othersNick and sceneParam.
            JSONObject accessObject = new JSONObject();
            // The create context is attached to the identifier sent to the remote service, so it
            // goes out with the conversation request.
            if(conversationIdentifier.getCreateContext() == null) {
                conversationIdentifier.setCreateContext(new HashMap<>());
            }
            if (!TextUtils.isEmpty(result.targetNick) && TextUtils.isEmpty(result.targetId)) {
                JSONArray jsonArray = new JSONArray();
                // othersNick is sent as a one-element array holding the caller's nick.
                jsonArray.add(result.targetNick);
                try {
                    accessObject.put("othersNick", jsonArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conversationIdentifier.getCreateContext()
                    .put("createConversationCtx", accessObject.toJSONString());
            }
            if (!TextUtils.isEmpty(result.sceneParam)) {
                accessObject.put("sceneParam", result.sceneParam);
                conversationIdentifier.getCreateContext()
                        .put("createConversationCtx", accessObject.toJSONString());
                MessageLog.e(TAG,"create conversation scene is "+accessObject.toJSONString());
            }

            // Credentials are added only when both the key and the secret are present; the log
            // line is written before they are put in, so it shows only the earlier keys.
            if (!TextUtils.isEmpty(result.accessKey) && !TextUtils.isEmpty(result.accessSecret)) {
                MessageLog.e(TAG,"create conversation accessKey &  accessSecret  "+accessObject.toJSONString());
                accessObject.put("accessKey", result.accessKey);
                accessObject.put("accessSecret", result.accessSecret);
                conversationIdentifier.getCreateContext()
                        .put("createConversationCtx", accessObject.toJSONString());
            }
            ProfileParam profileParam = null;
            long st = System.currentTimeMillis();
            // With no targetUid the profile target is targetId converted by ConversationIdFetcher,
            // since this path is always "im_bc"; with a targetUid that uid is used as-is. Both
            // branches send the nick in extInfo.
            if (TextUtils.isEmpty(result.targetUid)) {
                String cvsTargetId = "im_bc".equals(result.dataSourceType) ? ConversationIdFetcher.fetchConversationId(result.targetId) : result.targetId;
                profileParam = new ProfileParam(Target.obtain(result.targetType,cvsTargetId));
                profileParam.setBizType(result.bizType+"");

                Map<String,Object> extInfo = new HashMap<>();
                extInfo.put("userNick",result.targetNick);
                profileParam.setExtInfo(extInfo);
            } else {
                profileParam = new ProfileParam(Target.obtain(result.targetType,result.targetUid));
                Map<String,Object> extInfo = new HashMap<>();
                extInfo.put("userNick", result.targetNick);
                profileParam.setExtInfo(extInfo);
                profileParam.setBizType(result.bizType+"");
            }
            // Allows 2000 ms here, twice the profile timeout of the other zip paths, before
            // falling back to an empty list.
            Observable<List<Profile>> refreshprofile = RxService.get(RxProfileService.class,  result.identifier, result.dataSourceType)
                        .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                        .timeout(2000, TimeUnit.MILLISECONDS)
                        .doOnNext(profiles -> MessageLog.e("MSGPerf-Profile", System.currentTimeMillis()-st))
                        .onErrorResumeNext(throwable -> {
                            return Observable.just(Collections.emptyList());
                        });
                        Map<String, Object> extra = new HashMap<>();
                       extra.put("needComposeData", true);
            //只支持获取一个会话，单聊
            Observable<List<Conversation>> cvsObservable = RxService.get(RxConversationService.class,  result.identifier, result.dataSourceType)
                                .listConversationByIdentifiers(Collections.singletonList(conversationIdentifier), extra);
            // The profile stream goes through RxUtil.notDirectCompleteWrapper with an empty-list
            // default before zipping; the combiner only fills fields when at least one
            // conversation came back.
            return Observable.zip(cvsObservable, RxUtil.notDirectCompleteWrapper(refreshprofile, Collections.<Profile>emptyList())
                 , (cvsList, profiles) -> {
                        if (cvsList != null && cvsList.size() > 0) {
                            MessageLog.e("messageUILoad", "end load conv");
                            if(profiles!=null && profiles != null && profiles.size()> 0){
                                Profile temp = profiles.get(0);
                                result.profile = temp;
                                // contactId is read from the fetched profile's "userId" extInfo
                                // entry.
                                result.contactId = (String)result.profile.getExtInfo().get("userId");
                            }
                            result.conversation = cvsList.get(0);
                            MessageLog.e("loadConversation", " ---> "+result.conversation);
                            ConversationCacheManager.getInstance(result.identifier).putConversations(Arrays.asList(result.conversation));
                        }
                        return result;
                    });
            }
        }

    /**
     * Used when the cache has no conversation for the ccode: the profile is fetched by targetUid
     * or converted targetId, and the conversation is fetched by ccode.
     */
    private static ObservableSource<ChatIntentContext> getBcProfileAndConversationByCCode(ChatIntentContext result) {

        ProfileParam profileParam = null;
        long st = System.currentTimeMillis();
        //判断是否有uid，有则根据uid
        if (TextUtils.isEmpty(result.targetUid)) {
            String cvsTargetId = "im_bc".equals(result.dataSourceType) ? ConversationIdFetcher.fetchConversationId(result.targetId) : result.targetId;
            profileParam = new ProfileParam(Target.obtain(result.targetType,cvsTargetId));
            profileParam.setBizType(result.bizType+"");

            Map<String,Object> extInfo = new HashMap<>();
            extInfo.put("userNick",result.targetNick);
            profileParam.setExtInfo(extInfo);
        } else {
            // Unlike the other uid branch, no nick is sent in extInfo here.
            profileParam = new ProfileParam(Target.obtain(result.targetType,result.targetUid));
            profileParam.setBizType(result.bizType+"");
        }
        Observable<List<Profile>> refreshprofile = RxService.get(RxProfileService.class,  result.identifier, result.dataSourceType)
                .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                .timeout(1000, TimeUnit.MILLISECONDS)
                .doOnNext(profiles -> MessageLog.e("MSGPerf-Profile", System.currentTimeMillis()-st))
                .onErrorResumeNext(throwable -> {
                    return Observable.just(Collections.emptyList());
                });
        Map<String, Object> extra = new HashMap<>();
        extra.put("needComposeData", true);
        //只支持获取一个会话，单聊
        Observable<List<Conversation>> cvsObservable = RxService.get(RxConversationService.class,  result.identifier, result.dataSourceType)
                .listConversationByCCodes(Collections.singletonList(result.ccode), extra);
        return Observable.zip(cvsObservable, RxUtil.notDirectCompleteWrapper(refreshprofile, Collections.<Profile>emptyList())
                , (cvsList, profiles) -> {
                    if (cvsList != null && cvsList.size() > 0) {
                        MessageLog.e("messageUILoad", "end load conv");
                        if(profiles!=null && profiles != null && profiles.size()> 0){
                            Profile temp = profiles.get(0);
                            result.profile = temp;
                            result.contactId = (String)result.profile.getExtInfo().get("userId");
                        }
                        result.conversation = cvsList.get(0);
                        // targetNick is always overwritten here with the nick from ExtraUtils,
                        // unlike the cache path, which keeps a nick the caller supplied.
                        result.targetNick  = ExtraUtils.getImPassNick(result.identifier, result.conversation);
                        // targetId is replaced by the conversation's own target id, matching the
                        // cache-hit path in getBCConversation.
                        result.targetId = result.conversation.getConversationIdentifier().getTarget().getTargetId();
                        ConversationCacheManager.getInstance(result.identifier).putConversations(Arrays.asList(result.conversation));
                    }
                    return result;
                });
    }

    /**
     * Builds a profile without any service call, from the conversation's view map: display name
     * and avatar, plus a target taken from the context's targetType and targetId rather than from
     * the conversation.
     */
    private static Profile buildProfile(Conversation conversation,ChatIntentContext result){
        //从conversation构造profile有明文信息,构建一个profile
        Profile profile = new Profile();
        profile.setDisplayName(ValueUtil.getString(conversation.getViewMap(),"displayName"));
        profile.setAvatarURL(ValueUtil.getString(conversation.getViewMap(),"avatarURL"));
        profile.setTarget(Target.obtain(result.targetType,result.targetId));
        profile.setBizType(conversation.getConversationIdentifier().getBizType()+"");
        // extInfo is the raw "profileExt" view entry cast to a string map; if the entry is absent,
        // extInfo is null.
        profile.setExtInfo((Map<String, String>) conversation.getViewMap().get("profileExt"));
        return profile;
    }
}
