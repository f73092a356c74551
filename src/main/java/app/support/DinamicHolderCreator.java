/*
 * Maps component items to RecyclerView view types and builds holders for them. getViewType
 * resolves the item's template through TemplateManager, then gives out one integer per template
 * key. The first time a key is seen it registers a new type and stores the resolved template under
 * it, and later items with that key reuse it. createViewHolder looks the template up by type and
 * renders it with the Dinamic engine; an unknown type or a failed render gives a holder around an
 * empty View. The maps and the counter are shared with preload's worker thread.
 */
package app.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.bifrost.data.model.node.DataNode;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DinamicHolderCreator implements HolderCreator {
    public static final String TAG = "DinamicHolderCreator";
    public Map<Integer, DinamicTemplate> templatesByType = new ConcurrentHashMap<>();
    public Map<String, Integer> viewTypesByKey = new ConcurrentHashMap<>();
    public AtomicInteger viewTypeCounter = new AtomicInteger(0);
    /**
     * Returned when an item has no template or its template does not resolve; no template is
     * stored under it, so createViewHolder falls back to a placeholder.
     */
    public static final int TYPE_INVALIDATE = -1;
    private Context context;
    private com.taobao.android.dinamic.DinamicEngine dinamicEngine;
    private String bizCode;

    public DinamicHolderCreator(Context context, String bizCode) {
        this.context = context;
        this.bizCode = bizCode;
        this.dinamicEngine = DinamicHolder.getDinamicEngine();
    }


    @Override
    public int getViewType(DataNode.ComponentItem item) {
        CmyLog.info("luanxuan", "getViewType");
        int viewType = TYPE_INVALIDATE;
        if (item.template == null) {
            return viewType;
        }
        DinamicTemplate templateRaw = item.template.transfer2DinamicTemplate();
        DinamicTemplate template = TemplateManager.getInstance().resolveTemplate(templateRaw);
        viewType = getOrRegisterViewType(templateRaw, template, TemplateManager.getInstance().getTemplateKey(template));
        return viewType;
    }

    public int getOrRegisterViewType(DinamicTemplate templateRaw, DinamicTemplate template, @NonNull String key) {
        if (template == null) {
            CmyLog.info(TAG, "dinamic 模板视图类型解析失败" + key);
            return TYPE_INVALIDATE;
        }
        Integer type = viewTypesByKey.get(key);
        if (type != null) {
            CmyLog.info(TAG, "dinamic 存在相同viewType类型" + key);
            return type;
        } else {
            CmyLog.info("luanxuan", "checkKeyTemplate: put");
            // incrementAndGet starts at 1, so the first key gets type 1 and never collides with
            // TYPE_INVALIDATE.
            int newType = viewTypeCounter.incrementAndGet();
            templatesByType.put(newType, template);
            viewTypesByKey.put(key, newType);
            return newType;
        }
    }

    @Override
    public ComponentViewHolder createViewHolder(ViewGroup root, int viewType) {
        DinamicTemplate  template = templatesByType.get(viewType);
        if (template == null) {
            return createPlaceholderHolder();
        }
        CmyLog.info("luanxuan", "createViewHolder: " + template.name);
        return createHolder(root, template);
    }

    private ComponentViewHolder createHolder(ViewGroup root, DinamicTemplate template) {
        ComponentViewHolder viewHolder = null;
        String key = TemplateManager.getInstance().getTemplateKey(template);
        com.taobao.android.dinamic.view.ViewResult dinamicView = dinamicEngine.createView(context, root, template);
        if (dinamicView != null && dinamicView.isRenderSuccess()) {
            View view = dinamicView.getView();
            viewHolder = new ComponentViewHolder(view);
            CmyLog.info(TAG, "dinamic 主线程创建--获取到了" + key);
        } else {
            Map templateRules = new HashMap<>();

        }
        // A null or unsuccessful render falls back to a placeholder, so the method never returns
        // null.
        if(viewHolder == null) {
            viewHolder = createPlaceholderHolder();
        }
        return viewHolder;
    }

    private ComponentViewHolder createPlaceholderHolder() {
        // A bare View built with the creator's context, with no content.
        View placeHolder = new View(context);
        return new ComponentViewHolder(placeHolder);
    }
}
