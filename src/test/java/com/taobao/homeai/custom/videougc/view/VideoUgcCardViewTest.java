/*
 * Opens the video feed from its tphome deep link with the choreographer paused and drives the
 * first card: the expandable text, the favourite star whose count the server keeps between
 * openings, sharing, the one-time swipe guide, resuming a tap-paused video once the share panel
 * closes, the not-interested menu, the item card and the items web layer. Helpers build the feed,
 * reach the first card through the feed fragment's recycler view, tap dialog rows by their text
 * and find the guide mask.
 */
package com.taobao.homeai.custom.videougc.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.homeai.R;
import com.taobao.homeai.browser.BrowserHybridWebView;
import com.taobao.homeai.custom.videougc.fragment.VideoUgcFeedsFragment;
import com.taobao.homeai.mediaplay.VideoPlayer;
import com.taobao.homeai.videougc.VideoUGCFeedsActivity;
import com.taobao.homeai.view.video.FullVideoView;
import com.taobao.login4android.Login;
import com.ut.share.business.ShareBusiness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoUgcCardViewTest {

    static VideoUGCFeedsActivity open(String contentId) {
        ShadowChoreographer.setPaused(true);
        // The deep link carries the content id; setPackage keeps it aimed at the app itself.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/videoUGCFeeds?contentId=" + contentId))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        VideoUGCFeedsActivity activity = Robolectric.buildActivity(VideoUGCFeedsActivity.class, intent).setup().get();
        settle();
        settle(activity);
        return activity;
    }

    /**
     * The first card is the first child view that the feed's recycler view holds.
     */
    static View firstCard(VideoUGCFeedsActivity activity) {
        VideoUgcFeedsFragment feed = (VideoUgcFeedsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return feed.mRecyclerView.getChildAt(0);
    }

    @Test
    public void aTwoPartActionTextLabelsBothExpandAndCollapse() {
        // The action text holds both labels split by '|': the second shows while expanded, the
        // first while collapsed.
        VideoUgcExpandLayout layout = new VideoUgcExpandLayout(RuntimeEnvironment.getApplication());
        layout.setText("客厅改造记录");
        layout.setActionText("展开|收起");
        layout.setTextExpand(true);
        layout.show();
        assertEquals("收起", layout.getActionView().getText().toString());
        layout.setExpand(false);
        // The collapsed label is compared after trim(), so spaces around it don't count.
        assertEquals("展开", layout.getActionView().getText().toString().trim());
    }

    @Test
    public void theStarFavouritesTheVideoOnTheServerAndTakesItBackAndShareOpensTheSharePanel() {
        Login.loginWithPassword("homeuser", "home1234");
        VideoUGCFeedsActivity activity = open("video_1");
        View card = firstCard(activity);
        TextView count = card.findViewById(R.id.collect_count_view);
        // video_1 starts at 12; one tap makes 13, and a tap on a later opening takes it back to
        // 12.
        assertEquals("12", count.getText().toString());

        card.findViewById(R.id.collect_anim_view).performClick();
        settle();
        assertEquals("13", count.getText().toString());
        // the server keeps it: the feed opened again shows the video collected
        VideoUGCFeedsActivity again = open("video_1");
        assertEquals("13", ((TextView) firstCard(again).findViewById(R.id.collect_count_view)).getText().toString());

        firstCard(again).findViewById(R.id.collect_anim_view).performClick();
        settle();
        assertEquals("12", ((TextView) firstCard(again).findViewById(R.id.collect_count_view)).getText().toString());
        // A third opening shows 12, so the server also holds the taken-back state.
        assertEquals("12", ((TextView) firstCard(open("video_1")).findViewById(R.id.collect_count_view)).getText().toString());

        card.findViewById(R.id.share_image).performClick();
        // Sharing records the activity it started from, which must be the first feed opened, not
        // the later ones.
        assertSame(activity, ShareBusiness.getInstance().getShareActivity());
    }

    @Test
    public void theSwipeGuideShowsOnTheFirstFeedOnlyAndATouchClosesIt() {
        VideoUGCFeedsActivity first = open("video_2");
        VideoUgcFeedsFragment feed = (VideoUgcFeedsFragment) first.getSupportFragmentManager().getFragments().get(0);
        View guide = guide(feed.mRootView);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // One ACTION_DOWN at (10, 10) is enough to hide the guide.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, guide.getVisibility());

        VideoUgcFeedsFragment again = (VideoUgcFeedsFragment) open("video_2").getSupportFragmentManager().getFragments().get(0);
        // The second opening has no mask at all, not just a hidden one.
        assertNull(guide(again.mRootView));
    }

    @Test
    public void closingTheSharePanelResumesTheVideoPausedByATap() {
        VideoUGCFeedsActivity activity = open("video_1");
        VideoUgcFeedsFragment feed = (VideoUgcFeedsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        FullVideoView video = feed.getCurrentVideoView();
        assertTrue(video.isPlaying());
        // a tap on the picture
        VideoPlayer.getInstance(activity).getMediaPlayCenter().getView().performClick();
        settle();
        assertFalse(video.isPlaying());

        firstCard(activity).findViewById(R.id.share_image).performClick();
        settle();
        // The share panel is the latest dialog shown; cancel() closes it without a choice being
        // made.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.cancel();
        settle();
        // Closing the panel resumes the video even though a tap paused it before sharing.
        assertTrue(video.isPlaying());
    }

    @Test
    public void notInterestedInTheMoreMenuRemovesTheVideo() {
        Login.loginWithPassword("homeuser", "home1234");
        VideoUGCFeedsActivity activity = open("video_1");
        VideoUgcFeedsFragment feed = (VideoUgcFeedsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((VideoUgcMoreMenu) feed.actionBar).moreButton.performClick();
        settle();
        // tapMenu reads the latest dialog each time, so the second label is looked up in whatever
        // dialog the first tap left on top.
        tapMenu("不感兴趣");
        tapMenu("不想看这个视频");
        assertEquals("将减少此类视频推荐", ShadowToast.getTextOfLatestToast());
        // After the removal, video_2 is the first cell's contentId and no cell holds video_1.
        assertEquals("video_2", feed.mLayoutContainer.getCells().get(0).l.getString("contentId"));
        assertNull(feed.getCellByPost("video_1"));
    }

    @Test
    public void itemCardsOpenTheItemAndTheItemsListOpensInAWebLayerThatBackCloses() {
        VideoUGCFeedsActivity activity = open("video_1");
        View card = firstCard(activity);
        card.findViewById(R.id.single_item_container).performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taobao.tphome.item_detail.DetailActivity", item.getComponent().getClassName());
        // The item id g01 travels as a query parameter of the detail screen's URI.
        assertEquals("g01", item.getData().getQueryParameter("itemId"));

        // The refresh icon opens the items list in the web layer and starts an animation on
        // itself.
        card.findViewById(R.id.icon_refresh).performClick();
        BrowserHybridWebView web = WebViewHelper.findWebView(activity);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("https://pages.example/video/items?contentId=video_1", shadowOf(web.getCoreView()).getLastLoadedUrl());
        assertNotNull(((ImageView) card.findViewById(R.id.icon_refresh)).getAnimation());
        // the page's end (message 401) stops the spinner
        settle();
        assertNull(((ImageView) card.findViewById(R.id.icon_refresh)).getAnimation());

        // Back closes the web layer first and does not finish the activity.
        activity.onBackPressedSupport();
        assertEquals(View.GONE, web.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theItemsListOpensAgainAfterBackInALiveWebView() {
        VideoUGCFeedsActivity activity = open("video_1");
        View card = firstCard(activity);
        card.findViewById(R.id.icon_refresh).performClick();
        settle();
        activity.onBackPressedSupport();

        // A second tap after back must reuse a live web view and load the list again.
        card.findViewById(R.id.icon_refresh).performClick();
        BrowserHybridWebView web = WebViewHelper.findWebView(activity);
        assertFalse(web.isDestroied());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("https://pages.example/video/items?contentId=video_1", shadowOf(web.getCoreView()).getLastLoadedUrl());
    }

    /**
     * Lays out the latest dialog's decor at 1080 wide and at most 1920 tall so its rows are
     * measured and placed, finds the view with the text, climbs to the nearest ancestor with a
     * click listener and taps it, then settles.
     */
    static void tapMenu(String text) {
        Dialog menu = ShadowDialog.getLatestDialog();
        View decor = menu.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        View row = withText(decor, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
    }

    /** The guide's mask: the root's child that holds the swipe animation. */
    static View guide(ViewGroup root) {
        // The first child group holding exactly one LottieAnimationView is the mask; returns null
        // when no child matches.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 1 && ((ViewGroup) child).getChildAt(0) instanceof LottieAnimationView) {
                return child;
            }
        }
        return null;
    }
}
