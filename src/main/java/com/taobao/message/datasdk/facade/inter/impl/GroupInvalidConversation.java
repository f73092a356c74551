/*
 * Deletes group conversations that have become invalid. Each target and bizType pair becomes a
 * ConversationIdentifier with the fixed type "G". The in-memory cache for the identifier and
 * account type resolves each identifier to a ccode. The conversation service of the
 * IDataSDKServiceFacade registered for the same pair then deletes conversations by those ccodes.
 * Results and errors of both the lookups and the deletes are discarded, so callers get no
 * feedback.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.support.StringUtil;

public class GroupInvalidConversation {
    /**
     * Single-target variant: the delete is issued from inside the lookup's onData, once for each
     * ccode delivered.
     */
    public static void invalidGroupConversation(final TargetAndBizType targetAndBizType, final String identifier, final String accountType) {
        ConversationIdentifierCcodeMemCache.getInstance(identifier, accountType).getCcode(new ConversationIdentifier(targetAndBizType.target, targetAndBizType.bizType, "G"), new DataCallback<String>() {
            @Override
            public void onData(String ccode) {
                // A null or empty ccode means the cache gave no code, so nothing is deleted.
                if (!StringUtil.isEmpty(ccode)) {
                    // Deletes by a one-element list; the null second argument is passed through,
                    // and the callback ignores every outcome.
                    GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, accountType).getConversationService().deleteConversationByCcodes(Arrays.asList(ccode), null, new DataCallback<Map<String, Boolean>>() {
                        @Override
                        public void onData(Map<String, Boolean> map) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String errorCode, String msg, Object info) {

                        }
                    });
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String msg, Object info) {

            }
        });
    }

    /**
     * Batch variant: resolves all identifiers in one cache call and issues a single delete once
     * the lookup completes.
     */
    public static void invalidGroupConversationBatch(List<TargetAndBizType> targetAndBizTypeList, final String identifier, final String accountType) {
        // Null or empty input returns without touching the cache.
        if (targetAndBizTypeList == null || targetAndBizTypeList.isEmpty()) {
            return;
        }
        List<ConversationIdentifier> conversationIdentifierList = new ArrayList<>();
        for (TargetAndBizType targetAndBizType : targetAndBizTypeList) {
            conversationIdentifierList.add(new ConversationIdentifier(targetAndBizType.target, targetAndBizType.bizType, "G"));
        }
        ConversationIdentifierCcodeMemCache.getInstance(identifier, accountType).getCcodes(conversationIdentifierList, new DataCallback<Map<ConversationIdentifier, String>>() {
            // Gathers ccodes across every onData call of this lookup; the delete is issued only
            // from onComplete, so no delete happens from the onError path.
            List<String> ccodeList = new ArrayList<>();

            @Override
            public void onData(Map<ConversationIdentifier, String> map) {
                if (map != null) {
                    // Adds every value of each delivered map; for example, two identifiers mapped
                    // to codes a and b give the list [a, b].
                    ccodeList.addAll(map.values());
                }
            }

            @Override
            public void onComplete() {
                // Skips the delete when no map delivered any value.
                if (ccodeList.size() > 0) {
                    GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, accountType).getConversationService().deleteConversationByCcodes(ccodeList, null, new DataCallback<Map<String, Boolean>>() {
                        @Override
                        public void onData(Map<String, Boolean> map) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String errorCode, String msg, Object info) {

                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String msg, Object info) {

            }
        });
    }

    /**
     * Pairs a conversation target with its bizType; together with the fixed type "G" they build a
     * group ConversationIdentifier.
     */
    public static class TargetAndBizType {
        public Target target;
        public String bizType;

        public TargetAndBizType(Target target, String bizType) {
            this.target = target;
            this.bizType = bizType;
        }
    }
}
