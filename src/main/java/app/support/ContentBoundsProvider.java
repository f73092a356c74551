/*
 * A title view that also reports the four edges of its content area, not only its own bounds.
 */
package app.support;

/**
 * 获得标题的 contentLeft、contentTop、contentRight、contentBottom位置
 */
public interface ContentBoundsProvider extends PagerTitleView{
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();


}
