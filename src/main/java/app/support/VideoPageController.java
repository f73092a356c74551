/*
 * Page-level operations a video screen exposes to its helpers. DismissDragListener uses the
 * pulling flag, dismiss layout, current video view, activity and appendData, and
 * StatusCellRenderer calls refresh. The rest covers playback, the first video view, deletion,
 * navigation and comments.
 */
package app.support;

import android.app.Activity;
import android.content.Context;

import com.taobao.homeai.view.video.FullVideoView;
import com.tmall.wireless.tangram3.structure.BaseCell;

public interface VideoPageController {
    Context getContext();

    Activity getActivity();

    FullVideoView getFirstFullVideoView();

    void startDismissLayout();

    void resetDismissLayout();

    boolean onShouldInterceptTouchEvent();

    void setPulling(boolean pulling);

    boolean isPulling();

    void pausePlay(boolean flag);

    void resumePlay();

    BaseCell getCurrentCell();

    FullVideoView getCurrentVideoView();

    void setCurrentVideoView(FullVideoView fullVideoView);

    void updateFirstFullVideoView(FullVideoView fullVideoView);

    void refresh();

    void onDeleteItem(String str);

    void appendData();

    void gotoUserPage();

    boolean getOpenShowComment();

    void dismissCommentInput();
}
