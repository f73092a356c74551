package app.support;

/**
 * Asks the detail page to send the item's tracking record (title, category, price, shop, item).
 */
public class TrackEvent extends BaseDetailModel {


    @Override
    public Object getParam() {
        return null;
    }
}
