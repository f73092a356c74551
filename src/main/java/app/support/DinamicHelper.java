/*
 * Gives the holders the Dinamic engine and the template manager registered under the shared
 * "detail" name, fetched on each call.
 */
package app.support;

import com.taobao.android.dinamic.tempate.DTemplateManager;

public class DinamicHelper {
    public static com.taobao.android.dinamic.DinamicEngine getEngine() {
        return com.taobao.android.dinamic.DinamicEngine.getInstance("detail");
    }

    public static DTemplateManager getTemplateManager() {
        return DTemplateManager.getInstance("detail");
    }
}
