/*
 * Receives per-title enter and leave progress with direction, plus selection and deselection, each
 * with the title count.
 */
package app.support;

/**
 * 监听标题选中与取消
 */
public interface SelectionListener {
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
