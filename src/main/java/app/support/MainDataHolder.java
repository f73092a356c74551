package app.support;

/**
 * The detail page's main list data: its group of view models.
 */
public class MainDataHolder {
    public MainDataGroup dataGroup;
}
