package tb;

import android.os.Bundle;

/**
 * What a module fragment uses to open or close panels: forwards to the session's panel host, and
 * does nothing while no host is set.
 */
public class PluginCompat {

    private final EditorSession session;

    public PluginCompat(EditorSession session) {
        this.session = session;
    }

    private EditorSession.PanelHost host() {
        return session == null ? null : session.getPanelHost();
    }

    public void showPanel(String name, Bundle args) {
        if (host() != null) host().showPanel(name, args);
    }

    public void hidePanel(String name) {
        if (host() != null) host().hidePanel(name);
    }

    public void closePanel(String name) {
        if (host() != null) host().closePanel(name);
    }

    public void setOthersHidden(boolean hidden) {
        if (host() != null) host().setOthersHidden(hidden);
    }

    public void setPanelShowing(boolean showing) {
        if (host() != null) host().setPanelShowing(showing);
    }

    public void showModule(String name, Bundle args) {
        if (host() != null) host().showModule(name, args);
    }

    public void openModule(String name, Bundle args) {
        if (host() != null) host().openModule(name, args);
    }

    public void confirm() {
        if (host() != null) host().confirm();
    }

    /** Stores a value of one page (the tag overlay's "tags") in the session. */
    public void setPageData(int page, String key, Object value) {
        if (session != null) session.setPageData(page, key, value);
    }

    /** Closes the named plugin's panel (as closePanel). */
    public void close(String name) {
        closePanel(name);
    }
}
