/*
 * Records one component at construction; rollback restores it, then calls presenter.K().c(), each
 * step skipped when its object is null.
 */
package app.support;

import com.taobao.android.ultron.common.model.IDMComponent;

public class ComponentRollback implements Rollback {
    private IDMComponent component;
    private Presenter presenter;

    public ComponentRollback(IDMComponent c, Presenter p) {
        component = c;
        presenter = p;
        if (c != null) {
            c.record();
        }
    }

    @Override
    public void rollback() {
        if (component != null) {
            component.rollBack();
        }
        if (presenter != null) {
            presenter.K().c();
        }
    }
}
