/*
 * Builds and binds the rows of a chat message list for a RecyclerView, and turns taps on those
 * rows into bubble events. The constructor fills a pool of ready-made center, left and right row
 * views, and onCreateViewHolder takes a view from that pool or inflates a new one.
 * onBindViewHolder reads a MessageVO and the shared messageFlow state to set which parts are
 * visible, with what content and which listeners. Click callbacks route through this instance, and
 * in multi-choice mode they toggle selection instead of sending their normal events.
 * onCreateViewHolder must run before any bind, because the context it stores is read while
 * binding.
 */
package com.taobao.message.chat.component.messageflow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.f;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.category.optimization.ConversationHeadOptimizationHelper;
import com.taobao.message.chat.component.chat.notify.NotifyStrategyManager;
import com.taobao.message.chat.component.messageflow.base.IMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.extend.MessageViewExtPlace;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.chat.component.messageflow.view.helper.StarCommViewHolderHelper;
import com.taobao.message.chat.component.messageflow.view.helper.TimeFormateHelper;
import com.taobao.message.chat.component.messageflow.view.widget.ListenClickRelativeLayout;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.configurable.ConfigurableFeatureUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.unit.center.mdc.dinamicx.util.DXJSONDataUtil;
import com.taobao.unit.center.mdc.dinamicx.widget.DXTemplateItemFetcher;
import com.taobao.unit.center.mdc.dinamicx.widget.DXTemplateVO;
import com.taobao.unit.center.mdc.dinamicx.widget.DynamicSimpleComponent;
import com.taobao.unit.center.mdc.dinamicx.widget.DynamicSimpleProps;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.support.DrawableHelper;

/**
 * @desc 消息处理类
 * <p>
 */
