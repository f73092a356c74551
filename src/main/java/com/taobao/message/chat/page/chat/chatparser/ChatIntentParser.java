package com.taobao.message.chat.page.chat.chatparser;

import io.reactivex.Observable;

/**
 * Resolves a chat before it opens: the biz type behind a ccode, the peer's profile where the biz or entity type is
 * still missing, a DingTalk login the chat waits for, and last its conversation.
 */
public class ChatIntentParser {

    public static Observable<ChatIntentContext> parse(ChatIntentContext context) {
        return Observable.just(context)
                .compose(new LoadBizTypeTransformer())
                .compose(new LoadIMBAProfileTransformer())
                .compose(new DTalkLoginCheckTransformer())
                .compose(new LoadConversationTransformer());
    }
}
