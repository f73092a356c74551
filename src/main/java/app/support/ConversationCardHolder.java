/*
 * Binds a conversation through the parent holder, then puts in a fixed name and a click that opens
 * a business chat URL tagged with an spm value.
 */
package app.support;

import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.util.MsgUrlUtil;
import com.taobao.homeai.message.util.UtTrackHelper;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

/**
 * The decoration housekeeper's fixed row: the adviser row's look under the housekeeper's title, and
 * a tap opens the housekeeper's chat.
 */
public class ConversationCardHolder extends ConversationViewHolder {

    public ConversationCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Conversation conversation) {
        // The parent bind runs first, so the name and click set below are applied after it and
        // take their place.
        super.bind(conversation);
        nameView.setText(MsgConfigs.decorationTitleU);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spm is the page code plus a fixed spot: a page code P gives
                // "P.12403576.decoAdviser.cell0", added with from=main to the chat URL.
                String spmValue = UtTrackHelper.utPageCode + ".12403576.decoAdviser.cell0";
                Nav.from(v.getContext())
                        .toUri(MsgUrlUtil.getBizChatUrl(MsgConfigs.buildStampT) + "&from=main&spm=" + spmValue);
            }
        });
    }
}
