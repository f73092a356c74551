package app.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.message.MessageHelper;
import com.taobao.homeai.message.engine.extension.biz.IHomeRelationProfileDTOTag;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.homeai.message.util.MsgUrlUtil;
import com.taobao.homeai.message.util.TimeFormatUtil;
import com.taobao.homeai.message.util.UnreadCountUtil;
import com.taobao.homeai.message.util.UtTrackHelper;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.tao.Globals;
import com.taobao.tao.util.DensityUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one conversation row. Holders are recycled, so bind must reset anything a previous row may
 * have changed.
 */
public class ConversationViewHolder  extends RecyclerView.ViewHolder {

    public TUrlImageView  avatarView;
    public TextView nameView;
    public TextView  timeView;
    public TextView  messageView;
    public TextView  unreadBadgeView;
    public TextView unreadCountView;
    public View statusView;

    public ConversationViewHolder(View itemView) {
        super(itemView);
        avatarView = (TUrlImageView) itemView.findViewById(R.id.tv_avatar);//聊天头像
        nameView = (TextView) itemView.findViewById(R.id.tv_name);//聊天名称
        timeView = (TextView) itemView.findViewById(R.id.tv_time);//聊天时间
        messageView = (TextView) itemView.findViewById(R.id.tv_message);//聊天消息
        unreadBadgeView = (TextView) itemView.findViewById(R.id.tv_badge_unread);//未读消息标记
        unreadCountView = (TextView) itemView.findViewById(R.id.tv_unread_count);//未读消息条数
        statusView = (View) itemView.findViewById(R.id.v_sync_status);

        itemView.setBackground(itemView.getContext().getDrawable(R.mipmap.message_list_item_background));
        // The three badge images are loaded once per holder, so every row shows the same badges.
        TUrlImageView  vipImage =  (TUrlImageView) itemView.findViewById(R.id.t_imageView_zhuan1);
        vipImage.setMinimumWidth(DisplayUtil.dip2px(50));
        vipImage.setImageUrl("https://img.example/imgextra/badge_100x28.png");

        TUrlImageView  flagImage =  (TUrlImageView) itemView.findViewById(R.id.t_imageView_zhuan2);
        flagImage.setImageUrl("https://img.example/imgextra/badge_120x28.png");
        flagImage.setVisibility(View.VISIBLE);
        flagImage.setMinimumWidth(DisplayUtil.dip2px(64));
        TUrlImageView  ctrMark =  (TUrlImageView) itemView.findViewById(R.id.t_imageView_zhuan3);
        ctrMark.setImageUrl("https://img.example/imgextra/mark_36x36.png");

        View   designEntrance  = itemView.findViewById(R.id.iv_aijia_enter);
        designEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext()).toUri("https://pages.example/app/DesignReduction.html?disableNav=YES");
            }
        });
    }

    /**
     * 绑定会话数据
     *
     * @param conversation 会话
     */
    public void bind(Conversation conversation) {

        final Context context = messageView.getContext();
        //会话点击事件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String spmValue = UtTrackHelper.utPageCode + ".12403576.adviser.cell0";
                Nav.from(v.getContext())
                        .toUri(MsgUrlUtil.getBizChatUrl(MsgConfigs.buildStampQ) + "&from=main&spm=" + spmValue);
            }
        });
        // A placeholder row sets only the message, the time visibility and the avatar.
        if (conversation == null || MessageHelper.isNewUser()) {
                messageView.setText(context.getString(R.string.message_conversation_list_item_one_message_string));
                timeView.setVisibility(View.GONE);
                avatarView.setImageUrl(context.getString(R.string.app_avatar_url));
        } else {
            // These views are made visible again because a recycled holder may have gone through
            // the placeholder branch.
            messageView.setVisibility(View.VISIBLE);
            messageView.setTextColor(Color.parseColor("#9E9E9E"));
            timeView.setVisibility(View.VISIBLE);

            //草稿展示
            String draftContent = conversation.getExt() == null ? "" : (String) conversation.getExt().get("draft");
            if (!TextUtils.isEmpty(draftContent)) {
                // draftTime must be stored as a Long when a draft is present, because the cast
                // unboxes it.
                long time = (long) conversation.getExt().get("draftTime");
                timeView.setText(TimeFormatUtil.formatMessageTime(time));
                String draftTitle = String.format(context.getString(R.string.dx_msg_chat_draft_title), draftContent);
                SpannableString spannableString = new SpannableString(ExpressionTable.convertExpression(draftTitle));
                // Characters 0 to 3 are coloured. The converted title must be at least 4
                // characters long, or setSpan throws.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(context.getString(R.string.hex_red_color))), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageView.setText(spannableString);
            } else {
                // With no summary, content stays null, so the message text and its icon keep their
                // earlier values.
                String content = null;
                if (conversation.getConversationContent().getLastMessageSummary() != null) {
                    timeView.setText(TimeFormatUtil.formatMessageTime(conversation.getConversationContent().getLastMessageSummary().getSendTime()));
                    content = conversation.getConversationContent().getLastMessageSummary().getContent();
                    //校验逻辑
                    MsgCode msgCode = conversation.getConversationContent().getLastMessageSummary().getCode();
                    String messageId = null;
                    if (msgCode != null) {
                        messageId = msgCode.getMessageId();
                    }
                    // The literal "null" counts as a missing id. The alarm is only reported, and
                    // the row still renders.
                    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(messageId) || "null".equals(messageId)) {//数据异常处理
                        MsgLogUtil.commitMsgAlarmFailWithArgs("MsgBCConver", "BCInvalidConver", "Empty", conversation.getConversationIdentifier().getTarget().getTargetId(), (HashMap) null);
                    }
                } else {
                    timeView.setText("");
                }
                //正常消息
                    if (!TextUtils.isEmpty(content)) {
                    String desc = ExpressionTable.convertExpression(content);
                    messageView.setText(desc);
                    //设置红色感叹号
                    if (conversation.getConversationContent().getLastMessageSummary().getMsgType() != 106 && conversation.getConversationContent().getLastMessageSummary().getStatus() == 13) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.message_exception_drawable);
                        drawable.setBounds(0, 0, DisplayUtil.dip2px(14), DisplayUtil.dip2px(14));
                        messageView.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        messageView.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
            UnreadCountUtil.setUnreadCount(unreadBadgeView, unreadCountView, conversation.getConversationContent().getUnReadNumber());
            //设置属性
            nameView.setText(MsgConfigs.sellerNameS);//会话名称
            // A missing or empty avatar URL falls back to the app avatar.
            String url = (String) conversation.getViewMap().get("avatarURL");
            if (TextUtils.isEmpty(url)) {
                url = context.getString(R.string.app_avatar_url);
            }
            avatarView.setImageUrl(url);//会话头像
            // When a tag exists its icon is applied later by the image callback. Otherwise any
            // earlier tag icon is cleared now.
            if (!bindProfileTag(conversation)) {
                nameView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Only the first parsed tag is used. The return value is true once a load has started, not
     * once it has succeeded.
     */
    private boolean bindProfileTag(Conversation conversation) {
        Map<String, String> tagMap = (Map<String, String>) conversation.getViewMap().get("profileExt");

        if (tagMap != null && !TextUtils.isEmpty(tagMap.get("tags"))) {
            List<IHomeRelationProfileDTOTag> tags =
                    JSON.parseArray(
                            tagMap.get("tags"), IHomeRelationProfileDTOTag.class);
            if (tags != null && tags.size() != 0) {
                IHomeRelationProfileDTOTag tag = tags.get(0);
                if (tag != null && !TextUtils.isEmpty(tag.getImg())) {
                    // An "official" tag is drawn at 28x16 dp, and any other tag at 47x15 dp.
                    if ("official".equals(tag.getName())) {
                        loadTagIcon(tag.getImg(), DisplayUtil.dip2px(28), DisplayUtil.dip2px(16));
                    } else {
                        loadTagIcon(tag.getImg(), DisplayUtil.dip2px(47), DisplayUtil.dip2px(15));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On success the drawable goes on the right of the name with 5 dp padding. A null drawable or
     * a failed load clears it.
     */
    private void loadTagIcon(String iconUrl, int width, int height) {
        Context context = Globals.getApplication().getApplicationContext();
        com.taobao.phenix.intf.b.h().a(context).a(iconUrl).succListener(new ImageEventListener() {
            @Override
            public boolean onHappen(ImageEvent imageEvent) {
                return handleSuccess((ImageSuccessEvent) imageEvent);
            }
            public boolean handleSuccess(ImageSuccessEvent successEvent) {
                Drawable tagDrawable = successEvent.getDrawable();
                if (tagDrawable != null) {
                    tagDrawable.setBounds(0, 0, width, height);
                    nameView.setCompoundDrawables(null, null, tagDrawable, null);
                    nameView.setCompoundDrawablePadding(DensityUtil.dip2px(context, 5));
                } else {
                    nameView.setCompoundDrawables(null, null, null, null);
                }
                return true;
            }
        }).failListener(new ImageEventListener() {
            @Override
            public boolean onHappen(ImageEvent imageEvent) {
                return handleFailure((ImageFailEvent) imageEvent);
            }
            public boolean handleFailure(ImageFailEvent failEvent) {
                nameView.setCompoundDrawables(null, null, null, null);
                return false;
            }
        }).fetch();
    }
}
