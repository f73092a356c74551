/*
 * Contract for a pager indicator. It receives scroll, selection and scroll-state callbacks, can be
 * told to show no selected item, and is notified when it is attached, detached and destroyed.
 */
package app.support;

public interface IndicatorBehavior {
    public void setNoItemSelected(boolean noItemSelected);

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);


    public void onPageScrolled(int fromPosition, int toPosition, float positionOffset, int positionOffsetPixels);

    public void onPageSelected(int position);


    public void onPageScrollStateChanged(int state);

    public void setCurrentPosition(int position);

    public void onAttachToDetailIndicator();

    public void onDetachFromDetailIndicator();

    public void onDestroy();

}
