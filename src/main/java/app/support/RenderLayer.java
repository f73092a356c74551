package app.support;

import android.graphics.Canvas;

public interface RenderLayer {

    int getCurrentIndex();

    /**
     * 图层偏移后设置位置
     *
     * @param offsetRow 偏移到的行
     * @param offsetCol 偏移到的列
     * @param offsetLen 偏移走过的距离（画布中格子宽度的个数）
     */
    void setOffset(int offsetRow, int offsetCol, float offsetLen);

    void draw(Canvas canvas);

    boolean contains(int x, int y);

    float getWidth();

    float getHeight();

    float getScale();

    <T> T getTarget();
}
