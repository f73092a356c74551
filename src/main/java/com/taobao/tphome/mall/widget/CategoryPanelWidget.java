/*
 * Provides a slide-in category picker that overlays its parent and lets the user choose a
 * sub-category within a group. refresh builds one CategoryItemWidget per top-level group, and show
 * fades in the background, slides the list in, and re-focuses the group whose house state matches
 * the remembered one. Picking a sub-item records it, notifies the listener only if the category id
 * or house state changed, and then hides the panel. mCurrentHouseState and mCurrentCategoryId are
 * shared by refresh, the click callbacks, changeToCategory and show. refresh needs a measured
 * ViewGroup parent, because it sizes the lists from the parent's height.
 */
package com.taobao.tphome.mall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.R;
import com.taobao.tphome.mall.model.Category;
import com.ut.mini.UTPageHitHelper;

import java.util.List;

public class CategoryPanelWidget extends FrameLayout {
    private static final long ANI_DURATION_MS = 300;

    /**
     * Remembered selection; show reapplies it, and the sub-item handler compares against it to
     * decide whether the change callback fires.
     */
    private String mCurrentHouseState;
    private String mCurrentCategoryId;

    private ViewGroup mListContainer;
    private ImageView mBgView;

    private OnCategoryChangeListener mOnCategoryChangeListener;
    private List<Category> mCategories;

    public CategoryPanelWidget(@NonNull Context context) {
        this(context, null);
    }

    public CategoryPanelWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryPanelWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View categoryView = LayoutInflater.from(context)
                .inflate(R.layout.layout_tphome_mall_category, null);

