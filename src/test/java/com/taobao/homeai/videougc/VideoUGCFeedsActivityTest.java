/*
 * Drives the full-screen video feed activity under Robolectric, opening it from a deep link or
 * from a card of the video list, then checking the cells its fragment holds, its error and empty
 * views, the back guard and the pull-down dismiss. The static helpers open, feed and contentIds
 * are also used by other tests: open checks where the intent resolves, builds the activity and
 * settles it; feed takes the first fragment; contentIds reads each cell's contentId in order.
 * Tests that swap an API handler on Server or LiquidPageHandler put the default handler back in a
 * finally block, so later tests get the normal answers.
 */
package com.taobao.homeai.videougc;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.homeai.R;

import com.taobao.homeai.custom.videougc.fragment.VideoUgcFeedsFragment;
import com.taobao.tphome.frontpage.subpage.video.TPVideoActivity;
import com.taobao.uikit.extend.component.TBErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import mtopsdk.server.ApiCall;
import mtopsdk.server.ApiError;
import mtopsdk.server.ApiHandler;
import mtopsdk.server.LiquidPageHandler;
import mtopsdk.server.Server;
import mtopsdk.server.TacHandler;
import mtopsdk.server.VideoImmersionHandler;

import java.util.ArrayList;
import java.util.List;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.texts;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoUGCFeedsActivityTest {

    /**
     * Pausing the Choreographer stops frame callbacks from running on their own as time moves. The
     * assertion fails at once if the intent would resolve to another activity. settle() and then
     * settle(activity) let pending work finish before the activity is handed back, so the first
     * page is in place when callers read it.
     */
    public static VideoUGCFeedsActivity open(Intent intent) {
        ShadowChoreographer.setPaused(true);
        assertEquals(VideoUGCFeedsActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        VideoUGCFeedsActivity activity = Robolectric.buildActivity(VideoUGCFeedsActivity.class, intent).setup().get();
        settle();
        settle(activity);
        return activity;
    }

    /**
     * Assumes the feed fragment is the first one the support FragmentManager holds; any other
     * fragment in that place makes the cast fail.
     */
    public static VideoUgcFeedsFragment feed(VideoUGCFeedsActivity activity) {
        return (VideoUgcFeedsFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Reads the contentId string of every cell in list order. An empty container gives an empty
     * list, and several tests check for that to show nothing was loaded.
     */
    static List<String> contentIds(VideoUgcFeedsFragment feed) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < feed.mLayoutContainer.getCells().size(); i++) {
            ids.add(feed.mLayoutContainer.getCells().get(i).l.getString("contentId"));
        }
        return ids;
    }

    @Test
    public void aVideoCardOfTheVideoListOpensTheFeedAtThatVideo() {
        ShadowChoreographer.setPaused(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/videoList"));
        // The video list is opened from its own deep link, and a card is clicked through the
        // parent of the view showing its title.
        TPVideoActivity list = Robolectric.buildActivity(TPVideoActivity.class, link).setup().get();
        settle();
        ((View) withText(list.getWindow().getDecorView(), "老房翻新").getParent()).performClick();
        settle();
        // The click only records the started intent; passing it to open also checks that it
        // resolves to the feed activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoUGCFeedsActivity activity = open(opened);

        VideoUgcFeedsFragment feed = feed(activity);
        List<String> ids = contentIds(feed);
        // The video whose card was clicked is the first cell of the feed.
        assertEquals("video_2", ids.get(0));
        List<String> shown = texts(feed.getView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("老房翻新") && shown.contains("装修老张"));

        // nearing the end of the page asks for the next one from the page's cursor
        feed.mRecyclerView.scrollToPosition(ids.size() - 1);
        // Settling the activity and then the app lets the scroll and the page request it starts
        // run to the end before the cells are read again.
        settle(activity);
        settle();
        // the last page ends with the end card ("-1")
        assertEquals("[video_2, video_1, video_3, case_1, case_2, -1]", contentIds(feed).toString());
    }

    @Test
    public void aFailedLoadShowsRetryAndRetryLoadsTheFeed() {
        // While the activity opens, every call to the TAC execute API throws a service-unavailable
        // ApiError, so the first load fails.
        Server.register("mtop.taobao.aihome.tac.execute", call -> {
            throw new ApiError("FAIL_SYS_SERVICE_UNAVAILABLE", "服务不可用");
        });
        VideoUGCFeedsActivity activity;
        try {
            activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/videoUGCFeeds?contentId=video_3"))
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        } finally {
            // Restored before any assertion, so the retry below and any later test get the normal
            // handler's answer.
            Server.register("mtop.taobao.aihome.tac.execute", new TacHandler());
        }
        VideoUgcFeedsFragment feed = feed(activity);
        // A failed load leaves the error view visible and the container without cells.
        assertEquals(View.VISIBLE, feed.mErrorView.getVisibility());
        assertEquals(0, feed.mLayoutContainer.getCells().size());

        // The retry button is found by its label inside the error view. After the click, both
        // settles let the reload finish, which hides the error view and fills the feed starting
        // from video_3.
        withText(feed.mErrorView, "重试").performClick();
        settle();
        settle(activity);
        assertEquals(View.GONE, feed.mErrorView.getVisibility());
        assertEquals("video_3", contentIds(feed).get(0));
    }

    @Test
    public void aNextPageWithoutVideosEndsTheFeedAndKeepsItsVideos() {
        VideoUGCFeedsActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/videoUGCFeeds?contentId=video_1"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        VideoUgcFeedsFragment feed = feed(activity);
        // Registered only after the feed has opened, so only later requests get a page with an
        // empty data array and hasNextPage false.
        LiquidPageHandler.register("video_immersion", new ApiHandler() {
            @Override
            public Object answer(ApiCall call) {
                try {
                    return new org.json.JSONObject("{\"data\":[],\"page\":{\"hasNextPage\":false}}");
                } catch (org.json.JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
        try {
            // Calling onShow makes the presenter request again, which now receives the empty page.
            // The cells already shown must stay, and the error view must stay hidden.
            feed.mPresenter.onShow();
            settle();
        } finally {
            LiquidPageHandler.register("video_immersion", new VideoImmersionHandler());
        }
        assertEquals(View.GONE, feed.mErrorView.getVisibility());
        assertEquals("video_1", contentIds(feed).get(0));
    }

    @Test
    public void aVideoTheFeedDoesNotHoldShowsTheEmptyView() {
        // video_gone is an id the feed's handler does not return. The page then shows its empty
        // state: a TBErrorView inside mErrorView, no retry button (withText gives null), and no
        // cells.
        VideoUGCFeedsActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/videoUGCFeeds?contentId=video_gone"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        VideoUgcFeedsFragment feed = feed(activity);
        assertEquals(View.VISIBLE, feed.mErrorView.getVisibility());
        assertTrue(feed.mErrorView.getChildAt(0) instanceof TBErrorView);
        assertEquals(null, withText(feed.mErrorView, "重试"));
        assertEquals(0, feed.mLayoutContainer.getCells().size());
    }

    @Test
    public void backClosesTheFeedAndASecondBackWithinASecondIsIgnored() {
        VideoUGCFeedsActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/videoUGCFeeds?contentId=video_1"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        VideoUgcFeedsFragment feed = feed(activity);
        // The first back finishes the activity. Calling the fragment's onBackPressed right after
        // it returns true, so the repeat is consumed within the guard's one-second window.
        activity.onBackPressedSupport();
        assertTrue(activity.isFinishing());
        // the guard answers a repeat at once, without closing again
        assertTrue(feed.onBackPressed());
    }

    @Test
    public void pullingTheFirstVideoDownClosesTheFeed() {
        VideoUGCFeedsActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/videoUGCFeeds?contentId=video_1"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        View layout = activity.findViewById(R.id.pull_dismiss_layout);
        // a finger put down, drawn down a third of the screen, held still (no fling) and lifted
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 400, 0));
        // Four moves 100 ms apart, each adding 175 px: y = 400 + 700 * i / 4 gives 575, 750, 925
        // and 1100.
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 540, 400 + 700 * i / 4, 0));
        }
        // The finger stays at y=1100 for another 1000 ms before the lift at 1500 ms, so the
        // release carries no velocity.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_MOVE, 540, 1100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 540, 1100, 0));
        // Right after the lift the activity is still open; finishing waits for the fade that
        // settle runs.
        assertTrue(!activity.isFinishing());
        // the backdrop fades out, then the page closes
        settle();
        assertTrue(activity.isFinishing());
    }
}
