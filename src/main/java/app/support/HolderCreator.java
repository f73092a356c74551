/*
 * Used by DinamicHolderManager: map an item to a view type, then build a holder for that type.
 */
package app.support;

import android.view.ViewGroup;

import com.taobao.android.bifrost.data.model.node.DataNode;

public interface HolderCreator {
    int getViewType(DataNode.ComponentItem item);
    ComponentViewHolder createViewHolder(ViewGroup parent, int viewType);
}
