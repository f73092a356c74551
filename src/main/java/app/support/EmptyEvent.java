/*
 * A detail model that carries no parameter, so getParam returns null.
 */
package app.support;

public class EmptyEvent extends BaseDetailModel {

    @Override
    public Object getParam() {
        return null;
    }
}
