/*
 * Removes the second child of a conversation row's root FrameLayout when the removeRootSecondChild
 * switch reads "1", with "1" passed as the fallback.
 */
package com.taobao.message.chat.component.category.view.conversation;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.taobao.message.kit.ConfigManager;

//将会话列表item根节点的第二个子View移除
public class ConversationViewHelper {
    public static void clearTips(RecyclerView.ViewHolder viewHolder){
        String value = ConfigManager.getInstance().getConfigurableInfoProvider()
                .getConfig("mpm_business_switch", "removeRootSecondChild", "1");
        if("1".equals(value)) {
            FrameLayout root = viewHolder.itemView.findViewById(R.id.mp_sdk_conversation_item_rootview);
            // A row with no such root, or with only one child, is left alone; each call removes at
            // most the child at index 1.
            if(root != null && root.getChildCount() > 1){
                root.removeViewAt(1);
            }
        }
    }
}
