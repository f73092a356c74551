package app.support;

import android.app.Application;

/**
 * Single accessor for the Application object; implementations choose which instance.
 */
public interface ApplicationProvider {
    public Application getApplication();
}