        mBgView = (ImageView) categoryView.findViewById(R.id.mall_category_bg);
        mListContainer = (ViewGroup) categoryView.findViewById(R.id.mall_category_list_bg);
        mListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截列表区域的点击, 避免关闭面板
            }
        });
        addView(categoryView);
        // Taps that reach the panel itself, such as on the background outside the list container,
        // dismiss it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * 切换当前类目
     */
    public void changeToCategory(String currentCategoryId) {
        mCurrentCategoryId = currentCategoryId;
    }


    public void refresh(List<Category> categoryList, String currentHouseState, String currentCategoryId) {
        // 根据返回的列表实例化二级子列表
        mCategories = categoryList;
        mCurrentHouseState = currentHouseState;
        mCurrentCategoryId = currentCategoryId;
        mListContainer.removeAllViews();

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Height left for an expanded group's sub-list: parent height, minus one header per group,
        // minus 30dp, minus the status bar. Example: parent 2000px, 4 groups of 120px, density 3
        // (90px) and a 75px status bar gives 2000-480-90-75 = 1355px. The parent must be a
        // ViewGroup, and its measured height is 0 before layout.
        int scrollHeight = ((ViewGroup) getParent()).getMeasuredHeight()
                - categoryList.size() * getContext().getResources().getDimensionPixelSize(R.dimen.tphome_mall_cate_group_height)
                - (int) (30 * dm.density)
                - getContext().getResources().getDimensionPixelSize(R.dimen.tphome_status_bar_height);
        for (Category category : categoryList) {
            final CategoryItemWidget item = new CategoryItemWidget(getContext());
            mListContainer.addView(item, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            item.setData(category, scrollHeight);
            // The group matching the current house state opens with its first sub-item selected;
            // every other group starts collapsed.
            if (TextUtils.equals(currentHouseState, category.houseState)) {
                item.setSelection(0);
                item.expand();
            } else {
                item.close();
            }
            // item is final so that each callback knows which row raised it.
            item.setOnItemClickListener(new CategoryItemWidget.OnItemClickListener() {
                @Override
                public void onSubItemClick(int index, Category category) {
                    // 置其他项目为未选中状态
                    for (int i = 0; i < mListContainer.getChildCount(); i++) {
                        CategoryItemWidget otherItem = (CategoryItemWidget) mListContainer.getChildAt(i);
                        if (otherItem != item) {
                            otherItem.setSelection(-1);
                        }
                    }
                    // If the reported group is not this row's own group, this row's selection is
                    // cleared as well.
                    if (category != item.getCategory()) {
                        item.setSelection(-1);
                    }

                    // An out-of-range index returns early, so the panel stays open and the state
                    // is unchanged.
                    if (index >= category.subCategories.size()) {
                        return;
                    }

                    Category subCategory = category.subCategories.get(index);
                    // A sub-item under a different house state counts as a group change even when
                    // its id equals the current one; changeState is passed to the listener as
                    // groupChange.
                    boolean changeState = !TextUtils.equals(category.houseState, mCurrentHouseState);
                    if (!TextUtils.equals(mCurrentCategoryId, subCategory.categoryId) || changeState) {
                        // 切换了状态或分类, 需要有回调
                        mCurrentCategoryId = subCategory.categoryId;
                        mCurrentHouseState = category.houseState;
                        if (mOnCategoryChangeListener != null) {
                            mOnCategoryChangeListener.onCategoryChanged(subCategory.categoryId, category, changeState);
                        }
                    }
                    // Hides after any in-range pick, whether or not anything changed.
                    hide();
                }

                @Override
                public void onGroupClick(Category category) {
                    for (int i = 0; i < mListContainer.getChildCount(); i++) {
                        CategoryItemWidget groupItem = (CategoryItemWidget) mListContainer.getChildAt(i);
                        if (TextUtils.equals(groupItem.getName(), category.categoryName)) {
                            groupItem.expand();
                        } else {
                            groupItem.close();
                        }
                    }
                }
            });
        }
    }

    /**
     * Like the initial pass in refresh, but it selects the sub-item by category id instead of
     * index 0, and it also clears the selection in non-matching groups.
     */
    private void focusGroupPosition(String currentCategoryId, String houseState) {
        // 这个时候需要对应到具体类目
        for (int i = 0; i < mListContainer.getChildCount(); i++) {
            CategoryItemWidget otherItem = (CategoryItemWidget) mListContainer.getChildAt(i);
            Category category = otherItem.getCategory();
            if (TextUtils.equals(houseState, category.houseState)) {
                otherItem.setSelection(currentCategoryId);
                otherItem.expand();
            } else {
                otherItem.setSelection(-1);
                otherItem.close();
            }
        }
    }

    /**
     * Logs a click-tracking event on the current page, makes the panel visible, and runs both
     * 300ms enter animations at once. The focus is then taken from the stored fields set by
     * refresh, changeToCategory or an earlier pick.
     */
    public void show(String categoryId) {
        EventTrackUtils.trackClickEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "CatList", null);
        setVisibility(VISIBLE);
        // 背景透明度动画, 计时300ms, 立即开始
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(ANI_DURATION_MS);
        mBgView.startAnimation(alphaAnimation);
        // 列表进入动画, 计时300ms, 立即开始
        TranslateAnimation listAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        listAni.setDuration(ANI_DURATION_MS);
        listAni.setInterpolator(new DecelerateInterpolator());
        mListContainer.startAnimation(listAni);

        focusGroupPosition(mCurrentCategoryId, mCurrentHouseState);
    }

    /**
     * Visibility becomes GONE only in the list animation's end callback, so the panel stays
     * visible for the 300ms slide-out. The background fade has no listener, so both finish
     * together only because they share the same duration.
     */
    private void hide() {
        // 反向消隐
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(ANI_DURATION_MS);
        mBgView.startAnimation(alphaAnimation);
        // 列表退出动画, 计时300ms, 立即开始
        TranslateAnimation listAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        listAni.setDuration(ANI_DURATION_MS);
        listAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mListContainer.startAnimation(listAni);
    }

    public interface OnCategoryChangeListener {

        /**
         * categoryId is the chosen sub-category, group is its parent category, and groupChange is
         * true when the house state differed from the previous one.
         */
        void onCategoryChanged(String categoryId, Category group, boolean groupChange);
    }

    /**
     * May be null, because the sub-item handler checks for null before calling it.
     */
    public void setOnCategoryChangeListener(OnCategoryChangeListener onCategoryChangeListener) {
        mOnCategoryChangeListener = onCategoryChangeListener;
    }
}
