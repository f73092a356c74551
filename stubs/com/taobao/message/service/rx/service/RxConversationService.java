// Stand-in for the message SDK's Rx conversation service: lists an identity's conversations through the IM stand-in (MessageSdkServices), opening the one asked for when it does not exist yet, as the SDK does for a new chat.
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.conversation.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxConversationService {
    private final String identifier;

    public RxConversationService(String identifier, String dataSourceType) {
        this.identifier = identifier;
    }

    private ConversationService service() {
        return MessageSdkServices.getInstance(identifier).getConversationService();
    }

    public Observable<List<Conversation>> listConversationByIdentifiers(final List<ConversationIdentifier> identifiers, final Map<String, Object> extra) {
        return Observable.create(new ObservableOnSubscribe<List<Conversation>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<Conversation>> emitter) {
                service().listConversationByIdentifiers(identifiers, extra, new DataCallback() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onData(Object data) {
                        List<Conversation> found = new ArrayList<>((List<Conversation>) data);
                        if (found.isEmpty()) {
                            for (ConversationIdentifier id : identifiers) {
                                found.add(service().obtainConversation(identifier + "_" + id.getTarget().getTargetId(), id.getTarget(), id.getBizType()));
                            }
                        }
                        emitter.onNext(found);
                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String code, String message, Object data) {
                        emitter.onError(new IllegalStateException(code + ":" + message));
                    }
                });
            }
        });
    }

    /** The conversations with these codes that the identity has. */
    public Observable<List<Conversation>> listConversationByCCodes(final List<String> codes, Map<String, Object> extra) {
        return Observable.fromCallable(new java.util.concurrent.Callable<List<Conversation>>() {
            @Override
            public List<Conversation> call() {
                List<Conversation> found = new ArrayList<>();
                for (String code : codes) {
                    Conversation conversation = service().find(code);
                    if (conversation != null) {
                        found.add(conversation);
                    }
                }
                return found;
            }
        });
    }
}
