/*
 * Tests the edit page around the storage permission and its music tab. With the permission granted
 * up front, a music-first link opens the chooser, and the returned MusicInfo becomes the project's
 * audio track. Without the permission, the page asks first. A granted answer builds the edit area,
 * and an answer with no results closes the page. The helper openWithoutStoragePermission builds
 * the page the same way for both permission tests.
 */
package com.taobao.taopai.business;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSessionImpl;
import com.taobao.taopai.business.util.PermissionHelper2;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.stage.RaceNatives;
import com.taobao.taopai.tracking.Mission;
import com.taobao.tixel.nle.DefaultProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class TPEditVideoActivityTest {

    @Test
    public void theMusicTabPutsTheChosenMusicInTheProject() {
        // With the grant made before the page is built, the page builds its edit area at once
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The preview page's music button: the session's project goes to the edit route, music tab first.
        EditSessionImpl preview = new EditSessionImpl(RuntimeEnvironment.getApplication(), new Mission("m1", 0), null, null);
        DefaultProject project = new DefaultProject(null);
        ProjectUtil.addClip(project, 0, "/sdcard/clip0.mp4", 5_000_000L);
        project.getDocument().setCanvasSize(720, 1280);
        preview.bindProject(project);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.EDIT));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        // The EDIT route must resolve to TPEditVideoActivity before the session is written into
        // the intent.
        assertEquals(TPEditVideoActivity.class.getName(), info.activityInfo.name);
        preview.writeTo(intent);
        TaopaiParams params = TaopaiParams.from(Uri.parse(RouteUrls.RECORD + "?biz_scene=chat"));
        // to_edit_type=music asks the page to start on its music tab.
        params.put("to_edit_type", "music");
        intent.putExtra("taopai_enter_param", params);

        TPEditVideoActivity page = Robolectric.buildActivity(TPEditVideoActivity.class, intent).setup().get();
        settle(page);
        assertFalse(page.isFinishing());
        // The edit container is visible only once the page has built its edit area.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_edit_container).getVisibility());

        // 添加音乐 opens the music chooser; the song it returns becomes the project's music.
        page.findViewById(R.id.tv_add_music).performClick();
        ShadowActivity shadow = shadowOf(page);
        Intent chooser = shadow.getNextStartedActivity();
        // The query is cleared so only the chooser route is compared.
        assertEquals(RouteUrls.MUSIC_CHOOSE, chooser.getData().buildUpon().clearQuery().build().toString());
        MusicInfo music = new MusicInfo();
        music.musicId = "m9";
        music.filePath = "/sdcard/song.mp3";
        music.duration = 20_000;
        // The song comes back under "music_info", with only musicId, filePath and duration set.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("music_info", music));
        settle(page);

        // The project's audio track now points at the returned filePath.
        assertEquals("/sdcard/song.mp3", ProjectUtil.getAudioTrack(page.getProject()).getPath());
        // Once music is set, the change button replaces the add button.
        assertTrue(page.findViewById(R.id.tv_change_music).isShown());
        assertFalse(page.findViewById(R.id.tv_add_music).isShown());
    }

    /** The edit page opened with a one-clip project while the storage permission is not granted yet. */
    private static TPEditVideoActivity openWithoutStoragePermission() {
        // This helper uses an explicit component intent and grants nothing, so the page opens
        // while the storage permission is still missing.
        EditSessionImpl preview = new EditSessionImpl(RuntimeEnvironment.getApplication(), new Mission("m2", 0), null, null);
        DefaultProject project = new DefaultProject(null);
        ProjectUtil.addClip(project, 0, "/sdcard/clip0.mp4", 5_000_000L);
        project.getDocument().setCanvasSize(720, 1280);
        preview.bindProject(project);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TPEditVideoActivity.class);
        preview.writeTo(intent);
        intent.putExtra("taopai_enter_param", TaopaiParams.from(Uri.parse(RouteUrls.RECORD + "?biz_scene=chat")));
        return Robolectric.buildActivity(TPEditVideoActivity.class, intent).setup().get();
    }

    @Test
    public void grantingTheStoragePermissionBuildsTheEditArea() {
        // Without the permission the page asks for it first; the user grants it in the dialog.
        TPEditVideoActivity page = openWithoutStoragePermission();
        // The request code and permissions are reused from what the page itself asked for, so the
        // answer matches its request.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertNotNull(request);
        // The grant is made before the callback, so the app's permission state agrees with the
        // granted result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle(page);

        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_edit_container).getVisibility());
    }

    @Test
    public void anInterruptedPermissionDialogClosesThePage() {
        TPEditVideoActivity page = openWithoutStoragePermission();

        // The storage dialog is interrupted: the answer to its request carries no results.
        page.onRequestPermissionsResult(PermissionHelper2.REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);

        // No result is checked, only that the page closes.
        assertTrue(page.isFinishing());
    }
}
