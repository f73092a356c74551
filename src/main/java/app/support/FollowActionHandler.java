/*
 * Toggles following a user from a cell click. The params choose follow or unfollow and give the
 * target user id and a JSON path into cell.l. The request runs asynchronously; on success it
 * writes the new followed value at that path, and on either outcome it calls removeCell while the
 * container exists. Regardless of the result, the last parameter is filled with the post id, user
 * id and mode, then dispatched as a click event.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.component.follow.FollowBusiness;
import com.fenrinex.homeai.interaction.component.follow.service.FollowResponseData;
import com.taobao.android.cmykit.utils.JsonPathUtils;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;

public class FollowActionHandler implements CellEvents.ClickListener {


    /**
     * Read inside the request callbacks, which may run after the container is gone.
     */
    private WeakReference<TangramContainer> containerRef;

    @Override
    public void onEvent(@NonNull final TangramContainer container, @NonNull View anchor, @NonNull Object[] params, @Nullable final BaseCell cell) {
        containerRef = new WeakReference<>(container);
        handleFollow(anchor,params,cell);
    }

    private void handleFollow(@NonNull View anchor, @NonNull Object[] params, @Nullable final BaseCell cell) {
        //params: [tag, unfollow, userId, followed key path, ..., event json]
        final boolean unfollow = Boolean.parseBoolean((String)params[1]);
        final String userId = (String) params[2];
        final String key = (String) params[3];
        FollowBusiness business = new FollowBusiness(anchor.getContext());
        // params[1] goes through parseBoolean, so only a case-insensitive "true" means unfollow;
        // any other value, null included, follows.
        if (unfollow) {
            business.removeFollow(userId, null, new RequestCallback2<MtopResult<FollowResponseData>>() {
                @Override
                public void onFailure(MtopResult<FollowResponseData> response) {
                    if (containerRef != null && containerRef.get() != null) {
                        containerRef.get().removeCell(cell);
                    }

                }

                @Override
                public void onSuccess(MtopResult<FollowResponseData> response) {
                    // Writes the state after the request as a string: when unfollowing it writes
                    // "false", otherwise "true", at the path from params[3].
                    if (cell != null) JsonPathUtils.setJsonValueByPath(cell.l, key, String.valueOf(!unfollow));
                    if (containerRef != null && containerRef.get() != null) {
                        containerRef.get().removeCell(cell);
                    }
                }

            });
        } else {
            business.addFollow(userId, null, new RequestCallback2<MtopResult<FollowResponseData>>() {

                @Override
                public void onFailure(MtopResult<FollowResponseData> response) {
                    if (containerRef != null && containerRef.get() != null) {
                        containerRef.get().removeCell(cell);
                    }
                }

                @Override
                public void onSuccess(MtopResult<FollowResponseData> response) {
                    if (cell != null) JsonPathUtils.setJsonValueByPath(cell.l, key, String.valueOf(!unfollow));
                    if (containerRef != null && containerRef.get() != null) {
                        containerRef.get().removeCell(cell);
                    }
                }

            });
        }

        // Runs right after the request starts, so the event is dispatched before the result is
        // known. A missing args object or a null cell throws here, and the exception is only
        // printed.
        try{
            JSONObject event = (JSONObject) params[params.length - 1];///sub-json event
            JSONObject args = event.getJSONObject("args");
            args.put("ID",cell.l.getString("postId"));
            args.put("U_ID",userId);
            // mode is "0" for unfollow and "1" for follow.
            args.put("mode",unfollow ? "0" : "1");
            UtTracker.mergeUtParams(cell.l,event);
            ClickEventDispatcher.handleClickEvent(event);
        } catch (Exception e){
            e.printStackTrace();
        }


    }
}
