/*
 * Loads one message by its code from the message SDK, keeps it, and drives the page through
 * IInteractiveDetailControlListener. The first loaded message triggers the init call. Each refresh
 * then sends title, action bar, danmaku and, when there are goods, the goods view. Both
 * constructors fill the same bundle and start the asynchronous load at once: one works from the
 * launching extras, the other from a link's query parameters. Likes and comments live in a static
 * map keyed by message id, so every instance for the same message in the process sees the same
 * counts.
 */
package com.taobao.message.chat.interactive.data;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.message.chat.interactive.IInteractiveDetailControlListener;
import com.taobao.message.chat.interactive.api.ILikeCommentDanmakuService;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The interactive page's data: the picture or video message it shows (found by its code in the message SDK), its
 * sender and time, its goods, and the likes and comments on it. Likes and comments are kept per message for the run;
 * the last comments run over the picture as danmaku. The page's bundle carries MESSAGE_PARAM_MESSAGE_CODE, bizType
 * and, once the message is found, MESSAGE_PARAM_MEDIA_URL and MESSAGE_PARAM_MSG_TYPE for the media fragment.
 */
public class InteractiveDetailDomain {
    /**
     * At most this many of the latest comments are drawn as danmaku.
     */
    private static final int DANMAKU_LINES = 5;
    /** Likes and comments of each message id, for the run. */
    private static final Map<String, Interaction> INTERACTIONS = new HashMap<>();

    /**
     * liked is set once onLiked runs, likes is the total, and comments are kept in send order.
     */
    private static class Interaction {
        boolean liked;
        int likes;
        final List<String> comments = new ArrayList<>();
    }

    private final IInteractiveDetailControlListener mListener;
    /**
     * The media fields are added to this bundle when the message arrives.
     */
    private final Bundle mBundle;
    private final int mBizType;
    /**
     * Null until the SDK returns the message; getters give defaults until then.
     */
    private Message mMessage;
    private boolean mCommEnter;
    /**
     * Set by destroyInteractiveDetail so late load results are ignored.
     */
    private boolean mDestroyed;

    public InteractiveDetailDomain(Activity activity, Bundle extras, IInteractiveDetailControlListener listener) {
        mListener = listener;
        // Copied so later puts do not change the caller's extras.
        mBundle = new Bundle(extras);
        mBizType = extras.getInt("bizType", -1);
        load((MsgCode) extras.getSerializable("MESSAGE_PARAM_MESSAGE_CODE"));
    }

    public InteractiveDetailDomain(Activity activity, Uri uri, IInteractiveDetailControlListener listener) {
        mListener = listener;
        mBundle = new Bundle();
        // The code is stored in the bundle so getMessageId works before the message loads.
        MsgCode code = new MsgCode(uri.getQueryParameter("messageCode"), uri.getQueryParameter("clientId"));
        mBundle.putSerializable("MESSAGE_PARAM_MESSAGE_CODE", code);
        int bizType = -1;
        try {
            // Integer.parseInt throws NumberFormatException on null as well as on text, so a
            // missing bizType or one such as "abc" leaves -1.
            bizType = Integer.parseInt(uri.getQueryParameter("bizType"));
        } catch (NumberFormatException e) {
            // no biz type in the link
        }
        mBizType = bizType;
        mBundle.putInt("bizType", bizType);
        load(code);
    }

