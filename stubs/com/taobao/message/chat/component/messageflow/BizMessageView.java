// Stand-in for the message chat kit's message view base: a registered view for one kind of message in the flow; the flow asks it for an item view for a message (its holder for the message's view type, a content holder in a RelativeLayout, bound), and its presenter handles the item's events.
package com.taobao.message.chat.component.messageflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

public abstract class BizMessageView<CONTENT, VH extends RecyclerView.ViewHolder> extends AbsComponent<MessageFlowContract.Props>
        implements com.taobao.message.chat.component.messageflow.view.MessageView {
    private boolean markReadAuto = true;
    /** The flow this view draws for, once mounted in it. */
    protected MessageFlowContract.Interface messageFlow;
    protected final WrapViewHolderHelper<VH> wrapViewHolderHelper = new WrapViewHolderHelper<>();

    /** Makes the row holders of the messages: a content area for each. */
    public static class WrapViewHolderHelper<VH extends RecyclerView.ViewHolder> {
        public BaseMessageViewHolder<VH> onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
            return new BaseMessageViewHolder<>(new RelativeLayout(context));
        }
    }

    protected abstract VH onCreateContentHolder(RelativeLayout parent, int viewType);

    protected abstract void onBindContentHolder(VH holder, MessageVO<CONTENT> data, int index);

    protected abstract BaseReactView<BaseState> getViewImpl();

    protected abstract BaseReactPresenter<BaseState> getPresenterImpl();

    public abstract MessageFlowContract.Interface getParentComponent();

    protected Object getModelImpl() {
        return null;
    }

    /** Whether the flow marks the message read when it is shown. */
    public void setMarkReadAuto(boolean markReadAuto) {
        this.markReadAuto = markReadAuto;
    }

    public boolean isMarkReadAuto() {
        return markReadAuto;
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        if (getParent() instanceof MessageFlowContract.Interface) {
            messageFlow = (MessageFlowContract.Interface) getParent();
        }
    }

    /** Whether this view draws the message. */
    public boolean isSupportType(MessageVO data) {
        return true;
    }

    public int getItemViewType(MessageVO<CONTENT> data, IComponentizedListItem.ItemViewTypeHelper helper) {
        return 0;
    }

    /** The row holder for a view type: the content holder in its row. */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseMessageViewHolder<VH> holder = wrapViewHolderHelper.onCreateViewHolder(parent.getContext(), parent, viewType);
        holder.setInnerContentVH(onCreateContentHolder(holder.getContentView(), viewType));
        return holder;
    }

    /** The item view of one message: the row holder of its view type, its content bound. */
    @SuppressWarnings("unchecked")
    public View createItemView(ViewGroup parent, MessageVO<CONTENT> data, int index) {
        BaseMessageViewHolder<VH> holder = (BaseMessageViewHolder<VH>) onCreateViewHolder(parent, getItemViewType(data, null));
        onBindContentHolder(holder.getInnerContentVH(), data, index);
        return holder.itemView;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        BaseReactPresenter<BaseState> presenter = getPresenterImpl();
        return presenter != null && presenter.handleEvent(event);
    }

    @Override
    public View getUIView() {
        return null;
    }
}
