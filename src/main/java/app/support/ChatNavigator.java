/*
 * Builds a chat-page URL from a seller id and an item id, then hands it to Nav to navigate from
 * the given context.
 */
package app.support;

import android.content.Context;

import com.taobao.android.nav.Nav;

public class ChatNavigator {

    public static final String ITEMID = "itemid";
    public static final String SHOPID = "shopid";
    public static final String TOUSER = "to_user";
    public static final String ORDERID = "orderid";
    public static final String EXTRAPARAMS = "extraParams";

    // Opens the chat page with the seller, passing the item being viewed
    public static void openChat(Context context, String sellerId, String itemId) {
        String format = "http://tb.cn/n/im/dynamic/chat.html?targetId=%s&targetType=7&bizType=11001&from=detail&itemId=%s";
        String target = "cn" + "taobao" + sellerId;
        // The first placeholder takes the prefixed seller id and the second the item id; both are
        // inserted unescaped.
        String url = String.format(format, target, itemId);
        Nav.from(context).toUri(url);
    }
}
