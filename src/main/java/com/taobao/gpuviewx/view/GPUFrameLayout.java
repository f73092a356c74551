/*
 * Lays children on top of one another, as a frame layout does. Measuring takes the largest child
 * size plus its margins on each axis, resolved against the specs. Layout places each child inside
 * the padded bounds by its gravity and margins, then makes the position relative to this group.
 */
package com.taobao.gpuviewx.view;

import android.view.Gravity;

/**
 * @Description: FrameLayout
 */
public class GPUFrameLayout extends GPUViewGroup {

    public GPUFrameLayout() {}

    public GPUFrameLayout(boolean ignoreClipBounds) {
        super(ignoreClipBounds);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = v_paddings.left;
        int paddingTop = v_paddings.top;

        foreachComponent(child -> {
            // Every child must carry this class's LayoutParams, or the cast fails.
            final LayoutParams layoutParams = (LayoutParams)child.layoutParameter;

            final int gravity = layoutParams.gravity;
            // A layout direction of 0 means left-to-right, so START and END resolve to LEFT and
            // RIGHT.
            final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, 0);
            final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

            final int parentLeft = l + paddingLeft;
            final int parentRight = r - v_paddings.right;

            final int parentTop = t + paddingTop;
            final int parentBottom = b - v_paddings.bottom;

            int left;
            int top;
            final int width = child.getMeasuredSize().width;
            final int height = child.getMeasuredSize().height;

            switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // With parentLeft 10, parentRight 110 and width 40, left is 10 + 60 / 2 = 40
                    // plus marginLeft.
                    left = parentLeft + (parentRight - parentLeft - width) / 2 +
                            layoutParams.marginLeft;
                    break;
                case Gravity.RIGHT:
                    left = parentRight - width - layoutParams.marginRight;
                    break;
                case Gravity.LEFT:
                default:
                    left = parentLeft + layoutParams.marginLeft;
            }

            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    top = parentTop + (parentBottom - parentTop - height) / 2 + layoutParams.marginTop;
                    break;
                case Gravity.BOTTOM:
                    top = parentBottom - height - layoutParams.marginBottom;
                    break;
                case Gravity.TOP:
                default:
                    top = parentTop + layoutParams.marginTop;
            }

            // Positions were computed in the parent's coordinates, so subtracting l and t makes
            // them relative to this group.
            left -= l;
            top -= t;

            child.layout(left, top, left + width, top + height, v_size.width, v_size.height);
        });
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final GPUView child = getChildAtIndex(i);
            // 先进行measure
            measureChild(child, widthSpec, heightSpec);

            final LayoutParams layoutParameter = (LayoutParams)child.layoutParameter;
            // 更新width和height
            width = Math.max(width, child.getMeasuredSize().width + layoutParameter.marginLeft + layoutParameter.marginRight);
            height = Math.max(height, child.getMeasuredSize().height + layoutParameter.marginTop + layoutParameter.marginBottom);
        }

        setMeasuredDimension(resolveSizeAndState(width, widthSpec), resolveSizeAndState(height, heightSpec));
    }

    public static final class LayoutParams extends GPUViewGroup.LayoutParams {
        /**
         * Children with no gravity set are pinned to the top-left corner.
         */
        public static final int DEFAULT_CHILD_GRAVITY = Gravity.TOP | Gravity.LEFT;
        // 子View的对齐方案
        public int gravity = DEFAULT_CHILD_GRAVITY;
        public int marginLeft = 0;
        public int marginTop = 0;
        public int marginRight = 0;
        public int marginBottom = 0;

        public LayoutParams(int widthSpec, int heightSpec) {
            super(widthSpec, heightSpec);
        }

    }

}
