/*
 * Empty interface; BottomBarProvider.createBottomBarModel returns it as the bottom bar's model.
 */
package app.support;

public interface BottomBarModel2 {
}
