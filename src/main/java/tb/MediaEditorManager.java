/*
 * Sits between an editor session and a list of plugins. The constructor installs this manager as
 * the session's panel host and binds the providers to that session. After that, each panel-host
 * call is forwarded to every added plugin in the order they were added. Plugins receive the
 * session through attach when they are added. destroy gives up the panel-host role only if this
 * manager still holds it, then drops all plugins.
 */
package tb;

import android.os.Bundle;

import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.container.edit.comprovider.ProviderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo editor's plugin host: it is the panel host of the editor session the modules act on,
 * and hands each of their calls to every plugin added (modules, pages, dialog, extra messages).
 */
public class MediaEditorManager implements EditorSession.PanelHost {

    /** A plugin takes the calls it cares about; the others do nothing. */
    public abstract static class Plugin implements EditorSession.PanelHost {

        /**
         * addPlugin calls this once, right after the plugin joins the list, so the plugin can keep
         * the session. The default does nothing.
         */
        protected void attach(EditorSession editor) {
        }

        public void showPanel(String name, Bundle args) {
        }

        public void hidePanel(String name) {
        }

        public void closePanel(String name) {
        }

        public void setOthersHidden(boolean hidden) {
        }

        public void setPanelShowing(boolean showing) {
        }

        public void showModule(String name, Bundle args) {
        }

        public void openModule(String name, Bundle args) {
        }

        public void confirm() {
        }
    }

    private final EditorSession editor;

    /**
     * Dispatch order is the order of addPlugin calls.
     */
    private final List<Plugin> plugins = new ArrayList<>();

    public MediaEditorManager(EditSession session, EditorSession editor, ProviderManager providers) {
        this.editor = editor;
        // From here on the session's panel calls arrive at this manager and fan out to the
        // plugins.
        editor.setPanelHost(this);
        providers.bind(editor);
    }

    public EditorSession getEditorSession() {
        return editor;
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
        plugin.attach(editor);
    }

    public void destroy() {
        // The check keeps this manager from clearing a host that another object installed on the
        // session later.
        if (editor.getPanelHost() == this) {
            editor.setPanelHost(null);
        }
        plugins.clear();
    }

    @Override
    public void showPanel(String name, Bundle args) {
        // Each forwarding method loops over a copy of the list. A plugin can call back into the
        // host during dispatch, as ModuleManager.showPanel does with setPanelShowing, and a plugin
        // added during the loop would otherwise make the ArrayList iterator throw. Plugins added
        // mid-call get only later calls.
        for (Plugin plugin : new ArrayList<>(plugins)) plugin.showPanel(name, args);
    }

    @Override
    public void hidePanel(String name) {
        for (Plugin plugin : new ArrayList<>(plugins)) plugin.hidePanel(name);
    }

    @Override
    public void closePanel(String name) {
        for (Plugin plugin : new ArrayList<>(plugins)) plugin.closePanel(name);
    }

    @Override
    public void setOthersHidden(boolean hidden) {
        for (Plugin plugin : new ArrayList<>(plugins)) plugin.setOthersHidden(hidden);
    }

    @Override
    public void setPanelShowing(boolean showing) {
        for (Plugin plugin : new ArrayList<>(plugins)) plugin.setPanelShowing(showing);
    }

    @Override
    public void showModule(String name, Bundle args) {
        for (Plugin plugin : new ArrayList<>(plugins)) plugin.showModule(name, args);
    }

    @Override
    public void openModule(String name, Bundle args) {
        for (Plugin plugin : new ArrayList<>(plugins)) plugin.openModule(name, args);
    }

    @Override
    public void confirm() {
        for (Plugin plugin : new ArrayList<>(plugins)) plugin.confirm();
    }
}
