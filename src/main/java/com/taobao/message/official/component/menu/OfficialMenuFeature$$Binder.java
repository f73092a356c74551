/*
 * Binds an OfficialMenuFeature to its menu component. bind looks up the component registered under
 * the menu key in the RuntimeContext and keeps only OfficialMenuComponent emissions. It stores
 * each one in the target's mMenuComponent and emits an InjectResult to signal that injection
 * finished.
 */
package com.taobao.message.official.component.menu;

import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.container.annotation.model.TargetBinder;
import com.taobao.message.container.common.component.RuntimeContext;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class OfficialMenuFeature$$Binder implements TargetBinder<OfficialMenuFeature>{
    @Override
    public Observable<InjectResult> bind(final OfficialMenuFeature target, Object objects) {
        // The second argument must be a RuntimeContext; any other object fails with a
        // ClassCastException before an Observable is returned.
        return ((RuntimeContext) objects).getComponent("component.message.official.menu")
                .ofType(OfficialMenuComponent.class)
                .map(new Function<OfficialMenuComponent, InjectResult>() {
                    @Override
                    public InjectResult apply(OfficialMenuComponent officialMenuComponent) throws Exception {
                        target.mMenuComponent = officialMenuComponent;
                        return new InjectResult();
                    }
                });
    }

    @Override
    public void bind(OfficialMenuFeature target, String path) {

    }
}
