/*
 * Handles a cell event from a Tangram container. Unless AsyncPublishEventHandler.onIntercept
 * returns true for the view and cell, it drops the first event argument and passes the rest, with
 * the view, cell and container, to a new CommentEventHandler.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.android.cmykit.event.CommentEventHandler;
import com.taobao.homeai.publisher.AsyncPublishEventHandler;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

public class ItemEventHandler implements ClickListenerHolder.CellEventListener {
    @Override
    public void onEvent(@NonNull TangramContainer tangramContainer, @NonNull View view, @NonNull Object[] args1, @Nullable BaseCell baseCell) {
        if (AsyncPublishEventHandler.onIntercept(view, baseCell)) {
            return;
        }
        dispatchEvent(view, args1, baseCell, tangramContainer);
    }

    private void dispatchEvent(View view, Object[] args, BaseCell cell, TangramContainer tangramContainer) {
        try {
            List<Object> params = new ArrayList<>();
            // With zero or one argument the params list is empty.
            for(int i=1; i< args.length; i++) {
                params.add(args[i]);
            }
            CommentEventHandler commentEventHandler = new CommentEventHandler();
            // cell.l is read inside the try, so a null cell ends in a printed exception rather
            // than a crash.
            commentEventHandler.handleWithCell(view, null, params, cell.l, null, tangramContainer, cell);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
