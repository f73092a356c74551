/*
 * Supplies conversation rows to a componentized list and can hand out row holders inflated ahead
 * of time. On mount it parses the props' extra string as a JSON Rule holding color lists and tip
 * texts. Binding applies the rule's tip text, lets the view object fill the
 * ConversationViewHolder, tags the row with its object and may then strip the root's second child.
 * The first view-type request allocates a type and announces it in a bubble event. preloadSet
 * fills a concurrent queue through an async inflater, and onCreateViewHolder takes from that queue
 * before inflating normally.
 */
package com.taobao.message.chat.component.category.view.conversation;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.category.CategoryBaseProps;
import com.taobao.message.chat.component.category.ModelCategory;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@ExportComponent(name = ComponentConversationItem.NAME, register = true, preload = true)
public class ComponentConversationItem extends BaseComponent<CategoryBaseProps, BaseState, BaseReactView<BaseState>, PresenterConversationItem, ModelCategory>
        implements IComponentizedListItem<ConversationViewObject, CategoryBaseProps>{
    public static final String NAME = "component.message.category.conversation";
    public static final String EVENT_VIEW_TYPE = "component.message.category.conversation.viewtype";
    /**
     * Stays -1 until the first getItemViewType call; after that every conversation row uses this
     * one type.
     */
    private int mType = -1;
    /**
     * Null until preloadSet runs; inflate callbacks add holders to it and onCreateViewHolder
     * drains it.
     */
    private Queue<ConversationViewHolder> mPreloadQueue;

    /**
     * Stays null if the extra string fails to parse, so bind code checks it before use.
     */
    protected Rule mRule;

    @Override
    public int getItemViewType(ConversationViewObject viewVo, @NonNull ItemViewTypeHelper helper) {
        if (mType < 0) {
            mType = helper.allocateItemType();
            // The event is sent only once, when the type is allocated, and carries the new type in
            // intArg0.
            BubbleEvent event = BubbleEvent.obtain(EVENT_VIEW_TYPE);
            event.intArg0 = mType;
            dispatch(event);
        }
        return mType;
    }

    @Override
    public void componentWillMount(CategoryBaseProps props) {
        super.componentWillMount(props);
        try {
            // Any parse error is swallowed and leaves mRule unchanged, so a bad extra string just
            // turns off the rule features.
            mRule = JSON.parseObject(props.getExtra(), Rule.class);
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mPreloadQueue != null) {
            // Each call takes at most one preloaded holder; if the queue is empty or was never
            // created, the row is inflated synchronously.
            ConversationViewHolder viewHolder = mPreloadQueue.poll();
            if (viewHolder != null) {
                return viewHolder;
            }
        }
        MessageLog.d(NAME, "[create]");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ConversationViewHolder(inflater.inflate(R.layout.conversation_list_item_view_aura, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, ConversationViewObject itemViewObject, int i) {
        // Only the first guided item bound by this instance keeps its flag. For guided items A
        // then B, binding A sets isGuided and keeps A's flag, binding B clears B's flag, and
        // binding A again also clears A's flag.
        if (itemViewObject.isGuided) {
            if (isGuided) {
                itemViewObject.isGuided = false;
            } else {
                isGuided = true;
            }
        }
        // A rule entry for the item's tipType overrides tipValue; a missing or empty mapped text
        // leaves tipValue as it was.
        if (mRule != null && mRule.tipTypes != null) {
            String value = mRule.tipTypes.get(itemViewObject.tipType);
            if (!TextUtils.isEmpty(value)) {
                itemViewObject.tipValue = value;
            }
        }
        itemViewObject.bindView((ConversationViewHolder) viewHolder, mRule);
        // Stores the view object on the row view under the item_content key, so code holding only
        // the row view can get it back.
        viewHolder.itemView.setTag(R.id.item_content, itemViewObject);
        // Runs after bindView, on the row it has just filled.
        ConversationViewHelper.clearTips(viewHolder);
    }

    @Nullable
    @Override
    protected PresenterConversationItem getPresenterImpl() {
        return new PresenterConversationItem();
    }

    @Nullable
    @Override
    protected ModelCategory getModelImpl() {
        // No model and no view are supplied; rendering goes only through the list callbacks.
        return null;
    }

    @Nullable
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Keep
    public static class HitAValue {
        public String value;
        public String key;
        public String hit;
    }

    @Keep
    public static class Rule {
        public List<HitAValue> titleColors;
        public List<HitAValue> contentColors;
        public List<HitAValue> noticeColors;
        public List<HitAValue> leftIconColors;
        public Map<Integer, String> tipTypes;
        public boolean appendSubTitle;
    }

    /**
     * Shared by every row this instance binds; the first guided item sets it, and the flag is
     * never reset here.
     */
    private boolean isGuided;

    /**
     * Starts size async inflations and returns this for chaining. Holders reach the queue only as
     * each inflation finishes, so the queue may still be short when the first rows are created. A
     * size of zero or less only creates the queue.
     */
    public ComponentConversationItem preloadSet(Context context, int size) {
        if (mPreloadQueue == null) {
            mPreloadQueue = new ConcurrentLinkedQueue<>();
        }
        MsgAsyncLayoutInflater inflater = new MsgAsyncLayoutInflater(context);
        for (int i = 0; i < size; i++) {
            inflater.inflate(R.layout.conversation_list_item_view_aura, null, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(View view, int resid, ViewGroup parent) {
                    if (view != null) {
                        // Sets match-parent width and wrap-content height, because the view was
                        // inflated with no parent to supply layout params.
                        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                        try {
                            ConversationViewHolder viewHolder = new ConversationViewHolder(view);
                            mPreloadQueue.offer(viewHolder);
                        }catch (Exception e) {
                            MessageLog.e("AbsComponent", e.toString());
                        }
                    }
                }
            });
        }
        return this;
    }
}
