// Stand-in for the message container's list item contract: the helper a list hands its items when it asks for their view types.
package com.taobao.message.container.common.component.componentizedlist;

public interface IComponentizedListItem {
    interface ItemViewTypeHelper {
    }
}
