/*
 * Shows a compact comment area inside a Weex page by feeding comment data from the component's
 * attributes into a single Tangram card rendered in a RecyclerView. processParam, which both
 * constructors call, reads the attributes and builds that card into the cards field.
 * initComponentHostView then hands cards to a TangramContainer. It also schedules a delayed task
 * that sizes the host view and its parent to the first rendered row and fires a "commentsupdate"
 * event. The CommentOptPlugin listener repeats that resize and event whenever a comment action
 * reports a new count, and destroy unregisters the plugin's receiver.
 */
package com.taobao.homeai.liquid_ext.weex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.liquid_ext.plugin.CommentOptPlugin;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

import app.support.InteractHandlerRegistry;
import app.support.TangramContainer;

/**
 * Description : 迷你评论区
 */

public class MiniCommentComponent extends WXComponent<FrameLayout> {
  /**
   * When this is set, every method below forwards its call to it, passing the method signature and
   * arguments, and skips its own body.
   */
  public transient static volatile IpChange $ipChange;
    private RecyclerView recyclerView;
    private TangramContainer layoutContainer;
    private CommentOptPlugin commentStatePlugin;

    private JSONArray comments;
    private String postId;
    private String commentNum;
    /**
     * Card list handed to the TangramContainer; it holds at most the one card added by the latest
     * processParam call.
     */
    private JSONArray cards = new JSONArray();
    private String targetAccountId;//帖子作者的id
    /**
     * Attached to the container in initComponentHostView.
     */
    private InteractHandlerRegistry stateMuster = new InteractHandlerRegistry();

