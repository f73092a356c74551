/*
 * Holds a single enabled flag, false by default; getParam returns null.
 */
package app.support;

public class EnabledFlagEvent extends BaseDetailModel {

    public boolean enabled;

    @Override
    public Object getParam() {
        return null;
    }
}
