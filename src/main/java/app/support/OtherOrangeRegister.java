package app.support;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the pop layer's other Orange switches once, after the layer manager's first config
 * update. The files name no further group, so there is no listener to add here.
 */
public class OtherOrangeRegister {

    private static final OtherOrangeRegister instance = new OtherOrangeRegister();

    private final AtomicBoolean registered = new AtomicBoolean(false);

    public static OtherOrangeRegister getInstance() {
        return instance;
    }

    public void startRegister() {
        registered.compareAndSet(false, true);
    }
}
