/*
 * Base class for handlers that sync one kind of interaction across cells, such as collection. When
 * a cell with contentTypeName and postId is mounted, it builds a state key from those fields and
 * subscribes a shared listener under the subclass's state name. On a change, the listener rescans
 * every cell in the container and calls onStateChanged for each cell whose rebuilt key matches.
 * attach sets the container and adds this object as a service; detach unsubscribes every recorded
 * key.
 */
package app.support;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.fenrinex.homeai.interaction.InteractType;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.utils.BizKeys;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

public abstract class InteractStateHandler extends AbstractCellListener implements InteractHandler {


    /**
     * Grows by one for each mounted cell, repeats for the same post included; detach iterates it
     * but does not clear it.
     */
    protected ArrayList<String> registeredKeys = new ArrayList<>();


    public static String buildStateKey(String postId,String stateBiz, InteractType interactType){
        // The key is the interaction key for the content type joined with the post id, so cells
        // with the same post and type share one key.
        String type = InteractionManager.getInstance().getInteractKey(stateBiz,interactType,BizKeys.contentType);
        String key = BizKeys.join(type,postId);
        return key;
    }

    private StateListener stateListener = new StateListener() {
        @Override
        public void onStateUpdate(String key, Object value) {
            try {
                TangramContainer container = getLayoutContainer();
                if(container == null) return ;
                List<BaseCell> allCells = container.getCells();
                for(BaseCell cell : allCells){
                    if(cell.l == null) continue;
                    String postId =  cell.l.getString("postId");
                    String contentTypeName =  cell.l.getString("contentTypeName");
                    String interCollectKey = buildStateKey(postId,contentTypeName,getInteractType());
                    // Several cells can match one key, and each one gets onStateChanged. A value
                    // that is not a JSONObject fails the cast, and the rest of the scan is
                    // silently dropped.
                    if(TextUtils.equals(key,interCollectKey)){
                        onStateChanged(container,cell, (JSONObject) value);
                    }
                }

            } catch (Exception e){

            }
        }
    };

    /**
     * override by subclass reset cellData
     * @param value
     */
    public abstract void onStateChanged(TangramContainer container, final BaseCell cell,JSONObject value) ;

    @Override
    public void afterMountView(BaseCell cell, View view) {
        super.afterMountView(cell, view);
        try {
            // Cells missing either field register no key of their own.
            if(cell.l == null || cell.l.containsKey("contentTypeName")==false || cell.l.containsKey("postId") == false)
                return ;
            String stateName = getStateName();
            String stateBiz = cell.l.getString("contentTypeName");
            String postId = cell.l.getString("postId");

            String interCollectKey = buildStateKey(postId,stateBiz,getInteractType());
            registeredKeys.add(interCollectKey);
            StateHubManager.getInstance().subscribe(stateName,interCollectKey,stateListener);
        } catch (Exception e){

        }
    }

    @Override
    public void attach(TangramContainer container) {
        super.setLayoutContainer(container);
        // With a null container no service is added, though the null is still stored as the layout
        // container.
        if(container != null){
            container.addService(this);
        }
    }

    @Override
    public void detach() {
        String stateName = getStateName();
        for(String key : registeredKeys){
            StateHubManager.getInstance().unsubscribe(stateName,key,stateListener);
        }
    }

    public abstract InteractType getInteractType();

    public abstract String getStateName();
}
