/*
 * Rollback over a list of components: recordAll calls record on each and rollback calls rollBack
 * on each, skipping null entries and a null list.
 */
package app.support;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

public class ComponentListRollback implements Rollback {
    List<IDMComponent> components;

    public ComponentListRollback(List<IDMComponent> c) {
        components = c;
    }

    @Override
    public void rollback() {
        rollbackAll(components);
    }

    /**
     * Unlike ComponentRollback, nothing is recorded at construction, so call this before the
     * change that rollback should undo.
     */
    public void recordAll() {
        if (components == null) {
            return;
        }
        for (IDMComponent c : components) {
            if (c != null) {
                c.record();
            }
        }
    }

    private void rollbackAll(List<IDMComponent> cs) {
        if (cs == null) {
            return;
        }
        for (IDMComponent c : cs) {
            if (c != null) {
                c.rollBack();
            }
        }
    }
}
