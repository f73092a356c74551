package app.support;

/**
 * Base of the title bar's widget actions (follow, error): actions built with the page they show for.
 */
public abstract class BaseWidgetAction extends BaseAction {
}
