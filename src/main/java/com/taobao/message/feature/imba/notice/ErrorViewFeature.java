/*
 * Shows an empty-state view over the chat when the message feed is empty and hides it otherwise.
 * On mount it waits for the component with id DefaultFeedComponent and registers a list callback.
 * Every changed range re-checks the feed's historical, increment and local message counts. The
 * view is created and added to the component's UI view the first time it is needed; after that it
 * is only switched between visible and gone.
 */
package com.taobao.message.feature.imba.notice;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ListComponent;
import com.taobao.message.kit.util.ObservableList;
import com.taobao.tphome.R;
import com.taobao.uikit.extend.component.TBErrorView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows an empty-state view when the chat has no messages
 */
@ExportExtension
public class ErrorViewFeature extends ChatBizFeature {
    public static final String TAG = "ErrorViewFeature";
    public static final String NAME = "extension.message.official."+"errorView";
    /**
     * Null until showErrorView first creates it; later calls only change its visibility.
     */
    private TBErrorView mErrorView;

    /**
     * Starts true and is switched to false the first time the empty state is shown.
     */
    AtomicBoolean isFirstLoad = new AtomicBoolean(true);

    public ErrorViewFeature(){
    }

    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);

        mDisposables.add(observeComponentById("DefaultFeedComponent", MessageFlowComponent.class)
                .subscribe(component1 -> {
                    component1.addOnListChangedCallback(new ListComponent.OnListChangedCallback<MessageVO>() {
                        @Override
                        public void onItemRangeChanged(ObservableList<MessageVO> sender, int positionStart, int itemCount) {
                            MessageFlowComponent mMessageFlow = component1;
                            // The view is shown only when the change covers zero items and all
                            // three counts are zero; e.g. a zero-item change with one local
                            // message hides it.
                            if(itemCount == 0 && mMessageFlow.getTotalHistoricalSize() == 0 && mMessageFlow.getTotalIncrementSize() == 0 && mMessageFlow.getTotalLocalMessageSize() == 0){
                                isFirstLoad.compareAndSet(true, false);
                                showErrorView();
                            }else{
                                hidErrorView();
                            }
                        }


                    });
                }));
    }

    /**
     * show empty view
     */
    final void showErrorView() {

        TBErrorView errorTipView = mErrorView;
        if (errorTipView == null) {
            // If the component has no UI view, nothing is created and a later call tries again.
            ViewGroup parent = (ViewGroup) mComponent.getUIView();
            if (parent != null) {

                // Without a context, mErrorView stays null and the next call retries.
                if (mErrorView == null && mContext != null) {
                    mErrorView = new TBErrorView(mContext);
                }
                if (mErrorView != null) {
                    mErrorView.setTitle("竟然一条消息都没有");
                    mErrorView.setIcon(R.drawable.empty_message);

                    mErrorView.setSubTitle(" ");
                    mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
                    parent.addView(mErrorView);
                }
            }
        } else {

            // Reached only when the view already exists, so it is not added to the parent a second
            // time.
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * for Hide error view
     */
    final void hidErrorView() {
        TBErrorView errorTipView = mErrorView;
        if (errorTipView != null) {
            mErrorView.setVisibility(View.GONE);
        }

    }



    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
