package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.cmykit.view.AbstractEventSink;
import com.taobao.android.cmykit.view.BottomPanel;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;

/**
 * Shows the bottom menu panel for a cell. Any menu event with a non-empty name drops that
 * cell.
 */
public class MenuClickEvent implements ClickListenerHolder.CellEventListener {

    private WeakReference<TangramContainer> engineRef;

    @Override
    public void onEvent(@NonNull final TangramContainer engine, @NonNull final View view, @NonNull Object[] targetView, @Nullable final BaseCell cell) {

        // Stored before the argument check and held weakly, so the panel callback can drop the
        // cell without keeping the container alive.
        this.engineRef = new WeakReference<>(engine);

        // targetView[1] must be the JSONArray of menu items.
        if(targetView.length < 2 || cell == null){
            return;
        }
        String menuPage = null;
        // Tracking and the page name come only from clickParams.menuParam. Without it, the panel
        // gets a null page name and no exposure is sent.
        if(cell.l.containsKey("clickParams")){
            JSONObject clickParams = cell.l.getJSONObject("clickParams");
            if(clickParams.containsKey("menuParam")){
                JSONObject menuParam = clickParams.getJSONObject("menuParam");
                UtTracker.mergeUtParams(cell.l, menuParam);
                menuPage = menuParam.getString("pageName");
                UtTracker.sendExposure(menuParam);
            }
        }

        BottomPanel bottomPanel = new BottomPanel(view.getContext(), menuPage, new AbstractEventSink(){

            @Override
            public void dispatch(String event) {
            }

            @Override
            public void dispatchWithParam(String event, String param) {
                // Only dispatchWithParam reacts. The drop is skipped once the container has
                // been collected.
                if(!TextUtils.isEmpty(event)){
                    if(isEngineAlive()) {
                        engineRef.get().dropCell(cell);
                    }
                }
            }

            @Override
            public void dispatchWithFlags(String event, boolean success_0, int flags_0) {
            }
        });

        bottomPanel.bindData(cell.l);
        bottomPanel.setMenuItemArray((JSONArray) targetView[1]);

        bottomPanel.show2();
    }



    private boolean isEngineAlive(){
        return (engineRef != null && engineRef.get() != null);
    }
}
