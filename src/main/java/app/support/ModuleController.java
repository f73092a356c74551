/*
 * Places edit-page modules as fragments and keeps one lazily created module manager per group.
 * bind must run before init or showModule, because getHost builds the shared controller from the
 * bound factory. init adds the hub. showModule adds a group's panel and overlay under the tags
 * "group-panel" and "group-overlay", and closeModule removes them by those tags. commitModule and
 * rollbackModule pass through to the group's manager.
 */
package app.support;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import java.util.HashMap;

/**
 * Shows the edit page's modules: the hub of the video-edit customizer (feature 4,
 * "customizer_hub") at init, then, on the hub's commands, the modules of a group (Cut, Music,
 * Label, Filter, Effect from EditModuleRegistry): its panel ("Group-panel") at the bottom and its
 * overlay ("Group-overlay") over the video. Every module gets the one EditorController of the
 * page, so the editors keep their state from one opening to the next.
 */
public class ModuleController {
    private static final String[] MODULE_TYPES = {"panel", "overlay"};

    private final FragmentManager fragmentManager;
    private final Activity activity;
    private final EditModuleRegistry registry = new EditModuleRegistry();
    /**
     * Caches the managers by group name, including a null result, so a group the registry cannot
     * create is not asked for again.
     */
    private final HashMap<String, ModuleManager2> groups = new HashMap<>();
    private EditorControllerFactory presenter;
    private EditorController host;
    private TaopaiParams params;

    public ModuleController(FragmentManager fragmentManager, Activity activity) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    public void bind(EditorControllerFactory presenter, TaopaiParams params) {
        this.presenter = presenter;
        this.params = params;
    }

    /**
     * Created on first use and then reused, so every module of the page receives the same
     * controller instance.
     */
    public EditorController getHost() {
        if (host == null) {
            host = presenter.createController();
        }
        return host;
    }

    /**
     * Shows the hub, when the customizer has one.
     */
    public void init() {
        TaopaiCustomizer customizer = CustomizerRegistry.getInstance().getCustomizer(4);
        if (!(customizer instanceof ComponentHub)) {
            return;
        }
        ModuleBase hub = ((ComponentHub) customizer).getComponent(ComponentHub.NAME_HUB);
        if (hub == null) {
            return;
        }
        hub.setHost(getHost()).setParams(params);
        // The hub is tagged with its own name, and release never removes it, since only group tags
        // are closed there.
        add(R.id.taopai_edit_hub_container, hub.getFragment(), ComponentHub.NAME_HUB);
    }

    private ModuleManager2 getGroup(String group) {
        if (!groups.containsKey(group)) {
            // containsKey rather than a null check, so a null returned by the registry is stored
            // and returned as is.
            groups.put(group, registry.createModule(group));
        }
        return groups.get(group);
    }

    public void showModule(String group, Bundle args) {
        ModuleManager2 manager = getGroup(group);
        if (manager == null) {
            return;
        }
        for (String type : MODULE_TYPES) {
            // For example, group "Cut" looks up "Cut-panel" and then "Cut-overlay". Either may be
            // missing, and only the modules found are shown.
            ModuleBase module = manager.getModule(group + "-" + type);
            if (module != null) {
                module.setHost(getHost()).setParams(params).setBundle(args);
                // The panel goes to the bottom container, and every other type goes to the overlay
                // container.
                int container = "panel".equals(type) ? R.id.taopai_edit_panel_container : R.id.taopai_affix_container;
                add(container, module.getFragment(), group + "-" + type);
            }
        }
    }

    public void closeModule(String group) {
        for (String type : MODULE_TYPES) {
            Fragment fragment = fragmentManager.findFragmentByTag(group + "-" + type);
            if (fragment != null) {
                // commitNow removes the fragment synchronously, so a showModule right after it can
                // add the same fragment again. The state-loss variant lets this also run after
                // state has been saved.
                fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
    }

    public void commitModule(String group) {
        ModuleManager2 manager = getGroup(group);
        if (manager != null) {
            manager.commitAll();
        }
    }

    public void rollbackModule(String group) {
        ModuleManager2 manager = getGroup(group);
        if (manager != null) {
            manager.rollbackAll();
        }
    }

    public void release() {
        // Closes the fragments of every cached group, then empties the cache so a later showModule
        // creates fresh managers.
        for (String group : groups.keySet()) {
            closeModule(group);
        }
        groups.clear();
    }

    private void add(int container, Fragment fragment, String tag) {
        // Skips a fragment that is already added, which would otherwise make the add transaction
        // throw. It also skips any add while the activity is finishing.
        if (fragment.isAdded() || activity.isFinishing()) {
            return;
        }
        fragmentManager.beginTransaction().add(container, fragment, tag).commitNowAllowingStateLoss();
    }
}
