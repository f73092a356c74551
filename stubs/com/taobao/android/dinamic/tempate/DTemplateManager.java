// Stand-in for the Dinamic (v2) card engine: a module's template store. Nothing is fetched: the stand-in engine draws a
// card from its data whatever the template, so a template with a name counts as loaded and one without fails.
package com.taobao.android.dinamic.tempate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DTemplateManager {

    private static final Map<String, DTemplateManager> instances = new ConcurrentHashMap<>();

    private int cacheSize = 8;
    private final Map<String, DinamicTemplate> templates = new LinkedHashMap<String, DinamicTemplate>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, DinamicTemplate> eldest) {
            return size() > cacheSize;
        }
    };

    public static DTemplateManager getInstance(String module) {
        DTemplateManager manager = instances.get(module);
        if (manager == null) {
            manager = new DTemplateManager();
            instances.put(module, manager);
        }
        return manager;
    }

    /** How many templates the module keeps. */
    public void setCacheSize(int size) {
        cacheSize = size;
    }

    /** Loads the templates and answers on the main thread with the ones ready and the ones failed. */
    public void downloadTemplates(List<DinamicTemplate> list, final TemplateDownloadCallback callback) {
        final TemplateDownloadResult result = new TemplateDownloadResult();
        if (list != null) {
            for (DinamicTemplate template : list) {
                if (template == null || TextUtils.isEmpty(template.name)) {
                    result.failedTemplates.add(template);
                    continue;
                }
                synchronized (templates) {
                    templates.put(template.name, template);
                }
                result.finishedTemplates.add(template);
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloadFinish(result);
                }
            });
        }
    }

    /** The loaded template of that name; null when none is loaded. */
    public DinamicTemplate findTemplate(DinamicTemplate template) {
        if (template == null) {
            return null;
        }
        synchronized (templates) {
            return templates.get(template.name);
        }
    }

    /**
     * The template as shipped with the app: the stand-in engine draws a card from its data whatever the
     * template, so each named template has a preset copy; null without a name.
     */
    public DinamicTemplate getPresetTemplate(DinamicTemplate template) {
        if (template == null || TextUtils.isEmpty(template.name)) {
            return null;
        }
        DinamicTemplate preset = new DinamicTemplate();
        preset.name = template.name;
        preset.version = template.version;
        preset.templateUrl = template.templateUrl;
        preset.preset = true;
        return preset;
    }
}
