/*
 * Opens the video list page through its deep link and checks the shared VideoPlayer's state while
 * the page plays its header video. openVideoList pauses frame callbacks, builds the activity from
 * the link and settles. playing reaches the media context through VideoPlayer.getInstance for that
 * activity. volume sets the music stream level and broadcasts the volume change, so receivers of
 * that action see it.
 */
package com.taobao.homeai.mediaplay;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import com.taobao.homeai.view.video.PureVideoView;
import com.taobao.mediaplay.MediaPlayControlContext;
import com.taobao.tphome.R;
import com.taobao.tphome.frontpage.subpage.video.TPVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shared player (VideoPlayer on the video SDK stand-in) as the video list page plays its header video. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private TPVideoActivity openVideoList() {
        ShadowChoreographer.setPaused(true);
        // A VIEW intent for the videoList path, which the activity receives as its launch intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/videoList"));
        TPVideoActivity list = Robolectric.buildActivity(TPVideoActivity.class, link).setup().get();
        settle();
        return list;
    }

    private static MediaPlayControlContext playing(TPVideoActivity activity) {
        // Follows the player's media play center to its context's mMediaPlayContext, which holds
        // the length and mute state the tests check.
        return VideoPlayer.getInstance(activity).getMediaPlayCenter().getMediaContext().mMediaPlayContext;
    }

    private void volume(int level) {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 sets the level without showing any volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
        // The volume-changed broadcast is sent explicitly with the music stream type, then
        // settled, so receivers run before the assertions.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        settle();
    }

    @Test
    public void theHeaderVideoPlaysTheResourceTheVideoCloudAnswersForItsId() {
        TPVideoActivity activity = openVideoList();
        PureVideoView video = activity.findViewById(R.id.videoView);
        assertTrue(video.isPlaying());
        // the page's tour.mp4 plays the video cloud's resource for the id "tour", of its size
        assertEquals(20971520, playing(activity).getVideoLength());
    }

    @Test
    public void turningTheVolumeDownToNothingMutesThePlayingVideoAndUpAgainUnmutesIt() {
        TPVideoActivity activity = openVideoList();
        // Starting at 5 gives an unmuted baseline. 0 must mute and the return to 5 must unmute, so
        // mute follows the level both ways.
        volume(5);
        assertFalse(playing(activity).isMute());
        volume(0);
        assertTrue(playing(activity).isMute());
        volume(5);
        assertFalse(playing(activity).isMute());
    }
}
