package app.support;

import android.content.Context;

/**
 * A trade page's presenter as its modules see it: the page's context (m) and its engine (K).
 */
public interface Presenter {

    Context m();

    BasePurchaseComponent K();
}
