// Stand-in for the app's server: the adviser chat's card send (TAC 2020090901, serviceCode bcMessageCardSend). The IM server
// delivers a card of the item (items.json) or the shop (shops.json) from the user into the conversation cid, through the IM
// stand-in, and answers the card's message id.
package mtopsdk.server;

import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdviserCardHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        Conversation conversation = MessageSdkServices.getInstance(user).getConversationService().find(call.param("cid"));
        if (conversation == null) {
            throw new ApiError("CONVERSATION_NOT_FOUND", "会话不存在: " + call.param("cid"));
        }
        Map<String, Object> card = "item".equals(call.param("messageType")) ? itemCard(call.param("itemId")) : shopCard(call.param("storeId"));
        Message message = new Message();
        String id = UUID.randomUUID().toString();
        message.setCode(new MsgCode(id, id));
        message.setConversationCode(conversation.getConversationCode());
        message.setSender(Target.obtain("3", user));
        message.setReceiver(conversation.getConversationIdentifier().getTarget());
        message.setSendTime(System.currentTimeMillis());
        message.setSummary("[卡片]");
        message.setMsgType(1007);
        card.put("layout", "sepA2");
        message.getOriginalData().putAll(card);
        MessageSdkServices.getInstance(user).getMessageService().sendMessage(message, null);
        return new JSONObject(java.util.Collections.singletonMap("messageId", id));
    }

    private static Map<String, Object> itemCard(String itemId) throws ApiError {
        JSONObject file = Server.readData("items");
        JSONObject item = file == null || itemId == null ? null : file.optJSONObject("items").optJSONObject(itemId);
        if (item == null) {
            throw new ApiError("ITEM_NOT_FOUND", "宝贝不存在: " + itemId);
        }
        JSONArray images = item.optJSONArray("images");
        return card(item.optString("title"), "¥" + item.optString("price"), images == null ? "" : images.optString(0),
                ItemDetailHandler.link(itemId));
    }

    private static Map<String, Object> shopCard(String shopId) throws ApiError {
        JSONObject file = Server.readData("shops");
        JSONArray shops = file == null ? new JSONArray() : file.optJSONArray("shops");
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shop = shops.optJSONObject(i);
            if (shop.optString("shopId").equals(shopId)) {
                return card(shop.optString("title"), "进店看看", "", "tphome://m.tphome.com/shop?shopId=" + shopId);
            }
        }
        throw new ApiError("SHOP_NOT_FOUND", "店铺不存在: " + shopId);
    }

    private static Map<String, Object> card(String title, String subTitle, String picUrl, String action) {
        Map<String, Object> card = new HashMap<>();
        card.put("title", title);
        card.put("subTitle", subTitle);
        card.put("picUrl", picUrl);
        card.put("extActionUrl", action);
        return card;
    }
}
