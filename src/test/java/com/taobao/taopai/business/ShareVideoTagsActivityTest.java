/*
 * Tests the tags page on both of its outcomes. Signed in, the page loads two tag groups, enables
 * confirm only after every group has a pick, and returns the picks as GroupTags under
 * "video_selected_tags". Signed out, the tag request fails and the page finishes with
 * RESULT_CANCELED. Both tests open the page through the same route intent, built by tagsIntent.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.LinearLayout;

import com.taobao.login4android.Login;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.business.view.share.TagGroupView;
import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Resources and layouts resolve as on an xxhdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class ShareVideoTagsActivityTest {

    /** The publish form opens the tags route with the flow's link, whose query goes to the request. */
    private static Intent tagsIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.SELECT_TAGS));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(ShareVideoTagsActivity.class.getName(), info.activityInfo.name);
        // The "URL" extra carries the flow's record link, with biz_scene=home and
        // return_page=publish in its query.
        intent.putExtra("URL", RouteUrls.RECORD + "?biz_scene=home&return_page=publish");
        return intent;
    }

    @Test
    public void userPicksOneTagPerGroupAndGetsThemBack() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        // The sign-in reaches the mtop session on the main looper.
        settle();
        ShareVideoTagsActivity activity = Robolectric.buildActivity(ShareVideoTagsActivity.class, tagsIntent())
                .setup().get();
        settle(activity);

        LinearLayout groups = activity.findViewById(R.id.ll_tag_container);
        // The server's answer gives two groups, and each one is shown as its own TagGroupView
        // child of the container.
        assertEquals(2, groups.getChildCount());
        assertTrue(groups.getChildAt(0) instanceof TagGroupView);
        // Confirm waits until every group has its tag.
        withText(groups, "卧室").performClick();
        // Only one of the two groups has a pick, so confirm is still disabled.
        assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());
        withText(groups, "日式").performClick();
        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled());

        activity.findViewById(R.id.btn_confirm).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The key matches the one the publish form test uses to deliver tags back to the form.
        ArrayList<TagGroupView.GroupTags> picked = shadow.getResultIntent().getParcelableArrayListExtra("video_selected_tags");
        // One entry per group, two in all.
        assertEquals(2, picked.size());
        assertEquals("1012", picked.get(0).tagId);
        assertEquals("102", picked.get(1).groupId);
    }

    @Test
    public void pageClosesWhenTheTagsCannotBeHad() {
        // Signed out: the session-bound request fails, and the page closes with no result.
        ShareVideoTagsActivity activity = Robolectric.buildActivity(ShareVideoTagsActivity.class, tagsIntent())
                .setup().get();
        settle(activity);
        assertTrue(activity.isFinishing());
        // setResult is never reached, so the code stays at Android's default, RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
