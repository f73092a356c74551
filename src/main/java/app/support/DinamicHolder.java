/*
 * Keeps one template manager and one engine, both created under the name "bifrost" when the class
 * is first used. The getters return those same instances each time.
 */
package app.support;

import com.taobao.android.dinamic.DinamicEngine;
import com.taobao.android.dinamic.tempate.DTemplateManager;

/**
 * 单例持有
 */
public class DinamicHolder {

    private static DTemplateManager templateManager = null;
    private static DinamicEngine dinamicEngine = null;

    static {
        templateManager = DTemplateManager.getInstance("bifrost");
        templateManager.setCacheSize(16);
        dinamicEngine = DinamicEngine.getInstance("bifrost");
    }

    public static DTemplateManager getTemplateManager() {
        return templateManager;
    }

    public static DinamicEngine getDinamicEngine() {
        return dinamicEngine;
    }
}
