/*
 * getItemViewType asks the matching item component for a view type, using a shared counter that
 * starts at 1, and records that component in mTypes under the type. onCreateViewHolder looks the
 * component up again by type, while 0 marks rows with no component. A view object is built anew
 * for both the type query and the bind.
 */
package com.taobao.message.chat.component.category.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.chat.component.category.view.conversation.ComponentConversationItem;
import com.taobao.message.chat.component.category.view.conversation.ConversationViewObject;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.custom.protocol.OpenContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation category list's rows: each row is drawn by the group's item component whose name is the row's
 * component; a conversation row gets its ConversationViewObject, any other an ItemViewObject of the row's values.
 * A row no component draws is an empty view.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OpenContext mContext;
    private final BaseComponentGroup mGroup;
    /**
     * Indexed by view type; each entry is the component that last returned that type, with null in
     * the gaps.
     */
    private final List<IComponentizedListItem> mTypes = new ArrayList<>();
    private List<CategoryModel> mData = new ArrayList<>();
    /**
     * Starts at 1 so that 0 stays free for rows no component draws.
     */
    private int mNextType = 1;

    /**
     * Every call hands out a new number; each item component decides when to ask for one.
     */
    private final IComponentizedListItem.ItemViewTypeHelper mTypeHelper = () -> mNextType++;

    public CategoryListAdapter(OpenContext context, BaseComponentGroup group) {
        mContext = context;
        mGroup = group;
    }

    @SuppressWarnings("unchecked")
    public void setData(List list) {
        // Copies the list so that later changes to the caller's list do not reach the adapter;
        // null gives an empty list.
        mData = list == null ? new ArrayList<>() : new ArrayList<CategoryModel>(list);
    }

    private IComponentizedListItem itemOf(CategoryModel model) {
        for (Object child : mGroup.getChildren()) {
            // Takes the first list-item child whose name equals the row's component; a null
            // component matches none.
            if (child instanceof IComponentizedListItem && ((AbsComponent) child).getName().equals(model.component)) {
                return (IComponentizedListItem) child;
            }
        }
        return null;
    }

    private static Object viewObjectOf(IComponentizedListItem item, CategoryModel model) {
        if (item instanceof ComponentConversationItem) {
            ConversationViewObject vo = new ConversationViewObject();
            // A missing title or content is shown as an empty string.
            vo.title = ObjectUtil.toString(model.view.get("view.title"), "");
            vo.content = ObjectUtil.toString(model.view.get("view.content"), "");
            vo.unReadNum = ObjectUtil.toInt(model.view.get("view.tipNumber"));
            vo.tipType = ObjectUtil.toInt(model.view.get("view.tipType"));
            // Only a Boolean true pins the row; a string such as "true" does not.
            vo.isPinned = Boolean.TRUE.equals(model.view.get("view.stick"));
            return vo;
        }
        ItemViewObject vo = new ItemViewObject();
        // Copies every value of the row, including its component key.
        vo.data.putAll(model.view);
        return vo;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        CategoryModel model = mData.get(position);
        IComponentizedListItem item = itemOf(model);
        if (item == null) {
            return 0;
        }
        int type = item.getItemViewType(viewObjectOf(item, model), mTypeHelper);
        // Pads the list with nulls so the set below is in range: with size 1 and type 3, three
        // nulls bring it to size 4.
        while (mTypes.size() <= type) {
            mTypes.add(null);
        }
        mTypes.set(type, item);
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0, an out-of-range type or an empty slot gets a blank view.
        if (viewType > 0 && viewType < mTypes.size() && mTypes.get(viewType) != null) {
            return mTypes.get(viewType).onCreateViewHolder(parent, viewType);
        }
        return new RecyclerView.ViewHolder(new View(mContext.getContext())) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryModel model = mData.get(position);
        IComponentizedListItem item = itemOf(model);
        // Rows without a component keep their blank view and are not bound.
        if (item != null) {
            item.onBindViewHolder(holder, viewObjectOf(item, model), position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
