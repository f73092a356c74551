// Stand-in for the ability kit (the host that runs an ability for a DinamicX or web caller): the base of an ability: the kit runs onExecute with the call's parameters and context.
package com.taobao.android.abilitykit;

public abstract class BaseAbility<T extends AbilityRuntimeContext> {

    protected abstract ExecuteResult onExecute(ActivityComponent params, T context, AbilityCallback callback);
}
