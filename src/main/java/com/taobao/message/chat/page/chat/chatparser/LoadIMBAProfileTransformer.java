/*
 * Fills in a chat context's bizType, entityType and profile from a profile lookup. The lookup runs
 * when bizType is unresolved (-1 or 0) or entityType is empty. It asks the profile service for the
 * context's target and applies only the first profile returned, and only when its bizType maps to
 * known types. Every path emits the context, changed or not. A static helper also classifies a URI
 * as official by its path text or its bizType parameter.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.net.Uri;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

public class LoadIMBAProfileTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    /**
     * Returns true when the URL without its query contains "official"; otherwise, when the bizType
     * parameter is numeric and at least 20000. A null uri returns false.
     */
    public static boolean isOfficialUri(Uri uri) {
        boolean isOfficial = false;
        if (uri != null) {
            // Dropping the parameters first means only the address part is searched for
            // "official", not the query values.
            String url = URLUtil.getUrlWithoutParameters(uri.toString());
            if (!TextUtils.isEmpty(url) && url.contains("official")) {
                isOfficial = true;
            }
        }

        if (isOfficial) {
            return true;
        }

        if (uri != null) {
            String bizType = uri.getQueryParameter("bizType");
            if (!TextUtils.isEmpty(bizType)) {
                // A non-numeric bizType parameter returns false.
                try {
                    // For example, bizType=20001 gives true and bizType=11 gives false.
                    return Integer.valueOf(bizType) >= 20000;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }

        return false;
    }

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.flatMap(new Function<ChatIntentContext, ObservableSource<ChatIntentContext>>() {
            @Override
            public ObservableSource<ChatIntentContext> apply(ChatIntentContext context) throws Exception {
                // Any one of the three conditions is enough to trigger the lookup, even if the
                // other fields are already set.
                if (context.bizType == -1 || context.bizType == 0 || TextUtils.isEmpty(context.entityType)) {
                    // 查询IMBA拿到Profile
                    ProfileParam profileParam = new ProfileParam(Target.obtain(context.targetType, context.targetId));
                    // Both 0 and -1 are sent as "-1", while any other value goes as its decimal
                    // text, e.g. 11 becomes "11".
                    profileParam.setBizType(context.bizType == 0 ? "-1" : "" + context.bizType);
                    // The service instance is chosen by identifier and dataSourceType, so both
                    // must be set on the context beforehand.
                    return RxService.get(RxProfileService.class, context.identifier, context.dataSourceType)
                            .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                            .flatMap(new Function<List<Profile>, ObservableSource<ChatIntentContext>>() {
                                @Override
                                public ObservableSource<ChatIntentContext> apply(List<Profile> profiles) throws Exception {
                                    // A null or empty result is only logged; the stream does not
                                    // error and the context passes on unchanged.
                                    if (profiles == null || profiles == null || profiles.size() <= 0) {
                                        MessageLog.e("ChatIntentParser", "补充Imba参数错误（Profile)！");
                                    } else {
                                        Profile profile = profiles.get(0);
                                        // Only the first profile is considered, even if more are
                                        // returned.
                                        ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(profile.getBizType());
                                        if (types != null) {
                                            // Unlike the remote bizType step, dataSourceType is
                                            // left untouched here; only bizType, entityType and
                                            // profile change.
                                            context.bizType = Integer.parseInt(profile.getBizType());
                                            context.entityType = types.entityType;
                                            context.profile = profile;
                                        } else {
                                            MessageLog.e("ChatIntentParser", "补充Imba参数错误（bizType)！");
                                        }
                                    }
                                    // The context is emitted on every branch, so downstream code
                                    // may still see unresolved fields.
                                    return Observable.just(context);
                                }
                            });
                }
                // Already resolved: pass the context through unchanged
                return Observable.just(context);
            }
        });
    }
}
