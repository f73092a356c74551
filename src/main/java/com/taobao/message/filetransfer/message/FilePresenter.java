/*
 * Turns a tap on a file message's card into a call to the registered file transfer kit.
 * handleEvent accepts only card-click events whose message content is a File. It then looks the
 * kit up in the global container and builds a user context from the runtime context's identifier
 * and data source type. It passes the message, the Android context and the conversation code
 * along, and only logs the outcome when the kit reports a failure.
 */
package com.taobao.message.filetransfer.message;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.filetransfer.message.interfacex.IXFileTransferKit;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.MessageLog;

/**
 * The file message's presenter: a tap on a file card goes to the file kit registered for the app
 * (IXFileTransferKit), with the chat's account and conversation.
 */
public class FilePresenter extends BaseReactPresenter<BaseState> {
    private static final String TAG = "FilePresenter";

    private final RuntimeContext mRuntimeContext;

    /**
     * The props and model are not kept; only the runtime context is, since it supplies the
     * identifier, params and Android context when a tap arrives.
     */
    public FilePresenter(MessageFlowContract.Props props, RuntimeContext runtimeContext, Object model) {
        mRuntimeContext = runtimeContext;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Returning false leaves the event unhandled, so clicks on other cards and other events
        // pass on untouched.
        if (!"event.message.msgflow.cardClick".equals(event.name) || !(event.object instanceof MessageVO)
                || !(((MessageVO<?>) event.object).content instanceof File)) {
            return false;
        }
        IXFileTransferKit kit = GlobalContainer.getInstance().get(IXFileTransferKit.class);
        if (kit == null) {
            // With no kit registered the event is left unhandled rather than consumed.
            return false;
        }
        File file = (File) ((MessageVO<?>) event.object).content;
        String identifier = mRuntimeContext.getIdentifier();
        // The same identifier fills the first three positions of the user context.
        UserContext userContext = new UserContext(identifier, identifier, identifier,
                ChatConstants.getDataSourceType(mRuntimeContext.getParam()));
        kit.onClickFileTransferItem(file.getMsg(), new CallBack() {
            @Override
            public void onSuccess(Object... results) {
            }

            @Override
            public void onFail(String code, String message) {
                MessageLog.e(TAG, "open file ", code, message);
            }
        }, mRuntimeContext.getContext(), userContext, mRuntimeContext.getParam().getString(ChatConstants.KEY_CONVERSATION_CODE));
        // The tap is reported handled as soon as the kit is called, before its callback answers.
        return true;
    }
}
