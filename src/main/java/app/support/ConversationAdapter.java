/*
 * Feeds a RecyclerView whose first three positions are fixed: the notice entry at 0, the adviser
 * card at 1 and the second adviser card at 2, with messageList rows from position 3 on.
 * Conversation lists arrive through onConversations, are split by channel type, merged, sorted and
 * given a divider placeholder at the front. The result goes to a reused ConversationUpdater posted
 * to the handler, which swaps messageList and sends change notifications. Notice lists take a
 * separate posted path that refreshes only position 0. onAttachedToRecyclerView must run before
 * rows are clicked, since it creates the swipe helper that click handlers reset.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.R;
import com.taobao.homeai.message.engine.ImManager;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.util.DisplayUtil2;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.homeai.message.util.MsgUrlUtil;
import com.taobao.homeai.message.util.UtTrackHelper;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.orange.OrangeConfig;
import com.taobao.statistic.TBS;
import com.taobao.tao.util.DensityUtil;
import com.taobao.uikit.extend.component.TBErrorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ConversationListener {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder;
     * ITEM_TYPE_DIVIDER rows come from placeholder conversations whose local ext marks them as a
     * divider.
     */
    public static final int ITEM_TYPE_ADVESER = 1007;
    public static final int ITEM_TYPE_DECO_ADVISER = 1009;
    public static final int ITEM_TYPE_MSG = 1001;
    public static final int ITEM_TYPE_EMPTY = 1005;
    public static final int ITEM_TYPE_NOTICE = 1003;
    public static final int ITEM_TYPE_DIVIDER = 1010;

    private Context context;
    private RecyclerHelper helper;
    /**
     * Rows shown from position 3 onward; changed only inside ConversationUpdater.run, which runs
     * on the handler's thread.
     */
    private List<Conversation> messageList = Collections.synchronizedList(new ArrayList<Conversation>());
    private List<Conversation> noticeList = Collections.synchronizedList(new ArrayList<Conversation>());
    /**
     * Latest list per channel; each is replaced by the list passed to onConversations, and both
     * are merged again on every update.
     */
    private List<Conversation> bcConversations = Collections.synchronizedList(new ArrayList<Conversation>());
    private List<Conversation> ccConversations = Collections.synchronizedList(new ArrayList<Conversation>());
    /**
     * Kept across updates: overwritten only when a matching conversation arrives, never cleared.
     */
    private Conversation adviserConversation = null;
    private Conversation decoAdviserConversation = null;
    /**
     * Key and value written into a placeholder conversation's local ext to mark the divider row.
     */
    public static final String CONVER_CUSTOM_TYPE = "customType";
    public static final String DIVIDER = "divider";

    /**
     * Bound to the looper of the thread that constructs the adapter; every list swap and notify is
     * posted here.
     */
    private Handler handler = new Handler();
    private boolean paused = false;
    /**
     * Created on the first update and then reused; a pending run is cancelled before the next
     * post, so only the latest list is applied.
     */
    private ConversationUpdater updateTask = null;

    public ConversationAdapter(Context context) {
        this.context = context;
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView mRecyclerView) {
        super.onAttachedToRecyclerView(mRecyclerView);

        final RecyclerView rv = mRecyclerView;

        ((SimpleItemAnimator)rv.getItemAnimator()).setSupportsChangeAnimations(false);
        rv.setLayoutManager(new SafeLinearLayoutManager(context));
        rv.addItemDecoration(new CardSpacingDecoration());

        SwipeActionCallback callback = new SwipeActionCallback();

        // Stored because row click handlers call helper.reset(); a click before this runs would
        // find it null.
        helper = new RecyclerHelper(callback);

        helper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch builds the view for one type; an unlisted type yields null.
        if(viewType == ITEM_TYPE_MSG){
            View rowView = LayoutInflater.from(context).inflate(R.layout.msg_conversation_row_view,parent,false);
            return new ConversationRowHolder(rowView);
        }else if(viewType == ITEM_TYPE_NOTICE){
            View rowView = LayoutInflater.from(context).inflate(R.layout.msg_conversation_entry_view,parent,false);
            return new MessageEntryViewHolder(rowView);
        }else if(viewType == ITEM_TYPE_EMPTY){
            String emptyTipsMsg = OrangeConfig.getInstance().getConfig("mpm_container_switch", "msgEmptyTips", context.getString(R.string.no_im_msg));
            TBErrorView emptyView = ErrorViewFactory.createEmptyViewWithIcon(context, emptyTipsMsg, R.drawable.empty_icon_nocomment);
            // The empty view is sized to the screen width and to the screen height less 316 dp,
            // and is centred in a wrapper layout.
            int minViewHeight = DisplayUtil2.getScreenHeight(context) - DensityUtil.dip2px(context, 158f + 158f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil2.getScreenWidth(context), minViewHeight);
            params.gravity = Gravity.CENTER;
            LinearLayout emptyViewLayout = new LinearLayout(context);
            emptyViewLayout.addView(emptyView, params);
            return new PlaceholderViewHolder(emptyViewLayout);
        }else if(viewType == ITEM_TYPE_ADVESER){
            // Both adviser types inflate the same layout resource and differ only in the holder
            // class that binds it.
            View rowView = LayoutInflater.from(context).inflate(2131493740,parent,false);
            return new ConversationViewHolder(rowView);
        }else if(viewType == ITEM_TYPE_DECO_ADVISER){
            View rowView = LayoutInflater.from(context).inflate(2131493740,parent,false);
            return new ConversationCardHolder(rowView);
        }else if(viewType == ITEM_TYPE_DIVIDER){
            // The divider is a plain view at least one pixel tall with a solid background colour.
            View view = new View(parent.getContext());
            view.setMinimumHeight(1);
            view.setBackground(new ColorDrawable(Color.parseColor("#D8D8D8")));
            return new EmptyCardHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 binds the whole notice list; the other holders are told apart by the class
        // created in onCreateViewHolder.
        if(holder instanceof MessageEntryViewHolder){
            ((MessageEntryViewHolder)holder).bind(noticeList, position, this);
        }else if(holder instanceof ConversationRowHolder){
            final ConversationRowHolder rowHolder = (ConversationRowHolder)holder;


            // Skips the three fixed rows: adapter position 3 maps to messageList index 0.
            int convPos = position - 1 - 1 - 1;
            final Conversation conversation  = messageList.get(convPos);
            rowHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Resets the swipe helper before navigating away.
                    helper.reset();
                    //点击消息
                    int postion = holder.getAdapterPosition();
                    // The conversation is captured at bind time, but the position is read at click
                    // time, so the suffix follows the row's current place: position 5 gives
                    // ".cell5".
                    String spm = UtTrackHelper.utPageCode + ".12403576.communication.cell" + postion;
                    // Conversations whose view map type is im_bc open the business chat URL with
                    // from=main and are tracked every time; others open the normal chat URL and
                    // are tracked only when the target id equals MsgConfigs.versionStamp.
                    if ("im_bc".equals(conversation.getViewMap().get("type"))) {

                        Nav.from(context).toUri(MsgUrlUtil.getBizChatUrl(conversation.getConversationIdentifier().getTarget().getTargetId()) + "&from=main" + "&spm=" + spm);
                        Map<String, String> args = new HashMap<>();
                        args.put("spm", spm);
                        EventTrackUtils.trackClickEvent("Page_iHomeAPP_Message", "clickConversation", args);

                    } else {
                        Nav.from(context).toUri(MsgUrlUtil.getChatUrl(conversation.getConversationIdentifier().getTarget().getTargetId()) + "&spm=" + spm);

                        if (MsgConfigs.versionStamp.equals(conversation.getConversationIdentifier().getTarget().getTargetId())) {
                            Map<String, String> args = new HashMap<>();
                            args.put("spm", spm);
                            EventTrackUtils.trackClickEvent("Page_iHomeAPP_Message", "clickSystemMessageEntr", args);
                        }

                    }
                }
            });
            rowHolder.leadingIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through ImManager only; messageList is not changed here, so
                    // the row stays until a later update replaces the list.
                    deleteConversation(conversation, holder.getAdapterPosition());

                }
            });

            rowHolder.bind(conversation,false);
        } else if (holder instanceof PlaceholderViewHolder) {
            // A rebound placeholder is hidden again and shown after one second, repeating the
            // delay set in its constructor.
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.itemView.setVisibility(View.VISIBLE);

                }
            }, 1000);
        }else if(holder instanceof ConversationCardHolder){
            ((ConversationCardHolder)holder).bind(decoAdviserConversation);
        }else if(holder instanceof  ConversationViewHolder){
            ((ConversationViewHolder)holder).bind(adviserConversation);
        }

    }

    /**
     * Routes the delete by channel type, im_bc to the BC call and anything else to the CC call,
     * then logs an event carrying the adapter position passed in as holder.
     */
    private void deleteConversation(final Conversation conversation, int holder) {
        helper.reset();
        String channelType = conversation.getChannelType();
        if(channelType.equals("im_bc")){
            ImManager.create().deleteBCConversation(conversation);
        } else{
            ImManager.create().deleteCCConversation(conversation);
        }
        TBS.Ext.commitEvent("Page_iHomeAPP_Message", 2101, "imremovecell", holder, null);
    }

    @Override
    public int getItemViewType(int pos) {
        // Fixed slots: position 1 is the adviser card, 2 the second adviser card and 0 the notice
        // entry.
        if (pos > 0 && pos < 2){
            return ITEM_TYPE_ADVESER;
        }
        if (pos >= 2 && pos < 3){
            return ITEM_TYPE_DECO_ADVISER;
        }
        if(pos >= 0 && pos <= 0){
            return  ITEM_TYPE_NOTICE;
        }
        // From position 3 on, the row is a divider when its conversation's local ext has
        // customType set to divider; an index outside messageList falls back to a message row.
        int convPos = pos - 1 - 1 - 1;
        if(convPos>=0&&convPos<messageList.size()){
            Conversation conv = messageList.get(convPos);
            if(conv!=null && conv.getLocalExt()!=null&& DIVIDER.equals(conv.getLocalExt().get(CONVER_CUSTOM_TYPE))){
                return ITEM_TYPE_DIVIDER;
            }
        }
        return ITEM_TYPE_MSG;
    }

    @Override
    public int getItemCount() {

        // Three fixed rows plus messageList, which after a non-empty update already includes the
        // divider placeholder.
        return messageList.size() + 3;


    }

    public void setNoticeConversations(final List<Conversation> conversations) {
        // Posted so the notice list changes on the handler's thread; only position 0 is refreshed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                noticeList.clear();
                noticeList.addAll(conversations);
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeImba, "enter notifyNoticeMessageChanged notifyItemRangeChanged 0，1", false);
                notifyItemRangeChanged(0, 1);
            }
        });
    }

    @Override
    public synchronized void onConversations(String channelType, List<Conversation> conversations) {
        // imba lists only feed the notice row and return before the message list is rebuilt.
        if("imba".equals(channelType)){
            setNoticeConversations(conversations);
            return;
        }else if("im_bc".equals(channelType)){
            // Picks the two adviser conversations out by target id and removes them from the
            // caller's list, so they show only in their fixed slots and not among the messages.
            for (Conversation conversation : conversations) {
                if(MsgConfigs.buildStampQ.equals(conversation.getConversationIdentifier().getTarget().getTargetId())) {
                    adviserConversation = conversation;
                }else if(MsgConfigs.buildStampT.equals(conversation.getConversationIdentifier().getTarget().getTargetId())) {
                    decoAdviserConversation = conversation;
                }
            }
            if(adviserConversation!=null){
                conversations .remove(adviserConversation);
            }
            if(decoAdviserConversation!=null){
                conversations.remove(decoAdviserConversation);
            }
            bcConversations = conversations;
        }else if("im_cc".equals(channelType)){
            ccConversations=conversations;
        }else if("im_adviser".equals(channelType)){
            // Takes the first entry of the list as the adviser conversation.
            adviserConversation = conversations.get(0);

        }
        // Every non-imba call rebuilds the merged list; an unknown channel type rebuilds from the
        // stored BC and CC lists unchanged.
        List<Conversation> tempList = new ArrayList<>();
        tempList.addAll(bcConversations);
        tempList.addAll(ccConversations);
        Collections.sort(tempList, new ConversationComparator());
        if(updateTask != null) {
            handler.removeCallbacks(updateTask);
        } else {
            updateTask = new ConversationUpdater();
        }
        // lastSize is at least 3, so only a non-empty merge gets the divider placeholder at index
        // 0; 2 BC and 1 CC conversations give a 4-entry list with the divider first.
        int lastSize=messageList.size()+3;
        if(tempList.size() > 0&& lastSize>0) {
            Conversation conversation = new Conversation();
            conversation.setLocalExtValue(CONVER_CUSTOM_TYPE, DIVIDER);
            tempList.add(0, conversation);
        }
        // The updater copies tempList, so the posted run works on its own snapshot.
        updateTask.setNewConversations(tempList);
        handler.post(updateTask);

    }

    /**
     * Starts hidden and appears one second after creation.
     */
    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(final View placeholderView) {
            super(placeholderView);
            placeholderView.setVisibility(View.GONE);
            placeholderView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    placeholderView.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }
    }

    /**
     * Runs on the handler's thread and applies the last list it was given to messageList.
     */
    public class ConversationUpdater implements Runnable {

        public List<Conversation> conversations;

        /**
         * Copies the incoming list, so later changes by the caller do not reach the pending run.
         */
        public void setNewConversations(List<Conversation> conversations) {
            this.conversations = new ArrayList<>();
            this.conversations.addAll(conversations);
            MsgLogUtil.logErrorList(new String[] {MsgLogUtil.typeCc, MsgLogUtil.typeImba, MsgLogUtil.typeOfficial}, "enter setNewConversations addAll: " + this.conversations.size(), false);
        }

        @Override
        public void run() {
            try {
                // The old size is read before clearing so the notification ranges can be computed.
                int lastPosition = messageList.size();
                messageList.clear();
                MsgLogUtil.logErrorList(new String[] {MsgLogUtil.typeCc, MsgLogUtil.typeImba, MsgLogUtil.typeOfficial}, "enter updateCCConversation clear ", false);
                messageList.addAll(conversations);
                MsgLogUtil.logErrorList(new String[] {MsgLogUtil.typeCc, MsgLogUtil.typeImba, MsgLogUtil.typeOfficial}, "enter updateCCConversation addAll: " + conversations.size(), false);

                // When the new list is empty or shorter than the old one, a full
                // notifyDataSetChanged is used. Otherwise every old position is reported as changed
                // in place and the added rows as inserted after them.
                if (messageList.size() != 0 && messageList.size() >= lastPosition) {
                    MsgLogUtil.logErrorList(new String[] {MsgLogUtil.typeCc, MsgLogUtil.typeImba, MsgLogUtil.typeOfficial}, "enter updateCCConversation notifyItemRangeChanged 1，" + messageList.size(), false);
                    // With 4 old and 6 new conversations, positions 0 to 6 are changed and 2 rows
                    // are inserted at position 7, giving 9 rows in all.
                    notifyItemRangeChanged(0, lastPosition + 3);
                    notifyItemRangeInserted(lastPosition + 3, messageList.size() - lastPosition);
                } else {
                    MsgLogUtil.logErrorList(new String[] {MsgLogUtil.typeCc, MsgLogUtil.typeImba, MsgLogUtil.typeOfficial}, "enter updateCCConversation notifyDataSetChanged", false);
                    notifyDataSetChanged();
                }
            }catch (Exception ex){
                // Any exception from the swap or the notify calls is logged and swallowed, leaving
                // messageList as already updated.
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeImba,"notifyDataSetChanged or notifyItemRangeChanged exception:"+ex.getMessage(),true);
            }
        }
    }
}
