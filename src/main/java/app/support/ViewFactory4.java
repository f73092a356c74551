/*
 * Generic factory that builds an R from a T, given the hosting Activity.
 */
package app.support;

import android.app.Activity;

public interface ViewFactory4<T, R> {

    R create(Activity activity, T t);
}
