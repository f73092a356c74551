/*
 * IDM factory kind producing BottomBarModel instances, used by createView.
 */
package app.support;

public interface IdmViewFactory extends IdmFactory<BottomBarModel> {
}
