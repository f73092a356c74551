/*
 * Forwards a "more" menu click to the more-operate handler. It passes the parameters after the
 * first, cell.l, the cell and the container, and calls the handler only while the container is
 * still alive.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.android.cmykit.event.MoreOperateEventHandler;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MoreOperateAction implements CellEvents.ClickListener {

    private WeakReference<TangramContainer> containerRef;

    @Override
    public void onEvent(@NonNull TangramContainer container, @NonNull View anchor, @NonNull Object[] params, @Nullable BaseCell cell) {
        containerRef = new WeakReference<>(container);
        dispatchEvent(anchor,params,cell);
    }


    private void dispatchEvent(View anchor,Object[] params,BaseCell cell){
        try {
            List prms = new ArrayList();
            int len = params.length;
            // Index 0 is skipped; with fewer than two params the handler gets an empty list.
            for(int i=1 ;i < len ;i++ ){
                prms.add(params[i]);
            }

            if(containerRef != null && containerRef.get() != null){
                // Unlike the other cell actions, this passes null in place of cell.l when the cell
                // is null, so a null cell still reaches the handler.
                new MoreOperateEventHandler().handleEvent(anchor,null,prms,cell != null ? cell.l : null,null,cell,containerRef.get());
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
