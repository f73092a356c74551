package app.support;

/**
 * Service interface that binds a page model and notifies a DataListener.
 */
public interface ComponentBinder extends BifrostService {
    void bindPageModel(PageModel model, DataListener listener);
}
