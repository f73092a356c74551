/*
 * Declares conversation list operations whose implementation class is named by the BeanImpl
 * annotation and created through BeanFactory.createBean.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.taobao.homeai.beanfactory.anotation.BeanImpl;

@BeanImpl("com.taobao.homeai.message.sdk.ConversationManager")
public interface ConversationManager2 {
    void onPageHide();

    void onPageShow(boolean showTbLogin);
    RecyclerView.Adapter getAdapter(Context context);
    void listAllConversation();

}
