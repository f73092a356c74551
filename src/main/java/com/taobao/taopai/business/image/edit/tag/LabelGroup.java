/*
 * A RelativeLayout that shows draggable tag labels (OnionLabel) and sticker views over an image
 * and keeps them in sync with a TagManager. TagManager changes arrive through TagSyncListener,
 * which creates, renames or removes label children. onLayout then places each label by scaling its
 * relative position by the image size. Drags go through LabelDragListener: over the delete
 * button's area the label shrinks, and on release it is either deleted or its new position is
 * written back with updateTag. updateImageRect should run before any tag is added, since addLabel
 * divides by the image rect's size.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;

public class LabelGroup extends RelativeLayout {

    /**
     * Sentinel meaning "no value": the initial active pointer id, and a tag real coordinate that
     * has not been set.
     */
    private static final int NOT_SET = -1;
    private final String TAG = "LabelGroup";
    public static String EXTRA_IMAGE_NAME = "com.test.sample.mytestapp.imagename";
    LabelCallback mLabelGroupCallback;
    private Context mContext;
    private int mActivePointerId;
    /**
     * Refreshed on every layout from the delete button's hit rect, which is in the button's
     * parent's coordinates, and tested against label positions while dragging.
     */
    private Rect mDeleteArea;
    private View mDeleteButton;
    /**
     * True while a dragged view is inside the delete area; kept on the group, so every
     * LabelDragListener instance shares it.
     */
    private boolean mDeleting;
    private TagManager tagManager;
    private String imageName;
    private Rect imageRect = null;
    /**
     * Image size in pixels, used to scale labels' relative positions; these defaults apply until
     * updateImageRect replaces them.
     */
    private int width = 800;
    private int height = 1066;
    private int marginTop = 0;

    public LabelGroup(Context context) {
        super(context);
        init(context);
    }

    public LabelGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared setup for both constructors; leaves no pointer active and no delete in progress.
     */
    private void init(Context context) {
        mContext = context;
        mActivePointerId = NOT_SET;
        mDeleteArea = new Rect();
        mDeleting = false;
        imageName = "";
    }

    /**
     * Lets RelativeLayout lay out first, then moves each OnionLabel to its relative position
     * scaled by the image size plus the label's own offset. For example, posX 0.25 with width 800
     * and getLeftX -10 lays the label out at x 190.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            OnionLabel stickerView = null;
            if (child instanceof OnionLabel) {
                stickerView = (OnionLabel) child;
            }
            if (stickerView != null) {
                float x = stickerView.getLabelPosX();
                float y = stickerView.getLabelPosY();

                int posX = (int) (x * width) + stickerView.getLeftX();
                int posY = (int) (y * height) + stickerView.getLeftY();
                int posY2 = posY;

                stickerView.layout(posX, posY2,
                        posX + stickerView.getMeasuredWidth(), posY2 + stickerView.getMeasuredHeight());
                stickerView.setOuterWidth(width);
                stickerView.setOuterHeight(height);
            }

        }
        // The hit rect is taken again after layout so the delete test follows the button if it
        // moves.
        if (mDeleteButton != null) {
            mDeleteButton.getHitRect(mDeleteArea);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setTagManager(TagManager tagManager) {
        this.tagManager = tagManager;
    }

    /**
     * Each call returns a new listener, but all of them read and write the same group state.
     */
    public LabelDragListener newLabelListener() {
        return new LabelDragListener();
    }

    /**
     * The button stays hidden until a drag begins in onLabelMoved.
     */
    public void setDeleteButton(View deleteButton) {
        mDeleteButton = deleteButton;
        if (mDeleteButton != null) {
            mDeleteButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Animates scale from start to end over 400 ms. Only OnionLabel and SinglePointTouchView apply
     * the value; any other view is left unchanged.
     */
    private void scaleView(final View target, float start, float end) {
        ValueAnimator va = ValueAnimator.ofFloat(start, end);
        int mDuration = 400; //in millis
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scaleValue = (float) animation.getAnimatedValue();
                if (target instanceof OnionLabel) {
                    ((OnionLabel) target).setScale(scaleValue);
                }
                if (target instanceof SinglePointTouchView) {
                    ((SinglePointTouchView) target).setScale(scaleValue);
                }
            }
        });
        va.start();
    }


    /**
     * The rect must be non-null. For a rect (0,100,800,1166) this gives width 800, height 1066 and
     * marginTop 100.
     */
    public void updateImageRect(Rect imageRect) {
        this.imageRect = imageRect;
        width = this.imageRect.right - this.imageRect.left;
        height = this.imageRect.bottom - this.imageRect.top;
        marginTop = this.imageRect.top;
    }

    /**
     * Reports action 0 with an empty name and isGood false; performOuterGoodClick differs only in
     * passing true.
     */
    public void performOuterClick(int x, int y) {
        if (mLabelGroupCallback != null) {
            mLabelGroupCallback.onLabelAction(0, "", x, y, false);
        }
    }

    public void performOuterGoodClick(int x, int y) {
        if (mLabelGroupCallback != null) {
            mLabelGroupCallback.onLabelAction(0, "", x, y, true);
        }
    }

    /**
     * Walks backwards so that removeView does not shift children not yet visited. A label is
     * removed only when a TagManager is set, and then it is removed from both the manager and the
     * view tree.
     */
    public void clearLabel() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof OnionLabel) {
                if (tagManager != null) {
                    tagManager.removeTag(imageName, ((OnionLabel) child).getIndex());
                    removeView(child);
                }
            }
        }
    }

    /**
     * Gives the sticker the same drag listener as labels, so stickers can also be dragged onto the
     * delete button.
     */
    public void addStickerView(SinglePointTouchView stickerView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        stickerView.setILabelListener(new LabelDragListener());
        addView(stickerView, params);
    }

    /**
     * Labels are first unhooked from their listeners, then removed back to front, but only when a
     * TagManager is set.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OnionLabel) {
                ((OnionLabel) child).setListener(null);
            }
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof OnionLabel && tagManager != null) {
                removeView(child);
            }
        }
    }

    /**
     * Applies TagManager changes to label children, matching tag and view by index.
     */
    public class TagSyncListener implements TagManager.TagListener {
        @Override
        public void updateLabel(Tag tag) {
            // Clears the guide flag on each label it visits; the loop stops at the first label
            // whose index matches, so labels after it keep their flag.
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof OnionLabel) {
                    OnionLabel onionLabel = (OnionLabel) child;
                    int index = onionLabel.getIndex();
                    onionLabel.setGuideLabel(false);
                    if (index == tag.getIndex()) {
                        onionLabel.setLabelText(tag.getTagName());
                        break;
                    }
                }
            }
        }

        @Override
        public void addLabel(Tag tag) {
            // A tag of type 1 becomes a guide label. The new view takes the current width and
            // height and imageRect.
            OnionLabel addLabelView = new OnionLabel(mContext.getApplicationContext(), 12, width, height);
            addLabelView.setGuideLabel(tag.getType() == 1);
            addLabelView.updateImageRect(imageRect);
            addLabelView.setListener(new LabelDragListener());
            addLabelView.setLabelText(tag.getTagName());
            addLabelView.setLabelDirection(tag.getDirection());
            addLabelView.setIndex(tag.getIndex());
            // Real pixel coordinates are turned into fractions of the image rect and also stored
            // back into the tag. For example, realX 200 in a rect 800 wide gives 0.25.
            if (tag.getRealX() != NOT_SET && tag.getRealY() != NOT_SET) {
                float realPosX = tag.getRealX();
                float realPosY = tag.getRealY();
                Rect realImageRect = imageRect;
                float relativePosX = realPosX / (realImageRect.right - realImageRect.left);
                float relativePosY = realPosY / (realImageRect.bottom - realImageRect.top);
                tag.setPosX(relativePosX);
                tag.setPosY(relativePosY);
                addLabelView.setLabelPosX(relativePosX);
                addLabelView.setLabelPosY(relativePosY);
            } else {
                addLabelView.setLabelPosX(tag.getPosX());
                addLabelView.setLabelPosY(tag.getPosY());
            }
            // Added with default params; onLayout then places it at its relative position.
            LabelGroup.this.addView(addLabelView);
        }

        @Override
        public void removeLabel(int index) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof OnionLabel) {
                    if (((OnionLabel) child).getIndex() == index) {
                        if (child instanceof OnionLabel) {
                            ((OnionLabel) child).setListener(null);
                        }
                        LabelGroup.this.removeView(child);
                        break;
                    }
                }
            }
        }
    }

    private class LabelDragListener implements LabelListener {

        @Override
        public void onLabelMoved(View labelView, int dx, int dy) {
            // This is where the view's top-left would be after the move, and that point is what is
            // tested against the delete area.
            int x = (int) labelView.getX() + dx;
            int y = (int) labelView.getY() + dy;
            if (mDeleteButton != null) {
                mDeleteButton.setVisibility(View.VISIBLE);
            }
            // mDeleting makes each entry and exit animate once: shrink from 1 to 0 on entering,
            // grow back from 0 to 1 on leaving.
            if (mDeleteArea.contains(x, y)) {
                if (!mDeleting) {
                    scaleView(labelView, 1.0f, 0.0f);
                    mDeleting = true;
                }

                return;
            } else {
                if (mDeleting) {
                    scaleView(labelView, 0.0f, 1.0f);
                    mDeleting = false;
                }
            }
        }

        @Override
        public void onLabelReleased(View labelView) {
            if (mDeleteButton != null) {
                mDeleteButton.setVisibility(View.INVISIBLE);
            }

            // A deleted OnionLabel is only reported to the TagManager here. A SinglePointTouchView
            // loses its listener, notifies its delete listener and is removed directly.
            if (mDeleting) {
                if (labelView instanceof OnionLabel) {
                    if (tagManager != null) {
                        tagManager.removeTag(imageName, ((OnionLabel) labelView).getIndex());
                    }
                }
                if (labelView instanceof SinglePointTouchView) {
                    SinglePointTouchView view = (SinglePointTouchView) labelView;
                    view.setILabelListener(null);
                    if (view.getOnDeleteListener() != null) {
                        view.getOnDeleteListener().onDelete((SinglePointTouchView) labelView);
                    }
                    removeView(labelView);
                }

                mDeleting = false;
            } else {
                // A label dropped outside the delete area is saved back: a new Tag built from its
                // index, real text, direction and adjusted position is passed to updateTag.
                if (labelView instanceof OnionLabel) {
                    OnionLabel label = (OnionLabel) labelView;
                    Tag tag = new Tag();
                    tag.setIndex(label.getIndex());
                    tag.setTagName(label.getRealLabelText());
                    tag.setDirection(label.getDirection());
                    tag.setPosX(label.getAdjustedPosX());
                    tag.setPosY(label.getAdjustedPosY());
                    String x = "x:" + label.getLabelPosX(), y = "y:" + label.getLabelPosY();
                    tagManager.updateTag(null, tag);
                }
            }
        }

        @Override
        public void onLabelTextChanged(int index, String name) {
            if (mLabelGroupCallback != null) {
                mLabelGroupCallback.onLabelAction(index, name, -1, -1, false);
            }
        }

        @Override
        public int constrainX(View labelView, int x) {
            if (getPaddingLeft() > x) {
                return getPaddingLeft();
            } else if (getWidth() - labelView.getWidth() < x) {
                return getWidth() - labelView.getWidth();
            }
            return x;
        }

        @Override
        public int constrainY(View labelView, int y) {
            if (getPaddingTop() > y) {
                return getPaddingTop();
            } else if (getHeight() - labelView.getHeight() < y) {
                return getHeight() - labelView.getHeight();
            }
            return y;
        }

    }

    public void setLabelGroupCallback(LabelCallback cb) {
        this.mLabelGroupCallback = cb;
    }

    /**
     * Receives outer clicks (action 0 with a position) and label text changes (the label's index
     * and name, with position -1).
     */
    public interface LabelCallback {
        void onLabelAction(int action, String name, int x, int y, boolean isGood);
    }

}
