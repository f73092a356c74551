// Stand-in for the message container's MVP component group: a component group whose children a list's adapter draws.
package com.taobao.message.container.common.component;

public abstract class BaseComponentGroup<PROPS> extends AbsComponentGroup<PROPS> {
}
