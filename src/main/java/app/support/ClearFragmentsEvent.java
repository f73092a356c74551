package app.support;

/**
 * Asks the detail page to close its description pages and go back to the description section.
 */
public class ClearFragmentsEvent extends BaseDetailModel {


    @Override
    public Object getParam() {
        return null;
    }
}
