// Stand-in for the message container's list item contract: an item kind of a componentized list (its view type,
// holder and binding), and the helper a list hands its items when it asks for their view types.
package com.taobao.message.container.common.component.componentizedlist;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface IComponentizedListItem<VO, PROPS> {
    interface ItemViewTypeHelper {
        int allocateItemType();
    }

    int getItemViewType(VO viewVo, ItemViewTypeHelper helper);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder viewHolder, VO viewVo, int position);
}
