/*
 * Connects a FragmentActivity's LoaderManager to an album loader and forwards results to an
 * AlbumLoaderListener. start stores the listener and starts or reattaches loader LOADER_ID; stop
 * destroys that loader and drops the listener. The activity is held weakly, and callbacks that
 * arrive after it is gone are dropped.
 */
package app.support;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.lang.ref.WeakReference;

public class AlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final int LOADER_ID = 1;

    /**
     * Weak so this object does not keep the activity alive; it is also the Context given to each
     * new loader.
     */
    private WeakReference<FragmentActivity> activityRef;
    private LoaderManager loaderManager;
    private AlbumLoaderListener listener;

    public AlbumLoaderCallbacks(FragmentActivity activity) {
        activityRef = new WeakReference<FragmentActivity>(activity);
        loaderManager = activity.getSupportLoaderManager();
    }

    public void start(AlbumLoaderListener listener) {
        this.listener = listener;
        // initLoader reuses an existing loader with this id and redelivers its last result instead
        // of creating a new one.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    public void stop() {
        loaderManager.destroyLoader(LOADER_ID);
        listener = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // AlbumCursorLoader is used when scoped storage applies; otherwise LegacyAlbumLoader,
        // which reads DATA file paths.
        if (ScopedStorageHelper.isScopedStorageEnabled()) {
            return new AlbumCursorLoader(activityRef.get());
        } else {
            return new LegacyAlbumLoader(activityRef.get());
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor o) {
        deliverCursor(loader, o);
    }

    public void deliverCursor(Loader<Cursor> loader, Cursor cursor) {
        FragmentActivity activity = activityRef.get();
        // The activity has been collected, so the result is not passed on.
        if (activity == null) {
            return;
        }
        listener.onLoaded(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        listener.onReset();
    }

    public interface AlbumLoaderListener {
        void onLoaded(Cursor cursor);

        void onReset();
    }
}
