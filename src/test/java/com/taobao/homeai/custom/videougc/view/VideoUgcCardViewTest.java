package com.taobao.homeai.custom.videougc.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.taobao.homeai.R;
import com.taobao.homeai.custom.videougc.fragment.VideoUgcFeedsFragment;
import com.taobao.homeai.videougc.VideoUGCFeedsActivity;
import com.taobao.login4android.Login;
import com.ut.share.business.ShareBusiness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class VideoUgcCardViewTest {

    static VideoUGCFeedsActivity open(String contentId) {
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/videoUGCFeeds?contentId=" + contentId))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        VideoUGCFeedsActivity activity = Robolectric.buildActivity(VideoUGCFeedsActivity.class, intent).setup().get();
        settle();
        settle(activity);
        return activity;
    }

    static View firstCard(VideoUGCFeedsActivity activity) {
        VideoUgcFeedsFragment feed = (VideoUgcFeedsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return feed.mRecyclerView.getChildAt(0);
    }

    @Test
    public void theStarFavouritesTheVideoOnTheServerAndTakesItBackAndShareOpensTheSharePanel() {
        Login.loginWithPassword("homeuser", "home1234");
        VideoUGCFeedsActivity activity = open("video_1");
        View card = firstCard(activity);
        TextView count = card.findViewById(R.id.collect_count_view);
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
        assertEquals("12", ((TextView) firstCard(open("video_1")).findViewById(R.id.collect_count_view)).getText().toString());

        card.findViewById(R.id.share_image).performClick();
        assertSame(activity, ShareBusiness.getInstance().getShareActivity());
    }
}