    /**
     * The answer arrives through the callback, possibly off the main thread, so the listener calls
     * that follow may too.
     */
    private void load(MsgCode code) {
        MessageSdkServices.getInstance(TaoIdentifierProvider.getIdentifier()).getMessageService()
                .listMessageByMessageCodes(Collections.singletonList(code), new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> messages) {
                        // Only the first returned message is used; an empty result leaves the page
                        // without data.
                        if (!messages.isEmpty()) {
                            refreshInteractiveDetail(messages.get(0));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String code, String message, Object data) {
                        // A failed lookup is only logged, and no init call is made.
                        Log.e("InteractiveDetailDomain", "listMessageByMessageCodes failed: " + code + " " + message);
                    }
                });
    }

    /** Shows this message: its media, title bar, like and comment bar, danmaku and goods. */
    public void refreshInteractiveDetail(Message message) {
        // Drops an SDK answer that arrives after the page has gone.
        if (mDestroyed) {
            return;
        }
        boolean first = mMessage == null;
        mMessage = message;
        Object url = message.getOriginalData() == null ? null : message.getOriginalData().get("url");
        // Set before any listener call, so views built from getBundle during init already see the
        // URL and the type.
        mBundle.putString("MESSAGE_PARAM_MEDIA_URL", url == null ? null : url.toString());
        mBundle.putInt("MESSAGE_PARAM_MSG_TYPE", message.getMsgType());
        if (first) {
            mListener.handleInitInteractiveDetail();
        }
        mListener.handleInteractiveDetailTitle(this);
        mListener.handleInteractiveDetailAction(this, true);
        mListener.handleInteractiveDetailDanmaku(this);
        // The goods view is only shown here, never hidden, so a refresh with no goods leaves an
        // earlier goods view as it was.
        if (!getGoods().isEmpty()) {
            mListener.showInteractiveGoodsView(this);
        }
    }

    private Interaction interaction() {
        String id = getMessageId();
        // Before the message loads, the id comes from the bundle; with no code at all, every such
        // page shares the entry for the empty id.
        Interaction interaction = INTERACTIONS.get(id);
        if (interaction == null) {
            interaction = new Interaction();
            INTERACTIONS.put(id, interaction);
        }
        return interaction;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public String getMessageId() {
        MsgCode code = mMessage != null ? mMessage.getCode() : (MsgCode) mBundle.getSerializable("MESSAGE_PARAM_MESSAGE_CODE");
        return code == null ? "" : code.getMessageId();
    }

    public int getMsgType() {
        return mMessage == null ? 0 : mMessage.getMsgType();
    }

    public int getBizType() {
        return mBizType;
    }

    public String getCcode() {
        return mMessage == null ? null : mMessage.getConversationCode();
    }

    /** The other side of the conversation (the sender of a message received); null for the user's own message. */
    public Target getTarget() {
        // Also null before the load or when there is no sender. A sender whose target type is "3"
        // counts as the user's own.
        if (mMessage == null || mMessage.getSender() == null || "3".equals(mMessage.getSender().getTargetType())) {
            return null;
        }
        return mMessage.getSender();
    }

    public String getSenderNick() {
        return mMessage == null || mMessage.getSender() == null ? "" : mMessage.getSender().getTargetId();
    }

    public String getSenderAvatar() {
        Object avatar = mMessage == null || mMessage.getOriginalData() == null ? null : mMessage.getOriginalData().get("avatar");
        return avatar == null ? null : avatar.toString();
    }

    public String getSendTime() {
        // Month-day and hours:minutes in the device's default time zone, with no year.
        return mMessage == null ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(mMessage.getSendTime()));
    }

    /** The goods the message carries (a List of Goods under "goods" in its data). */
    @SuppressWarnings("unchecked")
    public List<Goods> getGoods() {
        Object goods = mMessage == null || mMessage.getOriginalData() == null ? null : mMessage.getOriginalData().get("goods");
        // Anything under "goods" that is not a List gives an empty list. The elements are cast
        // unchecked, so a non-Goods element fails only where it is read as Goods.
        return goods instanceof List ? (List<Goods>) goods : Collections.<Goods>emptyList();
    }

    /** The link of a goods message (its "actionUrl"). */
    public String getGoodsUrl() {
        Object url = mMessage == null || mMessage.getOriginalData() == null ? null : mMessage.getOriginalData().get("actionUrl");
        return url == null ? null : url.toString();
    }

    /** The app's goods service for goods messages; none is registered here. */
    public ILikeCommentDanmakuService getLikeCommentDanmakuService() {
        return DelayInitContainer.getInstance().get(ILikeCommentDanmakuService.class);
    }

    public boolean isLiked() {
        return interaction().liked;
    }

    public int getLikeTotal() {
        return interaction().likes;
    }

    public int getCommentTotal() {
        return interaction().comments.size();
    }

    /** Whether the page was opened to comment (then the input opens when there is no comment yet). */
    public boolean isCommEnter() {
        return mCommEnter;
    }

    public void setCommEnter(boolean commEnter) {
        mCommEnter = commEnter;
    }

    public void onLiked() {
        Interaction interaction = interaction();
        // A second like does not count: from 0 likes, the first call gives 1 and the second leaves
        // 1, yet both refresh the like view.
        if (!interaction.liked) {
            interaction.liked = true;
            interaction.likes++;
        }
        mListener.refreshLiked(this);
    }

    public void onSendComment(String text) {
        // Stored before the refresh calls so the count and the danmaku include it. The danmaku
        // step does nothing until the message has loaded.
        interaction().comments.add(text);
        mListener.refreshComment(this);
        refreshDanmaku();
    }

    public void refreshDanmaku() {
        if (mMessage != null) {
            mListener.handleInteractiveDetailDanmaku(this);
        }
    }

    /** The last comments, one line each, over the media. */
    public void handleInteractiveDetailDanmaku(Activity activity, FrameLayout container) {
        // Rebuilt from scratch on each call so old lines do not pile up.
        container.removeAllViews();
        List<String> comments = interaction().comments;
        // With 7 comments, from is 2, so comments 2 to 6 are drawn; with 3 comments, from is 0 and
        // all of them are drawn.
        int from = Math.max(0, comments.size() - DANMAKU_LINES);
        for (int i = from; i < comments.size(); i++) {
            TextView line = new TextView(activity);
            line.setText(comments.get(i));
            line.setTextColor(0xFFFFFFFF);
            line.setShadowLayer(2, 1, 1, 0xFF000000);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Lines are stacked 1.6 text sizes apart: at a 30 px text size each line sits 48 px
            // below the last, so the fifth line is at 192.
            params.topMargin = (i - from) * (int) (line.getTextSize() * 1.6f);
            container.addView(line, params);
        }
    }

    public void hidInteractiveDetailView() {
        mListener.hidInteractiveDetailView();
    }

    public void showInteractiveDetailView() {
        mListener.showInteractiveDetailView();
    }

    public void hideInteractiveGoodsView() {
        mListener.hideInteractiveGoodsView(this);
    }

    public void resumeInteractiveDetail() {
    }

    public void pauseInteractiveDetail() {
    }

    public void destroyInteractiveDetail() {
        // Only stops refreshInteractiveDetail; likes, comments and show or hide calls still reach
        // the listener.
        mDestroyed = true;
    }
}
