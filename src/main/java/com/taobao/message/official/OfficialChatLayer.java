package com.taobao.message.official;

import com.taobao.message.chat.component.chat.ChatLayer;

/**
 * The chat layer of an official account's chat page: the conversation's chat layer, mounted with the account's
 * props (componentWillMount(AccountProps), which the account's own layer overrides).
 */
public class OfficialChatLayer extends ChatLayer {

    @Override
    public void componentWillMount(Object props) {
        componentWillMount(props instanceof AccountProps ? (AccountProps) props : new AccountProps(props));
    }

    public void componentWillMount(AccountProps props) {
        super.componentWillMount(props.props);
    }
}
