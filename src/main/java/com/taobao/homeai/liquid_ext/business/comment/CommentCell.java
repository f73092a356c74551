/*
 * Renders one comment row and its nested reply list inside a native cell. createView builds a
 * CommentNativeView once and caches its child views in a CommentViewHolder stored as the view's
 * tag. mountCell runs on every bind: it parses cell.l into a CommentData and wires the avatar,
 * badge, like, image, reply and long-press handlers onto the cached views. Each user action
 * updates two copies of state together, the parsed CommentData captured by the listeners and the
 * JSON in cell.l, so the next mount, which parses cell.l again, shows the change. Replies are
 * posted through showReplyDialog and paged through ReplyService, other screens learn of adds and
 * removals through CommentOptBroadcast, and adjustForKeyboard asks for a scroll when the tapped
 * text would sit under the keyboard.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.comment.CommentBizComponent;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.common.animation.AnimationState;
import com.taobao.android.community.common.animation.TwoStatusAnimationImageView;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.liquid_ext.business.comment.data.CommentData;
import com.taobao.homeai.liquid_ext.business.comment.data.CommentImg;
import com.taobao.homeai.liquid_ext.business.comment.data.Reply;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.utils.ImageViewerLauncher;
import com.taobao.homeai.view.DisplayUtil2;
import com.fenrinex.homeai.interaction.component.like.LikeManager;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.support.ComponentInfo;
import app.support.NativeRenderService;
import app.support.NativeCellRenderer;

public class CommentCell implements NativeCellRenderer {

    private String unlikedIcon = "";
    private String likedIcon = "";
    /**
     * Bound to the looper of the thread that constructs the renderer and shared by every row it
     * mounts. The highlight-reset timer and the delayed keyboard check both post here, and a reply
     * tap clears every pending callback on it, so it also cancels any highlight reset still
     * waiting.
     */
    private Handler handler = new Handler();

    @Override
    public View createView(Context context, ViewGroup parent, ComponentInfo cellConfigInfos) {
        // Views are looked up only once, here. mountCell reads them back through the tag, so every
        // id used below must exist in the CommentNativeView layout, or the matching holder field
        // stays null and the cast view is missing at bind time.
        CommentNativeView commentView = new CommentNativeView(context);
        CommentViewHolder holder = new CommentViewHolder(commentView);
        holder.avatar = (TUrlImageView) commentView.findViewById(R.id.avatar);
        holder.avatar.setAutoRelease(false);
        holder.avatar.setWhenNullClearImg(false);
        holder.nickName = (TextView) commentView.findViewById(R.id.nick_name);
        holder.likeIcon = (TwoStatusAnimationImageView) commentView.findViewById(R.id.like_icon);
        holder.likeCount = (TextView) commentView.findViewById(R.id.like_count);
        holder.contentText = (CommentTextView) commentView.findViewById(R.id.content_text);
        holder.contentText.setIncludeFontPadding(false);
        // setPadding takes raw pixels, not dp, so the 3 and 15 gaps shrink visually on denser
        // screens.
        holder.contentText.setPadding(0, 3, 0, 15);
        holder.picView = (TUrlImageView) commentView.findViewById(R.id.pic_view);
        holder.picView.setAutoRelease(false);
        holder.picView.setWhenNullClearImg(false);
        holder.picContainer = (CardView) commentView.findViewById(R.id.pic_container);
        holder.replyList = (RecyclerView) commentView.findViewById(R.id.reply_list);
        holder.likeArea = commentView.findViewById(R.id.like_area);
        holder.authorBadge = (ImageView) commentView.findViewById(R.id.author_badge);
        holder.groupAdminBadge = (ImageView) commentView.findViewById(R.id.group_admin_badge);
        holder.itemBackground = commentView.findViewById(R.id.background_container);
        holder.officialBadge = (ImageView) commentView.findViewById(R.id.official_badge);
        holder.loadMoreView = commentView.findViewById(R.id.layout_load_more);
        // mountCell casts view.getTag() back to CommentViewHolder, so the tag must keep holding
        // the holder and must not be reused for anything else.
        commentView.setTag(holder);
        return commentView;
    }

    /**
     * The view may be fresh or recycled, so every branch below sets visibility, background and
     * listeners explicitly instead of relying on layout defaults. All binding runs inside one try
     * block, so any exception, such as malformed JSON or a missing view, is printed and leaves the
     * row only partly bound. The method returns false on every path.
     */
    @Override
    public boolean mountCell(JSONObject extraProperties, View view, NativeRenderService.CellClickListener cellClickListener, BaseCell cell) {
        try {
            // data is a fresh snapshot on each mount. The listeners below change it and mirror
            // each change into cell.l, because the next mount discards this object and parses
            // cell.l again.
            final CommentData data = JSON.toJavaObject(cell.l, CommentData.class);
            final CommentViewHolder holder = (CommentViewHolder) view.getTag();
            // A highlighted comment keeps its tinted background for 2000 ms. The reset also writes
            // highLight false into cell.l, so a later remount of the same cell does not start the
            // tint again.
            if (data.highLight) {
                holder.itemBackground.setBackgroundColor(Color.parseColor("#FFFBE5"));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        data.highLight = false;
                        holder.itemBackground.setBackgroundColor(Color.TRANSPARENT);
                        cell.l.put("highLight", false);
                    }
                }, 2000);
            } else {
                // Needed for a recycled view that last showed a highlighted comment and may still
                // carry its tint.
                holder.itemBackground.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.avatar.setImageUrl(data.commenterLogo);
            holder.nickName.setText(data.commenterNick);
            // Avatar and nickname share one listener that opens the commenter's home page and
            // records a click event tagged as coming from a comment.
            View.OnClickListener userProfileListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(view.getContext()).toUri(CommentUtils.getUserHomeUrl(data.commenterId));

                    HashMap<String, String> args = new HashMap<>();
                    args.put("type", "comment");
                    EventTrackUtils.trackClickEvent("Page_iHomeAPP_CommentWidget", "goto_myhome", args);
                }
            };
            holder.avatar.setOnClickListener(userProfileListener);
            holder.nickName.setOnClickListener(userProfileListener);
            // Opens the menu for this comment. On deletion it broadcasts a REMOVE for the comment,
            // with the ids of its currently loaded replies under replyIds so receivers can drop
            // those too. Returning false marks the long press as not consumed, so the view's click
            // listener can still run when the finger lifts.
            View.OnLongClickListener commentLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommentUtils.showCommentMenu(view.getContext(), data.targetAccountId, data.commenterId, data.commentId, false, new CommentUtils.DeleteCallback() {
                        @Override
                        public void onDeleted() {
                            List<String> commentIds = new ArrayList<String>();
                            // data.replys is made non-null further down in mountCell, before any
                            // user gesture can reach this callback, so the loop never sees a null
                            // list.
                            for (int i = 0; i < data.replys.size(); i ++) {
                                commentIds.add(data.replys.get(i).commentId);
                            }
                            JSONObject replys = new JSONObject();
                            replys.put("replyIds", commentIds);
                            CommentOptBroadcast.sendCommentOpt(Globals.getApplication(), "comment", data.targetId, data.commentId, "", CommentOptBroadcast.TypeEnum.REMOVE, replys);
                        }
                    });
                    return false;
                }
            };
            holder.rootView.setOnLongClickListener(commentLongClickListener);
            // Badges are exclusive, with precedence official, then author, then group admin. Each
            // branch sets all three badges so a recycled view never keeps a stale one.
            if (data.official) {
                holder.officialBadge.setVisibility(View.VISIBLE);
                holder.authorBadge.setVisibility(View.GONE);
                holder.groupAdminBadge.setVisibility(View.GONE);
            } else if (data.authorComment) {
                holder.officialBadge.setVisibility(View.GONE);
                holder.authorBadge.setVisibility(View.VISIBLE);
                holder.groupAdminBadge.setVisibility(View.GONE);
            } else if (data.groupAdmin) {
                holder.officialBadge.setVisibility(View.GONE);
                holder.authorBadge.setVisibility(View.GONE);
                holder.groupAdminBadge.setVisibility(View.VISIBLE);
            } else {
                holder.officialBadge.setVisibility(View.GONE);
                holder.authorBadge.setVisibility(View.GONE);
                holder.groupAdminBadge.setVisibility(View.GONE);
            }

            // The count is changed locally before the request and written into both data and
            // cell.l. For example, an unliked comment with likeCount 4 becomes liked with 5, and
            // addLikeWithCount receives "5". likeStatus itself flips only on the last line, so
            // each !likeStatus in between means the new state.
            holder.likeArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap args = new HashMap();
                    args.put("type", "comment");
                    args.put("isLiked", !data.interactDatas.likeStatus);
                    EventTrackUtils.trackClickEvent("Page_iHomeAPP_CommentWidget", "like", args);
                    JSONObject interactDatas = cell.l.getJSONObject("interactDatas");
                    if (data.interactDatas.likeStatus) {
                        data.interactDatas.likeCount --;
                        interactDatas.put("likeCount", data.interactDatas.likeCount);
                        LikeManager likeManager = new LikeManager(view.getContext());
                        likeManager.removeLikeWithCount(data.commentId, "CommunityComment", data.interactDatas.likeCount + "", null, null);
                    } else {
                        data.interactDatas.likeCount ++;
                        interactDatas.put("likeCount", data.interactDatas.likeCount);
                        LikeManager likeManager = new LikeManager(view.getContext());
                        likeManager.addLikeWithCount(data.commentId, "CommunityComment", data.interactDatas.likeCount + "", null, null);
                    }
                    // Written as the negation of the old status because
                    // data.interactDatas.likeStatus is still the old value at this point.
                    interactDatas.put("likeStatus", !data.interactDatas.likeStatus);
                    AnimationState state = new AnimationState(!data.interactDatas.likeStatus);
                    holder.likeIcon.doAnimation(state);
                    CommentUtils.updateCountViewDelayed(holder.likeCount, !data.interactDatas.likeStatus, data.interactDatas.likeCount, true);
                    data.interactDatas.likeStatus = !data.interactDatas.likeStatus;
                }
            });

            // Icon setup has its own try so that a failure while requesting the image is logged
            // and does not stop the rest of the mount. The image requested matches the current
            // like status, and the target view is handed over in the imageView parameter.
            try {
                holder.likeIcon.setIcons(this.likedIcon, this.unlikedIcon);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("imageView", holder.likeIcon);
                if (data.interactDatas.likeStatus) {
                    ServiceLocator.getSessionProvider().requestImage(likedIcon, params, null);
                } else {
                    ServiceLocator.getSessionProvider().requestImage(unlikedIcon, params, null);
                }
            } catch (Exception e) {
                TLog.loge("TwoFormsConstructor", "", e);
            }

            // Shows the stored count on bind; the trailing flag is false here and true in the tap
            // handler above.
            CommentUtils.updateCountViewDelayed(holder.likeCount, data.interactDatas.likeStatus, data.interactDatas.likeCount, false);


            CommentUtils.buildContentSpannable(data.content, data.userInfoList);
            // Link state and highlighting are enabled before setContent, which receives the
            // display time and the result of buildAitData built from content and userInfoList.
            holder.contentText.setAitLinkState(true);
            holder.contentText.needHighLight(true);
            holder.contentText.setTime(data.displayTime);
            holder.contentText.setContent(CommentUtils.buildAitData("", data.content, data.userInfoList));
            // Only the first entry of picList is shown. It is 140 dp wide, and its height is that
            // width divided by ratio; for example, on a screen where 140 dp is 420 px, a ratio of
            // 2 gives a height of 210 px.
            if (data.picList != null && data.picList.size() > 0) {
                final CommentImg commentImg = data.picList.get(0);
                holder.picContainer.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(DisplayUtil2.dpToPx(view.getContext(), 140), (int) (DisplayUtil2.dpToPx(view.getContext(), 140) / commentImg.ratio));
                // Each params type must match the view's parent: the card sits in a LinearLayout,
                // and the image sits in the card, which is a FrameLayout subclass. Both get the
                // same size.
                containerLayoutParams.topMargin = DisplayUtil2.dpToPx(view.getContext(), 12);
                holder.picContainer.setLayoutParams(containerLayoutParams);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil2.dpToPx(view.getContext(), 140), (int) (DisplayUtil2.dpToPx(view.getContext(), 140) / commentImg.ratio));
                holder.picView.setLayoutParams(layoutParams);
                holder.picView.setImageUrl(commentImg.image);
                holder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageViewerLauncher.ImageViewerOptions options = new ImageViewerLauncher.ImageViewerOptions("avatar");
                        ImageViewerLauncher.openImage(AppContext2.getApplication(), commentImg.image, options);
                        HashMap<String, String> args = new HashMap<>();
                        args.put("type", "comment");
                        EventTrackUtils.trackClickEvent("Page_iHomeAPP_CommentWidget", "goto_pic_preview", args);
                    }
                });
            } else {
                holder.picContainer.setVisibility(View.GONE);
            }

            // A new LinearLayoutManager is set on every mount and replaces the one from the
            // previous bind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            holder.replyList.setLayoutManager(layoutManager);

            // Guarantees a non-null list for the adapter and for every callback below, all of
            // which index into data.replys.
            if (data.replys == null) {
                data.replys = new ArrayList<Reply>();
            }

            // Tapping the comment opens the reply dialog aimed at the comment itself; index -1
            // means a posted reply goes to the top of the list. If CommentCounter.count is already
            // nonzero, the scroll check runs at once. Otherwise, everything queued on the shared
            // handler is cleared and the check runs after 300 ms, so only the latest tap's check
            // survives.
            View.OnClickListener replyListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReplyDialog(-1, data.targetId, data.targetType, data.commenterId, data.commentId, data.commenterNick, view, cell, data, (CommentAdapter) holder.replyList.getAdapter());
                    if (CommentCounter.count != 0) {
                        adjustForKeyboard(view, true, data);
                    } else {
                        getHandler(CommentCell.this).removeCallbacksAndMessages(null);
                        getHandler(CommentCell.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adjustForKeyboard(view, true, data);
                            }
                        }, 300L);
                    }
                }
            };

            // comment_area gets the same click and long-click handling as the root, so taps that
            // land on it behave the same way.
            holder.rootView.setOnClickListener(replyListener);
            holder.rootView.findViewById(R.id.comment_area).setOnClickListener(replyListener);
            holder.rootView.findViewById(R.id.comment_area).setOnLongClickListener(commentLongClickListener);

            if (data.replys.size() == 0) {
                holder.replyList.setVisibility(View.GONE);
            } else {
                holder.replyList.setVisibility(View.VISIBLE);
            }

            holder.replyList.setNestedScrollingEnabled(false);
            holder.replyList.setItemAnimator(new DefaultItemAnimator());
            ((SimpleItemAnimator)holder.replyList.getItemAnimator()).setSupportsChangeAnimations(false);
            // The adapter is created once per view and kept in the RecyclerView's tag. On later
            // mounts the same adapter receives this comment's replies and replyCount, and rows 0
            // to size-1 are refreshed.
            if (holder.replyList.getTag() == null) {
                CommentAdapter adapter = new CommentAdapter(view.getContext(), data.replys, data.interactDatas.replyCount);
                holder.replyList.setAdapter(adapter);
                holder.replyList.setTag(adapter);
            } else {
                CommentAdapter adapter = (CommentAdapter) holder.replyList.getTag();
                adapter.updateReplies(data.replys, data.interactDatas.replyCount);
                adapter.notifyItemRangeChanged(0, data.replys.size());
            }
            ((CommentAdapter) holder.replyList.getAdapter()).setRootId(data.commentId);
            ((CommentAdapter) holder.replyList.getAdapter()).setReplyListener(new CommentAdapter.ReplyListener() {
                @Override
                public void onLoadMore() {
                    // Requests the next page with the query from buildParams. On the result, the
                    // returned page replaces the one in cell.l for the following request. Replies
                    // already loaded, matched by commentId, are dropped from the response, and the
                    // rest are appended to both data.replys and cell.l's replys. The adapter's
                    // shown count then grows by the number actually added; for example, 10
                    // returned with 2 duplicates appends 8.
                    ReplyService.getReplys(buildParams(data, cell.l), new ReplyService.ResultCallback() {
                        @Override
                        public void onResult(JSONObject result) {
                            JSONArray reply = result.getJSONArray("data");
                            JSONObject page = result.getJSONObject("page");
                            cell.l.put("page", page);
                            removeExistingReplies(reply, data.replys);
                            List<Reply> list = JSONObject.parseArray(reply.toJSONString(), Reply.class);
                            JSONArray replys = cell.l.getJSONArray("replys");
                            if (replys == null) {
                                replys = new JSONArray();
                                cell.l.put("replys", replys);
                            }
                            data.replys.addAll(list);
                            replys.addAll(reply);
                            ((CommentAdapter) holder.replyList.getAdapter()).increaseShownCount(list.size());
                            ((CommentAdapter) holder.replyList.getAdapter()).notifyItemRangeChanged(0, reply.size());
                        }
                    });
                }

                @Override
                public void onBottomVisibility(boolean show) {
                    String visibilty = "showLoadMore" + show;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.loadMoreView.getLayoutParams();
                    params.topMargin = show ? 0 : DisplayUtil2.dpToPx(holder.loadMoreView.getContext(), 12);
                    holder.loadMoreView.requestLayout();
                }

                @Override
                public void onReplyClick(int position, final View view2) {
                    showReplyDialog(position, data.targetId, data.targetType, data.replys.get(position).commenterId, data.replys.get(position).commentId, data.replys.get(position).commenterNick, view, cell, data, (CommentAdapter) holder.replyList.getAdapter());
                    if (CommentCounter.count != 0) {
                        adjustForKeyboard(view2, false, data);
                    } else {
                        getHandler(CommentCell.this).removeCallbacksAndMessages(null);
                        getHandler(CommentCell.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adjustForKeyboard(view2, false, data);
                            }
                        }, 300L);
                    }
                }

                @Override
                public void onLongPress(final int position) {
                    final Reply reply = data.replys.get(position);
                    CommentUtils.showCommentMenu(view.getContext(), data.targetAccountId, reply.commenterId, reply.commentId, true, new CommentUtils.DeleteCallback() {
                        @Override
                        public void onDeleted() {
                            JSONArray jsonArray = cell.l.getJSONArray("replys");
                            cell.l.getJSONObject("interactDatas").put("replyCount", cell.l.getJSONObject("interactDatas").getIntValue("replyCount") - 1);
                            jsonArray.remove(jsonArray.get(position));
                            data.replys.remove(data.replys.get(position));
                            ((CommentAdapter) holder.replyList.getAdapter()).notifyDataSetChanged();
                            boolean inDialog = view.getContext() instanceof CommentDailogActivity;
                            CommentOptBroadcast.sendCommentOptInDialog(Globals.getApplication(), "reply", data.targetId, data.commentId, reply.commentId, CommentOptBroadcast.TypeEnum.REMOVE, null, inDialog);
                        }
                    });
                }

                @Override
                public void onHighlightCleared(int position) {
                    // Only cell.l is updated here. The bounds check skips positions beyond the end
                    // of its replys array.
                    JSONArray jsonArray = cell.l.getJSONArray("replys");
                    if (position < jsonArray.size()) {
                        jsonArray.getJSONObject(position).put("highLight", false);
                    }
                }

                @Override
                public void onLikeToggled(int position) {
                    // Works on cell.l only. The stored likeCount is read as an int and written
                    // back as a string one lower or higher, the like request is sent with an empty
                    // count, and likeStatus is then inverted. The parsed Reply objects in
                    // data.replys are not touched.
                    JSONObject reply = cell.l.getJSONArray("replys").getJSONObject(position);
                    JSONObject interactDatas = reply.getJSONObject("interactDatas");
                    if (interactDatas.getBoolean("likeStatus")) {
                        interactDatas.put("likeCount", String.valueOf(interactDatas.getIntValue("likeCount")-1));
                        LikeManager likeManager = new LikeManager(view.getContext());
                        likeManager.removeLikeWithCount(reply.getString("commentId"), "CommunityComment", "", null, null);
                    } else {
                        interactDatas.put("likeCount", String.valueOf(interactDatas.getIntValue("likeCount")+1));
                        LikeManager likeManager = new LikeManager(view.getContext());
                        likeManager.addLikeWithCount(reply.getString("commentId"), "CommunityComment", "", null, null);
                    }
                    interactDatas.put("likeStatus", !interactDatas.getBoolean("likeStatus"));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Left empty because all binding happens in mountCell.
     */
    @Override
    public void bindView(JSONObject extraProperties, View view, BaseCell cell) {

    }

    /**
     * Holds the row's child views, filled once by createView. rootView is the CommentNativeView
     * itself and receives the row-level click and long-click listeners.
     */
    public class CommentViewHolder {
        public View rootView;
        public TUrlImageView avatar;
        public TextView nickName;
        public TwoStatusAnimationImageView likeIcon;
        public TextView likeCount;
        public CommentTextView contentText;
        public TUrlImageView picView;
        public CardView picContainer;
        public RecyclerView replyList;
        public View likeArea;
        public ImageView authorBadge;
        public ImageView groupAdminBadge;
        public View itemBackground;
        public ImageView officialBadge;
        public View loadMoreView;

        public CommentViewHolder(View view) {
            rootView = view;
        }
    }

    /**
     * Picks the on-screen rectangle of the tapped content. For a comment it uses the image if it
     * is visible, otherwise the content text; for a reply it uses its sub content text, otherwise
     * its nick name. It returns early if none of these is visible. If the rectangle's bottom lies
     * below the display height minus the status bar minus CommentCounter.count, it broadcasts a
     * scroll by the negative overlap. For example, with a display of 2000, a status bar of 60 and
     * a count of 800, the limit is 1140, so a bottom at 1300 sends -160.
     */
    private void adjustForKeyboard(View view2, boolean isComment, CommentData data) {
        Rect rect = new Rect();
        if (isComment) {
            if (view2.findViewById(R.id.pic_container) != null && view2.findViewById(R.id.pic_container).getVisibility() == View.VISIBLE) {
                view2.findViewById(R.id.pic_container).getGlobalVisibleRect(rect);
            } else if (view2.findViewById(R.id.content_text) != null && view2.findViewById(R.id.content_text).getVisibility() == View.VISIBLE) {
                view2.findViewById(R.id.content_text).getGlobalVisibleRect(rect);
            } else {
                return;
            }
        } else {
            if (view2.findViewById(R.id.sub_content_text) != null && view2.findViewById(R.id.sub_content_text).getVisibility() == View.VISIBLE) {
                view2.findViewById(R.id.sub_content_text).getGlobalVisibleRect(rect);
            } else if (view2.findViewById(R.id.sub_nick_name) != null && view2.findViewById(R.id.sub_nick_name).getVisibility() == View.VISIBLE) {
                view2.findViewById(R.id.sub_nick_name).getGlobalVisibleRect(rect);
            } else {
                return;
            }
        }
        // The view must be attached to an Activity context; any other context makes this cast
        // throw.
        Activity activity =(Activity) view2.getContext();
        WindowManager manager = activity.getWindowManager();
        int statusBarHeight = 0;
        // Reads the platform's status_bar_height dimension, and uses 0 when that resource id is
        // not found.
        int resourceId = view2.getContext().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = view2.getContext().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        int maxY = manager.getDefaultDisplay().getHeight() - statusBarHeight;
        String toastText = "" + rect.bottom + "" + maxY + " keyBoardHeight：" + CommentCounter.count + "" + (maxY - CommentCounter.count);
        if (rect.bottom > maxY - CommentCounter.count) {
            CommentOptBroadcast.sendScrollOpt(view2.getContext(), data.targetId, -(rect.bottom - (maxY - CommentCounter.count)), true, CommentCounter.count);
        }
    }

    /**
     * Removes in place every object in reply whose commentId matches an already loaded Reply,
     * using the iterator's remove so the array can change during the walk. Each element must be a
     * JSONObject, or the cast throws. TextUtils.equals treats two null ids as equal.
     */
    private void removeExistingReplies(JSONArray reply, List<Reply> replies) {
        Iterator<Object> iterator = reply.iterator();
        while (iterator.hasNext()) {
            JSONObject jsonObject = (JSONObject) iterator.next();
            for (int i = 0; i < replies.size(); i ++) {
                Reply r = replies.get(i);
                if (TextUtils.equals(jsonObject.getString("commentId"), r.commentId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The base query holds post id, target type and parent comment id. Keys from the stored page
     * object are added afterwards and overwrite any base key with the same name. On the first load
     * cell.l has no page yet, so only the three base keys are sent.
     */
    private HashMap buildParams(CommentData data, JSONObject model) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("postId", data.targetId);
        params.put("targetType", data.targetType);
        params.put("parentId", data.commentId);
        if (model.getJSONObject("page") != null) {
            params.putAll(JSONObject.toJavaObject(model.getJSONObject("page"), Map.class));
        }
        return params;
    }

    /**
     * Builds the comment component's parameters for a reply to the given parent, installs success
     * and failure callbacks, applies an optional length limit and shows the input. index is -1 for
     * a reply to the top comment, otherwise the position of the reply being answered. rootId is
     * passed data.targetId by both callers.
     */
    private void showReplyDialog(final int index, String rootId, String targetType, String commenterId, String parentId, final String commenterNick, final View view, final BaseCell cell, final CommentData data, final CommentAdapter commentAdapter) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("namespace", "iHome");
        params.put("targetId", rootId);
        params.put("targetType", targetType);
        params.put("targetAccountId", data.targetAccountId);
        params.put("parentCommenterId", commenterId);
        params.put("parentId", parentId);
        String placeholder = TextUtils.isEmpty(commenterNick)
                ? ""
                : String.format("", commenterNick);
        params.put("placeholder", placeholder);
        // groupId is sent only when the comment carries one.
        if (!TextUtils.isEmpty(data.groupId)) {
            params.put("groupId", data.groupId);
        }
        CommentBizComponent.getInstance(view.getContext()).setRequestCallback(new RequestCallback2() {
            @Override
            public void onFailure(Object requestID) {
                reportFailure((JSONObject) requestID);
            }

            @Override
            public void onSuccess(Object requestID) {
                JSONObject resultDict = (JSONObject) requestID;
                CommentBizComponent.getInstance(view.getContext()).dismiss();
                try {
                    JSONObject reply = resultDict.getJSONObject("resultDict").getJSONObject("data").getJSONObject("model");
                    reply.put("displayTime", "刚刚");
                    reply.put("targetType", targetType);
                    reply.put("authorComment", TextUtils.equals(data.targetAccountId, LoginHelper.getInstance().getUserId()));
                    reply.put("userInfoList", reply.getJSONArray("elements").toJSONString());
                    reply.put("targetType", targetType);
                    CommentUtils.addPicList(reply, reply.getJSONArray("elements"));
                    JSONArray replys = cell.l.getJSONArray("replys");
                    if (replys == null) {
                        replys = new JSONArray();
                        cell.l.put("replys", replys);
                    }
                    if (data.replys == null) {
                        data.replys = new ArrayList<Reply>();
                    }
                    // replyCount in cell.l grows by one before insertion. The new entry goes to
                    // position 0 for index -1, or to index + 1 otherwise; for example, replying to
                    // the reply at position 2 inserts at 3, in both cell.l and data.replys so they
                    // stay aligned.
                    cell.l.getJSONObject("interactDatas").put("replyCount", cell.l.getJSONObject("interactDatas").getIntValue("replyCount") + 1);
                    Reply java = JSON.toJavaObject(reply, Reply.class);
                    if (index == -1) {
                        replys.add(0, reply);
                        data.replys.add(0, java);
                    } else {
                        replys.add(index + 1, reply);
                        data.replys.add(index + 1, java);
                    }
                    // Looks up reply_list from the row view that was passed in, and makes it
                    // visible in case this is the comment's first reply.
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.reply_list);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.getAdapter().notifyItemRangeChanged(0, data.replys.size());
                    boolean inDialog = view.getContext() instanceof CommentDailogActivity;
                    // The broadcast carries the raw result and the new reply's id, so listeners
                    // elsewhere can add the same reply under this comment.
                    CommentOptBroadcast.sendCommentOptWithTopIdInDialog(Globals.getApplication(), "reply", data.targetId, data.commentId, "", CommentOptBroadcast.TypeEnum.ADD, resultDict.getJSONObject("resultDict"), java.commentId, inDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Commits an alarm that carries the reply request parameters built above.
            private void reportFailure(JSONObject data) {
                AlarmUtil.commitXflushAlarm("", "add", params);
            }
        });
        // The limit is applied only when the configured value is non-empty, and it must be a
        // decimal integer, because Integer.parseInt throws otherwise.
        String commentLength = OrangeConfig.getInstance().getConfig("community", "comment_text_length_max", "");
        if (!TextUtils.isEmpty(commentLength)) {
            CommentBizComponent.getInstance(view.getContext()).setCommentFontLimit(Integer.parseInt(commentLength));
        }
        // Tracking extras mark this as a reply from the comment list, with sourcePage added when
        // the comment has one.
        HashMap<String, String> ext = new HashMap<>();
        ext.put("type", "reply");
        ext.put("source", "commentlist");
        if (!TextUtils.isEmpty(data.sourcePage)) ext.put("sourcePage", data.sourcePage);
        CommentBizComponent.getInstance(view.getContext()).show(view.getContext(), params, true, "Page_iHomeAPP_CommentWidget", ext);
    }

    /**
     * Static accessor that the anonymous listeners use to reach the handler shared by a given
     * renderer.
     */
    public static Handler getHandler(CommentCell commentCell) {
        return commentCell.handler;
    }

}
