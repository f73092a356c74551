/*
 * Handles a like click on a cell. It keeps the container weakly and lets the async publish check
 * intercept first; otherwise it passes every parameter, cell.l, the cell and the container to the
 * praise handler's like-click method, with a final false argument.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.android.cmykit.event.PraiseEventHandler;
import com.taobao.homeai.publisher.AsyncPublishEventHandler;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CmyEventDispatchWithFlagAction implements CellEvents.ClickListener {

    private WeakReference<TangramContainer> containerRef;

    @Override
    public void onEvent(@NonNull TangramContainer container, @NonNull View anchor, @NonNull Object[] params, @Nullable BaseCell cell) {
        containerRef = new WeakReference<>(container);
        if(AsyncPublishEventHandler.onIntercept(anchor,cell)) return ;
        dispatchEvent(anchor,params,cell);
    }


    private void dispatchEvent(View anchor,Object[] params,BaseCell cell){
        try {
            List prms = new ArrayList();
            int len = params.length;
            // Unlike the comment and share actions, this copies from index 0, so params[0] stays
            // in the list.
            for(int i=0 ;i < len ;i++ ){
                prms.add(params[i]);
            }

            // Nothing is sent once the container has been collected; a null cell makes cell.l
            // throw, and the catch only prints the trace.
            if(containerRef != null && containerRef.get() != null){
                new PraiseEventHandler().handleLikeClick(anchor,null,prms,cell.l,null,cell,containerRef.get(),false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
