/*
 * Holds a state object together with an index and a total, both zero by default; getParam returns
 * null.
 */
package app.support;

public class PageIndexState extends BaseDetailModel {

    public OpenWangWangEvent state;

    public int index;

    public int total;

    @Override
    public Object getParam() {
        return null;
    }
}
