package app.support;

/**
 * Base of the view models that the detail page hands to its sections (description, recommendation)
 * to show.
 */
public class BaseViewModel {
}
