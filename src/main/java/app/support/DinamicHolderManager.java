/*
 * Wraps a DinamicHolderCreator and can build holders ahead of display. preload runs as a
 * Coordinator task and gives that thread the main Looper. Then, for each item with a template, it
 * resolves the view type, creates a holder and binds the item. If binding succeeds, it releases
 * the holder into that template's pool from HolderPoolRegistry, skipping items whose pool is full.
 * createViewHolder and getViewType forward to the creator.
 */
package app.support;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.taobao.android.bifrost.data.model.node.DataNode;
import com.taobao.android.task.Coordinator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class DinamicHolderManager {
    public HolderCreator creator;

    public DinamicHolderManager(Context context, String bizCode) {
        this.creator = new DinamicHolderCreator(context, bizCode);
    }

    public void preload(ArrayList<DataNode.ComponentItem> items) {
        // A null or empty list schedules nothing.
        if (ListUtils.isNullOrEmpty(items)) return;
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                    boolean result = trySetMainLooper();
                    // If setting the Looper fails, the whole preload stops before any view is
                    // created.
                    if (result == false) {
                        return;
                    }

                    for (int i= 0, size= items.size(); i<size; i++) {
                        DataNode.ComponentItem item = items.get(i);
                        if(item.template != null) {
                            int viewType = creator.getViewType(item);
                            // -1 means the template did not resolve, so no holder is built.
                            if (viewType != -1) {
                                // The pool key comes from the raw template, while getViewType keys
                                // the type by the resolved template; both go through
                                // getTemplateKey.
                                String key = TemplateManager.getInstance().getTemplateKey(item.template.transfer2DinamicTemplate());
                                ObjectPools.Pool pool = HolderPoolRegistry.getInstance().getPool(key);
                                // Pools are created with size HolderPoolRegistry.MAX_POOL_SIZE, 6;
                                // a full pool skips creation for this item.
                                if (!pool.isFull()) {
                                    ComponentViewHolder holder = creator.createViewHolder(null, viewType);
                                    // Bound with empty bizType and bizCode and the list index as
                                    // position; a holder whose bind fails is dropped.
                                    com.taobao.android.dinamic.view.ViewResult dinamicView = holder.bind(item, i, "", "");
                                    if (dinamicView != null && dinamicView.isBindDataSuccess()) {
                                        pool.release(holder);
                                        CmyLog.info("CMYKit", "dinamic 子线程创建" + key);
                                    } else {
                                        CmyLog.info("CMYKit", "dinamic 数据绑定失败" + key);
                                    }
                                }
                            }
                        }
                    }
            }
        }, 10);
    }

    // Views are inflated off the main thread, so the worker thread is given the main Looper via reflection
    private boolean trySetMainLooper() {
        try {
            // sThreadLocal is a static field, so the argument to get is ignored. Setting the main
            // Looper as this thread's value makes Looper.myLooper() on this thread return it. Any
            // reflection failure returns false.
            Field field = Looper.class.getDeclaredField("sThreadLocal");
            field.setAccessible(true);
            Object value = field.get(Looper.getMainLooper());
            if (value instanceof ThreadLocal){
                ((ThreadLocal<Looper>)value).set(Looper.getMainLooper());
            }
            new HashMap<>();
        } catch (Exception e) {
            CmyLog.info("CMYKit", " dinamic 设置MainLooper失败，异步创建view中止");
            return false;
        }
        return true;
    }

    public ComponentViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return creator.createViewHolder(parent, viewType);
    }

    public int getViewType(DataNode.ComponentItem component) {
        return creator.getViewType(component);
    }
}
