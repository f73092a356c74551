/*
 * Manages the editor's fragments: the hub added by start, tool panels cached by name, and overlays
 * cached per page index and then by name. bind must run before start and before any panel call,
 * because prepare and the page lookups read the editor it sets. showPanel creates or reuses a
 * panel, finds or makes the same-named overlay of the current page, attaches it, and hands the
 * overlay's controller to the panel. Only then is the panel fragment added or shown. Drafts are
 * written by asking each cached overlay of a page to save into the writer.
 */
package tb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftWriter;
import com.taobao.taopai.business.image.edit.ImagePagerAdapter;
import com.taobao.taopai.container.image.impl.module.ImageModule;
import com.taobao.taopai.container.image.impl.module.crop.CropModule;
import com.taobao.taopai.container.image.impl.module.edit.EditModule;
import com.taobao.taopai.container.image.impl.module.graffiti.GraffitiOverlayModule;
import com.taobao.taopai.container.image.impl.module.graffiti.GraffitiPanelModule;
import com.taobao.taopai.container.image.impl.module.mosaic.MosaicModule;
import com.taobao.taopai.container.image.impl.module.paster.PasterModule;
import com.taobao.taopai.container.image.impl.module.paster.PasterOverlayModule;
import com.taobao.taopai.container.image.impl.module.tag.TagModule;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub.HubModule;
import com.taobao.tphome.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Lays out the photo editor's modules: the hub over the pages, one tool panel at a time at the
 * bottom (Edit, Crop, Graffiti, Mosaic, Paster, Tag), and each page's overlays (Paster, Tag, Graffiti,
 * Mosaic) in that page's overlay container. A panel shares its controller with the overlay of the
 * current page. It saves and restores the overlays of a page in the page's draft.
 */
public class ModuleManager implements DraftSaver {

    private final FragmentManager fragmentManager;

    private final ImagePagerAdapter pages;

    /**
     * Runs restoreModule's work on the main looper. destroy drops posts still pending.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Panels by name, such as "Crop". closePanel removes an entry, and an empty map is what makes
     * closePanel report that no panel is showing.
     */
    private final Map<String, ImageModule> panels = new HashMap<>();

    /**
     * Page index mapped to (name mapped to overlay). overlay() fills it lazily, and removeCache
     * drops one page.
     */
    private final SparseArray<Map<String, ImageModule>> overlays = new SparseArray<>();

    private EditorSession editor;

    private TaopaiParams params;

    private HubModule hub;

    public ModuleManager(FragmentManager fragmentManager, ImagePagerAdapter pages) {
        this.fragmentManager = fragmentManager;
        this.pages = pages;
    }

    /**
     * prepare hands the editor and params kept here to every module it readies, so modules
     * prepared before a later bind keep the old values.
     */
    public void bind(MediaEditorManager manager, TaopaiParams params) {
        this.editor = manager.getEditorSession();
        this.params = params;
    }

    /** Shows the hub. */
    public void start() {
        hub = new HubModule();
        prepare(hub);
        // commitNow makes the hub fragment part of the screen before start returns. The
        // AllowingStateLoss variant also runs after state is saved, but the change is then lost if
        // the activity is restored.
        fragmentManager.beginTransaction().add(R.id.ly_image_edit_hub_container, hub.getFragment(), "customizer_hub")
                .commitNowAllowingStateLoss();
    }

    /** Shows the current page's overlay of that name. */
    public void showModule(String name, Bundle args) {
        int page = editor.getImageEditor().getCurrentPage();
        // The overlay is attached only when the page's view exists and the overlay is not already
        // added. A name with no overlay type, such as "Edit", yields null and nothing happens.
        attachOverlay(page, overlay(page, name));
    }

