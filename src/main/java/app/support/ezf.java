package app.support;

/**
 * The detail page's "publish" action: opens the publish entry for the item and its SKU.
 */
public class ezf extends BaseDetailModel {
}
