package app.support;

/**
 * Gives a popup its views: the inflaters of its primary and secondary content, and its button.
 */
public interface ViewProvider {

    ViewInflater createPrimaryInflater();

    ViewInflater createSecondaryInflater();

    ButtonView createButtonView();
}
