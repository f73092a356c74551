package app.support;

/**
 * Asks the detail page for the SKU chosen so far; the answer comes as a SkuChoiceEvent.
 */
public class SkuChoiceRequestEvent extends BaseDetailModel {


    @Override
    public Object getParam() {
        return null;
    }
}
