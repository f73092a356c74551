/*
 * Service interface giving access to the Application object and whether the app is debuggable.
 */
package app.support;

import android.app.Application;

public interface AppEnvironment extends BifrostService {
    Application getApplication();
    boolean isDebuggable();
}
