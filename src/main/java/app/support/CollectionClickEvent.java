/*
 * Handles a collect click on a feed cell. Without a user id it starts a login whose onStart
 * callback re-enters doCollect. With a user id it finds the collection component among the clicked
 * view's direct children. It gives that component the request params and an optional count from
 * targetView, then triggers its click. Afterwards it copies the resulting collection state back
 * into cell.l and dispatches a click-tracking event. engineRef is set on each onEvent and is used
 * later to remove the refreshed cell.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractType;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.taobao.android.bifrost.protocal.ProtocolCenter;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.community.collection.component.CollectionComponent;
import com.taobao.android.community.collection.component.CollectionRequestParam;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.R;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.BizKeys;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.taobao.homeai.view.HomeToast;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CollectionClickEvent implements ClickListenerHolder.CellEventListener {
    /**
     * Held weakly and replaced on every event. doCollect reads it after the click to remove the
     * cell, and skips the removal once the container is gone.
     */
    private WeakReference<TangramContainer> engineRef;

    @Override
    public void onEvent(@NonNull final TangramContainer engine, @NonNull final View view, @NonNull final Object[] targetView, @Nullable final BaseCell cell) {
        engineRef = new WeakReference<>(engine);
        doCollect(view, targetView, cell);
    }

    private void doCollect(final View view, final Object[] targetView, final BaseCell cell) {
        String userId = ProtocolCenter.getLoginProtocol().getUserId();
        // A null or empty id both count as logged out.
        if (TextUtils.isEmpty(userId)) {
            // log in first, then retry the collect action
            LoginHelper.getInstance().loginWithCallbackFlag(true, new PageCallback() {
                @Override
                public void onStart() {
                    // The retry reads the user id again, so it only proceeds past the login branch
                    // once an id is present.
                    doCollect(view, targetView, cell);
                }

                @Override
                public void onStop() {

                }

                @Override
                public void onRefresh() {

                }
            }, true);
        } else {
            try {
                CollectionComponent collectionComponent = findCollectionComponent((ViewGroup)view);
                // While login is disabled, only an already-collected item may be toggled. A new
                // collect shows a toast and stops.
                if(LoginHelper.getInstance().isLoginDisabled() && !collectionComponent.isCollected()){
                    HomeToast.makeToast(view.getContext(), view.getContext().getResources().getString(R.string.collection_disable_login),
                            1820).show();
                    return;
                }

                // targetView[0] is skipped. The expected layout is [1] request JSON string, [2]
                // interaction key, [3] optional count string and [4] click params. A targetView of
                // length 5 therefore gives argList four entries.
                List<Object> argList = new ArrayList<>();
                for(int i=1;i<targetView.length;i++){
                    argList.add(targetView[i]);
                }
                // At least the request JSON and the key (targetView length 3) are needed.
                if(argList.size() < 2){
                    return;
                }
                String reqJson = (String) argList.get(0);
                String myLockKey = InteractionManager.getInstance().resolveInteraction((String) argList.get(1), InteractType.COLLECTION, (String) argList.get(1));
                if(collectionComponent == null){
                    return;
                }
                // The params are set before doClick so that the click uses this request and lock
                // key.
                collectionComponent.setRequestParam(new CollectionRequestParam(reqJson, myLockKey));

                if(argList.size()>2){
                    try {
                        // A count that does not parse is only logged. The click still happens with
                        // the component's existing count.
                        collectionComponent.setCollectCount(Integer.parseInt((String) argList.get(2)));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                collectionComponent.doClick();

                try {
                    // Reads the collection state stored under the key joined with the cell's
                    // postId, then mirrors postNumber and postSelected into cell.l as collectNum
                    // and collect before removing the cell. If any step fails, for example a
                    // missing state, the whole block is skipped silently.
                    JSONObject result = (JSONObject) StateHubManager.getInstance().getState("collection", BizKeys.join((String) argList.get(1), cell.l.getString("postId")));
                    String num = result.getString("postNumber");
                    String selected = result.getString("postSelected");
                    cell.l.put("collectNum", num);
                    cell.l.put("collect", selected);
                    if(engineRef != null && engineRef.get() != null)
                         engineRef.get().removeCell(cell);
                } catch (Exception ignored) {}

                // Read straight from targetView. A shorter array throws, and the outer catch then
                // skips tracking.
                JSONObject clickParams = (JSONObject) targetView[4];
                Object state = StateHubManager.getInstance().getState("collection", collectionComponent.getStateId());
                if(state != null && clickParams != null){
                    JSONObject val = (JSONObject) state;
                    JSONObject args = clickParams.getJSONObject("args");
                    // The tracked mode is "1" when the item is now selected and "0" otherwise.
                    args.put("mode", val.getBoolean("postSelected")?"1":"0");
                    UtTracker.mergeUtParams(cell.l, clickParams);
                    ClickEventDispatcher.handleClickEvent(clickParams);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Searches direct children only and returns the first CollectionComponent. It returns null
     * when there are no children or none matches.
     */
    private CollectionComponent findCollectionComponent(ViewGroup rootView){
        CollectionComponent collectionComponent = null;
        if(rootView.getChildCount() == 0){
            return null;
        }
        for(int i=0;i<rootView.getChildCount();i++){
            View childAt = rootView.getChildAt(i);
            if(childAt instanceof CollectionComponent){
                collectionComponent = (CollectionComponent) rootView.getChildAt(i);
                break;
            }
        }
        return collectionComponent;
    }

}
