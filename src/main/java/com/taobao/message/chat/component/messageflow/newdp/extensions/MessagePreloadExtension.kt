/*
 * Tracks resource preloading around message loads and passes loaded messages to an
 * IMessageResPreLoadProvider taken from GlobalContainer. The load hooks set preloadStatus to 1
 * before a load and to 2 on completion, or reset it to 0 on error; these values match the
 * companion constants. After loading, onComplete is called either from the provider's callback or
 * directly, before or without resource handling.
 */
package com.taobao.message.chat.component.messageflow.newdp.extensions

import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack
import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadProvider
import com.taobao.message.chat.component.messageflow.newdp.AbsMessageDataProviderExtension
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageMode
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageParam
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageResult
import com.taobao.message.kit.core.GlobalContainer

import java.util.concurrent.atomic.AtomicInteger

/**
 * 消息资源预取
 */
class MessagePreloadExtension : AbsMessageDataProviderExtension() {
    /**
     * 当前预取的状态
     */
    private val preloadStatus: AtomicInteger = AtomicInteger(0)
    override fun onLoadMessageBefore(loadMessageParam: LoadMessageParam, mode: LoadMessageMode) {
        super.onLoadMessageBefore(loadMessageParam, mode)
        preloadStatus.set(1)
    }

    override fun onLoadMessageAfter(loadMessageParam: LoadMessageParam, mode: LoadMessageMode, result: LoadMessageResult, onComplete: (LoadMessageResult) -> Unit) {
        val res = GlobalContainer.getInstance().get(IMessageResPreLoadProvider::class.java)
        // A missing or downgraded provider skips resource handling and passes the result through
        // unchanged.
        if (res!=null&&!res.isDowngrade) {
            // Stores runtimeContext.identifierType under "dataSource" in extInfo, which is then
            // passed to the provider.
            loadMessageParam.extInfo.put("dataSource", runtimeContext.identifierType)
            // 有游标时等资源处理完成后再回调，否则先回调再处理资源
            if (loadMessageParam.cursor != null) {
                // Rebuilds the result from the provider's message list, keeping the original
                // hasMore and dataInfo.
                res.syncDealMessageRes(runtimeContext.conversation, loadMessageParam.extInfo, result.messages, IMessageResPreLoadCallBack { messageList ->
                    onComplete.invoke(LoadMessageResult(messageList, result.hasMore, result.dataInfo))
                })
            } else {
                onComplete.invoke(result)
                res.dealMessageRes(runtimeContext.conversation, loadMessageParam.extInfo, result.messages)
            }
        } else {
            onComplete.invoke(result)
        }
    }

    override fun onLoadMessageComplete(loadMessageParam: LoadMessageParam, mode: LoadMessageMode, result: LoadMessageResult) {
        preloadStatus.set(2)
    }

    /**
     * Resets the status to NO_PRELOAD so that a failed load is not reported as still preloading.
     */
    override fun onLoadMessageError(loadMessageParam: LoadMessageParam, mode: LoadMessageMode, errorCode: String?, errorMsg: String?, errorObj: Any?) {
        super.onLoadMessageError(loadMessageParam, mode, errorCode, errorMsg, errorObj)
        preloadStatus.set(0)
    }

    /**
     * Returns NO_PRELOAD, PRELOADING or PRELOAD_COMPLETE; because the value is an AtomicInteger,
     * other threads see its latest value.
     */
    fun getPreloadStatus(): Int {
        return preloadStatus.get()
    }

    companion object {
        const val NO_PRELOAD = 0
        const val PRELOADING = 1
        const val PRELOAD_COMPLETE = 2
    }
}
