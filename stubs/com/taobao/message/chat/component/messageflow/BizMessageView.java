// Stand-in for the message chat kit's message view base: a registered view for one kind of message in the flow; the flow asks it for an item view for a message (a content holder created and bound in a RelativeLayout), and its presenter handles the item's events.
package com.taobao.message.chat.component.messageflow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

public abstract class BizMessageView<CONTENT, VH extends RecyclerView.ViewHolder> extends AbsComponent<MessageFlowContract.Props> {
    private boolean markReadAuto = true;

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

    /** The item view of one message: its content holder, created and bound in a RelativeLayout. */
    public View createItemView(ViewGroup parent, MessageVO<CONTENT> data, int index) {
        RelativeLayout item = new RelativeLayout(parent.getContext());
        VH holder = onCreateContentHolder(item, 0);
        onBindContentHolder(holder, data, index);
        item.addView(holder.itemView);
        return item;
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
