/*
 * Supplies the title rows of a componentized category list. It gives the list one view type,
 * builds or reuses a TitleViewHolder for each row, and binds a title and a head icon from the
 * item's data map into it. preloadSet can inflate row views ahead of time and queue their holders;
 * onCreateViewHolder takes from that queue before inflating a row itself. The view type id is
 * allocated on first use and cached, so one instance always reports one type. The model, presenter
 * and view hooks return null, so the component carries no MVP parts of its own.
 */
package com.taobao.message.chat.component.category.view.title;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.chat.component.category.ModelCategory;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@ExportComponent(name = ComponentTitleItem.NAME, preload = true, register = true)
public class ComponentTitleItem extends BaseComponent<Object, BaseState, BaseReactView<BaseState>, BaseReactPresenter<BaseState>,ModelCategory>
        implements IComponentizedListItem<ItemViewObject, Object> {

    /**
     * Used as the exported component name, as the value of getName and as the log tag.
     */
    public static final String NAME = "component.message.category.title";

    /**
     * Cached view type id; -1 means none has been allocated yet.
     */
    private int mType = -1;

    /**
     * Holders inflated ahead of time, null until preloadSet runs; a ConcurrentLinkedQueue lets
     * inflate callbacks offer and onCreateViewHolder poll without extra locking.
     */
    private Queue<TitleViewHolder> mPreloadQueue;


    public ComponentTitleItem() {
    }

    /**
     * Starts preloadSize inflations of the title row layout and returns this for chaining; zero or
     * less only creates the queue. Holders are queued only as callbacks finish, so a create call
     * that comes earlier still inflates its own row.
     */
    public ComponentTitleItem preloadSet(@NonNull Context context, int preloadSize) {
        if (mPreloadQueue == null) {
            mPreloadQueue = new ConcurrentLinkedQueue<>();
        }
        MsgAsyncLayoutInflater msgAsyncLayoutInflater = new MsgAsyncLayoutInflater(context);
        for (int i = 0; i < preloadSize; ++i) {
            // Inflated with no parent, so the root gets no layout params; the callback sets full
            // width and content height so the view fits a list row.
            msgAsyncLayoutInflater.inflate(R.layout.message_chat_category_title_item, null, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(View view, int resid, ViewGroup parent) {
                    // A null view is dropped, leaving one fewer preloaded holder.
                    if (view != null) {
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        TitleViewHolder titleViewHolder = new TitleViewHolder(view);
                        mPreloadQueue.offer(titleViewHolder);
                    }
                }
            });
        }
        return this;
    }

    @Override
    public int getItemViewType(ItemViewObject itemViewObject, @NonNull ItemViewTypeHelper itemViewTypeHelper) {
        // The first call draws a new type id from the helper; later calls return that same id
        // whatever the item.
        if (mType < 0) {
            mType = itemViewTypeHelper.allocateItemType();
        }
        return mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // poll removes each preloaded holder, so each is handed out at most once; when the queue
        // is absent or empty, the row is inflated against the parent with attachToRoot false so
        // RecyclerView can attach it.
        if (mPreloadQueue != null) {
            TitleViewHolder titleViewHolder = mPreloadQueue.poll();
            if (titleViewHolder != null) {
                return titleViewHolder;
            }
        }
        MessageLog.d(NAME, "[create]");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        TitleViewHolder viewHolder = new TitleViewHolder(inflater.inflate(R.layout.message_chat_category_title_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, ItemViewObject itemViewObject, int position) {
        // Each key is read with an empty-string default passed to ObjectUtil.toString.
        TitleViewObject titleViewObject = new TitleViewObject(ObjectUtil.toString(itemViewObject.data.get("view.title"), ""));
        titleViewObject.icon = ObjectUtil.toString(itemViewObject.data.get("view.headIcon"), "");
        ComponentTitleItem.bindView((TitleViewHolder) viewHolder, titleViewObject);
    }

    /**
     * Static, so a TitleViewHolder can be bound without a component instance; a null holder is
     * ignored. The borders are hidden only when both title and icon are empty, e.g. title "" and
     * icon "" hides them, while title "" with an icon shows them.
     */
    public static void bindView(TitleViewHolder viewHolder, TitleViewObject titleViewObject) {
        if (viewHolder != null) {
            viewHolder.mTitleView.setText(titleViewObject.title);
            // The icon is drawn by ItemViewObject.setIconOrImg with a fixed color and a size
            // argument of 18.
            ItemViewObject.setIconOrImg(viewHolder.mIconView, titleViewObject.icon,
                    Color.parseColor("#f5c723"), 18);
            if (TextUtils.isEmpty(titleViewObject.title) && TextUtils.isEmpty(titleViewObject.icon)) {
                // Both branches set visibility because holders are reused across rows: a holder
                // whose borders were hidden for an empty row must show them again for the next
                // non-empty one.
                viewHolder.mRootView.findViewById(R.id.border_top).setVisibility(View.GONE);
                viewHolder.mRootView.findViewById(R.id.border_bottom).setVisibility(View.GONE);
            } else {
                viewHolder.mRootView.findViewById(R.id.border_top).setVisibility(View.VISIBLE);
                viewHolder.mRootView.findViewById(R.id.border_bottom).setVisibility(View.VISIBLE);
            }
        }
    }

    @Nullable
    @Override
    protected ModelCategory getModelImpl() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Nullable
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
