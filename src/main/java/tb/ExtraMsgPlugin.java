package tb;

import java.util.HashMap;
import java.util.Map;

/** The values the modules kept per page (the tag overlay's "tags"), which go into each result. */
public class ExtraMsgPlugin extends MediaEditorManager.Plugin {

    private EditorSession editor;

    @Override
    protected void attach(EditorSession editor) {
        this.editor = editor;
    }

    public Map<Integer, Map<String, Object>> getExtraMessages() {
        return editor == null ? new HashMap<Integer, Map<String, Object>>() : editor.getAllPageData();
    }
}
