package app.support;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup's components in three groups: the header's, the list's and the footer's.
 */
public class ComponentGroups {

    private List<IDMComponent> headers = new ArrayList<>();
    private List<IDMComponent> items = new ArrayList<>();
    private List<IDMComponent> footers = new ArrayList<>();

    public void a(List<IDMComponent> headers) {
        this.headers = headers;
    }

    public void b(List<IDMComponent> items) {
        this.items = items;
    }

    public void e(List<IDMComponent> footers) {
        this.footers = footers;
    }

    /** Every component: header, list and footer ones, in that order. */
    public List<IDMComponent> c() {
        List<IDMComponent> all = new ArrayList<>(headers);
        all.addAll(items);
        all.addAll(footers);
        return all;
    }

    public List<IDMComponent> e() {
        return headers;
    }

    public List<IDMComponent> f() {
        return items;
    }

    public List<IDMComponent> g() {
        return footers;
    }
}
