package app.support;

import com.taobao.android.purchase.core.PurchaseContext;

/**
 * A start task of the order page, run with the page's start context; a task does its work in execute.
 */
public abstract class BaseTask {

    protected final PurchaseContext purchaseContext;

    public BaseTask(PurchaseContext purchaseContext) {
        this.purchaseContext = purchaseContext;
    }

    public void execute() {
    }
}