    /** Opens a tool panel, joined to the current page's overlay of the same name. */
    public void showPanel(String name, Bundle args) {
        ImageModule panel = panels.get(name);
        // Each panel is built once per name and cached. An unknown name returns before any
        // fragment work and before setPanelShowing.
        if (panel == null) {
            panel = createPanel(name);
            if (panel == null) {
                return;
            }
            panels.put(name, prepare(panel));
        }
        int page = editor.getImageEditor().getCurrentPage();
        // Gets the current page's overlay of the same name, creating it if missing. Names without
        // an overlay type, "Edit" and "Crop", skip the attach and the controller hand-off.
        ImageModule overlay = overlay(page, name);
        if (overlay != null) {
            attachOverlay(page, overlay);
            // The branch is chosen by the panel's class. The overlay is cast to the type each
            // branch expects, so marks made through the panel land on the current page's overlay.
            if (panel instanceof GraffitiPanelModule) {
                ((GraffitiPanelModule) panel).setGraffitiCallback(((GraffitiPanelModule) overlay).getGraffitiCallback());
            } else if (panel instanceof MosaicModule) {
                ((MosaicModule) panel).setPanelCallback(((MosaicModule) overlay).getPanelCallback());
            } else if (panel instanceof PasterOverlayModule) {
                ((PasterOverlayModule) panel).setPasterPicker(((PasterOverlayModule) overlay).getPasterPicker());
            } else if (panel instanceof com.taobao.taopai.container.image.impl.module.tag.EditModule) {
                ((com.taobao.taopai.container.image.impl.module.tag.EditModule) panel)
                        .setTagStore(((TagModule) overlay).getTagEvents());
            }
        }
        // Arguments are set on every open, including when a cached panel is reused.
        panel.setBundle(args);
        Fragment fragment = panel.getFragment();
        // A panel hidden by hidePanel is still added and is only shown again. A new panel is added
        // to the panel container with its name as the fragment tag.
        if (fragment.isAdded()) {
            fragmentManager.beginTransaction().show(fragment).commitNowAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().add(R.id.ly_image_edit_panel_container, fragment, name)
                    .commitNowAllowingStateLoss();
        }
        // Reported through the editor's panel host. When that host is a MediaEditorManager, it
        // passes the call to every plugin.
        editor.getPanelHost().setPanelShowing(true);
    }

    public void hidePanel(String name) {
        ImageModule panel = panels.get(name);
        // Hiding keeps the panel cached and added, so a later showPanel just shows it again with
        // new arguments.
        if (panel != null && panel.getFragment().isAdded()) {
            fragmentManager.beginTransaction().hide(panel.getFragment()).commitNowAllowingStateLoss();
        }
    }

    public void closePanel(String name) {
        // Removing the panel from the cache means the next showPanel of this name builds a fresh
        // panel.
        ImageModule panel = panels.remove(name);
        if (panel != null && panel.getFragment().isAdded()) {
            fragmentManager.beginTransaction().remove(panel.getFragment()).commitNowAllowingStateLoss();
        }
        // Panel showing turns false only when no cached panel is left; hidden panels still count.
        // The host is checked for null because MediaEditorManager.destroy may already have cleared
        // it.
        if (panels.isEmpty() && editor.getPanelHost() != null) {
            editor.getPanelHost().setPanelShowing(false);
        }
    }

    /** Hides (or shows again) the hub while a panel works on the page. */
    public void setOthersHidden(boolean hidden) {
        // Does nothing before start, or while the hub fragment is not added.
        if (hub == null || !hub.getFragment().isAdded()) {
            return;
        }
        if (hidden) {
            fragmentManager.beginTransaction().hide(hub.getFragment()).commitNowAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(hub.getFragment()).commitNowAllowingStateLoss();
        }
    }

    /** Forgets the overlays of a page that went away. */
    public void removeCache(int page) {
        // Only the cache entry goes. Overlay fragments already added stay in the page's child
        // fragment manager, and the next overlay() call for this page builds new ones.
        overlays.remove(page);
    }

