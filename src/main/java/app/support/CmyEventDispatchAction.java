/*
 * Handles a cell click by keeping a weak reference to the container and letting the async publish
 * check claim the event first. Otherwise it forwards the click to the comment dialog handler,
 * passing the parameters after the first, cell.l, the cell and the container.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.android.cmykit.event.CommentDialogEventHandler;
import com.taobao.homeai.publisher.AsyncPublishEventHandler;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CmyEventDispatchAction implements CellEvents.ClickListener {

    /**
     * Weak so the listener does not keep the container alive; it is replaced on every event.
     */
    private WeakReference<TangramContainer> containerRef;

    @Override
    public void onEvent(@NonNull TangramContainer container, @NonNull View anchor, @NonNull Object[] params, @Nullable BaseCell cell) {
        containerRef = new WeakReference<>(container);
        // When the publish check intercepts the click, the comment dialog handler is never called.
        if(AsyncPublishEventHandler.onIntercept(anchor,cell)) return ;
        dispatchEvent(anchor,params,cell);
    }


    private void dispatchEvent(View anchor,Object[] params,BaseCell cell){
        try {
            List prms = new ArrayList();
            int len = params.length;
            // Starts at index 1, so params[0] is dropped; an array of length 0 or 1 gives an empty
            // list.
            for(int i=1 ;i < len ;i++ ){
                prms.add(params[i]);
            }

            if(containerRef != null && containerRef.get() != null){
                new CommentDialogEventHandler().handleWithCell(anchor, null, prms, cell.l, null,cell,containerRef.get());
            }



        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
