package app.support;

import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.tempate.TemplateDownloadCallback;

import java.util.List;

/**
 * The list's templates, kept in the shared "bifrost" template store of DinamicHolder.
 */
public class TemplateManager {

    private static final TemplateManager instance = new TemplateManager();

    public static TemplateManager getInstance() {
        return instance;
    }

    public void downloadTemplates(List<DinamicTemplate> templates, TemplateDownloadCallback callback) {
        DinamicHolder.getTemplateManager().downloadTemplates(templates, callback);
    }

    /**
     * The loaded template for a card's template; null while it is not loaded.
     */
    public DinamicTemplate resolveTemplate(DinamicTemplate template) {
        return DinamicHolder.getTemplateManager().findTemplate(template);
    }

    /**
     * Name and version, so each version of a template gets its own view type; "" for none.
     */
    public String getTemplateKey(DinamicTemplate template) {
        return template == null ? "" : template.name + "_" + template.version;
    }
}
