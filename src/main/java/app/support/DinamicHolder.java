package app.support;

import com.taobao.android.dinamic.b;
import com.taobao.android.dinamic.tempate.DTemplateManager;

/**
 * 单例持有
 */
public class DinamicHolder {

    /**
     * Set once when the class loads. All callers share the same "bifrost" manager and engine.
     */
    private static DTemplateManager templateManager = null;
    private static b dinamicEngine = null;

    static {
        templateManager = DTemplateManager.a("bifrost");
        templateManager.a(16);
        dinamicEngine = b.a("bifrost");
    }

    public static DTemplateManager getTemplateManager() {
        return templateManager;
    }

    public static b getDinamicEngine() {
        return dinamicEngine;
    }
}
