/*
 * Drives the publish form from sign-in to a stored publish under Robolectric. It builds an edit
 * session bound to a one-clip project and a record link whose query returns to the publish page
 * with sync upload and publish. It then walks the form's checks in order: the tags toast, the tags
 * page round trip, the title toast, the weitao checkbox and the confirm dialog. Each toast text
 * depends on which field is still empty at that click. The videoId in the result must match the
 * last entry the publish handler stored in the server state.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taobao.login4android.Login;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSessionImpl;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.business.view.share.TagGroupView;
import com.taobao.taopai.stage.RaceNatives;
import com.taobao.taopai.tracking.Mission;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import mtopsdk.server.Server;
import mtopsdk.server.VideoPublishHandler;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class ShareMainNewActivityTest {

    // Writes 1024 zero bytes under the app cache dir and returns the file, so the clip and cover
    // paths point at real files. Reusing a name overwrites the earlier file, because
    // FileOutputStream truncates it.
    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        return file;
    }

    @Test
    public void theFormAsksForTagsAndTitleThenPublishesAsTheFlowsReturnPage() throws Exception {
        // The sign-in and the settle come before the page is built, so the page's requests run
        // with the session in place.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        settle();
        File clip = file("clip.mp4");
        File cover = file("cover.jpg");

        // The edit flow's project and a link whose return page is the publish form, which uploads and publishes.
        EditSessionImpl edit = new EditSessionImpl(RuntimeEnvironment.getApplication(), new Mission("m1", 0), null, null);
        DefaultProject project = new DefaultProject(null);
        // The cover test treats the same 3_000_000L duration as a 3 s clip.
        ProjectUtil.addClip(project, 0, clip.getAbsolutePath(), 3_000_000L);
        edit.bindProject(project);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareMainNewActivity.class);
        // bindProject ran first, so the session written into the intent extras carries this
        // project.
        edit.writeTo(intent);
        // cover_image_path names the real cover file written above, so the publish has an image
        // path that exists.
        intent.putExtra("taopai_enter_param", TaopaiParams.from(Uri.parse(RouteUrls.RECORD
                + "?biz_type=guang&return_page=publish&sync_upload=1&sync_publish=1&cover_image_path="
                + cover.getAbsolutePath())));

        // setup() takes the activity through create, start and resume; settle(page) then lets
        // queued work, such as the server's answer, finish before any click.
        ShareMainNewActivity page = Robolectric.buildActivity(ShareMainNewActivity.class, intent).setup().get();
        settle(page);

        // The server's answer shows the tag entry; publishing asks for tags first.
        page.findViewById(R.id.btn_share_publish).performClick();
        // No tag is chosen yet, so the click stops at a toast and nothing is published;
        // getTextOfLatestToast reads only the most recent toast.
        assertEquals("请添加标签", ShadowToast.getTextOfLatestToast());

        // The tags page comes back with a tag.
        page.findViewById(R.id.tv_share_add_tags).performClick();
        ShadowActivity shadow = shadowOf(page);
        // getNextStartedActivityForResult returns the intent the tag entry started for a result;
        // its data must begin with the tags route.
        Intent tagsPage = shadow.getNextStartedActivityForResult().intent;
        assertTrue(tagsPage.getData().toString().startsWith(RouteUrls.SELECT_TAGS));
        ArrayList<TagGroupView.GroupTags> tags = new ArrayList<>();
        // The saved tags array later reads "3:12", so the first and third arguments end up joined
        // by a colon.
        tags.add(new TagGroupView.GroupTags("3", "空间", "12", "客厅"));
        // receiveResult hands this intent to the page's onActivityResult as RESULT_OK, under the
        // same "video_selected_tags" key the tags page writes in its own test.
        shadow.receiveResult(tagsPage, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("video_selected_tags", tags));

        page.findViewById(R.id.btn_share_publish).performClick();
        // Tags are now set, so the same click stops at the next empty field, the title.
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.et_share_title)).setText("新家客厅");
        // Weitao is on while the quota lasts; the user turns it off.
        CheckBox weitao = page.findViewById(R.id.share_publish_textview);
        // The click below flips the box to unchecked, which the saved entry checks at the end as
        // weitao false.
        assertTrue(weitao.isChecked());
        weitao.performClick();
        page.findViewById(R.id.btn_share_publish).performClick();
        // Off Wi-Fi the form asks first.
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(page);

        // The page finishes itself with RESULT_OK and hands back the new videoId.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String videoId = shadow.getResultIntent().getStringExtra("videoId");
        assertNotNull(videoId);
        VideoPublishHandler.Videos videos = Server.state("video_publish", VideoPublishHandler.Videos.class);
        // The list's last element is the most recent publish, which is the one this page made.
        org.json.JSONObject saved = videos.list.get(videos.list.size() - 1);
        assertEquals(videoId, saved.getString("videoId"));
        assertEquals("新家客厅", saved.getString("title"));
        // The selected tag is stored as group id and tag id joined by a colon.
        assertEquals("[\"3:12\"]", saved.getJSONArray("tags").toString());
        assertFalse(saved.getBoolean("weitao"));
    }
}
