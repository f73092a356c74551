package tb;

import com.taobao.taopai.business.draft.DraftWriter;

/**
 * Writes the modules of one page of the photo editor into that page's draft (ModuleManager does;
 * ImagePageFragment saves with it).
 */
public interface DraftSaver {

    void writeDraft(DraftWriter writer, int page);

    /** As writeDraft; with removeCache the page's modules are dropped afterwards. */
    void writeSyncDraft(DraftWriter writer, int page, boolean removeCache);
}
