// Stand-in for the message chat kit's message row holder: the views of one message row (avatar, name, bubble, send time and status, read marks, user tag, side and bottom places), each looked up by its id in the row's layout; a row without one leaves it null.
package com.taobao.message.chat.component.messageflow.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.message.chat.component.messageflow.view.widget.ListenClickRelativeLayout;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MessageViewHolder<VH extends RecyclerView.ViewHolder> extends RecyclerView.ViewHolder {
    public final ListenClickRelativeLayout tvContent;
    public final View itemWrapperLayout;
    public final CheckBox cbMsgSelected;
    public final TUrlImageView ivAvatarView;
    public final View ivDecorateAvatarView;
    public final TextView tvUserName;
    public final TextView tvSendTime;
    public final TUrlImageView tvSendStatus;
    public final TUrlImageView ivQuickFollow;
    public final TextView tvUnreadCount;
    public final View tvNewTip;
    public final TextView tvUserTag;
    public final LinearLayout llUserTag;
    public final View vgStarAndComm;
    public final ViewGroup vgExtPlaceSide;
    public final FrameLayout bottomDXPlaceSide;

    public MessageViewHolder(ViewGroup itemView) {
        super(itemView);
        tvContent = itemView.findViewById(R.id.card_content_layout);
        itemWrapperLayout = itemView.findViewById(R.id.item_wrapper_layout);
        cbMsgSelected = itemView.findViewById(R.id.cb_msg_selected);
        ivAvatarView = itemView.findViewById(R.id.iv_avatar);
        ivDecorateAvatarView = itemView.findViewById(R.id.iv_avatar_decorate);
        tvUserName = itemView.findViewById(R.id.tv_user_name);
        tvSendTime = itemView.findViewById(R.id.tv_send_time);
        tvSendStatus = itemView.findViewById(R.id.v_send_status);
        ivQuickFollow = itemView.findViewById(R.id.iv_quick_follow);
        tvUnreadCount = itemView.findViewById(R.id.tv_unread_count);
        tvNewTip = itemView.findViewById(R.id.tv_new_tip);
        tvUserTag = itemView.findViewById(R.id.tv_user_tag);
        llUserTag = itemView.findViewById(R.id.message_user_tag);
        vgStarAndComm = itemView.findViewById(R.id.vg_star_comm);
        vgExtPlaceSide = itemView.findViewById(R.id.vg_ext_place_side);
        bottomDXPlaceSide = itemView.findViewById(R.id.bottom_dx_place_side);
    }
}
