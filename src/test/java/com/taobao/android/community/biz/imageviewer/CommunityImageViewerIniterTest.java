/*
 * Looks up the "CommunityVote" and "CommunityTag" Dinamic view constructors by name after the
 * app's launch has registered them. Each view is built in a plain activity and bound with
 * setAttributes. The vote test follows a tap through the login gate to the
 * ACTION_IMAGE_VIEWER_VOTE local broadcast, then taps again to undo the vote. The icon test checks
 * the bitmap loaded from the template's icon URL. The tag test registers a NavCapture preprocessor
 * to record which URL a tag click opens.
 */
package com.taobao.android.community.biz.imageviewer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.android.community.biz.imageviewer.data.MediaPostModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerContentModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;
import com.taobao.android.community.biz.imageviewer.view.Tag;
import com.taobao.android.dinamic.dinamic.h;
import com.taobao.android.nav.Nav;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.DataSource;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import com.taobao.tphome.host.NavCapture;

/** The image viewer's Dinamic parts that the launch's community features register: a post's vote and a picture's tags. */
@RunWith(RobolectricTestRunner.class)
public class CommunityImageViewerIniterTest {

    /**
     * Wraps the single post in content and viewer models under the "iHome" namespace, then in a
     * DataSource, which setAttributes takes as its data argument.
     */
    private static DataSource viewerOf(MediaPostModel post) {
        MediaViewerContentModel content = new MediaViewerContentModel();
        content.setPosts(Collections.singletonList(post));
        MediaViewerModel viewer = new MediaViewerModel();
        viewer.setContent(content);
        viewer.setNamespace("iHome");
        return new DataSource(viewer);
    }

    @Test
    public void theVoteWaitsForTheLoginThenCountsOneUpAndTellsTheViewer() {
        // Runs pending startup work first, because the lookup below depends on the launch having
        // registered CommunityVote.
        settle();
        // registered by the app's launch (InitIHomeCmyKit -> the features list)
        h vote = (h) com.taobao.android.dinamic.a_2.a().b("CommunityVote");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View view = vote.initializeView("CommunityVote", page, null);

        MediaPostModel post = new MediaPostModel();
        post.setPostId("263014417110");
        // The post starts with 7 votes, so a vote should report 8 and an unvote should report 7
        // again.
        post.setVoteNum(7);
        Map<String, Object> values = new HashMap<>();
        values.put("cIsVoted", "false");
        values.put("cResourceName", "post");
        values.put("cIconWidth", "20np");
        values.put("cIconHeight", "20np");
        values.put("offsetX", "0np");
        values.put("offsetY", "0np");
        // Only cIsVoted and cResourceName are listed as changed keys. The icon size and offsets
        // are supplied among the values.
        vote.setAttributes(view, values, new ArrayList<>(Arrays.asList("cIsVoted", "cResourceName")), viewerOf(post));

        final List<Intent> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("com.taobao.android.community.ACTION_IMAGE_VIEWER_VOTE"));

        // This first tap comes before any login, so no vote broadcast may go out yet.
        view.performClick();
        settle();
        assertTrue(told.isEmpty());
        // Logging in lets the waiting vote go through: one broadcast marked voted, with 7 + 1 = 8
        // votes and the post's id.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        settle();
        assertEquals(1, told.size());
        assertTrue(told.get(0).getBooleanExtra("isVoted", false));
        assertEquals(8, told.get(0).getIntExtra("voteNumber", 0));
        assertEquals("263014417110", told.get(0).getStringExtra("postId"));

        // A second tap, now logged in, undoes the vote, and the second broadcast reports 8 - 1 =
        // 7.
        view.performClick();
        settle();
        assertEquals(7, told.get(1).getIntExtra("voteNumber", 0));
    }

    @Test
    public void theVoteShowsTheTemplatesOwnIcon() {
        settle();
        h vote = (h) com.taobao.android.dinamic.a_2.a().b("CommunityVote");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View view = vote.initializeView("CommunityVote", page, null);
        MediaPostModel post = new MediaPostModel();
        post.setPostId("263014417110");
        Map<String, Object> values = new HashMap<>();
        values.put("cIsVoted", "false");
        // Only the normal-state icon URL is given, so the loaded bitmap has to come from that URL.
        values.put("voteNormalIconUrl", "https://images.example/icon/fav_off.png");
        vote.setAttributes(view, values, new ArrayList<>(Arrays.asList("cIsVoted", "voteNormalIconUrl")), viewerOf(post));
        settle();
        // The icon is read from the ImageView that is the vote view's first child, after settle()
        // has let the image load.
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) ((ViewGroup) view).getChildAt(0)).getDrawable();
        assertEquals(44, icon.getBitmap().getWidth());
    }

    @Test
    public void aTagUnderThePictureOpensItsPage() {
        settle();
        // NavCapture records opened URLs in its opened list. The finally block unregisters it so
        // later tests get plain navigation.
        NavCapture capture = new NavCapture();
        final List<String> opened = capture.opened;
        Nav.registerPreprocessor(capture);
        try {
            h tags = (h) com.taobao.android.dinamic.a_2.a().b("CommunityTag");
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            View view = tags.initializeView("CommunityTag", page, null);
            Tag sofa = new Tag();
            sofa.setId("t1");
            sofa.setDisplayName("布艺沙发");
            sofa.setActionUrl("tphome://m.tphome.com/searchHome?keyword=sofa");
            Map<String, Object> values = new HashMap<>();
            values.put("cTags", Collections.singletonList(sofa));
            // The tag view is bound with an empty DataSource; the tag list travels only in the
            // cTags value.
            tags.setAttributes(view, values, new ArrayList<>(Collections.singletonList("cTags")), new DataSource(null));
            // The label is found by its display text, and the click goes to its parent rather than
            // to the TextView itself.
            View label = withText(view, "布艺沙发");
            ((View) label.getParent()).performClick();
            settle();
            // startsWith lets the opened URL carry extra query parameters after the tag's action
            // URL, but exactly one navigation is required.
            assertTrue(opened.toString(), opened.size() == 1 && opened.get(0).startsWith("tphome://m.tphome.com/searchHome?keyword=sofa"));
        } finally {
            Nav.unregisterPreprocessor(capture);
        }
    }
}
