/*
 * Wraps one ItemClickListener so render services can share it: NativeRenderService hands it to
 * each CellClickListener, and DinamicXRenderService passes its listener into TapEventHandler. Two
 * nested callback interfaces are declared alongside it.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tmall.wireless.tangram3.structure.BaseCell;

/**
 * 包装 ItemClickListener
 */
public class ClickListenerHolder {

    private ItemClickListener clickListener;

    public ClickListenerHolder(ItemClickListener clickListener) {
        // The listener goes through CheckUtil.checkNotNull before it is stored, and callers such
        // as CellClickListener.onClick then dereference it without a null check.
        CheckUtil.checkNotNull(clickListener, " clickListener can not be null");

        this.clickListener = clickListener;
    }

    public ItemClickListener getClickListener() {
        return clickListener;
    }

    /**
     * 监听Item的点击事件
     */
    public interface ItemClickListener {
        void onItemClick(@NonNull View cellView, @NonNull Object[] sourceVariables, @Nullable BaseCell cell);
    }

    /**
     * Cell组件某些业务事件
     */
    public interface CellEventListener {
        void onEvent(@NonNull TangramContainer container, @NonNull View cellView, @NonNull Object[] sourceVariables, @Nullable BaseCell cell);
    }
}
