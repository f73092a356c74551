/*
 * Holds the session, project, provider and a module list, and builds EditorController instances
 * wired to a ProjectListener that rebinds both session and provider to whichever project the
 * controller hands out. Modules added with addModule are seen by every controller it creates,
 * because the same list object is passed on.
 */
package app.support;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.container.edit.comprovider.DelegatingProvider;

import java.util.ArrayList;
import java.util.List;

public class EditorControllerFactory {
    private Project project;
    private EditSession session;
    private DelegatingProvider comProvider;
    EditorController.ProjectListener projectListener = new EditorController.ProjectListener() {
        @Override
        public void onProjectChanged(Project project) {
            // Storing the project here means later createController calls start from it, e.g. from
            // a preview copy after onPreviewReady.
            EditorControllerFactory.this.project = project;
            session.bindProject(project);
            comProvider.bindProject(EditorControllerFactory.this.project);
        }
    };

    List<PluginBridge> modules;
    public EditorControllerFactory(EditSession session, Project project, DelegatingProvider comProvider) {
        this.project = project;
        this.session = session;
        this.comProvider = comProvider;
        modules = new ArrayList<>();
    }

    public EditorController createController(){
        EditorController controller = new EditorController(session, project, comProvider, modules);
        controller.setProjectListener(projectListener);
        return controller;
    }

    public void addModule(PluginBridge module) {
        modules.add(module);
    }

    public void clearModules(){
        modules.clear();
        // After this, addModule throws NullPointerException, and controllers already created keep
        // the same, now empty, list.
        modules = null;
    }
}
