package com.taobao.message.official;

import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.container.annotation.model.TargetBinder;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.official.component.OfficialTabHeaderComponent;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

public class OfficialMultiChatLayer$$Binder implements TargetBinder<OfficialMultiChatLayer> {

    @Override
    public Observable<InjectResult> bind(final OfficialMultiChatLayer target, Object context) {
        return ((RuntimeContext)context).getComponent("component.key.base.tabHeader").ofType(OfficialTabHeaderComponent.class).map(new Function<OfficialTabHeaderComponent, InjectResult>() {
            public InjectResult apply(OfficialTabHeaderComponent getComponent) throws Exception {
                target.mHeadComponent = getComponent;
                return new InjectResult();
            }
        });
    }

    @Override
    public void bind(OfficialMultiChatLayer target, String value) {

    }
}
