/*
 * Fills in order details for order-type messages in the chat message flow, both after a page of
 * messages loads and when new messages arrive. Both paths go through compensateOrderInfo, which
 * collects order messages that lack a cached orderInfo, fetches their orders from OrderService by
 * subValue, and writes each OrderInfo into the message's localExt. The same change is also sent to
 * the data service's updateMessage. The callback always receives the caller's list, with matching
 * messages changed in place.
 */
package com.taobao.message.chat.component.messageflow.newdp.extensions

import android.text.TextUtils
import com.taobao.message.chat.component.messageflow.newdp.AbsMessageDataProviderExtension
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageMode
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageParam
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageResult
import com.taobao.message.datasdk.ext.order.OrderInfo
import com.taobao.message.datasdk.ext.order.OrderService
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade
import com.taobao.message.kit.util.ValueUtil
import com.taobao.message.launcher.api.MsgSdkAPI
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData

class OrderMessageExtension:AbsMessageDataProviderExtension(){

    /**
     * A non-null cursor is what marks a load as paged rather than initial.
     */
    override fun onLoadMessageAfter(param: LoadMessageParam, mode: LoadMessageMode, result: LoadMessageResult, onComplete: (result: LoadMessageResult) -> Unit) {
        if(param.cursor!=null){
            // Paged load: deliver only after order infos have been filled in
            compensateOrderInfo(result.messages){
                onComplete(LoadMessageResult(it,result.hasMore,result.dataInfo))
            }
        }else{
            // Initial load: deliver at once and fill in order infos in the background
            onComplete(result)
            // The callback is empty because the result was already delivered; its messages gain
            // orderInfo in place afterwards.
            compensateOrderInfo(result.messages){

            }
        }
    }

    override fun onMessageArrive(list: MutableList<Message>, onComplete: (MutableList<Message>) -> Unit) {
        compensateOrderInfo(list,onComplete)
    }

    private fun compensateOrderInfo(list: MutableList<Message>, onComplete: (MutableList<Message>) -> Unit){
        val needLoadOrderInfoList = mutableListOf<Message>()
        for(message in list!!){
            // Order messages whose order info has not been cached in localExt yet
            if(message!!.msgType== 101
                && TextUtils.equals(ValueUtil.getString(message.ext,"subType"),"order")
                && ValueUtil.getLong(message.ext,"subValue",0)!=0L
                && !message.localExt.containsKey("orderInfo")
            ){
                needLoadOrderInfoList.add(message)
            }
        }
        // Keyed by subValue, so if two messages share the same order id, the later one replaces
        // the earlier and only it gets orderInfo.
        val orderBizId2MessageMap = LinkedHashMap<Long, Message>(needLoadOrderInfoList.size.coerceAtLeast(16))
        for(message in needLoadOrderInfoList){
            orderBizId2MessageMap.put(ValueUtil.getLong(message.ext,"subValue"),message)
        }
        // With nothing to fetch, onComplete runs synchronously with the untouched list.
        if(orderBizId2MessageMap.isNullOrEmpty()){
            onComplete(list)
            return
        }
        // A null result skips all updates but still completes with the list.
        OrderService.getOrderInfos(orderBizId2MessageMap.keys.toList()){
            val orderInfoList = it
            val updateDataList = mutableListOf<MessageUpdateData>()
            if(orderInfoList!=null){
                for(entry in orderInfoList!!.entries){
                    // Returned ids that were not requested are ignored.
                    if(orderBizId2MessageMap.get(entry.key)!=null){
                        val message = orderBizId2MessageMap.get(entry.key)
                        message!!.localExt!!.put("orderInfo",entry.value)
                        val updateData = MessageUpdateData()
                        updateData.code = message!!.code
                        updateData.conversationCode = message!!.conversationCode
                        // The stored update carries only the orderInfo key of localExt.
                        updateData.setUpdateValue("localExt",mapOf<String,Any>(Pair<String,OrderInfo>("orderInfo",entry.value)))
                        updateDataList.add(updateData)
                    }
                }
            }

            // If no service is found, persistence is skipped, but the in-memory localExt changes
            // remain.
            val service:IDataSDKServiceFacade? = MsgSdkAPI.getInstance().getDataService(runtimeContext.identifier,runtimeContext.identifierType)

            service?.messageService?.updateMessage(updateDataList,null,null)
            // Completion does not wait for updateMessage, which is passed null for its remaining
            // arguments.
            onComplete(list)
        }

    }
}
