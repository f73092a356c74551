package app.support;

/**
 * Base of the detail page's events that carry their parameters in their own fields.
 */
public abstract class ParamEventBase extends BaseDetailModel {
}
