/*
 * Feeds a RecyclerView with a list of replies followed by a single bottom row that offers to load
 * more. getItemCount and getItemViewType split positions: indexes below replies.size() are reply
 * rows (type 1), and the index after them is the bottom row (type 2). onBindViewHolder fills each
 * reply row and wires taps for profile navigation, likes, picture preview, reply and long press,
 * reporting them to the ReplyListener with the row's bound position. The bottom row shows
 * totalCount minus shownCount and collapses when that is zero or less. Callers keep the counts in
 * step through updateReplies and increaseShownCount, then trigger a rebind themselves.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.community.common.animation.AnimationState;
import com.taobao.android.community.common.animation.TwoStatusAnimationImageView;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext;
import com.taobao.homeai.liquid_ext.business.comment.data.CommentImg;
import com.taobao.homeai.liquid_ext.business.comment.data.Reply;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.utils.ImageViewerLauncher;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Hot-patch hook: when set, calls are forwarded to the patch instead of running locally.
    public static transient volatile IpChange $ipChange;
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder compares against the literal
     * 1, so the two must stay equal.
     */
    public static final int ITEM_TYPE_BOTTOM = 2;
    public static final int ITEM_TYPE_CONTENT = 1;
    private final Context context;
    /**
     * Second icon handed to the like icon, and the one executed when a reply is not liked.
     */
    private String defaultAvatarUrl = "https://img.cdn.example/tfs/TB15RmyisVl614jSZKPXXaGjpXa-66-66.png";
    /**
     * Created on the thread that builds the adapter; it runs the delayed highlight reset, and bind
     * removes a holder's pending runnable from it.
     */
    private Handler handler = new Handler();
    private String likedIconUrl = "https://gw.cdn.example/tfs/TB1r26FUoz1gK0jSZLeXXb9kVXa-66-66.png";
    /**
     * Reply rows map one-to-one to indexes of this list. getItemCount and getItemViewType read its
     * size directly, so it must be non-null while the adapter is attached.
     */
    private List<Reply> replies;
    private ReplyListener replyListener;
    /**
     * Compared with each reply's parentId: a reply whose parent is this id gets no parent nickname
     * in its content.
     */
    private String rootId;
    /**
     * Replies counted as shown. It starts at the list size and grows through increaseShownCount;
     * totalCount minus this value is the remaining count on the bottom row.
     */
    private int shownCount;
    private int totalCount;

    /**
     * Row callbacks; the position arguments are the positions captured when the row was bound.
     */
    public interface ReplyListener {
        void onBottomVisibility(boolean visible);

        void onHighlightCleared(int position);

        void onLikeToggled(int position);

        void onLoadMore();

        void onLongPress(int position);

        void onReplyClick(int position, View view);
    }

    /**
     * Static accessor the anonymous row listeners use to reach the adapter's listener. The
     * reply-row callbacks call through it without a null check, so a listener must be set before
     * users interact with reply rows.
     */
    public static ReplyListener getReplyListener(CommentAdapter adapter) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (ReplyListener) $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/business/comment/e;)Lcom/taobao/homeai/liquid_ext/business/comment/e$d;", new Object[]{adapter});
        }
        return adapter.replyListener;
    }

    /**
     * shownCount starts at the list size, or 0 for a null list; for example, 5 replies out of 12
     * in total leave 7 remaining on the bottom row.
     */
    public CommentAdapter(Context context, List<Reply> replies, int totalCount) {
        this.context = context;
        this.replies = replies;
        this.totalCount = totalCount;
        this.shownCount = replies == null ? 0 : replies.size();
    }

    /**
     * Replaces the list and the total and resets shownCount to the new list size. It does not
     * notify the RecyclerView, so the caller must request the refresh.
     */
    public void updateReplies(List<Reply> replies, int totalCount) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.replies = replies;
            this.totalCount = totalCount;
            this.shownCount = replies == null ? 0 : replies.size();
            return;
        }
        $ipChange.ipc$dispatch("a.(Ljava/util/List;I)V", new Object[]{this, replies, new Integer(totalCount)});
    }

    public void setRootId(String rootId) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.rootId = rootId;
            return;
        }
        $ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, rootId});
    }

    /**
     * Adds to shownCount without touching the list, and the bottom row reflects it only once it is
     * rebound. For example, a total of 12 with 5 shown, increased by 5, leaves 2 remaining.
     */
    public void increaseShownCount(int count) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.shownCount += count;
            return;
        }
        $ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(count)});
    }

    public void setReplyListener(ReplyListener replyListener) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.replyListener = replyListener;
            return;
        }
        $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/business/comment/e$d;)V", new Object[]{this, replyListener});
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return (RecyclerView.ViewHolder) this.$ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        } else if (viewType == 1) {
            // Rows are inflated with no parent, so a fresh view has no layout params until the
            // RecyclerView attaches it; the bottom-row bind handles that null.
            return new ReplyHolder(LayoutInflater.from(this.context).inflate(2131493598, (ViewGroup) null, false));
        } else {
            // The bottom row always uses LoadMoreHolder. A recycled holder can be bound whether or
            // not anything remains, which is why binding collapses or shows it.
            return new LoadMoreHolder(LayoutInflater.from(this.context).inflate(2131493599, (ViewGroup) null, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
        } else {
            // Reply rows come first, so the position indexes replies directly.
            if (getItemViewType(position) == 1) {
                final ReplyHolder replyHolder = (ReplyHolder) holder;
                final Reply reply = this.replies.get(position);
                // A recycled holder may still carry a pending reset from the row it showed before.
                // Cancelling it stops that runnable from whitening this row early or reporting the
                // old position to the listener.
                if (replyHolder.highlightRunnable != null) {
                    this.handler.removeCallbacks(replyHolder.highlightRunnable);
                    replyHolder.highlightRunnable = null;
                }
                if (reply.highLight) {
                    replyHolder.actionArea.setBackgroundColor(Color.parseColor("#FFFBE5"));
                    // The highlight fades back to white after two seconds.
                    replyHolder.highlightRunnable = new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        public void run() {
                            if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                // The listener is told first, then the reply's flag is cleared, so
                                // a later rebind draws the row white instead of starting a new
                                // fade.
                                CommentAdapter.getReplyListener(CommentAdapter.this).onHighlightCleared(position);
                                reply.highLight = false;
                                replyHolder.actionArea.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                return;
                            }
                            this.$ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        }
                    };
                    this.handler.postDelayed(replyHolder.highlightRunnable, 2000);
                } else {
                    replyHolder.actionArea.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                replyHolder.avatar.setImageUrl(reply.commenterLogo);
                replyHolder.avatar.setAutoRelease(false);
                replyHolder.avatar.setWhenNullClearImg(false);
                replyHolder.nick.setText(reply.commenterNick);
                // Shared by the avatar and the nickname: both open the commenter's home page and
                // log a click tagged with the type reply.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View v) {
                        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                            Nav.from(Globals.getApplication()).toUri(CommentUtils.getUserHomeUrl(reply.commenterId));
                            HashMap hashMap = new HashMap();
                            hashMap.put("type", "reply");
                            EventTrackUtils.trackClickEvent("Page_iHomeAPP_CommentWidget", "goto_myhome", hashMap);
                            return;
                        }
                        this.$ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                };
                replyHolder.avatar.setOnClickListener(clickListener);
                replyHolder.nick.setOnClickListener(clickListener);
                // Badges are exclusive, with precedence official, then author, then group admin.
                // Each branch sets all three (0 is VISIBLE, 8 is GONE), so a recycled row never
                // keeps a badge from its previous reply.
                if (reply.official) {
                    replyHolder.officialBadge.setVisibility(0);
                    replyHolder.authorBadge.setVisibility(8);
                    replyHolder.groupAdminBadge.setVisibility(8);
                } else if (reply.authorComment) {
                    replyHolder.officialBadge.setVisibility(8);
                    replyHolder.authorBadge.setVisibility(0);
                    replyHolder.groupAdminBadge.setVisibility(8);
                } else if (reply.groupAdmin) {
                    replyHolder.officialBadge.setVisibility(8);
                    replyHolder.authorBadge.setVisibility(8);
                    replyHolder.groupAdminBadge.setVisibility(0);
                } else {
                    replyHolder.officialBadge.setVisibility(8);
                    replyHolder.authorBadge.setVisibility(8);
                    replyHolder.groupAdminBadge.setVisibility(8);
                }
                // Icon setup runs inside a catch, so a failure while setting or executing the
                // icons is only logged and binding goes on.
                try {
                    replyHolder.likeIcon.setIcons(CommentAdapter.this.likedIconUrl, CommentAdapter.this.defaultAvatarUrl);
                    HashMap<String, Object> searchParams = new HashMap<>();
                    searchParams.put("imageView", replyHolder.likeIcon);
                    if (reply.interactDatas.likeStatus) {
                        com.taobao.android.bifrost.protocal.ProtocolCenter.getInstance().execute(CommentAdapter.this.likedIconUrl, searchParams, null);
                    } else {
                        com.taobao.android.bifrost.protocal.ProtocolCenter.getInstance().execute(CommentAdapter.this.defaultAvatarUrl, searchParams, null);
                    }
                } catch (Exception e) {
                    TLog.loge("TwoFormsConstructor", "", e);
                }
                // On bind, the like count is drawn into the time view with the animation flag
                // false; the like tap passes true.
                CommentUtils.updateCountViewDelayed(replyHolder.time, reply.interactDatas.likeStatus, reply.interactDatas.likeCount, false);
                // A tap toggles the like locally before the listener hears of it. The animation
                // target and the tracked isLiked are the negated status, and the count moves by
                // one (liked at 3 becomes 2; unliked at 3 becomes 4). The status is flipped last
                // because the count arithmetic reads the old value.
                replyHolder.picFrame.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View v) {
                        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                            HashMap ext = new HashMap();
                            ext.put("type", "reply");
                            ext.put("isLiked", Boolean.valueOf(!reply.interactDatas.likeStatus));
                            EventTrackUtils.trackClickEvent("Page_iHomeAPP_CommentWidget", "like", ext);
                            AnimationState state = new AnimationState(!reply.interactDatas.likeStatus);
                            replyHolder.likeIcon.doAnimation(state);
                            TextView textView = replyHolder.time;
                            boolean z = !reply.interactDatas.likeStatus;
                            reply.interactDatas.likeCount = reply.interactDatas.likeStatus ? reply.interactDatas.likeCount - 1 : reply.interactDatas.likeCount + 1;
                            CommentUtils.updateCountViewDelayed(textView, z, reply.interactDatas.likeCount, true);
                            reply.interactDatas.likeStatus = !reply.interactDatas.likeStatus;
                            CommentAdapter.getReplyListener(CommentAdapter.this).onLikeToggled(position);
                            return;
                        }
                        this.$ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                });
                CommentUtils.buildAitSpannable(TextUtils.equals(reply.parentId, CommentAdapter.this.rootId) ? "" : reply.parentCommenterNick, reply.content, reply.userInfoList);
                replyHolder.content.setAitLinkState(true);
                replyHolder.content.needHighLight(true);
                replyHolder.content.setTime(reply.displayTime);
                // The parent nickname is passed only when the reply answers someone other than the
                // root; a direct reply to the root gets an empty name.
                replyHolder.content.setContent(CommentUtils.buildAitData(TextUtils.equals(reply.parentId, CommentAdapter.this.rootId) ? "" : reply.parentCommenterNick, reply.content, reply.userInfoList));
                // Only the first entry of picList is shown; a null or empty list hides the whole
                // card.
                if (reply.picList == null || reply.picList.size() <= 0) {
                    replyHolder.picCard.setVisibility(8);
                } else {
                    final CommentImg img = reply.picList.get(0);
                    replyHolder.picCard.setVisibility(0);
                    replyHolder.picture.setImageUrl(img.image);
                    replyHolder.picture.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        public void onClick(View v) {
                            if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                ImageViewerLauncher.openImage(AppContext.getContext(), img.image, new ImageViewerLauncher.ImageViewerOptions("avatar"));
                                HashMap<String, String> ext = new HashMap<>();
                                ext.put("type", "reply");
                                EventTrackUtils.trackClickEvent("Page_iHomeAPP_CommentWidget", "goto_pic_preview", ext);
                                return;
                            }
                            this.$ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        }
                    });
                }
                // Tap and long press are attached to both the root and the action area, so either
                // surface reports the captured position.
                View.OnClickListener onReplyClickListener = new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View v) {
                        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                            CommentAdapter.getReplyListener(CommentAdapter.this).onReplyClick(position, replyHolder.root);
                            return;
                        }
                        this.$ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                };
                replyHolder.root.setOnClickListener(onReplyClickListener);
                replyHolder.root.findViewById(2131365236).setOnClickListener(onReplyClickListener);
                View.OnLongClickListener onLongPressListener = new View.OnLongClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public boolean onLongClick(View v) {
                        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
                            return ((Boolean) this.$ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
                        }
                        CommentAdapter.getReplyListener(CommentAdapter.this).onLongPress(position);
                        // Returning true consumes the long press, so no click is delivered after
                        // it.
                        return true;
                    }
                };
                replyHolder.root.findViewById(2131365236).setOnLongClickListener(onLongPressListener);
                replyHolder.root.setOnLongClickListener(onLongPressListener);
            } else if (holder instanceof LoadMoreHolder) {
                LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
                // Params are null when the view was inflated without a parent and has not been
                // attached yet, in which case a fresh object is created.
                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) loadMoreHolder.root.getLayoutParams();
                // Nothing remains when totalCount minus shownCount is zero or less, and the row is
                // then sized 0×0 and hidden. Otherwise it uses -1 (MATCH_PARENT) width and -2
                // (WRAP_CONTENT) height. The listener is told the visibility in both cases.
                if (this.totalCount - this.shownCount <= 0) {
                    if (param == null) {
                        param = new RecyclerView.LayoutParams(0, 0);
                    }
                    param.height = 0;
                    param.width = 0;
                    loadMoreHolder.root.setVisibility(8);
                    if (this.replyListener != null) {
                        this.replyListener.onBottomVisibility(false);
                    }
                } else {
                    if (param == null) {
                        param = new RecyclerView.LayoutParams(-1, -2);
                    }
                    param.height = -2;
                    param.width = -1;
                    loadMoreHolder.root.setVisibility(0);
                    if (this.replyListener != null) {
                        this.replyListener.onBottomVisibility(true);
                    }
                }
                // The label is filled even when the row is collapsed. For example, 12 in total
                // with 5 shown formats 7 into it.
                loadMoreHolder.loadMoreText.setText(String.valueOf(String.format("剩余%d条回复", new Object[]{Integer.valueOf(this.totalCount - this.shownCount)})));
                // Unlike the reply-row callbacks, this one checks for a listener before calling
                // onLoadMore. shownCount changes only through updateReplies or increaseShownCount,
                // not here.
                loadMoreHolder.root.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View v) {
                        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                            if (CommentAdapter.getReplyListener(CommentAdapter.this) != null) {
                                CommentAdapter.getReplyListener(CommentAdapter.this).onLoadMore();
                            }
                            EventTrackUtils.trackClickEvent("Page_iHomeAPP_CommentWidget", "load_more_reply", null);
                            return;
                        }
                        this.$ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                });
            } else if ((holder instanceof EmptyHolder) && this.replyListener != null) {
                this.replyListener.onBottomVisibility(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return ((Number) this.$ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        } else if (this.replies.size() != 0) {
            return this.replies.size() + 1;
        } else {
            return this.totalCount == 0 ? 0 : 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return ((Number) this.$ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, new Integer(position)})).intValue();
        } else if (position >= this.replies.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return ((Number) this.$ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, new Integer(position)})).longValue();
        }
        // Ids equal positions, so an id follows the row slot, not the reply shown in it.
        return position;
    }

    /**
     * Holds the bottom row's root view, which takes the load-more tap, and the label that shows
     * the remaining count.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        public View root;
        public TextView loadMoreText;

        public LoadMoreHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.loadMoreText = (TextView) itemView.findViewById(2131365233);
        }

        /**
         * Super-call dispatch hook with no method names to match, so every call throws an
         * InstantReloadException naming the string and its hash.
         */
        public static Object ipc$super(LoadMoreHolder loadMoreHolder, String str, Object... objArr) throws InstantReloadException {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str.hashCode()), "com/taobao/homeai/liquid_ext/business/comment/e$c"}));
        }
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        public View root;

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
        }

        public static Object ipc$super(EmptyHolder emptyHolder, String str, Object... objArr) throws InstantReloadException {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str.hashCode()), "com/taobao/homeai/liquid_ext/business/comment/e$b"}));
        }
    }

    /**
     * Looks up every sub-view once, at creation. The picture gets auto-release and null-clearing
     * turned off here, while the avatar gets the same settings on each bind.
     */
    public class ReplyHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        public View actionArea;
        public TUrlImageView avatar;
        public View authorBadge;
        public CommentTextView content;
        public ImageView groupAdminBadge;
        public TwoStatusAnimationImageView likeIcon;
        public CardView picCard;
        public View picFrame;
        public TUrlImageView picture;
        public ImageView officialBadge;
        public View root;

        public ReplyHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.actionArea = itemView.findViewById(2131365236);
            this.avatar = (TUrlImageView) itemView.findViewById(2131365235);
            this.nick = (TextView) itemView.findViewById(2131365239);
            this.content = (CommentTextView) itemView.findViewById(2131365238);
            this.time = (TextView) itemView.findViewById(2131365241);
            this.likeIcon = (TwoStatusAnimationImageView) itemView.findViewById(2131365240);
            this.picture = (TUrlImageView) itemView.findViewById(2131365230);
            this.picture.setAutoRelease(false);
            this.picture.setWhenNullClearImg(false);
            this.picCard = (CardView) itemView.findViewById(2131365231);
            this.picFrame = itemView.findViewById(2131365232);
            this.authorBadge = itemView.findViewById(2131365228);
            this.groupAdminBadge = (ImageView) itemView.findViewById(2131365229);
            this.officialBadge = (ImageView) itemView.findViewById(2131365234);
        }

        public static Object ipc$super(ReplyHolder replyHolder, String str, Object... objArr) throws InstantReloadException {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str.hashCode()), "com/taobao/homeai/liquid_ext/business/comment/e$a"}));
        }

        public TextView nick;
        public TextView time;
        /**
         * Pending highlight reset posted for this holder, or null; bind cancels it before the
         * holder is reused.
         */
        public Runnable highlightRunnable;
    }

    /**
     * Same throwing dispatch hook as in the holders, at the adapter level.
     */
    public static Object ipc$super(CommentAdapter commentAdapter, String str, Object... objArr) throws InstantReloadException {
        str.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str.hashCode()), "com/taobao/homeai/liquid_ext/business/comment/e"}));
    }
}
