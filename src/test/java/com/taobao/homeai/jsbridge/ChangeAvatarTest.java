/*
 * Calls the ihome bridge action updateUserHeadImg from an opened web page, answers the photo
 * picker it starts with a JPEG from the cache dir, and waits for the result script the page
 * receives. Signed in, the answer is a success carrying an image URL that ends in avatar.jpg, and
 * the same path is published to StateHub under the user-head namespace. Signed out, the answer is
 * a failure with an empty object. The bridge call itself returns null, because its answer comes
 * only after the pick and the upload.
 */
package com.taobao.homeai.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.UserHeadBusiness;
import com.taobao.homeai.browser.fragment.WebFragment;
import com.taobao.login4android.Login;
import com.taobao.tphome.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.taobao.homeai.browser.WebPageTest.call;
import static com.taobao.homeai.browser.WebPageTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeAvatarTest {

    @Before
    public void mountStorage() {
        // Runs before each test so the environment reports external storage as mounted while the
        // photo flow runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void pickedPhotoIsUploadedSavedToTheProfileAndHandedToThePage() throws Exception {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");
        Activity screen = page.getActivity();
        assertNull(call(page, "ihome", "updateUserHeadImg", "{\"commitToUseProfile\":true}"));

        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The picker is started for a result, and its data URI must contain the pick page with
        // pickBizType=1; the URI doubles as the failure message.
        assertTrue(String.valueOf(pick.intent.getData()), String.valueOf(pick.intent.getData()).contains("flipped_pick.html?pickBizType=1"));
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 900 by 600 JPEG is written, so any code that decodes or scales the photo has
            // valid bytes to work on.
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering RESULT_OK with the photoPath extra plays the picker's answer back into the
        // screen that asked for it.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photoPath", photo.getPath()));

        // the photo is uploaded off the main thread; its answer comes when that is done (a minute at most, on a loaded machine)
        Views.idleUntil(() -> shadowOf(page.getWebView().getCoreView()).getLastEvaluatedJavascript() != null);
        String answer = shadowOf(page.getWebView().getCoreView()).getLastEvaluatedJavascript();
        // Only the start of the success script, with its first argument, is fixed; imgUrl and the
        // file name may appear anywhere in the payload.
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onSuccess(\"7\"") && answer.contains("imgUrl") && answer.contains("avatar.jpg"));
        Object saved = StateHubManager.getInstance().getState(UserHeadBusiness.STATEHUB_NAMESPACE, "modifyPortraitSuccess");
        assertTrue(String.valueOf(saved), String.valueOf(saved).endsWith("avatar/avatar.jpg"));
    }

    @Test
    public void signedOutUploadFailsToThePage() throws Exception {
        Login.logout();
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");
        Activity screen = page.getActivity();
        call(page, "ihome", "updateUserHeadImg", "{\"commitToUseProfile\":true}");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small 40 by 40 image is enough here, because the expected result is the failure
            // script.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photoPath", photo.getPath()));
        // the photo is uploaded off the main thread; its answer comes when that is done (a minute at most, on a loaded machine)
        Views.idleUntil(() -> shadowOf(page.getWebView().getCoreView()).getLastEvaluatedJavascript() != null);
        String answer = shadowOf(page.getWebView().getCoreView()).getLastEvaluatedJavascript();
        assertEquals("window.WindVane&&window.WindVane.onFailure(\"7\",\"{}\");", answer);
    }
}
