/*
 * A subclass with no members, giving access to ViewCompat's static helpers under this name.
 */
package app.support;

import android.support.v4.view.ViewCompat;

public class ViewCompatHelper extends ViewCompat {

}
