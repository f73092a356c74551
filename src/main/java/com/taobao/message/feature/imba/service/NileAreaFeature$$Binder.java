/*
 * Injects the component registered under the official banner name from the runtime context into
 * the NileAreaFeature target field, emitting one InjectResult once the assignment is made; the
 * name-based bind overload does nothing.
 */
package com.taobao.message.feature.imba.service;

import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.container.annotation.model.TargetBinder;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.RuntimeContext;

import io.reactivex.Observable;

public class NileAreaFeature$$Binder implements TargetBinder<NileAreaFeature> {
  @Override
  public Observable<InjectResult> bind(NileAreaFeature target, Object injectContext) {
    // ofType drops any emitted component that is not IComponentized, so in that case no
    // InjectResult is emitted and the field stays unset.
    return ((RuntimeContext) injectContext).getComponent("component.nile.official.banner")
        .ofType(IComponentized.class)
        .map(mNileComponent -> {
          target.mNileComponent = mNileComponent;

          return new InjectResult();
        });
  }

  @Override
  public void bind(NileAreaFeature target, String name) {
  }
}
