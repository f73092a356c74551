/*
 * Subscribes, when mounted into a component group, to the message flow component registered under
 * the id "DefaultMessageFlowComponent" and keeps the emitted instance in a field. Stream errors
 * are only logged. The subscription goes into the inherited mDisposables container with the
 * feature's other subscriptions. delayInitTime returns 1, and getName reports NAME as the
 * feature's key.
 */
package com.taobao.message.feature.multi;

import android.support.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.functions.Consumer;

@ExportExtension
public class GoodsFocusCardFeature extends ChatBizFeature {

    private static final String TAG = "GoodsFocusCardFeature";

    /**
     * Null until the observed stream emits a component; each later emission replaces it.
     */
    private MessageFlowComponent mMessageFlowComponent;

    public static final String NAME = "extension.message.chat.goodsFocusCard";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        // The parent is mounted first, so inherited state such as mDisposables is in place before
        // the subscription is added.
        super.componentWillMount(componentGroup);
        mDisposables.add(
                observeComponentById("DefaultMessageFlowComponent", MessageFlowComponent.class)
                        .subscribe(new Consumer<MessageFlowComponent>() {
                            @Override
                            public void accept(MessageFlowComponent component) throws Exception {
                                mMessageFlowComponent = component;

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // After an error the field keeps whatever value it held before.
                                MessageLog.e(TAG, e.toString());
                            }
                        })
        );

    }

    @Override
    public long delayInitTime() {
       return 1;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

}
