/*
 * Builds the chat screen's RelativeLayout with the input bar at the bottom, the message flow above
 * it, and two vertical header containers above the input. The message flow is anchored on top of
 * one container, and the other container (the shield) overlaps the flow. The root layout is
 * inflated asynchronously at construction, with a synchronous fallback in createView. addSubViews
 * relies on the runtimeContext and root that createView sets. Headers are registered as
 * FloatViewHolder entries, and each render shows only the highest-priority entries, with
 * influenceHeight choosing the container. Adding a header dispatches a bubble event, and adds and
 * removes rebuild both containers.
 */
package com.taobao.message.chat.component.composeinput;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.message.chat.api.component.chat.FloatViewHolder;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageFlowWithInputOpenView extends BaseReactView<BaseState> {
    /**
     * Root layout, set either by the async inflation callback or by createView, whichever comes
     * first.
     */
    private RelativeLayout mView;
    private LinearLayout chatInputHeaderBelowMessageFlow;
    /**
     * Package-private so InputHeaderLayoutListener can animate its translation through
     * outer.openView.
     */
    LinearLayout chatInputHeaderShieldMessageFlow;
    private InputContract.IInput chatInputOpenComponent;
    private MessageFlowContract.IMessageFlow messageFlowOpenComponent;
    private RuntimeContext runtimeContext;
    private MPMessageMoreOptionsComponent messageMoreOptionsComponent;
    /**
     * addChatInputHeader replaces this field with a new list instead of editing it, so a list
     * obtained earlier is not changed by later adds.
     */
    private List<FloatViewHolder> floatViewHolders = new CopyOnWriteArrayList<>();
    /**
     * Written in the inflation callback and read in createView; volatile makes the write visible
     * across threads.
     */
    private volatile boolean preInflated;

    public MessageFlowWithInputOpenView(InputContract.IInput chatInputOpenComponent,
                                        MessageFlowContract.IMessageFlow messageFlowOpenComponent) {
        // Starts inflation with the application context before the components are stored, so the
        // layout can be ready by the time createView runs.
        preInflate();
        this.chatInputOpenComponent = chatInputOpenComponent;
        this.messageFlowOpenComponent = messageFlowOpenComponent;
    }

    private void preInflate() {
        MsgAsyncLayoutInflater msgAsyncLayoutInflater = new MsgAsyncLayoutInflater(Env.getApplication());
        msgAsyncLayoutInflater.inflate(R.layout.dx_chat_input_messageflow_full_rl, null, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                // If createView already inflated synchronously, that view has been returned and
                // populated, so the late async result is dropped.
                if (mView == null) {
                    mView = (RelativeLayout) view;
                }
                preInflated = true;
                MessageLog.e("WeiYuOpt", "MessageFlowWithInputOpenView preInflated!");
            }
        });
    }

    @Override
    protected void render(View rootView, @Nullable BaseState data) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    protected View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup parent) {
        this.runtimeContext = runtimeContext;

        // When the async inflation has not finished, the layout is inflated synchronously here.
        // The non-null mView then stops the later callback from replacing it.
        if (!preInflated) {
            if (Env.isDebug()) {
                MessageLog.e("WeiYuOpt", "MessageFlowWithInputOpenView preInflate not finished!");
            }
            mView = (RelativeLayout) LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.dx_chat_input_messageflow_full_rl, null);
        }

        return mView;
    }

    /**
     * Order matters. Other rules anchor above the input's id, so the input goes in first.
     * addChatInputHeader rewrites the message flow's RelativeLayout params, so the flow must
     * already be added. The final update shows any headers registered before this call.
     */
    public void addSubViews() {
        addChatInput(runtimeContext.getContext());
        addMessageFlow();
        addChatInputHeader(runtimeContext.getContext());
        updateChatInputHeader(false);
    }

    private void addChatInput(@NonNull Context context) {
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View inputView = this.chatInputOpenComponent.getUIView();
        // A fixed id lets the ABOVE rules of the flow and the header containers reference the
        // input bar.
        inputView.setId(R.id.message_chat_layout_chat_input_rl);
        mView.addView(inputView, layoutparams);
    }

    private void addChatInputHeader(Context context) {
        RelativeLayout.LayoutParams below = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With alignWithParent, RelativeLayout falls back to the parent edge when the anchor is
        // GONE, so headers drop to the bottom when the input is hidden.
        below.addRule(RelativeLayout.ABOVE, R.id.message_chat_layout_chat_input_rl);
        below.alignWithParent = true;
        chatInputHeaderBelowMessageFlow = new LinearLayout(context);
        chatInputHeaderBelowMessageFlow.setOrientation(LinearLayout.VERTICAL);
        chatInputHeaderBelowMessageFlow.setId(R.id.message_chat_layout_chat_input_header_below_rl);
        chatInputHeaderBelowMessageFlow.setBackgroundColor(ContextCompat.getColor(context, R.color.dx_white));
        mView.addView(chatInputHeaderBelowMessageFlow, below);


        // Re-anchors the flow above the below container instead of the input bar. Only headers in
        // that container push the flow up; addRule replaces the earlier ABOVE target.
        RelativeLayout.LayoutParams messageFlowlayoutParams = (RelativeLayout.LayoutParams) messageFlowOpenComponent
                .getUIView().getLayoutParams();
        messageFlowlayoutParams.addRule(RelativeLayout.ABOVE, R.id.message_chat_layout_chat_input_header_below_rl);
        messageFlowlayoutParams.alignWithParent = true;
        messageFlowOpenComponent.getUIView().setLayoutParams(messageFlowlayoutParams);


        RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        top.addRule(RelativeLayout.ABOVE, R.id.message_chat_layout_chat_input_rl);
        top.alignWithParent = true;
        chatInputHeaderShieldMessageFlow = new LinearLayout(context);
        chatInputHeaderShieldMessageFlow.setOrientation(LinearLayout.VERTICAL);
        chatInputHeaderShieldMessageFlow.setId(R.id.message_chat_layout_chat_input_header_top_rl);
        chatInputHeaderShieldMessageFlow.setBackgroundColor(ContextCompat.getColor(context, R.color.dx_white));
        // Added after the flow, so it is drawn over the flow's bottom area instead of shrinking
        // it.
        mView.addView(chatInputHeaderShieldMessageFlow, top);

        // Raises the input bar above its sibling views so headers sliding in under it do not draw
        // over it.
        ViewCompat.setElevation(mView.findViewById(R.id.message_chat_layout_chat_input_rl), 5);
    }

    public void addRecentImage(RecentImageComponent recentImageComponent) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ABOVE, R.id.message_chat_layout_chat_input_header_below_rl);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Sits 7 dp from the right edge, just above the below-header container.
        param.rightMargin = DisplayUtil.dip2px(7);
        // A component without a view adds nothing.
        if (recentImageComponent.getUIView() != null) {
            mView.addView(recentImageComponent.getUIView(), param);
        }
    }

    /**
     * add the MessageFlow above the chat input and fill parent
     */
    private void addMessageFlow() {
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams.addRule(RelativeLayout.ABOVE, R.id.message_chat_layout_chat_input_rl);
        layoutparams.alignWithParent = true;
        messageFlowOpenComponent.getUIView().setId(R.id.message_chat_layout_messageflow_rl);
        mView.addView(messageFlowOpenComponent.getUIView(), layoutparams);
    }

    public void addAudioFloat(AudioFloatOpenComponent audioFloatOpenComponent) {
        if (audioFloatOpenComponent.getUIView() == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered over the whole screen, independent of the input and flow anchors.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mView.addView(audioFloatOpenComponent.getUIView(), layoutParams);
    }

    public void addChatInputHeader(View view, boolean influenceHeight) {
        addChatInputHeader(view, influenceHeight, 0, Priority.DEFAULT, false);
    }

    public void addChatInputHeaderWithAnimation(View view, boolean influenceHeight) {
        addChatInputHeader(view, influenceHeight, 0, Priority.DEFAULT, true);
    }

    /**
     * A view already held (compared by identity) is ignored, and otherwise it is detached from any
     * current parent. An existing holder with the same influenceHeight and priority is replaced,
     * so each such pair holds at most one view. The method then dispatches the add event and
     * re-renders.
     */
    public void addChatInputHeader(View view, boolean influenceHeight, int showIndex, int priority, boolean withAnimation) {
        if (view == null) {
            return;
        }
        if (floatViewHolders == null) {
            floatViewHolders = new ArrayList<>();
        }
        boolean[] isExist = {false};
        // Identity comparison, so a different view object with equal content is treated as new.
        JAVA8.forEach(floatViewHolders, viewHolder -> {
            if (view == viewHolder.view) {
                isExist[0] = true;
            }
        });
        if (isExist[0]) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }


        // Example: with holders (true, 1) and (false, 1), adding a view with (true, 1) drops the
        // first holder, keeps the second and appends the new one.
        List<FloatViewHolder> tempList = new CopyOnWriteArrayList<>();
        for (FloatViewHolder viewHolder : floatViewHolders) {
            if (viewHolder.influenceHeight == influenceHeight && viewHolder.priority == priority) {
                continue;
            }
            tempList.add(viewHolder);
        }
        FloatViewHolder holder = new FloatViewHolder();
        holder.view = view;
        holder.influenceHeight = influenceHeight;
        holder.showIndex = showIndex;
        holder.priority = priority;
        tempList.add(holder);
        this.floatViewHolders = tempList;
        dispatch(new BubbleEvent<>("event.input.holder.add", holder));
        updateChatInputHeader(withAnimation);

    }

    /**
     * If the containers do not exist yet, they are created only when runtimeContext is set. Before
     * createView this returns without rendering, and the holders wait for addSubViews.
     */
    private void updateChatInputHeader(boolean withAnimation) {
        if (chatInputHeaderBelowMessageFlow == null || chatInputHeaderShieldMessageFlow == null) {
            if (runtimeContext != null) {
                addChatInputHeader(runtimeContext.getContext());
            } else {
                return;
            }
        }

        // Each render clears both containers and re-adds the chosen views, so hidden holders lose
        // their place on screen but stay in the list.
        chatInputHeaderBelowMessageFlow.removeAllViews();
        chatInputHeaderShieldMessageFlow.removeAllViews();
        // Starting at 0 keeps only the highest priority. For priorities 1, 2, 2 the list becomes
        // the two holders at 2. A holder with a negative priority is never shown.
        int priority = 0;
        List<FloatViewHolder> sameViewList = new ArrayList<>();
        //找到显示最顶层的View, 通过priority
        if (!CollectionUtil.isEmpty(floatViewHolders)) {
            for (FloatViewHolder holder : floatViewHolders) {
                if (holder.priority > priority) {
                    priority = holder.priority;
                    sameViewList.clear();
                }
                if (holder.priority == priority) {
                    sameViewList.add(holder);
                }
            }
        }
        //把最顶层的View加进去进行展示
        if (!CollectionUtil.isEmpty(sameViewList)) {
            if (!withAnimation) {
                addViewFromHolders(sameViewList);
            } else {
                // The last influenceHeight holder becomes aboveHolder. The last other holder whose
                // view has no parent becomes belowHolder; views just removed from the containers
                // have none.
                FloatViewHolder aboveHolder = null, belowHolder = null;
                for (FloatViewHolder holder : sameViewList) {
                    if (holder.influenceHeight) {
                        aboveHolder = holder;
                    } else {
                        if (holder.view != null && holder.view.getParent() == null) {
                            belowHolder = holder;
                        }
                    }
                }
                // The animated path needs both holders; otherwise it falls back to a plain add.
                boolean needAnimation = aboveHolder != null && belowHolder != null;
                if (needAnimation) {
                    // Only the above view is added now, then faded from 1.0 to 0.1 over 100 ms.
                    // The adapter receives both holders when that fade's events fire.
                    chatInputHeaderBelowMessageFlow.addView(aboveHolder.view,
                            aboveHolder.showIndex == -1 ? chatInputHeaderBelowMessageFlow.getChildCount()
                                    : aboveHolder.showIndex);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(aboveHolder.view, "alpha",
                            1.0f, 0.1f).setDuration(100);
                    animator.addListener(new InputHeaderAnimatorListenerAdapter(this, belowHolder, aboveHolder));
                    animator.start();
                } else {
                    addViewFromHolders(sameViewList);
                }
            }
        }
    }

    /**
     * A showIndex of -1 appends to the end. Any other value is an insertion index and must lie
     * between 0 and the container's current child count.
     */
    private void addViewFromHolders(List<FloatViewHolder> sameViewList) {
        if (!CollectionUtil.isEmpty(sameViewList)) {
            for (FloatViewHolder holder : sameViewList) {
                if (holder.influenceHeight) {
                    chatInputHeaderBelowMessageFlow.addView(holder.view,
                            holder.showIndex == -1 ? chatInputHeaderBelowMessageFlow.getChildCount() : holder.showIndex);
                } else {
                    chatInputHeaderShieldMessageFlow.addView(holder.view,
                            holder.showIndex == -1 ? chatInputHeaderShieldMessageFlow.getChildCount() : holder.showIndex);
                }
            }
        }
    }

    /**
     * Drops every holder with this view, by identity, and re-renders without animation.
     */
    public void removeChatInputHeader(View view, boolean influenceHeight) {
        if (view == null) {
            return;
        }
        if (this.floatViewHolders == null) {
            this.floatViewHolders = new ArrayList<>();
        }
        // The header is removed whatever its influenceHeight.
        this.floatViewHolders = JAVA8.filter(this.floatViewHolders, floatViewHolder -> floatViewHolder.view != view);
        updateChatInputHeader(false);
    }

    /**
     * The menu is bottom-aligned with a fixed dp59 height and detached from any previous parent
     * first.
     */
    public void addMessageMoreOptionMenu(MPMessageMoreOptionsComponent messageMoreOptionsComponent) {
        this.messageMoreOptionsComponent = messageMoreOptionsComponent;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, messageMoreOptionsComponent.getRuntimeContext()
                .getContext().getResources().getDimensionPixelSize(R.dimen.dp59));
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View moreOptionView = messageMoreOptionsComponent.getViewImpl().getView();
        moreOptionView.setId(R.id.message_chat_more_option_menu_rl);
        if (moreOptionView.getParent() != null) {
            ((ViewGroup) moreOptionView.getParent()).removeView(moreOptionView);
        }
        mView.addView(moreOptionView, rl);
    }

    /**
     * Showing the menu anchors the flow above it. Hiding it leaves that anchor, and
     * alignWithParent then drops the flow to the parent bottom while the menu is GONE.
     */
    public void setMessageMoreOptionMenuVisibility(boolean show) {
        if (show) {
            RelativeLayout.LayoutParams messageFlowlayoutParams = (RelativeLayout.LayoutParams)
                    messageFlowOpenComponent.getUIView().getLayoutParams();
            messageFlowlayoutParams.addRule(RelativeLayout.ABOVE, R.id.message_chat_more_option_menu_rl);
            messageFlowlayoutParams.alignWithParent = true;
            messageFlowOpenComponent.getUIView().setLayoutParams(messageFlowlayoutParams);
        }
        // Requires addMessageMoreOptionMenu to have run first, since the component field is only
        // set there.
        messageMoreOptionsComponent.getViewImpl().getView().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires addSubViews to have created both header containers. Hiding the input hides its
     * headers too.
     */
    public void setChatInputVisibility(boolean show) {
        chatInputOpenComponent.getUIView().setVisibility(show ? View.VISIBLE : View.GONE);
        chatInputHeaderBelowMessageFlow.setVisibility(show ? View.VISIBLE : View.GONE);
        chatInputHeaderShieldMessageFlow.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            RelativeLayout.LayoutParams messageFlowlayoutParams = (RelativeLayout.LayoutParams)
                    messageFlowOpenComponent.getUIView().getLayoutParams();
            // Showing the input restores the flow's anchor above the below-header container,
            // undoing any menu anchor.
            messageFlowlayoutParams.addRule(RelativeLayout.ABOVE, R.id.message_chat_layout_chat_input_header_below_rl);
            messageFlowlayoutParams.alignWithParent = true;
            messageFlowOpenComponent.getUIView().setLayoutParams(messageFlowlayoutParams);
        }
    }

    /**
     * Returns the current field. A later add replaces it, so the returned list does not reflect
     * that change.
     */
    public List<FloatViewHolder> getInputHeaders() {
        return floatViewHolders;
    }

    /**
     * Matches the id against the view tag stored under message_open_input_id; views without that
     * tag never match.
     */
    public boolean containInputHeader(@NonNull String id) {
        for (FloatViewHolder holder : floatViewHolders) {
            if (holder.view != null && id.equals(holder.view.getTag(R.id.message_open_input_id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Source-only marker for plain int priorities; a higher value wins in updateChatInputHeader.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {
        int LOW = 0;
        int DEFAULT = 1;
        int HIGH = 2;
    }

}
