/*
 * Holds a title's outer box and content box as public edges; width() measures only the outer box,
 * right minus left.
 */
package app.support;

/**
 * 指示器锚点坐标：一个标题的外框与内容框
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }
}
