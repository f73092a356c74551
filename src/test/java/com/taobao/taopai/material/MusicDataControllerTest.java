/*
 * Drives MusicDataController the way a signed-in user's music pages do. It covers category lists,
 * search, like and unlike, the liked list and a song's download URL. A second test checks that a
 * list request is dropped while another is loading, and that liking and the liked list fail after
 * logout. Results arrive through main-looper work, so settle idles the looper after each call
 * before anything is read. Page keeps what a list callback last heard, and Like keeps the outcome
 * of a like or unlike.
 */
package com.taobao.taopai.material;

import android.os.Looper;

import com.taobao.login4android.Login;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.RequestListener;
import com.taobao.taopai.material.request.musicurl.MusicUrlListener;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.support.LoveListCallback;
import app.support.MusicDataController;
import app.support.MusicListCallback;
import mtopsdk.mtop.domain.MtopResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicDataControllerTest {

    /** What a music page hears: the last page's songs and numbers, or the failure. */
    static class Page implements MusicListCallback, LoveListCallback {
        int current;
        int max;
        List<String> ids;
        String failed;
        /**
         * Counts every callback, success or failure, so a request that was dropped shows as zero.
         */
        int calls;

        @Override
        public void onPageLoaded(int currentPage, int maxPage, List<MusicInfo> list) {
            calls++;
            current = currentPage;
            max = maxPage;
            // Rebuilt on each load, so ids holds only the latest page.
            ids = new ArrayList<>();
            for (MusicInfo info : list) {
                // A liked song gets a trailing "+". One string assert can then check both the ids
                // and the like flags, for example "[m1004+]".
                ids.add(info.musicId + (info.hasLike ? "+" : ""));
            }
        }

        @Override
        public void onLoadFailed(String msg) {
            calls++;
            failed = msg;
        }
    }

    static class Like implements RequestListener<MusicLikeModel> {
        Boolean result;

        @Override
        public void onSuccess(MusicLikeModel data) {
            result = data.result;
        }

        @Override
        public void onError(MtopResponse response) {
            // Any error counts as false, so a like that fails after logout reads false instead of
            // staying null.
            result = false;
        }
    }

    private static MusicInfo song(String id) {
        MusicInfo info = new MusicInfo();
        info.musicId = id;
        // Like, unlike and URL requests all use songs of this vendor type.
        info.vendorType = MusicInfo.VENDOR_TYPE_XIAMI_NEW;
        return info;
    }

    private static void settle() {
        // Runs every task queued on the main looper, so pending callbacks have run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMusicPagesListSearchLikeAndFetchSongs() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        settle();
        MusicDataController controller = new MusicDataController();
        Page category = new Page();
        // List 2 is expected to come back as page 1 of 1 with m1003 and m1004.
        controller.requestMusicList(2, 1, 20, category);
        settle();
        assertEquals(1, category.current);
        assertEquals(1, category.max);
        assertEquals("[m1003, m1004]", category.ids.toString());

        Page search = new Page();
        controller.searchMusic("木几", 1, 1, search);
        settle();
        // With these arguments only m1001 comes back, and the max page is 2.
        assertEquals("[m1001]", search.ids.toString());
        assertEquals(2, search.max);

        Like like = new Like();
        controller.likeMusic(song("m1004"), like);
        settle();
        assertTrue(like.result);
        Page loved = new Page();
        controller.requestLoveList(1, loved);
        settle();
        assertEquals("[m1004+]", loved.ids.toString());
        controller.requestMusicList(3, 1, 20, category);
        settle();
        // After the like, list 3 shows m1004 marked liked, so category lists carry the like state
        // too.
        assertEquals("[m1001, m1004+, m1005]", category.ids.toString());

        Like unlike = new Like();
        controller.unlikeMusic(song("m1004"), unlike);
        settle();
        assertTrue(unlike.result);
        controller.requestLoveList(1, loved);
        settle();
        // After the unlike, the liked list is "[]" rather than null, because onPageLoaded still
        // ran with an empty list.
        assertEquals("[]", loved.ids.toString());

        final MusicItemBean[] fetched = new MusicItemBean[1];
        controller.requestMusicUrl(song("m1003"), new MusicUrlListener() {
            @Override
            public void onMusicItemLoaded(MusicItemBean item) {
                fetched[0] = item;
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
            }
        });
        settle();
        assertEquals("http://music.example/file/m1003.mp3", fetched[0].downloadUrl);
    }

    @Test
    public void aPendingListDropsTheNextRequestAndSignedOutTheLibraryFails() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        settle();
        MusicDataController controller = new MusicDataController();
        Page first = new Page();
        Page second = new Page();
        controller.requestMusicList(1, 1, 20, first);
        // Still true right after the call, before settle, so the first request is pending when the
        // second is made.
        assertTrue(controller.isListLoading());
        controller.requestMusicList(2, 1, 20, second);
        settle();
        assertEquals("[m1001, m1002]", first.ids.toString());
        // The second request got no callback at all, neither a page nor a failure.
        assertEquals(0, second.calls);
        assertFalse(controller.isListLoading());

        Login.logout();
        settle();
        Like like = new Like();
        // After logout, the like reads false and the liked list fails with
        // FAIL_SYS_SESSION_EXPIRED through onLoadFailed.
        controller.likeMusic(song("m1001"), like);
        Page loved = new Page();
        controller.requestLoveList(1, loved);
        settle();
        assertFalse(like.result);
        assertEquals("FAIL_SYS_SESSION_EXPIRED", loved.failed);
    }
}
