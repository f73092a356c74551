package app.support;

/**
 * A factory of the detail page's body (the module that renders the page).
 */
public interface BodyFactory extends ViewModelFactory<BaseMainViewModel> {
}
