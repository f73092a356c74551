/*
 * Abstract Drawable subclass with no members of its own, serving as a base type for drawables.
 */
package app.support;

import android.graphics.drawable.Drawable;

public abstract class DrawableBase extends Drawable {
}
