/*
 * Fills NewNileAreaFeature's mNileComponent from the runtime context. bind looks up the component
 * registered under the container name, keeps only IComponentized values, stores the value on the
 * target and emits an InjectResult.
 */
package com.taobao.message.feature.imba.service;

import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.container.annotation.model.TargetBinder;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.RuntimeContext;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class NewNileAreaFeature$$Binder implements TargetBinder<NewNileAreaFeature> {
  @Override
  public Observable<InjectResult> bind(final NewNileAreaFeature target, Object runtimeContext) {
    // The cast assumes runtimeContext is a RuntimeContext. A value of any other type fails before
    // the Observable is returned.
    return ((RuntimeContext) runtimeContext).getComponent("component.nile.official.container").ofType(IComponentized.class).map(new Function<IComponentized, InjectResult>() {
        @Override
        public InjectResult apply(IComponentized immutableValue) throws Exception {
          target.mNileComponent = immutableValue;
          return new InjectResult();
        }
      });
  }

  /**
   * The string overload does nothing for this target.
   */
  @Override
  public void bind(NewNileAreaFeature target, String item) {
  }
}
