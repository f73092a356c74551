package com.taobao.taopai.business.session;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.session.SessionUsage;

import java.util.Map;

/**
 * The session of one capture or edit page: it holds the project the pages hand on to each other
 * (written into the bundle or intent that opens the next page, read back from it there), the
 * page's mission step and usage, and the query of the link the flow was opened with. The page
 * ties it to its lifecycle.
 */
public interface EditSession {

    Project getProject();

    void bindProject(Project project);

    /**
     * The query parameters of the link that opened the flow.
     */
    void setQueryParams(Map<String, String> params);

    void setSubMission(SubMission subMission);

    void setUsage(SessionUsage usage);

    String getMissionId();

    /**
     * Reads the project and mission that the previous page wrote into the intent.
     */
    void readFrom(Intent intent);

    void writeTo(Bundle bundle);

    void writeTo(Intent intent);

    /**
     * True when the intent held no project to go on with.
     */
    boolean isProjectMissing();

    SessionBootstrap getTrackerFactory();

    void open();

    void start();

    void resume();

    void pause();

    void close();

    /** The photo editor's session its modules act on (pages, panels), one per edit session. */
    tb.EditorSession getEditorContext();
}
