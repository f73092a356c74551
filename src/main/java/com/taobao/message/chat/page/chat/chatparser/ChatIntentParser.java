package com.taobao.message.chat.page.chat.chatparser;

import io.reactivex.Observable;

/**
 * Resolves a chat before it opens: runs the context through the transformers, ending with its conversation.
 */
public class ChatIntentParser {

    public static Observable<ChatIntentContext> parse(ChatIntentContext context) {
        return Observable.just(context)
                .compose(new LoadConversationTransformer());
    }
}
