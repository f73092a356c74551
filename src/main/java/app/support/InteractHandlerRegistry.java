/*
 * Groups the collection, like, follow and recommend handlers behind one InteractHandler and
 * forwards attach and detach to each. The map is keyed by class name and holds one instance per
 * class.
 */
package app.support;

import com.taobao.android.cmykit.interact.api.recommend.RecommendCellUpdater;

import java.util.Collection;
import java.util.HashMap;

public class InteractHandlerRegistry implements InteractHandler {

    private HashMap<String,InteractHandler> handlers = new HashMap<>();


    public InteractHandlerRegistry(){
        handlers.put(CollectionInteractHandler.class.getName(),new CollectionInteractHandler());
        handlers.put(LikeEventHandler.class.getName(), new LikeEventHandler());
        handlers.put(FollowStateHandler.class.getName(), new FollowStateHandler());
        handlers.put(RecommendCellUpdater.class.getName(), new RecommendCellUpdater());
    }

    @Override
    public void attach(TangramContainer container) {
        Collection<InteractHandler> collection = handlers.values();
        // HashMap iteration order is unspecified, so the handlers attach in no fixed order.
        for(InteractHandler handler : collection){
            handler.attach(container);
        }
    }

    @Override
    public void detach() {
        Collection<InteractHandler> collection = handlers.values();
        for(InteractHandler handler : collection){
            handler.detach();
        }
        // Clearing after detach means a later attach reaches no handlers.
        handlers.clear();
    }
}
