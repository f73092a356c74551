/*
 * Builds a two-tab music page that holds the recommend page, a MusicCategoryPresenter, and the
 * liked list, a LikeMusicList, in one MusicTabView. The mode field records which side is shown.
 * The shared scroll view reports idle and bottom-reached events, and these go to the side the mode
 * selects. On resume and on each tab switch, only the visible side is resumed and the other is
 * paused. Construction wires the like list to report like changes to the category page, then
 * starts on the recommend side.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.taobao.taopai.base.PagePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.view.ObservableNestedScrollView;

public class MusicTabPresenter extends PagePresenter implements MusicTabMode {

    private static final int MODE_RECOMMEND = 0;
    private static final int MODE_LIKE = 1;
    private MusicTabView tabView;
    private MusicCategoryPresenter categoryController;
    private LikeMusicList likeController;
    /**
     * Starts as MODE_RECOMMEND to match the showRecommend call at the end of initViews.
     */
    private int mode = MODE_RECOMMEND;

    public MusicTabPresenter(Context context, TaopaiParams taopaiParams, Intent intent) {
        super(context);
        initViews(taopaiParams, intent);
    }

    @Override
    public View getView() {
        return tabView;
    }

    private void initViews(TaopaiParams taopaiParams, Intent intent) {
        likeController = new LikeMusicList(context, taopaiParams);
        categoryController = new MusicCategoryPresenter(context, taopaiParams, intent);
        // The like list reports its like changes to the recommend page, so the more and recommend
        // sections stay in step.
        likeController.setTabListener(categoryController);
        tabView = new MusicTabView(context, categoryController.getView(), likeController.getView());
        tabView.setOnScrollListener(new ObservableNestedScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(NestedScrollView scrollView, int scrollState) {
                // scroll state 0: idle
                if (scrollState == 0) {
                    onScrollTop();
                }
            }

            @Override
            public void onScrollChanged(NestedScrollView scrollView, int l, int scrollY, int oldL, int oldScrollY) {
                // reached the bottom of the scroll content
                int distance =  scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();
                // distance is the largest scroll offset. For example, with content 2400 px tall
                // and a viewport of 1600 px, distance is 800, and only a scrollY of exactly 800
                // asks for the next page.
                if(scrollY == distance) {
                    onScrollBottom();
                }
            }
        });
        tabView.showRecommend();
    }

    @Override
    public void startLoading() {
        categoryController.startLoading();
        likeController.startLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible side resumes. The hidden side is paused, which for the recommend
        // section also cancels its exposure checks.
        if (mode == MODE_LIKE) {
            likeController.onResume();
            categoryController.onPause();
        } else {
            categoryController.onResume();
            likeController.onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        categoryController.onPause();
        likeController.onPause();
    }

    public void switchToLike() {
        mode = MODE_LIKE;
        tabView.showLike();
        // Shows loading if the like list is empty, then reloads it from page 1 so that songs liked
        // on the recommend side appear.
        likeController.stopPlaying();
        categoryController.onPause();
    }

    public void switchToRecommend() {
        mode = MODE_RECOMMEND;
        tabView.showRecommend();
        categoryController.onResume();
        likeController.onPause();
    }

    public boolean hasContent() {
        // True if likes changed in the like list, or in the more or recommend sections.
        return likeController.isLikeChanged() || categoryController.hasContent();
    }

    private void onScrollBottom() {
        if (mode == MODE_LIKE) {
            likeController.loadNextPage();
        } else {
            categoryController.onScrollBottom();
        }
    }

    private void onScrollTop() {
        if (mode == MODE_LIKE) {
            likeController.checkExposure();
        } else {
            categoryController.onScrollTop();
        }
    }
}