    /** Hands a page's restored draft part (tags, stickers, strokes) to its overlay and shows it. */
    public void restoreModule(final String name, final int page, final Object value) {
        // The work is posted so that it always runs on the main thread, after whatever is already
        // queued. The overlay is looked up or created when the post runs, not when restoreModule
        // is called.
        main.post(new Runnable() {
            @Override
            public void run() {
                ImageModule overlay = overlay(page, name);
                if (overlay != null) {
                    // The draft is restored before attaching. If the page has no view yet, the
                    // overlay keeps the data in the cache but stays detached until a later
                    // showModule or showPanel.
                    overlay.getFragment().restoreDraft(page, value);
                    attachOverlay(page, overlay);
                }
            }
        });
    }

    @Override
    public void writeDraft(DraftWriter writer, int page) {
        Map<String, ImageModule> modules = overlays.get(page);
        // A page whose overlays were never made or were removed writes nothing.
        if (modules == null) {
            return;
        }
        for (ImageModule overlay : modules.values()) {
            overlay.getFragment().saveDraft(writer);
        }
    }

    @Override
    public void writeSyncDraft(DraftWriter writer, int page, boolean removeCache) {
        writeDraft(writer, page);
        // With removeCache set, the page's overlays are dropped only after they have saved.
        if (removeCache) {
            removeCache(page);
        }
    }

    /** The page's fragment once it was made, else null. */
    public com.taobao.taopai.business.image.edit.ImagePageFragment getPage(int page) {
        return pages.getPage(page);
    }

    public void destroy() {
        // Pending restores are cancelled. The hub, panel and overlay fragments already added are
        // not removed here, only forgotten.
        main.removeCallbacksAndMessages(null);
        panels.clear();
        overlays.clear();
        hub = null;
    }

    private ImageModule prepare(ImageModule module) {
        module.setEditor(editor).setParams(params);
        return module;
    }

    private static ImageModule createPanel(String name) {
        // Unknown names give null. The Mosaic panel and its overlay share one class, told apart by
        // the constructor flag: false here and true in createOverlay. "Tag" builds the tag
        // package's EditModule, a different class from the one built for "Edit".
        switch (name) {
            case "Edit":
                return new EditModule();
            case "Crop":
                return new CropModule();
            case "Graffiti":
                return new GraffitiPanelModule();
            case "Mosaic":
                return new MosaicModule(false);
            case "Paster":
                return new PasterModule();
            case "Tag":
                return new com.taobao.taopai.container.image.impl.module.tag.EditModule();
            default:
                return null;
        }
    }

    private static ImageModule createOverlay(String name) {
        switch (name) {
            case "Paster":
                return new PasterOverlayModule();
            case "Tag":
                return new TagModule();
            case "Graffiti":
                return new GraffitiOverlayModule();
            case "Mosaic":
                return new MosaicModule(true);
            default:
                return null;
        }
    }

    private ImageModule overlay(int page, String name) {
        Map<String, ImageModule> modules = overlays.get(page);
        // The page's map is created on first use, even when the name has no overlay type, so a
        // page can end up with an empty map.
        if (modules == null) {
            modules = new HashMap<>();
            overlays.put(page, modules);
        }
        ImageModule overlay = modules.get(name);
        // Names without an overlay type return null and are not cached, so each later call tries
        // again.
        if (overlay == null) {
            overlay = createOverlay(name);
            if (overlay != null) {
                modules.put(name, prepare(overlay));
            }
        }
        return overlay;
    }

    /** Puts the overlay into its page, once the page's view is there. */
    private void attachOverlay(int page, ImageModule overlay) {
        Fragment pageFragment = getPage(page);
        // Skips when the page fragment is not made yet or has no view, or when the overlay is
        // already added. Repeated calls therefore add the overlay once.
        if (overlay == null || pageFragment == null || pageFragment.getView() == null
                || overlay.getFragment().isAdded()) {
            return;
        }
        pageFragment.getChildFragmentManager().beginTransaction()
                .add(R.id.ly_image_page_overlay_container, overlay.getFragment()).commitNowAllowingStateLoss();
    }
}
