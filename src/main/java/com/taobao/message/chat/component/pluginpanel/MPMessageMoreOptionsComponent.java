/*
 * Runs the more-options bar as a component that lazily builds its view and a presenter seeded from
 * the mount props' option items. On mount it stores the props and subscribes to the parent group
 * for the component with id DefaultMessageFlowComponent, keeping it as the message flow. Click
 * events bubbling up from the view pass through dispatch, which attaches the flow's selected
 * messages before handing them to the container. Refresh and item lookups go through the presenter
 * once it exists.
 */
package com.taobao.message.chat.component.pluginpanel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.base.BaseModel;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.TextUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Purpose : more options
 */
@ExportComponent(name = MPMessageMoreOptionsComponent.NAME, register = true)
public class MPMessageMoreOptionsComponent extends BaseComponent<MessageFlowContract.Props, MPMessageMoreOptionsState, MPMessageMoreOptionsView,
        MPMessageMoreOptionsPresenter, BaseModel> implements IMessageMoreOption {
    public static final String NAME = "component.message.chat.MessageMoreOptions";

    private final static String TAG = "MPMessageMoreOptionsCom";
    private MPMessageMoreOptionsView mpMessageMoreOptionsView;
    private MPMessageMoreOptionsPresenter mpMessageMoreOptionsPresenter;

    private MessageFlowContract.Props props;
    public static final String EVENT_MESSAGE_MORE_OPTION_ITEM_CLICK = "MPEventMsgMoreOptionsItemClick";
    /**
     * Holds the message-flow lookup subscription made in componentWillMount; componentWillUnmount
     * disposes it.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private MessageFlowContract.Interface messageFlow;
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        this.props = props;
        super.componentWillMount(props);
        // getParent() must be an AbsComponentGroup or this cast throws; until the flow component
        // appears, messageFlow stays null and dispatch leaves click events untouched.
        disposable.add(((AbsComponentGroup)getParent()).observeComponentById("DefaultMessageFlowComponent").subscribe(component -> {
            messageFlow = (MessageFlowComponent) component;
        }));

    }

    @Override
    @Nullable
    protected BaseModel getModelImpl() {
        return null;
    }

    @Override
    @Nullable
    public MPMessageMoreOptionsView getViewImpl() {
        if(mpMessageMoreOptionsView == null){
            mpMessageMoreOptionsView = new MPMessageMoreOptionsView();
        }
        return mpMessageMoreOptionsView;
    }

    @Override
    @Nullable
    public MPMessageMoreOptionsPresenter getPresenterImpl() {
        if(mpMessageMoreOptionsPresenter == null){
            // Reads props, so this must run after componentWillMount has stored them; the item
            // list is taken once, when the presenter is first created.
            mpMessageMoreOptionsPresenter = new MPMessageMoreOptionsPresenter(props.getMoreOptionsItems());
        }
        return mpMessageMoreOptionsPresenter;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public boolean dispatch(BubbleEvent event) {
        // Only item-click events get their object replaced, with the flow's current selection;
        // every event, changed or not, still goes to super.dispatch.
        if (event != null && TextUtils.equals(event.sourceId, EVENT_MESSAGE_MORE_OPTION_ITEM_CLICK) && messageFlow != null) {
            event.object = messageFlow.getSelectedMessages();
        }
        // notify container to dispatch event.
        return super.dispatch(event);
    }


    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        disposable.dispose();
    }

    @Override
    public boolean shouldComponentUpdate(MPMessageMoreOptionsState lastState, MPMessageMoreOptionsState nextState) {
        // Lists are compared by reference, so a re-render needs a new itemList instance or a
        // changed optionsEnable; a null state on either side always re-renders.
        if(lastState == null || nextState == null
                || lastState.optionsEnable != nextState.optionsEnable
                || lastState.itemList != nextState.itemList){
            return true;
        }
        return false;
    }

    @Override
    public void refresh(List<MPMessageMoreOptionsItem> data){
        // Before getPresenterImpl has created the presenter, refreshed data is dropped and
        // getMessageMoreOptionsItem returns null.
        if(mpMessageMoreOptionsPresenter!=null){
            mpMessageMoreOptionsPresenter.refreshData(data);
        }
    }

    @Override
    public List<MPMessageMoreOptionsItem> getMessageMoreOptionsItem(){
        if(mpMessageMoreOptionsPresenter==null){
            return null;
        }
        return mpMessageMoreOptionsPresenter.getMessageMoreOptionsItem();
    }
}
