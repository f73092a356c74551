package app.support;

/**
 * The detail page's "go_back" action: asks the page to close.
 */
public class GoBackEvent extends BaseDetailModel {
}
