/*
 * Checks the local video picker against a content provider registered under MediaStore's
 * authority, which answers every query with the same static rows. The picker is opened by its
 * route with the storage permissions granted. A Nav preprocessor captures navigations for the
 * length of the test and is unregistered in finally. The test expects only the 8 s video to be
 * listed, since the 1.5 s one is under the picker's 3 s minimum. It expects the video's duration
 * label, and that a tap navigates to the clip page carrying the picked video.
 */
package com.taobao.taopai.business.record.videopicker;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPickerActivityTest {

    /** The media store of the device: two videos, one of them shorter than the 3 s the picker asks for. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The rows are static and shared across tests, so each test clears them before adding its
         * own.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, and each row must have the
            // same length. row() supplies 10 values in the column order it lists, which assumes
            // the picker asks for exactly those columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The URI, selection and sort order are ignored, so any query returns every row in
            // insertion order.
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * durationMs is in milliseconds. Width and height are always 720×1280, and the title and
     * display name are both the file name.
     */
    private static Object[] row(long id, File file, long durationMs, long added) {
        // _ID, DATA, TITLE, MIME_TYPE, DISPLAY_NAME, SIZE, DATE_ADDED, DURATION, WIDTH, HEIGHT
        return new Object[]{id, file.getAbsolutePath(), file.getName(), "video/mp4", file.getName(),
                file.length(), added, durationMs, 720, 1280};
    }

    /**
     * Writes a 1024-byte file in the cache dir so the path exists and has a nonzero length.
     */
    private static File video(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        return file;
    }

    @Test
    public void pickerListsTheMediaStoreVideosAndAPickGoesToTheClipPage() throws Exception {
        File longClip = video("trip.mp4");
        MediaStoreProvider.rows.clear();
        // 8_000 ms is above the 3 s minimum and 1_500 ms is below it. Only the first video should
        // be listed.
        MediaStoreProvider.rows.add(row(1, longClip, 8_000, 100));
        MediaStoreProvider.rows.add(row(2, video("short.mp4"), 1_500, 200));
        // Registers the provider under MediaStore.AUTHORITY, so the picker's media queries reach
        // these rows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Both storage permissions are granted up front, so the picker can scan the store without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The record page's local video entry opens the picker's route with the flow's query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.LOCAL_VIDEO_PAGE + "?biz_scene=home"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(VideoPickerActivity.class.getName(), info.activityInfo.name);

        List<Intent> opened = new ArrayList<>();
        // Records each intent about to be opened; the test then inspects the one the tap produced.
        Nav.f capture = new Nav.f() {
            @Override
            public boolean beforeNavTo(Intent next) {
                opened.add(next);
                return false;
            }
        };
        // Registered before the page is built, so any navigation from the picker is captured.
        Nav.registerPreprocessor(capture);
        try {
            VideoPickerActivity page = Robolectric.buildActivity(VideoPickerActivity.class, intent).setup().get();
            RecyclerView grid = page.findViewById(R.id.recycler);
            // The media store is scanned on an AsyncTask thread; its list comes after.
            settle(() -> grid.getAdapter().getItemCount() > 0);
            // After the list appears, the activity's own pending work is settled so the item views
            // are bound.
            settle(page);

            // Exactly one item means the 1.5 s video was filtered out.
            assertEquals(1, grid.getAdapter().getItemCount());
            // 8000 ms is shown as " 0:08", with a leading space.
            assertEquals(" 0:08", ((TextView) grid.getChildAt(0).findViewById(R.id.duration_text)).getText().toString());

            grid.getChildAt(0).performClick();
            // One tap must produce exactly one navigation.
            assertEquals(1, opened.size());
            // The data string must equal the clip route exactly, with no query.
            assertEquals(RouteUrls.CLIP_PAGE, opened.get(0).getDataString());
            @SuppressWarnings("unchecked")
            List<VideoInfo> picked = (List<VideoInfo>) opened.get(0).getSerializableExtra("taopai_clip_local_video_info");
            // The picked list's first video is the 8 s file.
            assertEquals(longClip.getAbsolutePath(), picked.get(0).getPath());
        } finally {
            // Unregistering in finally keeps the capture from reaching navigations in later tests,
            // even when an assertion fails.
            Nav.unregisterPreprocessor(capture);
        }
    }
}
