package com.taobao.message.chat.component.category.view.conversation;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * Presenter of the conversation row component: the row keeps no state of its own.
 */
public class PresenterConversationItem extends BaseReactPresenter<BaseState> {
}
