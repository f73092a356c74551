package app.support;

import android.content.Context;

/**
 * A component's context on an Ultron page: the page it is shown in.
 */
public class wi {

    private final Context context;

    public wi(Context context) {
        this.context = context;
    }

    public Context f() {
        return context;
    }
}
