package tb;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.EditorStateListener;

/**
 * The photo editor's session as the image-edit modules see it. The host that lays the modules out
 * sets the panel host, which opens, hides and closes the modules' panels by module name.
 */
public class EditorSession {

    /** Opens and closes module panels by name ("Edit", "Crop", "Graffiti", "Mosaic"...). */
    public interface PanelHost {
        void showPanel(String name, Bundle args);

        void hidePanel(String name);

        void closePanel(String name);

        /** Hides (true) or shows again (false) the other modules of the page. */
        void setOthersHidden(boolean hidden);

        /** Tells the host whether a tool panel is up. */
        void setPanelShowing(boolean showing);

        /** Shows a module's overlay (showModule) or opens its panel (openModule). */
        void showModule(String name, Bundle args);

        void openModule(String name, Bundle args);

        /** The hub's ✓: the edit is done. */
        void confirm();
    }

    private PanelHost panelHost;

    private final ImageEditor imageEditor = new ImageEditor();

    private final List<EditorStateListener> observers = new ArrayList<>();

    public ImageEditor getImageEditor() {
        return imageEditor;
    }

    /** The modules read the current page (getPageState), image size (getDataSource) and style
     * factory (getDocument) from the same page state. */
    public ImageEditor getPageState() {
        return imageEditor;
    }

    public ImageEditor getDataSource() {
        return imageEditor;
    }

    public ImageEditor getDocument() {
        return imageEditor;
    }

    public void addObserver(EditorStateListener observer) {
        observers.add(observer);
    }

    public void removeObserver(EditorStateListener observer) {
        observers.remove(observer);
    }

    /** Turns to a page and tells the observers (EditorStateListener.STATE_DATA_IMAGE_PAGE_CHANGE). */
    public void setCurrentPage(int page) {
        imageEditor.setCurrentPage(page);
        for (EditorStateListener observer : new ArrayList<>(observers)) {
            observer.onEditorDataChanged(EditorStateListener.STATE_DATA_IMAGE_PAGE_CHANGE);
        }
    }

    public PanelHost getPanelHost() {
        return panelHost;
    }

    public void setPanelHost(PanelHost host) {
        this.panelHost = host;
    }

    private final Map<String, Object> pageData = new HashMap<>();

    /** Keeps a value of one page and tells the observers (STATE_DATA_IMAGE_STATE_CHANGE). */
    public void setPageData(int page, String key, Object value) {
        pageData.put(page + "/" + key, value);
        for (EditorStateListener observer : new ArrayList<>(observers)) {
            observer.onEditorDataChanged(EditorStateListener.STATE_DATA_IMAGE_STATE_CHANGE);
        }
    }

    public Object getPageData(int page, String key) {
        return pageData.get(page + "/" + key);
    }

    /** The values kept per page (setPageData), by page and key. */
    public Map<Integer, Map<String, Object>> getAllPageData() {
        Map<Integer, Map<String, Object>> pages = new HashMap<>();
        for (Map.Entry<String, Object> entry : pageData.entrySet()) {
            int cut = entry.getKey().indexOf('/');
            Integer page = Integer.valueOf(entry.getKey().substring(0, cut));
            if (!pages.containsKey(page)) {
                pages.put(page, new HashMap<String, Object>());
            }
            pages.get(page).put(entry.getKey().substring(cut + 1), entry.getValue());
        }
        return pages;
    }

    /** Sets the editor's state (ImageEditor.STATE_IMAGE once the page shows) and tells the observers. */
    public void setState(String state) {
        imageEditor.setState(state);
        for (EditorStateListener observer : new ArrayList<>(observers)) {
            observer.onEditorDataChanged(EditorStateListener.STATE_DATA_IMAGE_STATE_CHANGE);
        }
    }
}
