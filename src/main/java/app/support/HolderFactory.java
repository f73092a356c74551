/*
 * Contract turning a model into a holder for an activity.
 */
package app.support;

import android.app.Activity;

public interface HolderFactory<T, R> {
    R createHolder(Activity activity, T t);
}
