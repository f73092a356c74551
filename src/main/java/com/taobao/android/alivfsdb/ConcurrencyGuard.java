/*
 * Runs a wrapped condition with the database's ConcurrencyController flagged as in a transaction,
 * clearing the flag in finally even on throw; without a delegate or controller it returns false.
 */
package com.taobao.android.alivfsdb;

public class ConcurrencyGuard implements DbCondition {

    public DbCondition delegate;

    @Override
    public boolean test(AliDB db) {

        if(delegate != null) {
            ConcurrencyController controller = db.getConcurrenceController();
            if(controller != null) {
                controller.inTransaction = true;
                try {
                    return delegate.test(db);
                } finally {
                    controller.inTransaction = false;
                }
            }
        }

        return false;
    }
}
