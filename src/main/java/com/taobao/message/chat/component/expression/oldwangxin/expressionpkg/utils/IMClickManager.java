/*
 * Throttles repeated clicks per integer id and enlarges the touch area of small views, using one
 * shared instance. The three isClickable methods read and write one LRU map from id to the last
 * accepted click time. The tap-area methods mark each view with a tag under
 * clickReginExpandedFlag. A Boolean tag means the view was already handled. A TouchDelegate tag is
 * a cached delegate that the multi-child variant reinstalls on the parent. The tap-area work is
 * posted to the parent, so it runs after the current layout pass rather than inside the call.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.LruCache;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 点击管理器，控制每个view的最短点击时间间隔，并可扩大view的点击区域.
 */
public class IMClickManager {
    /**
     * Tag key shared by all three tap-area methods, so a view handled by one of them is skipped by
     * the others.
     */
    public static int clickReginExpandedFlag = R.id.im_add;
    public static volatile IMClickManager mInstance;
    //各个view上次点击时间的记录.
    private LruCache<Integer, Long> laskClickTimeMap = new LruCache<Integer, Long>(100);

    public static IMClickManager getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first read see a
        // fully built instance, and the second check stops two threads from both creating one.
        if (mInstance == null) {
            synchronized (IMClickManager.class) {
                if (mInstance == null) {
                    mInstance = new IMClickManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 1000 毫秒内的点击
     *
     * @param clickId
     * @return true 可以点击
     */
    public boolean isClickable1s(Integer clickId) {
        // All three isClickable methods share this map, so an id checked with one window is also
        // blocked by a click accepted under another. With 100 entries, an evicted id counts as
        // never clicked and is accepted.
        Long lastClickTime = laskClickTimeMap.get(clickId);
        if (lastClickTime == null) {
            laskClickTimeMap.put(clickId, SystemClock.elapsedRealtime());
            return true;
        }
        // A rejected click does not update the time, so the window counts from the last accepted
        // click. Example: accepted at 1000 ms, a click at 1500 gives 500 < 1000 and is rejected,
        // and a click at 2000 gives 1000, which is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return false;
        } else {
            laskClickTimeMap.put(clickId, SystemClock.elapsedRealtime());
            return true;
        }
    }

    /**
     * 此函数会更新上次点击时间.
     *
     * @param clickId
     * @return true 可以点击
     */
    public boolean isClickable700ms(Integer clickId) {
        // Same logic as isClickable1s with a 700 ms window. Uses elapsedRealtime, so wall-clock
        // changes do not affect the result.
        Long lastClickTime = laskClickTimeMap.get(clickId);
        if (lastClickTime == null) {
            laskClickTimeMap.put(clickId, SystemClock.elapsedRealtime());
            return true;
        }
        if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
            return false;
        } else {
            laskClickTimeMap.put(clickId, SystemClock.elapsedRealtime());
            return true;
        }
    }

    /**
     * 200 毫秒内的点击
     *
     * @param clickId
     * @return true 可以点击
     */
    public boolean isClickable200ms(Integer clickId) {
        Long lastClickTime = laskClickTimeMap.get(clickId);
        if (lastClickTime == null) {
            laskClickTimeMap.put(clickId, SystemClock.elapsedRealtime());
            return true;
        }
        if (SystemClock.elapsedRealtime() - lastClickTime < 200) {
            return false;
        } else {
            laskClickTimeMap.put(clickId, SystemClock.elapsedRealtime());
            return true;
        }
    }

    /**
     * 通过父view的{@link View#setTouchDelegate}扩大smallIcon的点击区域，每个view只设置一次.
     *
     * @param smallIcon 需要扩大点击区域的view
     * @param topGap    顶部扩大的距离
     * @param bottomGap 底部扩大的距离
     */
    public void setEasyierToTap(final View smallIcon, final int leftGp, final int RightGap, final int topGap, final int bottomGap) {
        if (null == smallIcon) {
            return;
        }
        // The tag is only written inside the posted task, so every call made before that task runs
        // passes this check and posts its own task.
        if (null == smallIcon.getTag(clickReginExpandedFlag)) {
            final View parent = (View) smallIcon.getParent();
            // Posting defers reading the hit rect until the parent has laid out the child; before
            // layout the rect can be empty.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Rect bound = new Rect();
                    // The hit rect is in parent coordinates. Example: a rect of (10,10,30,30) with
                    // gaps of 5 on every side becomes (5,5,35,35).
                    smallIcon.getHitRect(bound);//得到的是child在parent中的位置信息
                    bound.top -= topGap;
                    bound.bottom += bottomGap;
                    bound.left -= leftGp;
                    bound.right += RightGap;
                    //把扩大后区域的点击事件交给smallIcon
                    parent.setTouchDelegate(new TouchDelegate(bound, smallIcon));
                    smallIcon.setTag(clickReginExpandedFlag, true);
                }
            });
        }
    }

    /**
     * 当一个大图标下面有多个小图标的时候.
     *
     * @param leftGp    左侧扩大的距离
     * @param RightGap  右侧扩大的距离
     * @param topGap    顶部扩大的距离
     * @param bottomGap 底部扩大的距离
     */
    public void setEasyierToTapWhenBigIconHasMulutipleChildren(final View smallIcon, final int leftGp, final int RightGap, final int topGap, final int bottomGap) {
        if (smallIcon == null) return;
        final View parent = (View) smallIcon.getParent();
        Object expandedTag = smallIcon.getTag(clickReginExpandedFlag);
        // A Boolean tag means another method already expanded this view, so this method leaves it
        // alone.
        if (expandedTag instanceof Boolean) return;
        TouchDelegate orginalTouchDelegate = (TouchDelegate) expandedTag;
        if (orginalTouchDelegate != null) {
            // The delegate is reinstalled on every call because the parent keeps only one
            // delegate. Switching between sibling icons restores each one's cached area without
            // measuring again.
            parent.setTouchDelegate(orginalTouchDelegate);
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                // The tag is read again here because an earlier posted task may have cached a
                // delegate after this call's own check.
                Object currentTag = smallIcon.getTag(clickReginExpandedFlag);
                if (currentTag instanceof Boolean) return;
                TouchDelegate touchDelegate = (TouchDelegate) currentTag;
                if (touchDelegate == null) {
                    Rect bound = new Rect();
                    smallIcon.getHitRect(bound);//得到的是child在parent中的位置信息
                    bound.top -= topGap;
                    bound.bottom += bottomGap;
                    bound.left -= leftGp;
                    bound.right += RightGap;
                    touchDelegate = new TouchDelegate(bound, smallIcon);
                    //缓存创建的TouchDelegate，下次直接复用
                    smallIcon.setTag(clickReginExpandedFlag, touchDelegate);
                }
                parent.setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * 通过增加padding扩大smallIcon的点击区域，每个view只设置一次.
     * 注意：这种方式会导致View的高度和宽度的改变
     *
     * @param smallIcon 需要扩大点击区域的view
     * @param leftGap   left padding to add
     * @param rightGap  right padding to add
     * @param topGap    top padding to add
     * @param bottomGap bottom padding to add
     */
    public void setPaddingMakeItEasyierToTap(final View smallIcon, final int leftGap, final int rightGap, final int topGap, final int bottomGap) {
        if (null == smallIcon) {
            return;
        }
        if (null == smallIcon.getTag(clickReginExpandedFlag)) {
            //需要拿到父view布置好后再修改
            View parent = (View) smallIcon.getParent();
            // The tag is set before posting, so a second call returns at once and padding is never
            // added twice. The padding grows the view's measured width and height.
            smallIcon.setTag(clickReginExpandedFlag, true);
            parent.post(new Runnable() {
                @Override
                public void run() {
                    smallIcon.setPadding(smallIcon.getPaddingLeft() + leftGap, smallIcon.getPaddingTop() + topGap,
                            smallIcon.getPaddingRight() + rightGap, smallIcon.getPaddingBottom() + bottomGap);
                }
            });
        }
    }
}
