/*
 * Opens a three-picture model through ImageViewerLauncher, takes the intent it started, and builds
 * a CommunityImageViewerActivity from that intent. The tests then check the pager and page
 * counters, and the vote and comment counts kept from local broadcasts and from a comment result.
 * They also check that the viewer still pages after a second viewer on the same intent is created
 * and destroyed.
 */
package com.taobao.android.community.biz.imageviewer.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;
import com.taobao.homeai.utils.ImageViewerLauncher;
import com.taobao.tphome.R;
import com.taobao.tphome.imageviewer.core.data.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community viewer as ImageViewerLauncher opens it: the immersion URL with the model as "data". */
@RunWith(RobolectricTestRunner.class)
public class CommunityImageViewerActivityTest {

    /**
     * Three 750x1000 pictures with current index 1, so the viewer should open on the second
     * picture.
     */
    private static CommunityImageViewerActivity openSecondOfThree() {
        List<MediaModel> mediaList = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            MediaModel media = new MediaModel();
            media.setUrl("https://img.example/post" + i + ".jpg");
            media.setWidth(750);
            media.setHeight(1000);
            mediaList.add(media);
        }
        MediaViewerModel model = new MediaViewerModel.Builder().setMediaList(mediaList).setNaviTitle("小王").setBizType2("feeds").setCurrentIndex(1).build();
        ImageViewerLauncher.openMediaViewer(RuntimeEnvironment.getApplication(), model);
        // Robolectric does not launch the started activity. The test reads the recorded intent and
        // builds the viewer from it.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the app's own viewer (IHomeImageViewerActivity) claims the URL; its base is tested here
        assertEquals("com.alibaba.android.immersion.activity.IHomeImageViewerActivity", sent.getComponent().getClassName());
        CommunityImageViewerActivity viewer = Robolectric.buildActivity(CommunityImageViewerActivity.class, sent).setup().get();
        // Idles the main looper so work posted during setup has run before callers read the views.
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void showsThePostsPagesAtTheChosenOneAndClosesOnBack() {
        CommunityImageViewerActivity viewer = openSecondOfThree();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        // The three pictures, then the page that tells there is no more.
        assertEquals(4, pager.getAdapter().getCount());
        // Item 1 is shown as "2" of "3". The index label is one-based, and the total counts only
        // the pictures, not the end page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2", ((TextView) viewer.findViewById(R.id.current_page_index)).getText().toString());
        assertEquals("3", ((TextView) viewer.findViewById(R.id.total_count_view)).getText().toString());

        // Back on the viewer must finish the activity.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void keepsVoteAndCommentCountsFromTheBroadcasts() {
        CommunityImageViewerActivity viewer = openSecondOfThree();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(viewer);
        // A successful vote with isVoted true raises the vote count from 0 to 1 and marks the post
        // liked.
        broadcasts.sendBroadcastSync(new Intent("com.taobao.android.community.ACTION_IMAGE_VIEWER_VOTE").putExtra("result", true).putExtra("isVoted", true));
        // A successful comment broadcast raises the comment count by one and stores "1" in
        // commentNums under the post's id.
        broadcasts.sendBroadcastSync(new Intent("com.taobao.android.community.ACTION_IMAGE_VIEWER_COMMENT").putExtra("result", true));
        // A failed vote changes nothing.
        broadcasts.sendBroadcastSync(new Intent("com.taobao.android.community.ACTION_IMAGE_VIEWER_VOTE").putExtra("result", false).putExtra("isVoted", false));

        assertEquals(1, viewer.getViewerModel().getCurrentPost().getVoteNum());
        assertTrue(viewer.getViewerModel().getCurrentPost().isLike());
        assertEquals(1, viewer.getViewerModel().getCurrentPost().getCommentNum());
        assertEquals("1", viewer.commentNums.get(viewer.getViewerModel().getCurrentPost().getPostId()));

        // The comment sheet's result replaces the count.
        viewer.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().putExtra("commentNum", "7"));
        // The "7" string extra from the comment result is kept as the int 7.
        assertEquals(7, viewer.getViewerModel().getCurrentPost().getCommentNum());
    }

    @Test
    public void pagesOnAfterASecondViewerWasOpenedAndClosed() {
        CommunityImageViewerActivity viewer = openSecondOfThree();
        // A second viewer on the same intent is built and destroyed. The first must still update
        // its index label when it pages to item 2, shown as "3".
        Robolectric.buildActivity(CommunityImageViewerActivity.class, viewer.getIntent()).setup().destroy();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) viewer.findViewById(R.id.current_page_index)).getText().toString());
    }

    @Test
    public void anUnvoteOfAPostWithoutVotesReportsZero() {
        CommunityImageViewerActivity viewer = openSecondOfThree();
        // An unvote that succeeds on a post with no votes leaves the count at 0 rather than -1.
        // voteResults records voteNumber 0 for that post.
        LocalBroadcastManager.getInstance(viewer).sendBroadcastSync(new Intent("com.taobao.android.community.ACTION_IMAGE_VIEWER_VOTE").putExtra("result", true).putExtra("isVoted", false));
        String postId = viewer.getViewerModel().getCurrentPost().getPostId();
        assertEquals(0, viewer.getViewerModel().getCurrentPost().getVoteNum());
        assertEquals(0, viewer.voteResults.get(postId).getIntValue("voteNumber"));
    }
}
