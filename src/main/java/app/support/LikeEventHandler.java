package app.support;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractType;
import com.taobao.android.cmykit.event.PraiseEventHandler;
import com.tmall.wireless.tangram3.structure.BaseCell;

/**
 * Cell-level handler for the like state. A cell whose like state syncs is removed from its
 * container.
 */
public class LikeEventHandler extends  InteractStateHandler{
    public LikeEventHandler() {
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
    }


    /**
     * A cell loaded after its post's like state was set (a feed reloaded on sign-in while the
     * waiting like went on) takes the cached state before it is drawn; the update itself went only
     * to the cells subscribed then.
     */
    @Override
    public void beforeMountView(BaseCell cell, View view) {
        super.beforeMountView(cell, view);
        if (cell.l != null && cell.l.containsKey("postId")) {
            PraiseEventHandler.syncLikeState(cell);
        }
    }

    @Override
    public void onStateChanged(final TangramContainer container, BaseCell baseCell, JSONObject payload) {
        // Removal happens only when syncLikeState reports true. A failure in removeCell is printed
        // and not rethrown, so the cell stays.
        if (PraiseEventHandler.syncLikeState(baseCell)) {
            try {
                container.removeCell(baseCell);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public InteractType getInteractType() {
        return InteractType.LIKE;
    }

    @Override
    public String getStateName() {
        return "like";
    }
}