public class WrapMessageViewHolder<VH extends RecyclerView.ViewHolder> extends EventProcessor
        implements View.OnClickListener, View.OnLongClickListener, IMessageViewHolder<MessageViewHolder<VH>>, ListenClickRelativeLayout.OnWrapClickListener {
    /**
     * Shared list controller: reports multi-choice mode, the selected messages, the full message
     * list and the display flags, and receives item-change notifications.
     */
    private MessageFlowContract.Interface messageFlow;
    /**
     * Gives the item gap used as top and bottom padding of every created row.
     */
    private MessageFlowContract.Props props;
    /**
     * Set by onCreateViewHolder and read during binding for resources, colors and newly built icon
     * and image views, so it is null until the first view holder is created.
     */
    private Context context;
    /**
     * Mapped through the conversation biz-type provider to decide whether like and star widgets
     * are shown.
     */
    private String bizType;
    /**
     * Computes the merged time-interval label from the message list and the row position.
     */
    private TimeFormateHelper timeFormatHelper;
    /**
     * Holds pre-built row views keyed by item name and render type, so that early rows can skip
     * inflation.
     */
    private MessageViewRenderPool messageViewRenderPool;
    /**
     * Formats send times as a 24-hour hour:minute string for the unread-count view when the
     * show-time flag is on.
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * Each item name is paired with the layout resource below it; the pool registers and looks up
     * views by name and render type, and inflation falls back to the layout id.
     */
    public final static String LEFT_ITEM_NAME = "mp_chat_item_msg_left";
    public final static int LEFT_LAYOUT_ID = 2131493686;
    public final static String RIGHT_ITEM_NAME = "mp_chat_item_msg_right";
    public final static int RIGHT_LAYOUT_ID = 2131493691;
    public final static String CENTER_ITEM_NAME = "mp_chat_item_msg_center";
    public final static int CENTER_LAYOUT_ID = 2131493681;

    /**
     * Registers all three row kinds and then pre-builds views: three right, three left and two
     * center, so up to eight rows can be created from the pool before any inflation happens.
     */
    public WrapMessageViewHolder(MessageFlowContract.Interface messageFlow, String bizType, MessageFlowContract.Props props) {
        this.messageFlow = messageFlow;
        this.props = props;
        this.bizType = bizType;
        timeFormatHelper = new TimeFormateHelper(Env.getApplication(), messageFlow);
        simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        messageViewRenderPool = new MessageViewRenderPool();
        messageViewRenderPool.register(RIGHT_ITEM_NAME, MessageViewRenderType.RIGHT, RIGHT_LAYOUT_ID);
        messageViewRenderPool.register(LEFT_ITEM_NAME, MessageViewRenderType.LEFT, LEFT_LAYOUT_ID);
        messageViewRenderPool.register(CENTER_ITEM_NAME, MessageViewRenderType.CENTER, CENTER_LAYOUT_ID);
        messageViewRenderPool.preRender(RIGHT_ITEM_NAME, MessageViewRenderType.RIGHT, 3);
        messageViewRenderPool.preRender(LEFT_ITEM_NAME, MessageViewRenderType.LEFT, 3);
        messageViewRenderPool.preRender(CENTER_ITEM_NAME, MessageViewRenderType.CENTER, 2);
    }

    /**
     * Maps the adapter view type to a layout: 0 gives center, 1 gives left, 2 gives right, and any
     * other value, such as 3 or -1, also falls back to center.
     */
    @Override
    public MessageViewHolder<VH> onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        this.context = context;
        int layoutId;
        ViewGroup itemView;
        String itemRenderType;
        MessageViewRenderType renderType;
        if (viewType == 0) {
            layoutId = CENTER_LAYOUT_ID;
            renderType = MessageViewRenderType.CENTER;
            itemRenderType = CENTER_ITEM_NAME;
        } else if (viewType == 1) {
            layoutId = LEFT_LAYOUT_ID;
            renderType = MessageViewRenderType.LEFT;
            itemRenderType = LEFT_ITEM_NAME;
        } else if (viewType == 2) {
            layoutId = RIGHT_LAYOUT_ID;
            renderType = MessageViewRenderType.RIGHT;
            itemRenderType = RIGHT_ITEM_NAME;
        } else {
            layoutId = CENTER_LAYOUT_ID;
            renderType = MessageViewRenderType.CENTER;
            itemRenderType = CENTER_ITEM_NAME;
        }

        // Pool first; a null result, for example once the three pre-built left views are used up,
        // falls through to normal inflation against the parent without attaching.
        itemView = (ViewGroup) messageViewRenderPool.acquire(itemRenderType, renderType);
        if (itemView == null) {
            itemView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, parent, false);
        } else {
            //清空LayoutParams
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The gap is applied above and below each row, so two neighboring rows are separated by
        // twice the gap; a gap of 8 px gives 16 px between bubbles.
        itemView.setPadding(0, props.getItemGap(), 0, props.getItemGap());
        MessageViewHolder messageViewHolder = new MessageViewHolder(itemView);

        // Immersive send time restyles the time label and drops its background; setBackground
        // exists only from API 16, so older devices clear it by setting resource 0.
        if (messageFlow.isEnableImmersiveSendTime() && messageViewHolder.tvSendTime != null) {
            messageViewHolder.tvSendTime.setTextAppearance(context, 2131821492);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                messageViewHolder.tvSendTime.setBackground(null);
            } else {
                messageViewHolder.tvSendTime.setBackgroundResource(0);
            }
        }
        return messageViewHolder;
    }


    /**
     * Binding goes part by part, and each view is checked for null because center, left and right
     * layouts do not all contain the same views. Every visibility is set on both branches, so a
     * recycled row does not keep state from its previous message.
     */
    @Override
    public void onBindViewHolder(MessageVO messageVO, MessageViewHolder<VH> holder, int position) {
        // The message is stored as the view tag so that the shared click callbacks can find which
        // message was tapped.
        if (holder.tvContent != null) {
            holder.tvContent.setOnWrapClickListener(this);
            holder.tvContent.setTag(messageVO);
        }

        // In multi-choice mode the whole row becomes clickable so a tap anywhere toggles
        // selection; otherwise the listener is removed and clickable is turned off, leaving taps
        // to the inner views.
        if (holder.itemWrapperLayout != null) {
            if (messageFlow.isMultiChoiceMode()) {
                holder.itemWrapperLayout.setClickable(true);
                holder.itemWrapperLayout.setOnClickListener(this);
                holder.itemWrapperLayout.setTag(messageVO);
            } else {
                holder.itemWrapperLayout.setOnClickListener(null);
                holder.itemWrapperLayout.setClickable(false);
            }
        }

        // Rows with head type 0 skip the checkbox. For other rows the checked state is read from
        // the selected list each time, so a redraw after toggling shows the new state.
        if (messageVO.headType != 0 && holder.cbMsgSelected != null) {
            if (messageFlow.isMultiChoiceMode()) {
                holder.cbMsgSelected.setVisibility(View.VISIBLE);
                holder.cbMsgSelected.setChecked(messageFlow.getSelectedMessages().contains(messageVO));
            } else {
                holder.cbMsgSelected.setVisibility(View.GONE);
            }

            holder.cbMsgSelected.setOnClickListener(this);
            holder.cbMsgSelected.setTag(messageVO);
        }

        /**
         * headview
         */
        if (holder.ivAvatarView != null) {
            holder.ivAvatarView.setTag(messageVO);
            // Head type 0 hides the avatar and loads an empty URL, so a recycled view does not
            // show the previous sender's image.
            if (messageVO.headType == 0) {
                holder.ivAvatarView.setVisibility(View.GONE);
                holder.ivAvatarView.setPlaceHoldImageResId(2131232642);
                holder.ivAvatarView.setErrorImageResId(2131232642);
                holder.ivAvatarView.setImageUrl("");
            } else {
                holder.ivAvatarView.setOnClickListener(this);
                holder.ivAvatarView.setOnLongClickListener(this);
                holder.ivAvatarView.setVisibility(View.VISIBLE);
                //head icon adaption mask layer    若挂件url不为空，且为可显示模式（config配置）
                if (!TextUtils.isEmpty(messageVO.headDecorateUrl)
                        && "1".equals(ConfigCenterManager.getBusinessConfig("show_head_decorate", "0"))) {
                    holder.ivDecorateAvatarView.setVisibility(View.VISIBLE);
                } else {
                    holder.ivDecorateAvatarView.setVisibility(View.INVISIBLE);
                }
                ConversationHeadOptimizationHelper.getInstance().loadConversationHead(holder.ivAvatarView, messageVO.headUrl,
                        holder.ivDecorateAvatarView, messageVO.headDecorateUrl, messageVO);
            }
        }

        if (holder.tvUserName != null) {
            if (messageVO.needName) {
                holder.tvUserName.setVisibility(View.VISIBLE);
                holder.tvUserName.setText(messageVO.senderName);
            } else {
                holder.tvUserName.setVisibility(View.GONE);
            }
        }

        //The status of the message bubble background is set
        if (holder.tvContent != null) {
            // Any message that needs a bubble gets the same bubble background for head types 0, 1
            // and 2; messages without a bubble have their background removed, with the API 16
            // check for the setter.
            if (messageVO.needBubble) {
                if (messageVO.headType == 1) {
                    holder.tvContent.setBackgroundResource(2131231492);
                } else if (messageVO.headType == 2) {
                    holder.tvContent.setBackgroundResource(2131231492);
                } else if (messageVO.headType == 0) {
                    holder.tvContent.setBackgroundResource(2131231492);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.tvContent.setBackground(null);
                } else {
                    holder.tvContent.setBackgroundDrawable(null);
                }
            }
        }

        // The label is computed against the whole message list and this position; an empty result
        // hides it.
        if (holder.tvSendTime != null) {
            if (messageFlow.isEnableMergeTimeInterval() && messageVO.needMergeTimeInterval) {
                List<MessageVO> dataList = messageFlow.getMessageVOList();
                String displayDate = timeFormatHelper.getDisplayDate(dataList, messageVO, position);
                if (!TextUtils.isEmpty(displayDate)) {
                    holder.tvSendTime.setVisibility(View.VISIBLE);
                    holder.tvSendTime.setText(displayDate);
                } else {
                    holder.tvSendTime.setVisibility(View.GONE);
                }
            }
        }

        if (holder.tvSendStatus != null) {
            holder.tvSendStatus.setTag(messageVO);
            // Status 13 with the fail flag shows a clickable retry icon, and status 11 with the
            // sending flag shows an animating icon that cannot be clicked. In the fail branch any
            // running animation is stopped before the image changes. In the sending branch the
            // image is set first, so that the new drawable is the one started.
            if (messageVO.needSendFailStatus && messageVO.getSendStatus() == 13) {
                startSendingAnimation(holder.tvSendStatus, false);
                holder.tvSendStatus.setImageResource(2131231212);
                holder.tvSendStatus.setOnClickListener(this);
                holder.tvSendStatus.setVisibility(View.VISIBLE);
            } else if (messageVO.needSendingStatus && messageVO.getSendStatus() == 11) {
                holder.tvSendStatus.setImageResource(2131232729);
                startSendingAnimation(holder.tvSendStatus, true);
                holder.tvSendStatus.setOnClickListener(null);
                holder.tvSendStatus.setVisibility(View.VISIBLE);
            } else {
                startSendingAnimation(holder.tvSendStatus, false);
                holder.tvSendStatus.setImageDrawable(null);
                holder.tvSendStatus.setOnClickListener(null);
                holder.tvSendStatus.setVisibility(View.GONE);
            }
        }

        if (holder.ivQuickFollow != null) {
            // A quick-follow show event is dispatched on every bind that shows the button, so it
            // fires again each time the row is rebound.
            if (messageVO.quickFollow) {
                dispatch(BubbleEvent.obtain("event.message.msgflow.quickFollowShow", messageVO));
                holder.ivQuickFollow.setVisibility(View.VISIBLE);
                holder.ivQuickFollow.setTag(messageVO);
                holder.ivQuickFollow.setImageResource(2131230924);
                holder.ivQuickFollow.setOnClickListener(this);
            } else {
                holder.ivQuickFollow.setVisibility(View.GONE);

            }
        }

        //unread Count  显示时间配置
        if (holder.tvUnreadCount != null) {
            holder.tvUnreadCount.setTag(messageVO);
            // With the show-time flag on and send status 0, this view shows the send time instead
            // of a count, but only for head types 1 and 2; other head types leave its visibility
            // unchanged.
            if (messageFlow.getShowTimeFlag() && messageVO.getSendStatus() == 0) {
                holder.tvUnreadCount.setTextColor(context.getResources().getColor(2131100823));
                if (messageVO.headType == 1) {
                    holder.tvUnreadCount.setVisibility(View.VISIBLE);
                    holder.tvUnreadCount.setText(simpleDateFormat.format(new Date(messageVO.sendTime)));

                } else if (messageVO.headType == 2) {
                    holder.tvUnreadCount.setVisibility(View.VISIBLE);
                    holder.tvUnreadCount.setText(simpleDateFormat.format(new Date(messageVO.sendTime)));
                }
            } else {
                holder.tvUnreadCount.setVisibility(View.GONE);
            }

        }

        // Read-state markers are handled only when the send time is not being shown in the same
        // view.
        if (!messageFlow.getShowTimeFlag()) {
            if (messageVO.needReadStatus) {
                // For head type 1, a read status of exactly 1 hides the new-message tip; any other
                // value, including 0, shows it.
                if (messageVO.headType == 1) {
                    if (holder.tvNewTip != null) {
                        if (messageVO.readStatus == 1) {
                            holder.tvNewTip.setVisibility(View.GONE);
                        } else {
                            holder.tvNewTip.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (messageVO.headType == 2 && messageVO.getSendStatus() == 0) {
                    if (holder.tvUnreadCount != null) {
                        if (!TextUtils.isEmpty(messageVO.readText)) {
                            holder.tvUnreadCount.setVisibility(View.VISIBLE);
                            holder.tvUnreadCount.setText(messageVO.readText);
                            holder.tvUnreadCount.setTextColor(context.getResources().getColor(2131100823));
                            holder.tvUnreadCount.setOnClickListener(v -> {
                                dispatch(BubbleEvent.obtain("event.message.msgflow.readunread.click", messageVO));
                            });
                        } else if (!TextUtils.isEmpty(messageVO.unReadText)) {
                            holder.tvUnreadCount.setVisibility(View.VISIBLE);
                            holder.tvUnreadCount.setText(messageVO.unReadText);
                            holder.tvUnreadCount.setTextColor(context.getResources().getColor(2131100833));
                            holder.tvUnreadCount.setOnClickListener(v -> {
                                dispatch(BubbleEvent.obtain("event.message.msgflow.readunread.click", messageVO));
                            });
                        } else {
                            holder.tvUnreadCount.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (holder.tvUnreadCount != null) {
                        holder.tvUnreadCount.setVisibility(View.GONE);
                    }
                }
            } else {
                // Messages without read status hide the tip for head type 1 and the count view for
                // any other head type.
                if (messageVO.headType == 1) {
                    if (holder.tvNewTip != null) {
                        holder.tvNewTip.setVisibility(View.GONE);
                    }
                } else {
                    if (holder.tvUnreadCount != null) {
                        holder.tvUnreadCount.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (holder.tvUserTag != null && holder.llUserTag != null) {
            // A null message gives an empty tag, and an empty tag hides the whole tag container.
            String tag = messageVO != null ? messageVO.tag : "";
            if (!TextUtils.isEmpty(tag)) {
                holder.llUserTag.setVisibility(View.VISIBLE);
                holder.tvUserTag.setText(tag);
                // One color fills the shape plainly, while two or more form a gradient on API 16+
                // and fall back to the first color below it. A null or empty color array uses the
                // default tag background. The drawable is mutated so that changing its colors does
                // not affect other users of the same resource.
                if (messageVO.tagBgColors != null && messageVO.tagBgColors.length > 0) {
                    GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(holder.tvUserTag.getContext(), 2131230906).mutate();
                    //The gradient color only supports API 16 +
                    if (messageVO.tagBgColors.length != 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        drawable.setColors(messageVO.tagBgColors);
                    } else {
                        drawable.setColor(messageVO.tagBgColors[0]);
                    }
                    holder.llUserTag.setBackgroundDrawable(drawable);
                } else {
                    holder.llUserTag.setBackgroundResource(2131230905);
                }
                // A tag color of 0 means no color was given and falls back to gray #666666.
                if (messageVO.tagColor == 0) {
                    holder.tvUserTag.setTextColor(Color.parseColor("#666666"));
                } else {
                    holder.tvUserTag.setTextColor(messageVO.tagColor);
                }
                holder.llUserTag.setTag(messageVO);
                holder.llUserTag.setOnClickListener(this);
                //Configure the left small icon
                String tagIconKey = messageVO.tagIconType + messageVO.tagIconURL;
                // The icon is a 9 dp square with 2 dp margins on both sides and always goes in at
                // index 0, before the tag text.
                LinearLayout.LayoutParams ivIconParam = new LinearLayout.LayoutParams(DisplayUtil.dip2px(9), DisplayUtil.dip2px(9));
                ivIconParam.rightMargin = DisplayUtil.dip2px(2);
                ivIconParam.leftMargin = DisplayUtil.dip2px(2);
                // Two children means an icon already sits beside the text. It is removed when the
                // message has no icon type, and replaced when the key check differs.
                if (holder.llUserTag.getChildCount() == 2) {
                    if (TextUtils.isEmpty(messageVO.tagIconType)) {
                        holder.llUserTag.removeViewAt(0);
                    } else if (!TextUtils.equals(String.valueOf(holder.llUserTag.getChildAt(0)), tagIconKey)) {
                        holder.llUserTag.removeViewAt(0);
                        View iconView = NotifyStrategyManager.getIconView(context, messageVO.tagIconType, messageVO.tagIconURL, 13, messageVO.tagColor);
                        if (iconView != null) {
                            holder.llUserTag.addView(iconView, 0, ivIconParam);
                            iconView.setTag(tagIconKey);
                        }
                    }

                } else {
                    // With no icon present, one is added only when an icon type is given; a null
                    // view from the icon factory adds nothing.
                    if (!TextUtils.isEmpty(messageVO.tagIconType)) {
                        View iconView = NotifyStrategyManager.getIconView(context, messageVO.tagIconType, messageVO.tagIconURL, 13, messageVO.tagColor);
                        if (iconView != null) {
                            iconView.setTag(tagIconKey);
                            holder.llUserTag.addView(iconView, 0, ivIconParam);
                        }
                    }
                }
            } else {
                holder.llUserTag.setVisibility(View.GONE);
            }
        }

        /**
         *  The subscription information for message likes and message relationships is displayed
         */
        renderLikeAndStarView(messageVO, holder);

        // 消息侧边栏
        renderExtPlace(messageVO, holder);

        // 消息底部控件
        renderDXPlace(messageVO, holder);

        // Runs after everything else so that it sees the final visibility of the unread count and
        // the template area.
        priorityHandle(holder);
    }


    /**
     * 未读数优先级最高，底部的渲染信息(DX)次之，点赞之类又次之
     */
    private void priorityHandle(MessageViewHolder<VH> holder) {
        // The unread count wins and hides both lower-priority areas; otherwise a visible template
        // area hides the like and star group. If the template is gone, the like and star group
        // keeps the visibility set by its renderer.
        if (holder.tvUnreadCount != null && holder.tvUnreadCount.getVisibility() == View.VISIBLE) {
            if (holder.bottomDXPlaceSide != null) {
                holder.bottomDXPlaceSide.setVisibility(View.GONE);
            }
            if (holder.vgStarAndComm != null) {
                holder.vgStarAndComm.setVisibility(View.GONE);
            }
        } else {
            if (holder.bottomDXPlaceSide != null && holder.bottomDXPlaceSide.getVisibility() == View.VISIBLE) {
                if (holder.vgStarAndComm != null) {
                    holder.vgStarAndComm.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * No event is handled here; each one goes to the base processor.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return super.handleEvent(event);
    }

    /**
     * Multi-choice mode takes priority, so while it is on, none of the per-view events below are
     * sent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (handleMultiChoiceClick(v)) {
            return;
        }

        // The avatar event carries the tapped message. Sender id, sender type and an optional nick
        // from the "sender_nick" ext key are added only when the origin is a Message with a
        // non-null sender; otherwise the event is sent without this data map.
        if (id == R.id.iv_avatar) {
            BubbleEvent bubbleEvent = new BubbleEvent("event.message.msgflow.headClick");
            bubbleEvent.object = v.getTag();
            if (bubbleEvent.object instanceof MessageVO) {
                if (((MessageVO) bubbleEvent.object).originMessage instanceof Message) {
                    Target sender = ((Message) ((MessageVO) bubbleEvent.object).originMessage).getSender();
                    if (sender != null) {
                        bubbleEvent.data = new HashMap<>();
                        bubbleEvent.data.put("goalTargetId", sender.getTargetId());
                        bubbleEvent.data.put("goalTargetType", sender.getTargetType());
                        String nick = ValueUtil.getString(((Message) ((MessageVO) bubbleEvent.object).originMessage).getExt(), "sender_nick");
                        if (!TextUtils.isEmpty(nick)) {
                            bubbleEvent.data.put("goalTargetNick", nick);
                        }
                    }
                }
            }
            dispatch(bubbleEvent);
        } else if (id == R.id.v_send_status) {
            // The remaining branches share one shape: the tag goes both into the event object and,
            // under "message", into a one-entry map.
            BubbleEvent bubbleEvent = new BubbleEvent("event.message.msgflow.sendStatusClick");
            bubbleEvent.object = v.getTag();
            Map hashMap = new HashMap(1);
            hashMap.put("message", v.getTag());
            bubbleEvent.data = hashMap;
            dispatch(bubbleEvent);
        } else if (id == R.id.message_user_tag) {
            BubbleEvent bubbleEvent = new BubbleEvent("event.message.msgflow.tagClick");
            bubbleEvent.object = v.getTag();
            Map hashMap = new HashMap(1);
            hashMap.put("message", v.getTag());
            bubbleEvent.data = hashMap;
            dispatch(bubbleEvent);
        } else if (id == R.id.iv_quick_follow) {
            BubbleEvent bubbleEvent = new BubbleEvent("event.message.msgflow.quickFollowClick");
            bubbleEvent.object = v.getTag();
            Map hashMap = new HashMap(1);
            hashMap.put("message", v.getTag());
            bubbleEvent.data = hashMap;
            dispatch(bubbleEvent);
        } else if (id == R.id.v_bottom_ext_place) {
            // 消息侧边栏事件
            BubbleEvent bubbleEvent = new BubbleEvent("event.message.msgflow.ExtPlaceSideClick");
            bubbleEvent.object = v.getTag();
            Map hashMap = new HashMap(1);
            hashMap.put("message", v.getTag());
            bubbleEvent.data = hashMap;
            dispatch(bubbleEvent);
        }
    }

    /**
     * Does nothing unless the icon's current drawable is Animatable, so static images pass through
     * untouched.
     */
    @SuppressLint("NewApi")
    private void startSendingAnimation(TUrlImageView startSendingAnimation, boolean start) {
        Drawable mDrawable;
        if (startSendingAnimation != null) {
            mDrawable = startSendingAnimation.getDrawable();
            if (mDrawable instanceof Animatable) {
                if (start) {
                    ((Animatable) mDrawable).start();
                } else {
                    ((Animatable) mDrawable).stop();
                }
            }
        }
    }

    /**
     * Returning true consumes the long press, both in multi-choice mode and for the avatar; false
     * lets the framework go on handling it.
     */
    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if (handleMultiChoiceClick(v)) {
            return true;
        }

        if (id == R.id.iv_avatar) {
            BubbleEvent bubbleEvent = new BubbleEvent("event.message.msgflow.headLongClick");
            bubbleEvent.object = v.getTag();
            Map hashMap = new HashMap(1);
            hashMap.put("message", v.getTag());
            bubbleEvent.data = hashMap;
            dispatch(bubbleEvent);
            return true;
        }
        return false;
    }

    /**
     * Called by the content wrapper layout. After the multi-choice check, a message whose
     * isNeedHandleClick is false swallows the tap, and only the card content id sends the card
     * click event.
     */
    @Override
    public void onWarpClick(View v) {
        int id = v.getId();
        if (handleMultiChoiceClick(v)) {
            return;
        }

        if (v.getTag() instanceof MessageVO && ((MessageVO) v.getTag()).isNeedHandleClick == false) {
            return;
        }
        if (id == R.id.card_content_layout) {
            BubbleEvent bubbleEvent = new BubbleEvent("event.message.msgflow.cardClick");
            bubbleEvent.object = v.getTag();
            Map hashMap = new HashMap(1);
            hashMap.put("message", v.getTag());
            bubbleEvent.data = hashMap;
            dispatch(bubbleEvent);
        }

    }

    /**
     * Flips the tagged message's selection, then redraws just that row, so its checkbox rebinds
     * from the updated selected list. The selected event is sent even when the tag is not a
     * message, and true is returned so that callers stop.
     */
    private boolean handleMultiChoiceClick(View view) {
        if (messageFlow.isMultiChoiceMode()) {
            Object object = view.getTag();
            if (object instanceof MessageVO) {
                messageFlow.selectedMessage((MessageVO) object, !messageFlow.getSelectedMessages().contains(object));
                int pos = messageFlow.getMessageVOList().indexOf(object);
                messageFlow.notifyItemRangeChanged(pos, 1, null);
            }
            dispatch(new BubbleEvent("event.message.msgflow.selected"));
            return true;
        } else {
            return false;
        }
    }

    /**
     * A fresh helper is made on each bind, and its events are routed through this processor.
     * Widgets render only for message types 102, 105 or 111 when the biz type's entity type equals
     * "G", case ignored; every other combination hides them.
     */
    private void renderLikeAndStarView(MessageVO messageVO, MessageViewHolder holder) {
        StarCommViewHolderHelper holderHelper = new StarCommViewHolderHelper();
        holderHelper.setDispatchParent(this);
        //消息类型是102 / 105 / 111    &&    是否为群聊
        if ((messageVO.msgType == 102 || messageVO.msgType == 105 || messageVO.msgType == 111)
                && "G".equalsIgnoreCase(ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(bizType)).entityType)) {
            holderHelper.render(messageVO, holder);
        } else {
            holderHelper.hide(holder);
        }
    }

    /**
     * The side extra is skipped whenever the unread count is visible, since the count takes that
     * space. Only place value 1 builds a view: an image sized by the extra's width and height and
     * pinned to the bottom, which replaces any earlier child. For other place values the method
     * returns early and leaves the container as it was.
     */
    private void renderExtPlace(MessageVO messageVO, MessageViewHolder holder) {
        if (holder != null && holder.vgExtPlaceSide != null) {
            if (messageVO.extPlace != null && ((holder.tvUnreadCount == null) || (holder.tvUnreadCount != null
                    && holder.tvUnreadCount.getVisibility() != View.VISIBLE))) {
                MessageViewExtPlace extPlace = messageVO.extPlace;
                View extView = null;
                if (extPlace.place == 1) {
                    extView = new TUrlImageView(context);
                    ((TUrlImageView) extView).setImageDrawable(DrawableHelper.getDrawable(context, extPlace.resourceId));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(extPlace.width, extPlace.height);
                    params.gravity = Gravity.BOTTOM;
                    extView.setLayoutParams(params);
                    extView.setTag(messageVO);
                }

                if (extView == null) {
                    return;
                }
                if (extPlace.place == 1) {
                    extView.setId(R.id.v_bottom_ext_place);
                    holder.vgExtPlaceSide.removeAllViews();
                    holder.vgExtPlaceSide.addView(extView);
                    holder.vgExtPlaceSide.setVisibility(View.VISIBLE);
                }
                extView.setOnClickListener(this);
            } else {
                holder.vgExtPlaceSide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any path that does not end in a successful render hides the area and clears its tag; after a
     * success the tag holds the rendered component.
     */
    private void renderDXPlace(MessageVO messageVO, MessageViewHolder holder) {
        if (holder != null && holder.bottomDXPlaceSide != null) {
            boolean visible = false;
            int templateId = getRenderInfoTemplateId(messageVO, holder);
            // For -1 the container is hidden and its tag cleared.
            if (templateId != -1) {
                // The casts to Message below depend on getRenderInfoTemplateId, which returns an
                // id other than -1 only when the origin is a Message.
                f templateItem = DXTemplateItemFetcher.fetchDXTemplateItem(templateId);
                if (templateItem != null && Env.getApplication() != null) {
                    // The template data joins the message's basic fields with its UI fields, and
                    // the component must be mounted before render is called.
                    JSONObject templateData = DXJSONDataUtil.getMessageBasicData((Message) messageVO.originMessage);
                    DXJSONDataUtil.optMessageUiDataV2(templateData, (Message) messageVO.originMessage);
                    DynamicSimpleComponent component = new DynamicSimpleComponent(new DynamicSimpleProps(templateId
                            , new DXTemplateVO(templateItem, templateData), Env.getApplication(), null));

                    component.mount();
                    if (component.render()) {
                        FrameLayout frameLayout = holder.bottomDXPlaceSide;
                        if (frameLayout.getChildCount() > 0) {
                            frameLayout.removeAllViews();
                        }
                        View container = component.getUIView();
                        // A measure spec of 0 means unspecified with size 0, so the view measures
                        // to its own preferred size, and that size becomes its fixed layout params
                        // inside the frame.
                        container.measure(0, 0);
                        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(container.getMeasuredWidth(), container.getMeasuredHeight());
                        frameLayout.addView(container, layoutParam);
                        visible = true;
                        holder.bottomDXPlaceSide.setTag(component);
                    }
                }

                if (visible) {
                    holder.bottomDXPlaceSide.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomDXPlaceSide.setVisibility(View.GONE);
                    holder.bottomDXPlaceSide.setTag(null);
                }
            } else {
                holder.bottomDXPlaceSide.setVisibility(View.GONE);
                holder.bottomDXPlaceSide.setTag(null);
            }
        }
    }

    /**
     * Gives the subscribe template id only when the dynamic ext has a "subscribeInfo" JSON object,
     * subscribe support is on, and its showType is the string "2" or "6". Any other case,
     * including a non-string showType, returns -1.
     */
    private int getRenderInfoTemplateId(MessageVO messageVO, MessageViewHolder holder) {
        if (messageVO.originMessage instanceof Message) {
            Map<String, Object> ext = NewMessageExtUtil.getTemplateDynamicExt((Message) messageVO.originMessage);
            if (ext != null && ext.containsKey("subscribeInfo")) {
                if (ConfigurableFeatureUtil.isSupportSubscribe()) {
                    Object subscribeInfoObject = ext.get("subscribeInfo");
                    if (subscribeInfoObject instanceof JSONObject) {
                        Object showType = ((JSONObject) subscribeInfoObject).get("showType");
                        if (showType instanceof String && ("2".equals(showType)
                                || "6".equals(showType))) {
                            MessageLog.e("dev@subscribe", "messageBottom show subscribe dinmaicX widget");
                            return 152001;
                        }
                    }
                }
            }
        }
        return -1;
    }


    /**
     * Gives the list owner this instance, so that events dispatched from rows can be chained into
     * its own event processing.
     */
    @Override
    public EventProcessor getEventProcessor() {
        return this;
    }
}