    public MiniCommentComponent(final WXSDKInstance instance, WXVContainer parent, int
        instanceId, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, basicComponentData);
        processParam(basicComponentData);
    }

    public MiniCommentComponent(final WXSDKInstance instance, WXVContainer parent,
                                BasicComponentData
                                    basicComponentData) {
        super(instance, parent, basicComponentData);
        processParam(basicComponentData);
    }

    /**
     * Runs from both constructors, so postId, commentNum, targetAccountId and cards are filled
     * before the host view reads them.
     */
    public void processParam(BasicComponentData basicComponentData) {
      if ($ipChange != null && $ipChange instanceof IpChange) {
        $ipChange.ipc$dispatch("processParam.(Lcom/taobao/weex/ui/action/BasicComponentData;)V", new Object[]{this, basicComponentData});
        return;
      }

        // Clearing first means a repeated call replaces the card instead of appending a second
        // one.
        cards.clear();
        // String.valueOf turns an absent attribute into the text "null", so missing postId,
        // commentNum or userId values travel on as that string.
        comments = JSON.parseArray(String.valueOf(basicComponentData.getAttrs().get("comments")));
        postId = String.valueOf(basicComponentData.getAttrs().get("postId"));
        commentNum = String.valueOf(basicComponentData.getAttrs().get("commentNum"));
        targetAccountId = String.valueOf(basicComponentData.getAttrs().get("userId"));
        buildLiquidCards(comments);
    }

    private static final int WEEX_COMMENT_HEIGHT = 55;
    private static final int WEEX_INPUT_HEIGHT = 100;

    @Override
    public FrameLayout initComponentHostView(@NonNull final Context context) {
  if ($ipChange != null && $ipChange instanceof IpChange) {
    return (FrameLayout)$ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Landroid/widget/FrameLayout;", new Object[]{this, context});
  }

        final FrameLayout hostView = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        // The plugin gets the post author's id before it is registered as a container service.
        commentStatePlugin = new CommentOptPlugin(context);
        commentStatePlugin.setTargetAccountId(targetAccountId);
        layoutContainer = new TangramContainer.Builder(context, "miniComment")
            .setRecyclerView(recyclerView).addService(commentStatePlugin)
            .build();
        stateMuster.attach(layoutContainer);
        // Uses the card built by processParam.
        layoutContainer.setCardsFromArray(cards);


        // The delay lets the RecyclerView lay out its first child before getContainerHeight
        // measures it; until then that method returns 1. The first event reports the attribute
        // commentNum and empty localIds.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
          if (isDestoryed() || hostView == null) return;
                Map<String, Object> commentsUpdateParams = new HashMap<>();
                commentsUpdateParams.put("height", getContainerHeight());
                commentsUpdateParams.put("postId", postId);
                commentsUpdateParams.put("commentNum", commentNum);
                commentsUpdateParams.put("localIds", "");
                Log.e("MikeAfc", "update comment: " + commentsUpdateParams);
                ViewGroup.LayoutParams params = hostView.getLayoutParams();
                params.height = getContainerHeight();
                hostView.setLayoutParams(params);
                // Assumes the host view is already attached to a ViewGroup parent, whose height is
                // set to the same measured value so the surrounding Weex layout grows with the
                // content.
                ViewGroup.LayoutParams params2 = ((ViewGroup) hostView
                    .getParent()).getLayoutParams();
                params2.height = getContainerHeight();
                ((ViewGroup) hostView.getParent()).setLayoutParams(params2);
                fireEvent("commentsupdate", commentsUpdateParams);
            }
        }, 200);

        // On each comment action the same resize runs after 50 ms, but it reports the plugin's
        // count and localIds instead of the attribute values.
        commentStatePlugin.setListener(new CommentOptPlugin
            .CommentOptListener() {
            @Override
            public void onCommentOpt(final String localIds, String businessId, final int count) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
              if (isDestoryed() || hostView == null) return;
                        Map<String, Object> commentsUpdateParams = new
                            HashMap<>();
                        commentsUpdateParams.put("height", getContainerHeight
                            ());
                        commentsUpdateParams.put("postId", postId);
                        commentsUpdateParams.put("commentNum", count);
                        commentsUpdateParams.put("localIds", localIds);
                        Log.e("MikeAfc", "update comment: " +
                            commentsUpdateParams);
                        ViewGroup.LayoutParams params = hostView
                            .getLayoutParams();
                        params.height = getContainerHeight();
                        hostView.setLayoutParams(params);
                        ViewGroup.LayoutParams params2 = ((ViewGroup)
                            hostView.getParent()).getLayoutParams();
                        params2.height = getContainerHeight();
                        ((ViewGroup) hostView.getParent()).setLayoutParams(params2);
                        fireEvent("commentsupdate",
                            commentsUpdateParams);
                    }
                }, 50);
            }
        });

        // WRAP_CONTENT lets the RecyclerView take its content height, which getContainerHeight
        // then reads back from its first child.
        hostView.addView(recyclerView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return hostView;
    }

    @Override
    public void onFinishLayout() {
  if ($ipChange != null && $ipChange instanceof IpChange) {
    $ipChange.ipc$dispatch("onFinishLayout.()V", new Object[]{this});
    return;
  }

        super.onFinishLayout();
    }

    /**
     * Builds one "oneColumn" card with a single ihf_mini_comment item carrying the processed
     * comment lines, postId, commentNum and an author object holding targetAccountId, then appends
     * it to cards.
     */
    private void buildLiquidCards(JSONArray comments) {
  if ($ipChange != null && $ipChange instanceof IpChange) {
    $ipChange.ipc$dispatch("buildLiquidCards.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, comments});
    return;
  }

        JSONArray commentStrs = processComment(comments);

        JSONObject card = new JSONObject();
        card.put("name", "oneColumn");

        JSONArray componentinfoArr = new JSONArray();
        JSONObject componentinfo = new JSONObject();
        componentinfo.put("name", "ihf_mini_comment");
        componentinfo.put("version", "1");
        componentinfo.put("url", "");
        componentinfoArr.add(componentinfo);
        card.put("componentInfo", componentinfoArr);

        JSONArray items = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("componentName", "ihf_mini_comment");
        item.put("comments", commentStrs);
        item.put("postId", postId);
        item.put("commentNum", commentNum);
        JSONObject author = new JSONObject();
        author.put("userId", targetAccountId);
        item.put("author", author);
        items.add(item);
        card.put("items", items);

        card.put("identify", "1");

        cards.add(card);
    }

    /**
     * Returns the measured height of the RecyclerView's first child, or 1 while the container has
     * no cells or no children yet, so layout params never receive a zero or a failing lookup.
     */
    private int getContainerHeight() {
  if ($ipChange != null && $ipChange instanceof IpChange) {
    return ((Number)$ipChange.ipc$dispatch("getContainerHeight.()I", new Object[]{this})).intValue();
  }

        if (layoutContainer.getCells().size() == 0 || recyclerView
            .getChildCount() == 0) {
            return 1;// 保证不崩溃
        }
        return recyclerView.getChildAt(0).getMeasuredHeight();
    }

    /**
     * Flattens comments and their replies in order and keeps only the first two entries. For
     * example, a first comment with three replies yields that comment and its first reply. A first
     * comment with no replies yields it and the second comment. A null array yields an empty
     * result.
     */
    private JSONArray processComment(JSONArray comments) {
  if ($ipChange != null && $ipChange instanceof IpChange) {
    return (JSONArray)$ipChange.ipc$dispatch("processComment.(Lcom/alibaba/fastjson/JSONArray;)Lcom/alibaba/fastjson/JSONArray;", new Object[]{this, comments});
  }

        JSONArray result = new JSONArray();
        for (int i = 0; comments != null && i < comments.size(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            // isPostAuthor is always false here, so the author badge can only come from the
            // comment's authorComment flag.
            result.add(processCommentItem(comment, false, false));
            // Checked right after each top-level comment too, so once two entries exist, that
            // comment's replies are never read.
            if (result.size() >= 2) {
                break;
            }
            JSONArray replys = comment.getJSONArray("replys");

            if (replys == null || replys.isEmpty()) {
                // do nothing
            } else {
                for (int j = 0; j < replys.size(); j++) {
                    result.add(processCommentItem(replys.getJSONObject(j),
                            false, true));
                    if (result.size() >= 2) {
                        break;
                    }
                }
            }
            if (result.size() >= 2) {
                break;
            }
        }
        return result;

    }

    /**
     * Turns one comment into an ordered array of styled segments: the nick, at most one badge, an
     * optional reply prefix, a colon, then the content.
     */
    public static JSONArray processCommentItem(JSONObject comment, boolean
        isPostAuthor, boolean isReply) {
    if ($ipChange != null && $ipChange instanceof IpChange) {
      return (JSONArray)$ipChange.ipc$dispatch("processCommentItem.(Lcom/alibaba/fastjson/JSONObject;ZZ)Lcom/alibaba/fastjson/JSONArray;", new Object[]{comment, new Boolean(isPostAuthor), new Boolean(isReply)});
    }

        JSONArray result = new JSONArray();

        JSONObject user = new JSONObject();
        user.put("text", comment.getString("commenterNick"));
        user.put("style", "mc_user");
        user.put("commentId", comment.getString("commentId"));
        user.put("isReply", isReply);
        result.add(user);

        String currentId = LoginHelper.getInstance().getUserId();
        // Badges are exclusive and checked in priority order: official, then author, then group
        // admin.
        if (comment.containsKey("official") && comment.getBoolean("official")) {
            JSONObject icon = new JSONObject();
            icon.put("image", "mc_official");
            icon.put("style", "mc_user_image");
            result.add(icon);
        } else if ((isPostAuthor && !TextUtils.isEmpty(currentId) &&
            currentId.equals(comment.getString("targetAccountId")))
            || (comment.containsKey("authorComment")
            && comment.getBoolean("authorComment"))) {
            JSONObject icon = new JSONObject();
            icon.put("image", "mc_author");
            icon.put("style", "mc_user_image");
            result.add(icon);
        } else if (comment.containsKey("groupAdmin") && comment.getBoolean
            ("groupAdmin")) {
            JSONObject icon = new JSONObject();
            icon.put("image", "mc_owner");
            icon.put("style", "mc_user_image");
            result.add(icon);
        }

        // Replies get a segment naming the parent commenter between the badge and the colon.
        if (isReply) {
            JSONObject replyIcon = new JSONObject();
            replyIcon.put("style", "mc_content");
            replyIcon.put("text", " 回复 " + comment.getString
                ("parentCommenterNick"));
            result.add(replyIcon);
        }

        JSONObject dot = new JSONObject();
        dot.put("text", "：");
        dot.put("style", "mc_user");
        result.add(dot);

        JSONObject content = new JSONObject();
        content.put("style", "mc_content");
        String contentStr = comment.getString("content");
        boolean hasPhoto = false;
        // When the first element is of type PIC, a picture marker is appended to the text and
        // hasPhoto blocks a second marker from picList.
        if (comment.containsKey("elements") && comment.getJSONArray
            ("elements") != null) {
            JSONArray elements = comment.getJSONArray("elements");
            content.put("elementsArr", elements);
            if (elements.size() > 0) {
                JSONObject e = elements.getJSONObject(0);
                if (e.containsKey("type") && "PIC".equals(e.getString("type"))) {
                    contentStr += "[图片]";
                    hasPhoto = true;
                }
            }
        }
        // @的值存在userInfoList中
        if (comment.containsKey("userInfoList") && comment.getJSONArray("userInfoList") != null) {
            JSONArray eles = comment.getJSONArray("userInfoList");
            content.put("elementsArr", eles);
        }

        // A non-empty picList adds the picture marker only when the elements check did not already
        // add one.
        if (!hasPhoto && comment.containsKey("picList") && comment.getJSONArray("picList") != null && comment.getJSONArray("picList").size() > 0) {
            contentStr += "[图片]";
        }

        content.put("text", contentStr);
        result.add(content);

        return result;
    }

    /**
     * Runs the Weex teardown first, then unregisters the plugin's receiver from the component
     * context if the host view was ever created.
     */
    @Override
    public void destroy() {
  if ($ipChange != null && $ipChange instanceof IpChange) {
    $ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    return;
  }

        super.destroy();
        if (commentStatePlugin != null) {
            commentStatePlugin.unregisterReceiver2(getContext());
        }
    }

}
